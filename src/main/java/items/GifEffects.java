package items;

import com.km.picturequotes.R;

/**
 * The previews of the effect strip, in strip order. Each id is also the effect's key:
 * AnimationActivity.applyAnimation switches on it.
 */
public class GifEffects {

    public static final int[] EFFECTS = {
            R.drawable.sequential, R.drawable.together, R.drawable.decelerate, R.drawable.fade_in,
            R.drawable.fade_out, R.drawable.accelerate, R.drawable.zoom_in, R.drawable.scale,
            R.drawable.evaporate, R.drawable.fall, R.drawable.anvil, R.drawable.sparkle_a,
            R.drawable.line, R.drawable.typer, R.drawable.rainbow, R.drawable.blink,
            R.drawable.anticipate_overshoot, R.drawable.anticipate, R.drawable.bounce, R.drawable.bounce2,
            R.drawable.cycle, R.drawable.accelerate_decelerate, R.drawable.flipin, R.drawable.overshoot,
            R.drawable.linear, R.drawable.rotation, R.drawable.move, R.drawable.slide_up,
            R.drawable.slide_down, R.drawable.zoom_out};
}
