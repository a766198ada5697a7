package textanimation;

/**
 * The text effects of the animation screen, spelled as the screen names them. The screen compares
 * them by {@code toString()}, which stays {@code name()}.
 */
public enum AnimateType {
    ACCELEARATE_DECELERATE, ACCELERATE, ANICIPATE_OVERSHOOT, ANTICIPATE, ANVIL, BLINK, BOUNCE, BOUNCE2,
    CYCLE, DECELERATE, EVAPORATE, FADE, FADE_OUT, FALL, FLIPIN, LINE, LINEAR, MOVE, PIXELATE, RAINBOW,
    ROATATE, SCALE, SEQUENTIAL_ANIMATION, SLIDE_DOWN, SLIDE_UP, SPARKLE, TOGETHER_ANIMATATION, TYPER,
    ZOOMIN, ZOOM_OUT
}
