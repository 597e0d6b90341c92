// Stand-in for EasyAndroidAnimations (com.easyandroidanimations.library), not on Maven Central:
// the view fades out and back in, three times.
package com.easyandroidanimations.library;

import android.view.View;

public class BlinkAnimation extends ChainedAnimation<BlinkAnimation> {

    private static final int BLINKS = 3;

    public BlinkAnimation(View view) {
        super(view);
    }

    @Override
    public void animate() {
        blink(BLINKS);
    }

    private void blink(final int left) {
        view.animate().alpha(0f).setDuration(duration / (2 * BLINKS)).withEndAction(() ->
                view.animate().alpha(1f).setDuration(duration / (2 * BLINKS)).withEndAction(() -> {
                    if (left > 1) {
                        blink(left - 1);
                    } else if (listener != null) {
                        listener.onAnimationEnd(BlinkAnimation.this);
                    }
                }).start()).start();
    }
}
