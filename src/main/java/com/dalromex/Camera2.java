package com.dalromex;

import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;

import java.util.List;

/**
 * The device camera behind CameraView. It opens the camera on the view's surface and hands every
 * NV21 preview frame to the callback, with the frame's resolution packed as width << 16 | height.
 */
@SuppressWarnings("deprecation")
public class Camera2 implements Camera.PreviewCallback {

	public interface Callback {
		void onCameraOutput(byte[] nv21, int resolution);

		void onCameraClosed();
	}

	public static final Camera2 instance = new Camera2();

	Callback mCB = null;
	Camera mCamera = null;
	int mResolution = 0;
	int mFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;

	private Camera2() {
	}

	public void setCallback(Callback cb) {
		synchronized (this) {
			mCB = cb;
		}
	}

	public boolean isOpened() {
		return mCamera != null;
	}

	/**
	 * Opens the camera facing mFacing (or the first one) at the preview size nearest to the
	 * requested resolution and starts the preview on holder.
	 */
	synchronized boolean open(SurfaceHolder holder, int resolution) {
		close();
		try {
			int id = 0;
			Camera.CameraInfo info = new Camera.CameraInfo();
			for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
				Camera.getCameraInfo(i, info);
				if (info.facing == mFacing) {
					id = i;
					break;
				}
			}
			mCamera = Camera.open(id);
			if (mCamera == null)
				return false;
			Camera.Parameters params = mCamera.getParameters();
			Camera.Size size = nearest(params.getSupportedPreviewSizes(), resolution);
			if (size != null)
				params.setPreviewSize(size.width, size.height);
			params.setPreviewFormat(android.graphics.ImageFormat.NV21);
			mCamera.setParameters(params);
			Camera.Size used = mCamera.getParameters().getPreviewSize();
			mResolution = used == null ? resolution : (used.width << 16) | used.height;
			mCamera.setPreviewDisplay(holder);
			mCamera.setPreviewCallback(this);
			mCamera.startPreview();
			return true;
		} catch (Exception e) {
			Log.v(Phone.TAG, "Camera2 open failed: " + e);
			close();
			return false;
		}
	}

	synchronized void close() {
		if (mCamera != null) {
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
			if (mCB != null)
				mCB.onCameraClosed();
		}
	}

	/**
	 * Switches between the front and the back camera; an open camera is opened again on the same
	 * surface.
	 */
	synchronized void switchFacing(SurfaceHolder holder, int resolution) {
		mFacing = mFacing == Camera.CameraInfo.CAMERA_FACING_FRONT
				? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
		if (mCamera != null)
			open(holder, resolution);
	}

	static Camera.Size nearest(List<Camera.Size> sizes, int resolution) {
		if (sizes == null || sizes.isEmpty())
			return null;
		int want = (resolution >> 16) * (resolution & 0xFFFF);
		Camera.Size best = sizes.get(0);
		for (Camera.Size s : sizes) {
			if (Math.abs(s.width * s.height - want) < Math.abs(best.width * best.height - want))
				best = s;
		}
		return best;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Callback cb;
		synchronized (this) {
			cb = mCB;
		}
		if (cb != null && data != null)
			cb.onCameraOutput(data, mResolution);
	}
}
