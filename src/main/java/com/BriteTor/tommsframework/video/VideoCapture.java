/*
 * Runs the local camera and, while sending is on, turns its NV21 preview frames into H.264 for
 * MeetingManager. startCapture opens the camera and fixes width and height. Each preview frame
 * then arrives in onPreviewFrame, which creates the encoder on first need with those sizes,
 * converts the frame to the encoder's YUV layout and passes it to encode. encode feeds one input
 * buffer and drains every ready output buffer. All state changes and the per-frame work share the
 * object's lock, so stopCapture cannot release the camera or encoder while a frame is being
 * encoded.
 */
package com.BriteTor.tommsframework.video;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.SystemClock;

import com.BriteTor.tommsframework.Logger2;
import com.BriteTor.tommsframework.MeetingManager;
import com.BriteTor.tommsframework.Native.ConvertColor;
import com.BriteTor.tommsframework.UVCCamera.USBMonitor;
import com.BriteTor.tommsframework.VideoConfig;
import com.BriteTor.tommsframework.codec.CodecWrapper;
import com.BriteTor.tommsframework.codec.MediaCodecManager;
import com.BriteTor.tommsframework.codec.NalUnit;
import com.BriteTor.tommsframework.media.ColorFormat;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * The local camera: shows its preview on the given surface and, while sending is on, encodes the
 * frames to H.264 and hands each encoded frame, cut into NAL units, to MeetingManager to send.
 */
public class VideoCapture implements Camera.PreviewCallback {
	private static final String TAG = "Ta.VideoCapture";

	private Context context = null;
	private SurfaceTexture surface = null;
	private Camera camera = null;
	/**
	 * Set when a front camera is found at start, and passed to the colour converter with each
	 * frame.
	 */
	private boolean frontCamera = false;
	/**
	 * Requested size from VideoConfig; startCapture replaces it with the nearest supported preview
	 * size, and the encoder and every sent frame use that value.
	 */
	private int width = VideoConfig.getVideoWidth();
	private int height = VideoConfig.getVideoHeight();

	private boolean capturing = false;
	private boolean paused = false;
	/**
	 * Also applied when startCapture opens the camera, so it can be set before capture starts.
	 */
	private boolean preview = true;
	private boolean sending = false;
	private USBMonitor.UsbControlBlock usbControlBlock = null;

	private MediaCodec encoder = null;
	private CodecWrapper encoderInfo = null;
	private final NalParser parser = new NalParser();
	/**
	 * Origin of the frame timestamps, in milliseconds since boot.
	 */
	private final long startTime = SystemClock.elapsedRealtime();

	public void setup(Context context, SurfaceTexture surface) {
		this.context = context;
		this.surface = surface;
	}

	public synchronized boolean isCapturing() {
		return capturing;
	}

	public synchronized void setPaused(boolean paused) {
		this.paused = paused;
	}

	public synchronized void setVideoPreview(boolean preview) {
		this.preview = preview;
		if (camera != null) {
			if (preview) {
				camera.startPreview();
			} else {
				camera.stopPreview();
			}
		}
	}

	public synchronized void setVideoSending(boolean sending) {
		this.sending = sending;
		if (sending) {
			// a receiver can only start decoding at a key frame
			requestKeyFrame();
		}
	}

	public synchronized void setUsbControlBlock(USBMonitor.UsbControlBlock ctrlBlock) {
		this.usbControlBlock = ctrlBlock;
	}

	public synchronized void startCapture() {
		// A second call while running does nothing; stopCapture must come first to reopen the
		// camera.
		if (capturing) {
			return;
		}
		try {
			int id = 0;
			Camera.CameraInfo info = new Camera.CameraInfo();
			// Takes the first front-facing camera; if there is none, camera 0 is used.
			for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
				Camera.getCameraInfo(i, info);
				if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					id = i;
					frontCamera = true;
					break;
				}
			}
			camera = Camera.open(id);
			if (camera == null) {
				Logger2.error(TAG, "no camera.");
				return;
			}
			Camera.Parameters params = camera.getParameters();
			Camera.Size best = null;
			if (params.getSupportedPreviewSizes() != null) {
				for (Camera.Size s : params.getSupportedPreviewSizes()) {
					// Picks the size whose pixel area is nearest the requested one, with the
					// earlier size winning ties. Example: for 640x480 (307200), 640x360 differs by
					// 76800 and 800x600 by 172800, so 640x360 is chosen.
					if (best == null || Math.abs(s.width * s.height - width * height) < Math.abs(best.width * best.height - width * height)) {
						best = s;
					}
				}
			}
			if (best != null) {
				width = best.width;
				height = best.height;
			}
			params.setPreviewSize(width, height);
			// NV21 is the layout the converters in onPreviewFrame receive.
			params.setPreviewFormat(ImageFormat.NV21);
			camera.setParameters(params);
			if (surface != null) {
				camera.setPreviewTexture(surface);
			}
			// Frames arrive in onPreviewFrame, which encodes them only while sending is on and
			// capture is not paused.
			camera.setPreviewCallback(this);
			if (preview) {
				camera.startPreview();
			}
			capturing = true;
			paused = false;
			Logger2.info(TAG, "camera " + id + " started " + width + "x" + height);
		} catch (Exception e) {
			// On failure capturing stays false and the camera is released, so startCapture can be
			// tried again.
			Logger2.error(TAG, "camera start fail.", e);
			releaseCamera();
		}
	}

	public synchronized void stopCapture() {
		releaseCamera();
		releaseEncoder();
		// Releasing the encoder here means the next sent frame builds a new one with whatever size
		// the next startCapture chooses.
		capturing = false;
	}

	private void releaseCamera() {
		if (camera != null) {
			try {
				camera.setPreviewCallback(null);
				camera.stopPreview();
				camera.release();
			} catch (Exception e) {
				Logger2.error(TAG, "camera release fail.", e);
			}
			camera = null;
		}
	}

	private void releaseEncoder() {
		if (encoder != null) {
			try {
				// Stop and release are tried separately, so a failing stop still releases the
				// codec.
				encoder.stop();
			} catch (Exception e) {
			}
			try {
				encoder.release();
			} catch (Exception e) {
			}
			encoder = null;
		}
	}

	private void requestKeyFrame() {
		if (encoder != null) {
			android.os.Bundle params = new android.os.Bundle();
			// Asks a running encoder for a sync frame soon; with no encoder yet, nothing is
			// requested.
			params.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
			try {
				encoder.setParameters(params);
			} catch (Exception e) {
			}
		}
	}

	private boolean createEncoder() {
		MediaCodecManager manager = MediaCodecManager.getInstance();
		manager.configureEncoder();
		encoderInfo = manager.getEncoder();
		// Returning false leaves encoder null, so onPreviewFrame tries again on the next frame.
		if (encoderInfo == null) {
			Logger2.warn(TAG, "no H.264 encoder.");
			return false;
		}
		try {
			MediaFormat format = MediaFormat.createVideoFormat(encoderInfo.mimeType, width, height);
			format.setInteger(MediaFormat.KEY_BIT_RATE, VideoConfig.getVideoBitrate());
			format.setInteger(MediaFormat.KEY_FRAME_RATE, VideoConfig.getVideoFramerate());
			format.setInteger(MediaFormat.KEY_COLOR_FORMAT, encoderInfo.colorFormat);
			// A key frame at least every two seconds; this key is measured in seconds.
			format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 2);
			encoder = MediaCodec.createByCodecName(encoderInfo.codecInfo.getName());
			encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
			encoder.start();
			return true;
		} catch (Exception e) {
			Logger2.error(TAG, "encoder create fail.", e);
			if (encoder != null) {
				encoder.release();
			}
			encoder = null;
			return false;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		synchronized (this) {
			if (!sending || paused || data == null) {
				return;
			}
			// The encoder is made on the first frame to send, with the size chosen in
			// startCapture.
			if (encoder == null && !createEncoder()) {
				return;
			}
			try {
				// Semi-planar encoders take interleaved chroma and the others planar chroma, so
				// the frame is converted to the layout the chosen encoder reported.
				boolean semiPlanar = encoderInfo.layout == ColorFormat.YUV420SEMIPLANAR
						|| encoderInfo.layout == ColorFormat.YUV420PACKEDSEMIPLANAR;
				byte[] yuv = semiPlanar
						? ConvertColor.convertYUV420SemiPlanar(data, width, height, 0, frontCamera, true)
						: ConvertColor.convertYUV420Planar(data, width, height, 0, frontCamera, false);
				encode(yuv);
			} catch (Exception e) {
				Logger2.error(TAG, "encode fail.", e);
			}
		}
	}

	private void encode(byte[] yuv) {
		// Milliseconds since this object was made; queueInputBuffer wants microseconds, hence the
		// factor of 1000 below (1500 ms becomes 1500000).
		long timestamp = SystemClock.elapsedRealtime() - startTime;
		// Waits up to 10 ms (the timeout is in microseconds) for an input buffer; if none is free,
		// this frame is dropped, but finished output is still drained.
		int in = encoder.dequeueInputBuffer(10000);
		if (in >= 0) {
			ByteBuffer input = encoder.getInputBuffers()[in];
			input.clear();
			// Clipped to the buffer's room so an oversized frame cannot overflow it.
			int length = Math.min(yuv.length, input.remaining());
			input.put(yuv, 0, length);
			encoder.queueInputBuffer(in, 0, length, timestamp * 1000, 0);
		}
		MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
		int out;
		// Non-blocking drain that sends every ready output buffer; negative results such as
		// try-again or a format or buffer change end the loop.
		while ((out = encoder.dequeueOutputBuffer(info, 0)) >= 0) {
			ByteBuffer output = encoder.getOutputBuffers()[out];
			byte[] frame = new byte[info.size];
			output.position(info.offset);
			output.get(frame, 0, info.size);
			// The data is copied out first, as the buffer goes back to the codec here.
			encoder.releaseOutputBuffer(out, false);

			// Codec config output, the stream's parameter sets, is marked like a key frame.
			boolean keyFrame = (info.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0
					|| (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
			ArrayList<NalUnit> units = parser.parse(frame, 0, frame.length);
			// Each frame drained in this call carries this call's timestamp.
			MeetingManager.getInstance().sendVideoFrame(frame, units, keyFrame, width, height, timestamp);
		}
	}
}
