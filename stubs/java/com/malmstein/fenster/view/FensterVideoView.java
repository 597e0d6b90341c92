// Stand-in for Fenster (com.malmstein.fenster), not on Maven Central:
// a video view, here Android's own VideoView (MediaPlayer), that also tells a
// FensterVideoStateListener how playback goes.
package com.malmstein.fenster.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.malmstein.fenster.play.FensterVideoStateListener;

public class FensterVideoView extends VideoView {

    private FensterVideoStateListener mStateListener;

    public FensterVideoView(Context context) {
        this(context, null);
    }

    public FensterVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnInfoListener((mp, what, extra) -> {
            if (mStateListener != null) {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    mStateListener.onFirstVideoFrameRendered();
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    mStateListener.onBuffer();
                }
            }
            return false;
        });
        setOnErrorListener((mp, what, extra) ->
                mStateListener != null && mStateListener.onStopWithExternalError(getCurrentPosition()));
    }

    /** Loads the video at path, to be played from its start. */
    public void setVideoFromBeginning(String path) {
        setVideoPath(path);
        seekTo(0);
    }

    public void setOnPlayStateListener(FensterVideoStateListener listener) {
        mStateListener = listener;
    }

    @Override
    public void start() {
        super.start();
        if (mStateListener != null) {
            mStateListener.onPlay();
        }
    }
}
