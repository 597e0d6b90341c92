/*
 * Drives a video-capture screen: the start button begins recording to a path from Utils and starts
 * a half-second Handler loop that updates an elapsed-seconds label and a blinking state icon. The
 * loop re-enables the start button after MINTIME seconds. At MAXLENGTH seconds it stops itself and
 * the recording and opens VideoPreviewActivity with the file. The start button, done button and
 * onPause all end a recording the same way, through recordFinish and then showVideoPreview. A
 * result arriving in onActivityResult either returns the file path, size and elapsed seconds to
 * the caller or just closes the screen, while cancel deletes the file and returns RESULT_CANCELED.
 */
package cn.calnotra.activitys.video;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calnotra.activity.R;

import java.io.File;

@TargetApi(11)
public class VideoRecordActivity extends Activity implements View.OnClickListener,VideoSurfaceView.VideoSurfaceViewException,VideoSurfaceView.FocusResultListener
{
	private static final String TAG					= VideoRecordActivity.class.getName();

	/**
	 * MAXLENGTH and MINTIME are seconds, compared against timer. DELAYTIME is the gap between
	 * ticks in milliseconds.
	 */
	private final int	MAXLENGTH			= 60;
	private final int	MINTIME				= 3;
	private final int	DELAYTIME			= 500;

	private ImageButton	IbtSwitch;

	private File		currentFolder;

	private Button		startBt;

	private Handler		handler;

	/**
	 * A startTime of 0 means the first tick has not run yet. timer holds whole elapsed seconds and
	 * is also sent back as video_time.
	 */
	private long		startTime			= 0;
	private long		timer				= 0;

	private TextView	timerCounterTv;
	private ImageView	timerState;
	/**
	 * Flipped on every tick, so the state icon alternates between shown and cleared: one full
	 * blink per second at the 500 ms period.
	 */
	private boolean		redState			= true;

	private TextView	cancelTv;
	private TextView	doneTv;
	
	//视频窗口显示部分
	private VideoSurfaceView 		surfaceView;
	
	private FocusImageView mFocusImageView;

	/**
	 * The first tick only records startTime and leaves timer at its current value. Later ticks
	 * compute whole seconds by integer division, so 2700 ms elapsed gives 2. The task reposts
	 * itself, so it keeps running until the limit or endCount removes it.
	 */
	private Runnable	mTimerTask			= new Runnable()
											{

												@Override
												public void run()
												{
													if (0 == startTime)
													{
														startTime = System.currentTimeMillis();
													} else
													{
														timer = (System.currentTimeMillis() - startTime) / 1000;
													}

													// startRecording disabled startBt. This makes it
													// usable again, to stop the recording, from the
													// first tick at which 3000 ms have passed.
													if (timer >= MINTIME)
													{
														startBt.setEnabled(true);
													}

													// Returning here skips the repost, which ends the
													// loop.
													if (timer >= MAXLENGTH)
													{
														endCount();
														recordFinish();
														showVideoPreview();
														return;

													} else if (timer == MAXLENGTH)
													{
														timerCounterTv.setText("1:00");
													} else
													{
														// Pads single digits, so 7 shows as 0:07 and 42 as
														// 0:42.
														timerCounterTv.setText("0:" + (timer >= 10 ? timer : "0" + timer));
													}

													refreshState();
													handler.postDelayed(mTimerTask, DELAYTIME);
												}
											};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.activity_video_record);

		initView();
	}
	
	/**
	 * Uses setClickable rather than setEnabled, so the start button's enabled state, which the
	 * timer controls, is left as it is.
	 */
	private void enableAllBts(boolean enable)
	{
		cancelTv.setClickable(enable);
		doneTv.setClickable(enable);
		IbtSwitch.setClickable(enable);
		startBt.setClickable(enable);
	}

	/**
	 * Blocks every control for one second: the sleep runs on a background thread and re-enabling
	 * happens in onPostExecute on the UI thread, which stops repeated taps during a start or stop.
	 */
	private void delayBtEnable()
	{
		AsyncTask<Integer, Integer, String> task = new AsyncTask<Integer, Integer, String>()
		{
	
			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
				enableAllBts(false);
			}
			
			@Override
			protected String doInBackground(Integer... params)
			{
				try
				{
					Thread.sleep(1000);
				} catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				return null;
			}
			@Override
			protected void onPostExecute(String result)
			{
				super.onPostExecute(result);
				enableAllBts(true);
			}
		};
		
		// From Honeycomb on, plain execute runs AsyncTasks one at a time, so the thread pool keeps
		// this sleep from waiting behind other tasks.
		if (DeviceUtil.hasHoneycomb())
		{
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else
		{
			task.execute();
		}
	}

	/**
	 * Uses request code 0. The caller receives the extras set in sendFile.
	 */
	public static void startVideoRecordActivity(Activity activity)
	{
		Intent intent = new Intent();
		intent.setClass(activity, VideoRecordActivity.class);
		activity.startActivityForResult(intent, 0);
	}

	private void initView()
	{
		mFocusImageView = (FocusImageView) findViewById(R.id.focusImageView);
		
		surfaceView = (VideoSurfaceView) findViewById(R.id.surfaceView);
		surfaceView.setmVideoSurfaceViewException(this);
		surfaceView.setFocusResultListener(this);

		cancelTv = (TextView) findViewById(R.id.camera_video_cancel);
		cancelTv.setOnClickListener(this);

		doneTv = (TextView) findViewById(R.id.camera_video_done);
		doneTv.setOnClickListener(this);

		startBt = (Button) findViewById(R.id.camera_video_start);
		startBt.setOnClickListener(this);

		IbtSwitch = (ImageButton) findViewById(R.id.video_record_switch);
		IbtSwitch.setOnClickListener(this);

		if (!DeviceUtil.hasGingerBread())
		{
			IbtSwitch.setVisibility(View.GONE);
		}

		timerCounterTv = (TextView) findViewById(R.id.video_record_time);
		timerState = (ImageView) findViewById(R.id.video_record_state);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * The background is chosen from isRecording before surfaceView.startRecording runs, so it
	 * reflects the state before this call.
	 */
	public void startRecording()
	{
		IbtSwitch.setVisibility(View.GONE);
		
		// 开始录制后停止重复启动
		startBt.setEnabled(false);
				
		if (surfaceView.isRecording())
		{
			startBt.setBackgroundResource(R.drawable.chat_record_video_normal_btn);
		} else
		{
			startBt.setBackgroundResource(R.drawable.chat_record_video_recording_btn);
		}
		
		// currentFolder is used as the recorded video file: its length is the size sent back and
		// is checked in showVideoPreview.
		currentFolder = new File(Utils.getSDCardCurrentVideoPath());
        surfaceView.startRecording(currentFolder.getPath());
		
		startCount();
	}

	/**
	 * Does nothing if no recording was started. Otherwise it returns the path, the file's byte
	 * length and the elapsed seconds.
	 */
	private void sendFile()
	{
		if (currentFolder != null)
		{
			Intent intent = new Intent();
			intent.putExtra("video_filepath", currentFolder.getPath());
			intent.putExtra("video_length", currentFolder.length());
			intent.putExtra("video_time", timer);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * Any result other than RESULT_OK closes this screen without setting a result here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (Activity.RESULT_OK == resultCode)
		{
			sendFile();
		} 
		else 
		{
			finish();
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// handler stays null if recording never started.
		if (handler != null)
		{
			handler.removeCallbacks(mTimerTask);
		}
	}

	/**
	 * Each start creates a new Handler. A delay of 0 runs the first tick at once, and that tick
	 * only sets startTime.
	 */
	private void startCount()
	{
		handler = new Handler();
		handler.postDelayed(mTimerTask, 0);
	}

	private void endCount()
	{
		if (handler != null)
		{
			handler.removeCallbacks(mTimerTask);
		}
	}

	private void refreshState()
	{
		if (redState)
		{
			timerState.setBackgroundDrawable(null);
			redState = false;
		}
		else
		{
			timerState.setBackgroundResource(R.drawable.video_record_state_up);
			redState = true;
		}
	}

	/**
	 * The guard leaves the button background unchanged when nothing is recording.
	 */
	private void stopRecording()
	{
		if (surfaceView.isRecording())
		{
			surfaceView.stopRecording();
			
			startBt.setBackgroundResource(R.drawable.camera_take_normal);
		}
	}

	/**
	 * Leaving the screen mid-recording finishes the file and moves to the preview.
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
		if (surfaceView.isRecording())
		{
			recordFinish();
			showVideoPreview();
		}
	}

	@Override
	public void onClick(View v)
	{
		try
		{
	        switch (v.getId())
			{
				case R.id.camera_video_done:
				{
					delayBtEnable();
					
					if (surfaceView.isRecording())
					{
						recordFinish();
						showVideoPreview();
					}
					break;
				}
				case R.id.camera_video_start:
				{
					delayBtEnable();
					
					if (!surfaceView.isRecording())
					{
						startRecording();
					}
					else
					{
						recordFinish();
						showVideoPreview();
					}
					break;
				}
				// Cancel stops the surface unconditionally and deletes any file already written
				// before returning RESULT_CANCELED.
				case R.id.camera_video_cancel:
				{
					delayBtEnable();
					
					surfaceView.stopRecording();
					if(currentFolder != null && currentFolder.exists())
					{
						currentFolder.delete();	
					}
					
					if (handler != null)
					{
						handler.removeCallbacks(mTimerTask);
					}
					Intent fi = new Intent();
					setResult(RESULT_CANCELED, fi);
					finish();
					break;
				}
				case R.id.video_record_switch:
				{
					delayBtEnable();
					
					surfaceView.switchCamera();
					
					startBt.setBackgroundResource(R.drawable.camera_take_normal);
					break;
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		catch(Error e)
		{
			
		}
	}
	
	/**
	 * Receives touches that child views did not consume. The point where the finger lifts is
	 * passed to mFocusImageView.startFocus.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getAction() & MotionEvent.ACTION_MASK)
		{
			case MotionEvent.ACTION_UP:
				Point point = new Point((int) event.getX(),(int) event.getY());
				mFocusImageView.startFocus(point);
				break;

			default:
				break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Every finish path stops the tick loop first, then the recorder.
	 */
	private void recordFinish()
	{
		endCount();
		
		stopRecording();
	}

	/**
	 * Called from VideoSurfaceView and from showVideoPreview when the file is empty. It returns
	 * result code 1, which is neither RESULT_OK (-1) nor RESULT_CANCELED (0).
	 */
	@Override
	public void videoRecordException(String error)
	{
		stopRecording();
		
		setResult(1);
		finish();
	}
	
	/**
	 * A zero-length file takes the error path. Otherwise the absolute path is handed to the
	 * preview screen.
	 */
	public void showVideoPreview()
	{
		File file = new File(currentFolder.getAbsolutePath());
		if(file.length() == 0)
		{
			videoRecordException("Camera couldn't be activated");
		}
		else
		{
			VideoPreviewActivity.startVideoPreview(this,currentFolder.getAbsolutePath());
		}
		
	}

	/**
	 * Focus results from surfaceView are forwarded to the focus indicator.
	 */
	@Override
	public void focusOK()
	{
		mFocusImageView.onFocusSuccess();
	}

	@Override
	public void focusFailed()
	{
		mFocusImageView.onFocusFailed();
	}
}
