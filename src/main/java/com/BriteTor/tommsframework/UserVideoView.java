/*
 * Shows a call's incoming video on a surface, hosts a camera preview texture, and draws two
 * overlay views on top of it. The constructor inflates the layout, stacks the overlays, and fits
 * the area to the display in landscape order. It also registers streamListener with
 * MeetingManager, so incoming audio and video packets reach the MpsPlayer, and then starts that
 * player. MovingOverlayView draws the logo, no-video and audio-only placeholders, a move border or
 * pointer, and a pulsing mic-mute icon. Overlay state changes go through synchronized setters
 * followed by a redraw, and timer threads request redraws through handler message 1. Screen points
 * are mapped into the player's coordinate space to look up users and layouts.
 */
package com.BriteTor.tommsframework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.BriteTor.tommsframework.UVCCamera.USBMonitor;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class UserVideoView extends FrameLayout {

	/**
	 * Inflated layout that holds the video surface and camera preview; setFrame moves and resizes
	 * it.
	 */
	private View mainLayout = null;
	private MovingOverlayView moveOverlay = null;
	private TextOverlayView textOverlay = null;
	private SurfaceView videoView = null;
	/**
	 * Surface the player renders into; it must be assigned before createMpsPlayer runs, because
	 * the player is bound to it there.
	 */
	public SurfaceHolder holder = null;
	private TextureView cameraPreview = null;
	/**
	 * Stays null until the preview texture first becomes available after initCameraPreview, so
	 * most camera calls below skip work while it is null.
	 */
	private AudioVideoCapture camera = null;
	private MpsPlayer vaPlayer = null;
	/**
	 * Area the video is fitted into; it starts as the landscape screen size and is replaced by
	 * setFrame.
	 */
	private Rect frame = null;
	/**
	 * Centered, aspect-fitted video rectangle inside frame, guarded by its own lock because
	 * updateVideoViewPosition writes it and the overlay's onDraw reads it.
	 */
	private Rect videoRect = new Rect();
	private Timer micMuteTimer = null;
	private Bitmap micMuteIcon = null;
	/**
	 * Current opacity of the mic-mute icon, moved by micAlphaStep on each timer tick and clamped
	 * to 0..100.
	 */
	private int micAlpha = 0;
	private int micAlphaStep = 10;
	private Paint micPaint = null;
	/**
	 * Only cancelled in release.
	 */
	private Timer sessionTimer = null;
	

	public UserVideoView(Context context) {
		super(context);

		initialize2(context);
	}
	
	/**
	 * Creates the player bound to holder and sized to the given area, and starts it. The restart
	 * listener posts showLogo(false) so the logo is cleared on the UI thread once the player
	 * reports a restart.
	 */
	private void createMpsPlayer(int width, int height)
	{
		vaPlayer = new MpsPlayer();
		vaPlayer.setSurfaceHolder(holder);
		
		Logger2.log("UserVideoView", " createVAPlayMPS setScreenSize x: " + width + " y: " + height);
		vaPlayer.setViewSize(width, height);
		
		vaPlayer.setListener(new MpsPlayer.RestartListener() {
			
			@Override
			public void onRestart() {
				Logger2.log("UserVideoView", "#### called onFirstKeyFrameReceive.");
				post(new Runnable() {
					
					@Override
					public void run() {
						showLogo(false);
					}
				});
			}
		});
		vaPlayer.start();
	}

	public void initialize2(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so the layout's own root parameters are dropped and addView
		// applies FrameLayout defaults.
		mainLayout = inflater.inflate(R.layout.main_user_video, null);
		addView(mainLayout);

		moveOverlay = new MovingOverlayView(context);
		addView(moveOverlay);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		moveOverlay.setLayoutParams(params);
		// Keeps the moving overlay above the video layout; textOverlay is added afterwards and so
		// sits above both.
		moveOverlay.bringToFront();

		textOverlay = new TextOverlayView(context);
		addView(textOverlay);

		videoView = (SurfaceView) findViewById(R.id.VideoView);

		holder = videoView.getHolder();
		// The player pauses video decoding when the surface goes away and is handed the holder
		// again on surfaceChanged, which follows creation; surfaceCreated only logs.
		holder.addCallback(new SurfaceHolder.Callback() {

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				Logger2.log("UserVideoView", "holderVideoView_ surfaceDestroyed " + holder);
				if (vaPlayer != null) {
					vaPlayer.pauseVideoDecoding2();
				}
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				Logger2.log("UserVideoView", "holderVideoView_ surfaceCreated " + holder);
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
				Logger2.log("UserVideoView", "holderVideoView_ surfaceChanged " + holder + ", format : " + format
						+ ", width : " + width + ", height : " + height);
				if (vaPlayer != null) {
					vaPlayer.onSurfaceChanged(holder);
				}
			}
		});

		Point dispSize = new Point(); // screen.
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		display.getSize(dispSize);

		Logger2.log("UserVideoView", "initialize() dispSize.x = " + dispSize.x + " dispSize.y = " + dispSize.y);

		int screenSizeX = 0;
		int screenSizeY = 0;

		// Forces landscape order, larger side as width: a portrait 1080x1920 display gives
		// 1920x1080.
		if (dispSize.x > dispSize.y) {
			screenSizeX = dispSize.x;
			screenSizeY = dispSize.y;
		} else {
			screenSizeX = dispSize.y;
			screenSizeY = dispSize.x;
		}

		// Registered before the player exists; every packet callback checks vaPlayer for null, so
		// packets arriving earlier are dropped.
		MeetingManager.getInstance().setMediaCallback(streamListener);
		createMpsPlayer(screenSizeX, screenSizeY);

		// Until the real video size is known, the video rectangle covers the whole screen.
		synchronized (videoRect) {
			videoRect.left = 0;
			videoRect.top = 0;
			videoRect.right = screenSizeX;
			videoRect.bottom = screenSizeY;
		}

		frame = new Rect(0, 0, screenSizeX, screenSizeY);
	}

	/**
	 * Call once the view is in place; the capture object is only created when the texture first
	 * becomes available.
	 */
	public void initCameraPreview(final Context context) {
		cameraPreview = (TextureView) findViewById(R.id.MainCamPreview);
		cameraPreview.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {

			@Override
			public void onSurfaceTextureUpdated(SurfaceTexture surface) {
			}

			@Override
			public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
				Logger2.log("UserVideoView", "viewCamPreview_ onSurfaceTexture Size Changed ");
			}

			@Override
			public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
				Logger2.log("UserVideoView", "viewCamPreview_ onSurfaceTexture Destroyed " + surface);
				if (camera != null) {
					camera.stopVideoCapture(surface);
				}
				// Returning false tells TextureView not to release the SurfaceTexture itself.
				return false;
			}

			@Override
			public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
				Logger2.log("UserVideoView", "viewCamPreview_ onSurfaceTexture Available ");

				// First availability creates the capture; later ones only swap in the new texture.
				if (camera == null) {

					Point dispSize = new Point(); // screen.
					WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
					Display display = wm.getDefaultDisplay();

					display.getSize(dispSize);

					int i_width = dispSize.x;
					int i_height = dispSize.y;

					double dbl_widthRatio = 0.3;
					double dbl_heightRatio = 0.3;

					// Preview is 30% of the display on each axis: 1920x1080 gives 576x324.
					int i_targetWidth = (int) (i_width * dbl_widthRatio);
					int i_targetHeight = (int) (i_height * dbl_heightRatio);

					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(i_targetWidth, i_targetHeight);
					// Negative margins equal to its own size move the preview up and left by its
					// full width and height, so it lies outside the visible top-left of the frame
					// while capture still renders into it.
					params.setMargins(-i_targetWidth, -i_targetHeight, 0, 0);
					cameraPreview.setLayoutParams(params);

					camera = new AudioVideoCapture(context);
					camera.startCapture2(surface);
				} else {
					// Capture already exists: attach the new surface texture.
					camera.resetVideoSurface(surface);
				}

			}
		});
	}

	/**
	 * False before the camera exists; otherwise reports whether video capture is running.
	 */
	public boolean isPreviewing() {
		if (camera == null) {
			return false;
		}
		return camera.isVideoCapturing();
	}

	/**
	 * Reports audio capture state, not video.
	 */
	public boolean isCapturing() {
		if (camera == null) {
			return false;
		}
		return camera.isAudioCapturing();
	}

	/**
	 * When at least one stream is on, posts message 11 with argument 0 to MeetingManager before
	 * forwarding; with both off it only forwards to the camera.
	 */
	public void enableStream(boolean video, boolean audio) {
		Logger2.log("UserVideoView", "UserVideoView.enableStream video : " + video + " audio : " + audio);

		if (video || audio) {
			MeetingManager.getInstance().postMessageInt(11, 0);
			if (camera != null) {
				camera.enableStream(video, audio);
			}
		} else {
			if (camera != null) {
				camera.enableStream(video, audio);
			}
		}
	}

	/**
	 * Fits the video into frame while keeping its aspect ratio, using the smaller of the two scale
	 * factors so the whole picture shows. Example: frame 1920x1080 and video 640x480 give fitWidth
	 * 3.0 and fitHeight 2.25, so scale 2.25, size 1440x1080, left 240, top 0.
	 */
	private synchronized void updateVideoViewPosition() {
		if (videoView != null && vaPlayer != null) {
			Point videoSize = vaPlayer.getDisplaySize();
			Logger2.log("UserVideoView", "updateUserVideoViewPosition " + videoSize);

			float fitWidth = (float) frame.width() / videoSize.x;
			float fitHeight = (float) frame.height() / videoSize.y;
			float fitScale = fitHeight;
			if (fitWidth > fitHeight) {
				fitScale = fitHeight;
			} else {
				fitScale = fitWidth;
			}

			synchronized (videoRect) {
				int preferredWidth = 0;
				int preferredHeight = 0;
				// Equal ratios reuse the frame size directly, which avoids a one-pixel loss from
				// float-to-int truncation.
				if (fitWidth == fitHeight) {
					preferredWidth = frame.width();
					preferredHeight = frame.height();
				} else {
					preferredWidth = (int) (videoSize.x * fitScale);
					preferredHeight = (int) (videoSize.y * fitScale);
				}

				Logger2.log("UserVideoView", "updateUserVideoViewPosition preferred width : " + preferredWidth
						+ " / height " + preferredHeight);
				Logger2.log("UserVideoView", "updateUserVideoViewPosition userVideoView width : "
						+ videoView.getWidth() + " / height " + videoView.getHeight());
				// Layout is only redone when the fitted size differs from the surface's current
				// size.
				if (preferredWidth != videoView.getWidth() || preferredHeight != videoView.getHeight()) {
					videoRect.left = (int) ((frame.width() - preferredWidth) / 2f);
					videoRect.top = (int) ((frame.height() - preferredHeight) / 2f);
					videoRect.right = preferredWidth + videoRect.left;
					videoRect.bottom = preferredHeight + videoRect.top;

					videoView.setLayoutParams(new FrameLayout.LayoutParams(videoRect.width(), videoRect.height()));
					((FrameLayout)findViewById(R.id.main_user_video)).setPadding(videoRect.left, videoRect.top, 0, 0);
					Logger2.log("UserVideoView", "updateUserVideoViewPosition change userVideoViewPosition "
							+ videoRect);
				}
			}
		}
	}

	/**
	 * Returns the live field, so a caller that mutates the result changes this view's frame.
	 */
	public synchronized Rect getFrame() {
		return frame;
	}

	/**
	 * A null rect is ignored. frame is replaced at once, but the view moves are posted to the UI
	 * thread. Only the video layout and moving overlay follow the new rect; the video is refitted
	 * only when requestPositionUpdate is called.
	 */
	public synchronized void setFrame(final Rect rect) {
		if (rect != null) {
			Logger2.log("UserVideoView", "setFrame : " + rect.toString());
			frame = rect;
			post(new Runnable() {
				@Override
				public void run() {
					mainLayout.setX(rect.left);
					mainLayout.setY(rect.top);
					mainLayout.setLayoutParams(new FrameLayout.LayoutParams(rect.width(), rect.height()));

					moveOverlay.setX(rect.left);
					moveOverlay.setY(rect.top);
					moveOverlay.setLayoutParams(new FrameLayout.LayoutParams(rect.width(), rect.height()));
				}
			});
		}
	}

	/**
	 * Posted so the layout changes in updateVideoViewPosition run on the UI thread, whatever
	 * thread asks for them.
	 */
	public void requestPositionUpdate() {
		post(new Runnable() {
			@Override
			public void run() {
				updateVideoViewPosition();
			}
		});
	}

	private class MovingOverlayView extends View {
		private boolean rectVisible = false;
		private Paint borderPaint = null;
		/**
		 * This view's own bounds, separate from the outer frame. They are empty at construction
		 * because the view has no size yet; onLayout and onSizeChanged fill them in.
		 */
		private Rect frame = null;
		private int mode = 0; // 0 : None, 1 : Border, 2 : Pointer
		private Point pointer = null;
		private Bitmap moveIcon = null;
		private Bitmap onIcon = null;
		private boolean highlighted = false;
		private boolean drawLogo = true;
		private Bitmap logoBitmap = null;
		private Paint blackPaint = null;
		private boolean audioOnly = false; // Audio Only.
		private Bitmap audioOnlyLogo = null;
		private Paint cyanPaint = null;
		private boolean novideo_ = false;
		private Bitmap noVideoLogo = null;
		private Paint highlightPaint = null;

		public MovingOverlayView(Context context) {
			super(context);

			moveIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.user_video_move);
			onIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.user_video_on);
			logoBitmap = TommsClient.getInstance().getLogo();
			audioOnlyLogo = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_audio_only);
			noVideoLogo = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_no_video);

			frame = new Rect((int) getX(), (int) getY(), (int) (getX() + getWidth()), (int) (getY() + getHeight()));

			borderPaint = new Paint();
			borderPaint.setColor(Color.RED);
			borderPaint.setAlpha(255);
			borderPaint.setStrokeWidth(10);
			borderPaint.setDither(true);
			borderPaint.setStyle(Paint.Style.STROKE);
			borderPaint.setAntiAlias(true);

			blackPaint = new Paint();
			blackPaint.setColor(Color.BLACK);
			blackPaint.setAlpha(255);

			cyanPaint = new Paint();
			cyanPaint.setColor(Color.CYAN);
			cyanPaint.setAlpha(255);

			highlightPaint = new Paint();
			highlightPaint.setColor(Color.CYAN);
			highlightPaint.setAlpha(255);
		}

		/**
		 * Centers a bitmap at natural size if it fits. Otherwise it scales the bitmap, keeping its
		 * aspect, to fit 80% of the frame. Example: frame 800x600 and bitmap 1000x500 give targets
		 * 640x480 and ratios 0.64 and 0.96, so 0.64 is used, giving 640x320 at (80,140).
		 */
		private RectF fitBitmapRect(Bitmap bitmap) {
			int x = (int) ((frame.width() - bitmap.getWidth()) / 2f);
			int y = (int) ((frame.height() - bitmap.getHeight()) / 2f);

			RectF actualRect = null;
			if (x < 0 || y < 0) {
				float preferredWidth = frame.width() * 0.8f;
				float preferredHeight = frame.height() * 0.8f;

				float widthRatio = preferredWidth / bitmap.getWidth();
				float heightRatio = preferredHeight / bitmap.getHeight();
				float fitRatio = widthRatio;

				if (widthRatio > heightRatio) {
					fitRatio = heightRatio;
				}
				preferredWidth = bitmap.getWidth() * fitRatio;
				preferredHeight = bitmap.getHeight() * fitRatio;
				x = (int) ((frame.width() - preferredWidth) / 2f);
				y = (int) ((frame.height() - preferredHeight) / 2f);

				actualRect = new RectF(x, y, x + preferredWidth, y + preferredHeight);
			} else {
				actualRect = new RectF(x, y, x + bitmap.getWidth(), y + bitmap.getHeight());
			}
			return actualRect;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			Logger2.log("UserVideoView", "## draw audio only... drawLogo : " + drawLogo + " / audioOnly : " + audioOnly
					+ " / novideo_ : " + novideo_);
			if (audioOnly) {
				if (!novideo_ && drawLogo) {
					int x = (int) ((frame.width() - logoBitmap.getWidth()) / 2f);
					int y = (int) ((frame.height() - logoBitmap.getHeight()) / 2f);

					canvas.drawColor(Color.BLACK);
					canvas.drawRect(videoRect, blackPaint);
					RectF actualRect = fitBitmapRect(logoBitmap);
					canvas.drawBitmap(logoBitmap, null, actualRect, null);
				} else {
					int x = (int) ((frame.width() - audioOnlyLogo.getWidth()) / 2f);
					int y = (int) ((frame.height() - audioOnlyLogo.getHeight()) / 2f);

					canvas.drawColor(Color.BLACK);
					canvas.drawRect(videoRect, blackPaint);
					RectF actualRect = fitBitmapRect(audioOnlyLogo);
					canvas.drawBitmap(audioOnlyLogo, null, actualRect, null);
				}
			} else if (novideo_) {
				int x = (int) ((frame.width() - noVideoLogo.getWidth()) / 2f);
				int y = (int) ((frame.height() - noVideoLogo.getHeight()) / 2f);

				canvas.drawColor(Color.BLACK);
				canvas.drawRect(videoRect, blackPaint);
				RectF actualRect = fitBitmapRect(noVideoLogo);
				canvas.drawBitmap(noVideoLogo, null, actualRect, null);
			} else {
				if (drawLogo) {
					int x = (int) ((frame.width() - logoBitmap.getWidth()) / 2f);
					int y = (int) ((frame.height() - logoBitmap.getHeight()) / 2f);

					canvas.drawColor(Color.BLACK);
					canvas.drawRect(videoRect, blackPaint);
					RectF actualRect = fitBitmapRect(logoBitmap);
					canvas.drawBitmap(logoBitmap, null, actualRect, null);
				}
			}

			Logger2.log("UserVideoView", "## draw mode_ : " + mode);
			// Mode 1 draws the red border around videoRect only while rectVisible; mode 2 draws
			// the pointer icon centered on pointer, using the move icon's size for both icons.
			if (mode == 1) {
				if (rectVisible) {
					Logger2.log("UserVideoView", "onDraw : " + frame.toString());
					canvas.drawRect(videoRect, borderPaint);
				}
			} else if (mode == 2) {
				canvas.drawBitmap(highlighted ? onIcon : moveIcon, pointer.x - moveIcon.getScaledWidth(canvas) / 2,
						pointer.y - moveIcon.getScaledHeight(canvas) / 2, null);
			}

			// MicMute Icon.
			if (micMuteIcon != null) {
				// Mic icon sits at the top-right of the overlay, 10 px from the right and 5 px
				// from the top; its opacity comes from micPaint, which the timer updates.
				float left = frame.right - micMuteIcon.getWidth() - 10;
				float top = frame.top + 5;
				canvas.drawBitmap(micMuteIcon, left, top, micPaint);
			}
			super.onDraw(canvas);
		}

		@Override
		protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
			// Copies the new bounds only when layout actually changed.
			if (changed) {
				synchronized (frame) {
					frame.left = left;
					frame.right = right;
					frame.top = top;
					frame.bottom = bottom;
					Logger2.log("UserVideoView", "onLayout : " + frame.toString());
				}
			}
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			synchronized (frame) {
				frame.right = frame.left + w;
				frame.bottom = frame.top + h;
				Logger2.log("UserVideoView", "onSizeChanged : " + frame.toString());
			}
		}

		/**
		 * State setters only change fields; the outer methods call invalidate afterwards so onDraw
		 * picks them up.
		 */
		public synchronized void showRect() {
			rectVisible = true;
			mode = 1;
		}

		public synchronized void hideRect() {
			rectVisible = false;
			mode = 0;
		}

		public synchronized void showPointer(Point inPointer) {
			mode = 2;
			pointer = inPointer;
		}

		public synchronized void clearMode() {
			mode = 0;
		}

		public synchronized void updatePointer(boolean highlighting, Point inPointer) {
			highlighted = highlighting;
			pointer = inPointer;
		}

		/**
		 * Showing the logo also hides the border and returns mode to 0.
		 */
		public synchronized void setLogo(boolean showLogo, boolean isNoVideo) {
			Logger2.log("UserVideoView", "## overlay show logo : " + showLogo);
			drawLogo = showLogo;
			novideo_ = isNoVideo;
			if (showLogo) {
				hideRect();
			}
		}

		public synchronized void setAudioOnlyMode(boolean only) {
			audioOnly = only;
		}
	}

	private class TextOverlayView extends View {
		private TextPaint textPaint = null;
		private Rect bounds = null;
		private boolean visible = false;
		private String text = null;

		public TextOverlayView(Context context) {
			super(context);

			bounds = new Rect((int) getX(), (int) getY(), (int) (getX() + getWidth()), (int) (getY() + getHeight()));
			textPaint = new TextPaint();
			textPaint.setTextSize(30);
			textPaint.setColor(Color.GREEN);
		}

		/**
		 * Draws each newline-separated line starting 20 px right and 120 px below the bounds'
		 * corner, moving down by the paint's line height (descent minus ascent).
		 */
		@Override
		protected void onDraw(Canvas canvas) {
			if (visible) {
				if (text != null) {
					int x = bounds.left + 20;
					int y = bounds.top + 120;

					String[] lines = text.split("\n");
					for (String line : lines) {
						canvas.drawText(line, x, y, textPaint);
						y += (textPaint.descent() - textPaint.ascent());
					}
				}
			}
			super.onDraw(canvas);
		}
	}

	/**
	 * Bound to the looper of the thread that creates this view; timer threads send what 1 here to
	 * redraw the moving overlay, and what 2 redraws the text overlay.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				Logger2.log("UserVideoView", " handleMessage() kOverlayViewInvalidateMessage");
				moveOverlay.invalidate();
			} else if (msg.what == 2) {
				textOverlay.invalidate();
			}
		}
	};

	public void showLogoWithNoVideo(boolean showLogo, boolean isNoVideo) {
		Logger2.log("UserVideoView", " showLogo show: " + showLogo + " novideo: " + isNoVideo);
		moveOverlay.setLogo(showLogo, isNoVideo);
		moveOverlay.invalidate();
	}

	/**
	 * Same as showLogoWithNoVideo with the no-video flag cleared.
	 */
	public void showLogo(boolean showLogo) {
		Logger2.log("UserVideoView", " showLogo show: " + showLogo);
		moveOverlay.setLogo(showLogo, false);
		moveOverlay.invalidate();
	}

	/**
	 * Full teardown: unlike stopVideo, it also cancels sessionTimer. Both show the logo, stop the
	 * mic indicator, stop the player and stop capture.
	 */
	public void release() {
		if (sessionTimer != null) {
			sessionTimer.cancel();
			sessionTimer = null;
		}

		showLogo(true);

		stopShowMicMute();

		if (vaPlayer != null) {
			vaPlayer.stop();
		}

		if (camera != null) {
			camera.stopCapture2();
		}
	}

	public void stopVideo() {
		showLogo(true);
		stopShowMicMute();

		if (vaPlayer != null) {
			vaPlayer.stop();
		}

		if (camera != null) {
			camera.stopCapture2();
		}
	}

	/**
	 * Shows the border; enterUserMovingMode instead switches to the pointer icon, and the two
	 * modes replace each other.
	 */
	public void enterMovingMode() {
		Logger2.log("UserVideoView", " enterMovingMode");
		moveOverlay.showRect();
		moveOverlay.invalidate();
	}

	public void leaveMovingMode() {
		Logger2.log("UserVideoView", " leaveMovingMode");
		moveOverlay.hideRect();
		moveOverlay.invalidate();
	}

	public void enterUserMovingMode(Point ptrPoint) {
		Logger2.log("UserVideoView", " enterUserMovingMode");
		moveOverlay.showPointer(ptrPoint);
		moveOverlay.invalidate();
	}

	public void leaveUserMovingMode() {
		Logger2.log("UserVideoView", " leaveUserMovingMode");
		moveOverlay.clearMode();
		moveOverlay.invalidate();
	}

	public void updateUserMovingMode(boolean onUser, Point ptrPoint) {
		Logger2.log("UserVideoView", " updateUserMovingMode");
		moveOverlay.updatePointer(onUser, ptrPoint);
		moveOverlay.invalidate();
	}

	/**
	 * Delegates to the player, which is created during construction.
	 */
	public synchronized Rect getVideoRealDisplayRect() {
		return vaPlayer.getVideoRect();
	}

	/**
	 * Subtracts the video rectangle's origin, then divides by the player's scale and aspect ratio.
	 * Points left of or above the video return (-1,-1). Example: screen (500,300) with origin
	 * (240,0), scale 2.25 and ratio 1 gives (260,300), then (115,133).
	 */
	private Point convertToMpsPosition(Point screenPos) {
		if (vaPlayer == null) {
			return new Point(-1, -1);
		}

		Rect videoRect = vaPlayer.getVideoRect();
		Point videoPos = new Point();
		videoPos.x = screenPos.x - videoRect.left;
		videoPos.y = screenPos.y - videoRect.top;

		if (videoPos.x < 0 || videoPos.y < 0) {
			return new Point(-1, -1);
		}

		float zoomRatio = vaPlayer.getAspectRatio();

		Point userPos = new Point((int) (videoPos.x / vaPlayer.getScale() / zoomRatio),
				(int) (videoPos.y / vaPlayer.getScale() / zoomRatio));

		Logger2.log("UserVideoView", "## conver screen position to mps position : " + screenPos + " -> " + videoPos
				+ " -> " + userPos);
		return userPos;
	}

	/**
	 * Returns 0 when no user is found at the mapped point.
	 */
	public long getUserAt(Point screenPos) {
		Point userPos = convertToMpsPosition(screenPos);

		UserInfo2 user = MeetingManager.getInstance().findUserAtPosition(userPos);
		if (user == null) {
			return 0;
		}
		return user.getUserCode();
	}

	public int getStatusAt(Point screenPos) {
		Point userPos = convertToMpsPosition(screenPos);

		return MeetingManager.getInstance().findLayoutAtPosition(userPos);
	}

	/**
	 * Missing "start" or "novideo" entries count as false; "mac_start" may stay null and is
	 * treated as false.
	 */
	public void onMpsVideoStartOrStop(HashMap<String, Object> dic) {
		Boolean started = false;
		Boolean isEmptyVideo = false;

		if (dic.get("start") != null) {
			started = (Boolean) dic.get("start");
		}

		if (dic.get("novideo") != null) {
			isEmptyVideo = (Boolean) dic.get("novideo");
		}

		Boolean mac_started = (Boolean)dic.get("mac_start");
		
		// In a contents session that is starting, the player either detaches its surface when
		// mac_start is set, or pauses video decoding otherwise; audio decoding is paused in both
		// cases.
		if (MeetingManager.getInstance().sessionInfo.sessionType == MeetingManager.SessionType2.SessionType_Contents
				&& started) {
			if (mac_started != null && mac_started) {
				vaPlayer.onSurfaceChanged(null);
				vaPlayer.pauseAudioDecoding();
			} else {
				vaPlayer.pauseVideoDecoding2();
				vaPlayer.pauseAudioDecoding();
			}
		}

		// Start PlayMPS..
		if (vaPlayer == null) {
			Point dispSize = new Point(); // screen.
			WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();

			display.getSize(dispSize);

			Logger2.log("UserVideoView", "initialize() dispSize.x = " + dispSize.x + " dispSize.y = " + dispSize.y);

			int screenSizeX = 0;
			int screenSizeY = 0;

			if (dispSize.x > dispSize.y) {
				screenSizeX = dispSize.x;
				screenSizeY = dispSize.y;
			} else {
				screenSizeX = dispSize.y;
				screenSizeY = dispSize.x;
			}
			createMpsPlayer(screenSizeX, screenSizeY);
			Logger2.log("UserVideoView", "onMPSVideoStartOrStop call createVAPlayMPS");
		} else if (!vaPlayer.isRunning()) {
			vaPlayer.start();
			Logger2.log("UserVideoView", "onMPSVideoStartOrStop vaPlayMPS start");
		}
		
		if (mac_started != null && mac_started) {
			vaPlayer.resetVideoTime();
		}

		Logger2.log("UserVideoView", "onMPSVideoStartOrStop started: " + started + " novideo: " + isEmptyVideo);

		// On start, sync checking is enabled only for real video. In audio-only mode the logo is
		// hidden here, because started is true; otherwise the player's restart listener hides it.
		if (started) {
			vaPlayer.requestVideoRestart();
			vaPlayer.setSyncCheckEnabled(!isEmptyVideo);
			if (MeetingManager.getInstance().isAudioOnly()) {
				showLogoWithNoVideo(started ? false : true, isEmptyVideo);
			}
		} else {
			// On stop, sync checking is turned off and the logo is shown, with the no-video image
			// if flagged.
			vaPlayer.setSyncCheckEnabled(false);
			showLogoWithNoVideo(started ? false : true, isEmptyVideo);
		}
	}

	public void setCameraEnabled(boolean enabled) {
		if (camera != null) {
			camera.setVideoSending(enabled);
		}
	}

	/**
	 * Does nothing if the timer already runs. Every 500 ms the opacity rises by 10 up to 100 (out
	 * of Paint's 255), then falls by 5 to 0, then rises by 5, bouncing between the bounds.
	 */
	public void startShowMicMute2() {
		Logger2.log("UserVideoView", " startShowMicMute()");

		if (micMuteTimer == null) {
			if (micMuteIcon == null) {
				micMuteIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_mic_mute);
			}
			micAlpha = 0;
			micAlphaStep = 10;

			micPaint = new Paint();
			micMuteTimer = new Timer();
			micMuteTimer.schedule(new TimerTask() {

				@Override
				public void run() {
					micAlpha += micAlphaStep;
					if (micAlpha >= 100) {
						micAlpha = 100;
						micAlphaStep = -5;
					}
					if (micAlpha <= 0) {
						micAlpha = 0;
						micAlphaStep = 5;
					}

					// Reads micPaint once, because stopShowMicMute can null the field from another
					// thread between a check and its use.
					Paint paint = micPaint;
					if (paint == null) {
						return;
					}
					paint.setAlpha(micAlpha);
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				}
			}, 0, 500);
		}
	}

	/**
	 * Clearing the icon and paint makes onDraw skip the icon; the final message redraws the
	 * overlay to erase it.
	 */
	public void stopShowMicMute() {
		if (micMuteTimer != null) {
			if (micMuteIcon != null) {
				micMuteIcon = null;
			}

			micPaint = null;
			micMuteTimer.cancel();
			micMuteTimer = null;
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
		}
	}

	public void setMute(boolean mute) {
		if (vaPlayer != null) {
			vaPlayer.setMuted(mute);
		}
	}

	public void setGain(float gain) {
		if (vaPlayer != null) {
			vaPlayer.setVolume(gain);
		}
	}

	/**
	 * Uses handler message 1 instead of invalidate so it can be called from any thread.
	 */
	public void setAudioOnly(boolean audioOnly) {
		Logger2.log("UserVideoView", "## set audio only : " + audioOnly);
		moveOverlay.setAudioOnlyMode(audioOnly);

		Message msg = new Message();
		msg.what = 1;
		handler.sendMessage(msg);
	}

	/**
	 * Bridges MeetingManager media callbacks to the player and camera; each forward is skipped
	 * while its target is null.
	 */
	private MeetingManager.MediaCallback streamListener = new MeetingManager.MediaCallback() {

		@Override
		public void setAudioOnly(boolean available) {
			if (camera != null) {
				camera.setAudioOnly2(available);
			}
		}

		@Override
		public void onVideoPacket(PacketBuffer buffer) throws Exception {
			if (vaPlayer != null) {
				vaPlayer.handleVideoPacket(buffer);
			}
		}

		@Override
		public void onAudioPacket(PacketBuffer buffer) throws Exception {
			if (vaPlayer != null) {
				vaPlayer.handleAudioPacket(buffer);
			}
		}

		@Override
		public void enableStream(boolean enableVideo, boolean enableAudio) {
			Logger2.log("UserVideoView", "enableStream video : " + enableVideo + " audio : " + enableAudio);

			// Same rule as the public enableStream: message 11 is posted only when at least one
			// stream is on.
			if (enableVideo || enableAudio) {
				MeetingManager.getInstance().postMessageInt(11, 0);

				if (camera != null) {
					camera.enableStream(enableVideo, enableAudio);
				}
			} else {
				if (camera != null) {
					camera.enableStream(enableVideo, enableAudio);
				}
			}
		}

		@Override
		public void setOriginalVideoSize(int width, int height) {
			Logger2.log("UserVideoView", "setOriginalVideoSize width : " + width + " / height : " + height);
			if (vaPlayer != null) {
				vaPlayer.setDisplaySize(width, height);
			}
			requestPositionUpdate();
		}

		@Override
		public int getDecodedCount() {
			// Returns 0 when there is no player.
			if (vaPlayer != null) {
				return vaPlayer.takeDecodedCount();
			}
			return 0;
		}

		@Override
		public void onMacAudioPacket(PacketBuffer buffer) throws Exception {
			if (vaPlayer != null) {
				vaPlayer.handleMacAudioPacket(buffer);
			}
		}

		@Override
		public void startMacAudio(byte codec, int samplerate, byte channel, byte bits) {
			if (vaPlayer != null) {
				vaPlayer.startMacAudio(codec, samplerate, channel, bits);
			}
		}

		@Override
		public void stopMacAudio() {
			if (vaPlayer != null) {
				vaPlayer.stopMacAudio();
			}
		}

		@Override
		public void setMacVolume(float level) {
			if (vaPlayer != null) {
				vaPlayer.setMacVolume(level);
			}
		}
	};

	/**
	 * Requires the camera, which exists only after the preview texture became available.
	 */
	public void startCameraCapture() {
		camera.setVideoPreview(true);
	}

	public void stopCameraCapture() {
		camera.setVideoPreview(false);
	}

	/**
	 * The mic indicator is stopped only when a camera exists.
	 */
	public void pauseAll() {
		if (vaPlayer != null) {
			vaPlayer.pauseVideoDecoding2();
		}

		if (camera != null) {
			camera.pauseVideoCapture2();
			stopShowMicMute();
		}
	}

	/**
	 * Detaches the player's surface, resumes capture, and syncs the mic indicator with the
	 * session's mute state.
	 */
	public void onSessionChanged() {
		if (vaPlayer != null) {
			vaPlayer.onSurfaceChanged(null);
		}

		if (camera != null) {
			camera.resumeVideoCapture2();
		}

		if (MeetingManager.getInstance().sessionInfo.micState.isMuted()) {
			startShowMicMute2();
		} else {
			stopShowMicMute();
		}
	}

	public void pauseAudioCapture2() {
		if (camera != null) {
			Logger2.log("UserVideoView", " pauseAudioCapture()");
			camera.pauseAudioCapture();
		}
	}

	public void resumeAudioCapture2() {
		if (camera != null) {
			Logger2.log("UserVideoView", " resumeAudioCapture()");
			camera.resumeAudioCapture3();
		}
	}

	public void pauseAudioDecoding2() {
		if (vaPlayer != null) {
			Logger2.log("UserVideoView", " pauseAudioDecoding()");
			vaPlayer.pauseAudioDecoding();
		}
	}

	public void resumeAudioDecoding2() {
		if (vaPlayer != null) {
			Logger2.log("UserVideoView", " resumeAudioDecoding()");
			vaPlayer.resumeAudioDecoding3();
		}
	}

	/**
	 * Reports the sync-check flag, which onMpsVideoStartOrStop enables when real video starts;
	 * false when there is no player.
	 */
	public boolean getMPSVideoReceiveStatus() {
		boolean result = false;

		if (vaPlayer != null) {
			result = vaPlayer.isSyncCheckEnabled();
			Logger2.log("UserVideoView", " getMPSVideoReceiveStatus() " + result);
		}

		return result;
	}

	public void setUsbCtrlBlock(USBMonitor.UsbControlBlock ctrlBlock) {
		if (camera != null) {
			camera.setUsbControlBlock(ctrlBlock);
		}
	}
}
