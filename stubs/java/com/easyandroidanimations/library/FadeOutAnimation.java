// Stand-in for EasyAndroidAnimations (com.easyandroidanimations.library), not on Maven Central:
// the view fades away, then is hidden.
package com.easyandroidanimations.library;

import android.view.View;

public class FadeOutAnimation extends ChainedAnimation<FadeOutAnimation> {

    public FadeOutAnimation(View view) {
        super(view);
    }

    @Override
    public void animate() {
        run(view.animate().alpha(0f), this::hideAndRestore);
    }
}
