// Stand-in for EasyAndroidAnimations (com.easyandroidanimations.library), not on Maven Central:
// the view shrinks to nothing, then is hidden.
package com.easyandroidanimations.library;

import android.view.View;

public class ScaleOutAnimation extends ChainedAnimation<ScaleOutAnimation> {

    public ScaleOutAnimation(View view) {
        super(view);
    }

    @Override
    public void animate() {
        run(view.animate().scaleX(0f).scaleY(0f), this::hideAndRestore);
    }
}
