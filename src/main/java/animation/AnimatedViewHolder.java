/*
 * Runs posted actions on the wrapped view's next animation frame through View.postOnAnimation,
 * which needs API level 16.
 */
package animation;

import android.annotation.TargetApi;
import android.view.View;

public class AnimatedViewHolder extends viewcompat.ViewCompatImpl {
    public AnimatedViewHolder(View view) {
        super(view);
    }

    @TargetApi(16)
    @Override public void postAnimation(Runnable action) {
        view.postOnAnimation(action);
    }


}
