// Stand-in for EasyAndroidAnimations (com.easyandroidanimations.library), not on Maven Central:
// the view bursts: it grows and fades away, then is hidden. The matrix (rows x columns of pieces,
// e.g. 33) sets how far it grows.
package com.easyandroidanimations.library;

import android.view.View;

public class ExplodeAnimation extends ChainedAnimation<ExplodeAnimation> {

    private int matrix = 33;

    public ExplodeAnimation(View view) {
        super(view);
    }

    public ExplodeAnimation setExplodeMatrix(int matrix) {
        this.matrix = matrix;
        return this;
    }

    @Override
    public void animate() {
        float grow = 1f + Math.max(matrix / 10, matrix % 10) / 2f;
        run(view.animate().scaleX(grow).scaleY(grow).alpha(0f), this::hideAndRestore);
    }
}
