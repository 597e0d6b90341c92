package com.belnovik.av;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Local camera preview: the camera runs while the view's surface exists, and its frames go to the
 * Camera2 callback.
 */
public class CameraView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Packed as width << 16 | height.
     */
    int mResolution = (640 << 16) | 480;

    public CameraView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Camera2.instance.open(holder, mResolution);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Camera2.instance.close();
    }
}
