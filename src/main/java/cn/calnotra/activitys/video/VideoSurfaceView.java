package cn.calnotra.activitys.video;

import android.content.Context;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Camera preview of the recording screen. It opens the back camera while its surface exists,
 * records camera and microphone into an mp4 file through MediaRecorder, switches cameras and
 * focuses on request. Failures go to the VideoSurfaceViewException listener.
 */
@SuppressWarnings("deprecation")
public class VideoSurfaceView extends SurfaceView implements SurfaceHolder.Callback
{
	private static final String TAG = VideoSurfaceView.class.getSimpleName();

	public interface VideoSurfaceViewException
	{
		void videoRecordException(String error);
	}

	public interface FocusResultListener
	{
		void focusOK();

		void focusFailed();
	}

	private Camera mCamera;
	private MediaRecorder mRecorder;
	private boolean mRecording = false;
	private int mCameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
	private VideoSurfaceViewException mVideoSurfaceViewException;
	private FocusResultListener mFocusResultListener;

	public VideoSurfaceView(Context context)
	{
		super(context);
		getHolder().addCallback(this);
	}

	public VideoSurfaceView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		getHolder().addCallback(this);
	}

	public void setmVideoSurfaceViewException(VideoSurfaceViewException listener)
	{
		mVideoSurfaceViewException = listener;
	}

	public void setFocusResultListener(FocusResultListener listener)
	{
		mFocusResultListener = listener;
	}

	public boolean isRecording()
	{
		return mRecording;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		openCamera();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		stopRecording();
		releaseCamera();
	}

	private void openCamera()
	{
		releaseCamera();
		try
		{
			int id = 0;
			Camera.CameraInfo info = new Camera.CameraInfo();
			for (int i = 0; i < Camera.getNumberOfCameras(); i++)
			{
				Camera.getCameraInfo(i, info);
				if (info.facing == mCameraFacing)
				{
					id = i;
					break;
				}
			}
			mCamera = Camera.open(id);
			mCamera.setDisplayOrientation(90);
			mCamera.setPreviewDisplay(getHolder());
			mCamera.startPreview();
		} catch (Exception e)
		{
			Log.w(TAG, "camera open failed", e);
			releaseCamera();
			fail("Camera couldn't be activated");
		}
	}

	private void releaseCamera()
	{
		if (mCamera != null)
		{
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	/**
	 * Records into path until stopRecording; a recorder that can't start is reported as an
	 * exception.
	 */
	public void startRecording(String path)
	{
		if (mRecording)
			return;
		if (mCamera == null)
			openCamera();
		if (mCamera == null)
			return;
		try
		{
			mCamera.unlock();
			mRecorder = new MediaRecorder();
			mRecorder.setCamera(mCamera);
			mRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			mRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			mRecorder.setVideoSize(640, 480);
			mRecorder.setVideoEncodingBitRate(1024 * 1024);
			mRecorder.setOrientationHint(mCameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT ? 270 : 90);
			mRecorder.setOutputFile(path);
			mRecorder.setPreviewDisplay(getHolder().getSurface());
			mRecorder.prepare();
			mRecorder.start();
			mRecording = true;
		} catch (Exception e)
		{
			Log.w(TAG, "recorder start failed", e);
			releaseRecorder();
			fail("Recorder couldn't be started");
		}
	}

	public void stopRecording()
	{
		if (!mRecording)
			return;
		mRecording = false;
		try
		{
			mRecorder.stop();
		} catch (RuntimeException e)
		{
			// Stopping right after start leaves no valid file; the screen sees an empty file.
			Log.w(TAG, "recorder stop failed", e);
		}
		releaseRecorder();
	}

	private void releaseRecorder()
	{
		if (mRecorder != null)
		{
			mRecorder.reset();
			mRecorder.release();
			mRecorder = null;
		}
		if (mCamera != null)
		{
			try
			{
				mCamera.lock();
			} catch (RuntimeException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Changes between the back and the front camera; not while recording.
	 */
	public void switchCamera()
	{
		if (mRecording)
			return;
		mCameraFacing = mCameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK
				? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
		openCamera();
	}

	/**
	 * A touch asks the camera to focus; the touch itself is left to the screen, which shows the
	 * focus marker where it lifts.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			focus();
		return false;
	}

	/**
	 * Asks the camera to focus; the outcome goes to the FocusResultListener.
	 */
	private void focus()
	{
		if (mCamera == null)
			return;
		try
		{
			mCamera.autoFocus(new Camera.AutoFocusCallback()
			{
				@Override
				public void onAutoFocus(boolean success, Camera camera)
				{
					if (mFocusResultListener == null)
						return;
					if (success)
						mFocusResultListener.focusOK();
					else
						mFocusResultListener.focusFailed();
				}
			});
		} catch (RuntimeException e)
		{
			if (mFocusResultListener != null)
				mFocusResultListener.focusFailed();
		}
	}

	private void fail(String error)
	{
		if (mVideoSurfaceViewException != null)
			mVideoSurfaceViewException.videoRecordException(error);
	}
}
