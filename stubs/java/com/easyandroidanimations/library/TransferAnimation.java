// Stand-in for EasyAndroidAnimations (com.easyandroidanimations.library), not on Maven Central:
// the view moves onto the destination view, shrinking to its size, then is hidden.
package com.easyandroidanimations.library;

import android.view.View;

public class TransferAnimation extends ChainedAnimation<TransferAnimation> {

    private View destination;

    public TransferAnimation(View view) {
        super(view);
    }

    public TransferAnimation setDestinationView(View destination) {
        this.destination = destination;
        return this;
    }

    @Override
    public void animate() {
        int[] from = new int[2];
        int[] to = new int[2];
        view.getLocationOnScreen(from);
        destination.getLocationOnScreen(to);
        float scaleX = view.getWidth() == 0 ? 1f : (float) destination.getWidth() / view.getWidth();
        float scaleY = view.getHeight() == 0 ? 1f : (float) destination.getHeight() / view.getHeight();
        float dx = to[0] + destination.getWidth() / 2f - (from[0] + view.getWidth() / 2f);
        float dy = to[1] + destination.getHeight() / 2f - (from[1] + view.getHeight() / 2f);
        run(view.animate().translationXBy(dx).translationYBy(dy).scaleX(scaleX).scaleY(scaleY),
                this::hideAndRestore);
    }
}
