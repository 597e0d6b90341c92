// Stand-in for Fenster (com.malmstein.fenster), not on Maven Central:
// told when the video starts playing, shows its first frame, buffers or stops on an error.
package com.malmstein.fenster.play;

public interface FensterVideoStateListener {
    void onFirstVideoFrameRendered();

    void onPlay();

    void onBuffer();

    boolean onStopWithExternalError(int position);
}
