// Stand-in for EasyAndroidAnimations (com.easyandroidanimations.library), not on Maven Central:
// the setters every animation shares, each returning the animation itself for chaining.
package com.easyandroidanimations.library;

import android.view.View;

abstract class ChainedAnimation<A extends ChainedAnimation<A>> extends Animation {

    ChainedAnimation(View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public A setDuration(long duration) {
        this.duration = duration;
        return (A) this;
    }

    @SuppressWarnings("unchecked")
    public A setListener(AnimationListener listener) {
        this.listener = listener;
        return (A) this;
    }
}
