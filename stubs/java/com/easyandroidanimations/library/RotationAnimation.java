// Stand-in for EasyAndroidAnimations (com.easyandroidanimations.library), not on Maven Central:
// the view turns once round the chosen pivot.
package com.easyandroidanimations.library;

import android.view.View;

public class RotationAnimation extends ChainedAnimation<RotationAnimation> {

    private int pivot = PIVOT_CENTER;

    public RotationAnimation(View view) {
        super(view);
    }

    public RotationAnimation setPivot(int pivot) {
        this.pivot = pivot;
        return this;
    }

    @Override
    public void animate() {
        float w = view.getWidth();
        float h = view.getHeight();
        view.setPivotX(pivot == PIVOT_LEFT ? 0 : pivot == PIVOT_RIGHT ? w : w / 2);
        view.setPivotY(pivot == PIVOT_TOP ? 0 : pivot == PIVOT_BOTTOM ? h : h / 2);
        run(view.animate().rotationBy(360f), null);
    }
}
