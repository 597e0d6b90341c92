// Stand-in for EasyAndroidAnimations (com.easyandroidanimations.library), not on Maven Central:
// told when an animation ends.
package com.easyandroidanimations.library;

public interface AnimationListener {
    void onAnimationEnd(Animation animation);
}
