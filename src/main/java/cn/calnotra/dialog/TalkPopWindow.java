/*
 * Shows a centered popup while a voice clip records, polls the recorder's volume on a background
 * thread, and reports results through RecorderFinishListener. audioStart builds a fresh file path,
 * takes transient audio focus, calls VoiceTalkback.begin_record and starts MyThread. While
 * threadRunning is true, MyThread sends volume messages to handler every 100 ms, and handler draws
 * the level and fires timeout after MAXTIME. audioStop and audioEnd end the recording and wait for
 * the poll thread. audioFinish ends it on a pool thread and delivers the duration. All listener
 * callbacks are posted to handler, so they run on the thread whose looper it uses.
 */
package cn.calnotra.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.util.Base64;
import cn.calnotra.util.FileHelper;
import cn.calnotra.util.ToastUtils;
import cn.calnotra.view.VolumeView;

import com.mitatec.VoiceTalkback;

import java.io.File;

@SuppressWarnings("deprecation")
public class TalkPopWindow {

	//录音正常结束监听器
	public interface RecorderFinishListener{
		/**
		 * Gets the file path and the duration returned by end_record; it is called only when that
		 * duration is above zero.
		 */
		public void recorderFinish(String path,long duration);
		/**
		 * Posted when ending the recording throws; the recorded file is deleted at the same point.
		 */
		public void recorderFinishError();
		/**
		 * Posted when the recorded file exists but is empty, or when audioStart throws anything
		 * other than IllegalStateException.
		 */
		public void noAllowPermission();
		/**
		 * Fired at most once per recording, from handler; it clears threadRunning but does not
		 * call end_record itself.
		 */
		public void timeout();
	}

	/**
	 * Replaced on each audioStart; later stop, finish and delete calls all act on this latest
	 * path.
	 */
	private String path = "";
	private boolean onlyShow = true;

	private Activity mContext;
	private PopupWindow mPopupWindow;
	private View mMenuView;
	private TextView textView;
	private MyThread thread;
	private VolumeView volumeView;
	/**
	 * Volatile because the main thread, pool tasks and handler write it while the MyThread loop
	 * reads it as its exit condition.
	 */
	private volatile boolean threadRunning;
	/**
	 * Stays zero until the first audioStart, and setSendStatus checks for that.
	 */
	private long startTime ;
	private RecorderFinishListener mRecorderFinishListener;
	/**
	 * Milliseconds, so 60000 allows one minute before timeout fires.
	 */
	private int MAXTIME=60000;

	/**
	 * what 0 is a volume tick whose arg1 holds the level, or -1 for the first tick of a run; what
	 * 1 dismisses the popup.
	 */
	Handler handler  = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
				case 0:
					setvolume(msg.arg1);
					// The first message of each MyThread run carries -1, so the label switches to
					// the start text once.
					if(msg.arg1 == -1){
						textView.setText("开始录音");
					}else{
						long time = System.currentTimeMillis() - startTime;
						if(onlyShow){
							if(time > 1500){
								onlyShow = false;
							}
						}
						// Example: a tick 60100 ms after startTime exceeds 60000; clearing
						// threadRunning ends the poll loop, so later ticks cannot fire timeout
						// again.
						if(time > MAXTIME){
							if(threadRunning){
								threadRunning = false;
								if(mRecorderFinishListener != null){
									mRecorderFinishListener.timeout();
								}
							}
						}
					}
					break;
				case 1:
					if(mPopupWindow != null && mPopupWindow.isShowing()){
						mPopupWindow.dismiss();
					}
					break;
			}
		};
	};

	public TalkPopWindow(Activity context) {
		this.mContext = context;
		initView();
	}

	public void setRecorderFinishListener(RecorderFinishListener recorderFinishListener){
		this.mRecorderFinishListener = recorderFinishListener;
	}

	@SuppressWarnings("deprecation")
	private void initView() {

		mMenuView = mContext.getLayoutInflater().inflate(R.layout.dialog_talkpop, null);


		textView = (TextView)mMenuView.findViewById(R.id.talkpop_text_speak);
		volumeView=(VolumeView)mMenuView.findViewById(R.id.talkpop_volum);

		volumeView.setVolume(0);
		textView.setText("准备...");

		mPopupWindow = new PopupWindow(mMenuView, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		mPopupWindow.setFocusable(true);
		// Alpha 0 gives a fully transparent window background behind the inflated layout.
		ColorDrawable dw = new ColorDrawable(0);
		mPopupWindow.setBackgroundDrawable(dw);

		mPopupWindow.setAnimationStyle(android.R.style.Animation_Toast);

		// Consumes only key events whose action equals 121, dismissing the popup; every other
		// event passes through unhandled.
		mPopupWindow.getContentView().setOnKeyListener((view,keyCode,event)->{
			boolean success = false;
			if(event.getAction() == 121){
				mPopupWindow.dismiss();
				success = true;
			}
			return success;
		});

	}

	/**
	 * Works as a toggle: a call while the popup is showing hides it instead.
	 */
	public void showMenuWindow(View view) {
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		} else {
			mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
			mPopupWindow.setFocusable(true);
		}
	}

	public void initViewValue(){
		volumeView.setVolume(0);
		textView.setText("准备...");
	}

	public void hideWindow(){
		if(mPopupWindow.isShowing()){
			mPopupWindow.dismiss();
		}
	}

	public void setvolume(int value){
		volumeView.setVolume(value);
	}


	/**
	 * Time the short-recording toast was last scheduled, used to keep toasts at least 2000 ms
	 * apart.
	 */
	private long preTime = 0;

	/**
	 * When false, audioFinish delivers no result and the short-recording toast is suppressed.
	 */
	private boolean sendStatus = true;

	/**
	 * 开始录音
	 */
	public boolean audioStart(){
		// Returns true only when begin_record returns 0 and nothing throws; each failure path
		// gives up the audio focus.
		AudioManager mAudioManager = null;

		try {
			onlyShow = true;
			// The current time in milliseconds, Base64-encoded, makes each name distinct, e.g. two
			// starts in different milliseconds never share a file.
			path = FileHelper.getBasePath("audio") + File.separator + "androidVoice" + Base64.encode(System.currentTimeMillis()+"") + ".vmsg";

			//acquire Audio Focus
			mAudioManager = (AudioManager)SimbaApplication.mContext
					.getSystemService(Context.AUDIO_SERVICE);
			// Focus is requested with a null listener, so the matching abandonAudioFocus(null)
			// calls release this same request.
			mAudioManager.requestAudioFocus(null, AudioManager.STREAM_RING,
					AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
			mAudioManager.setMode(AudioManager.MODE_NORMAL);

			int result = VoiceTalkback.begin_record(path);

			threadRunning = true;
			thread = new MyThread();
			startTime = System.currentTimeMillis();
			thread.start();
			// The poll thread is already running by now; clearing threadRunning lets it leave the
			// loop at its next check.
			if(result != 0){
				threadRunning = false;
				//abandon Audio Focus
				if(mAudioManager != null)
					mAudioManager.abandonAudioFocus(null);
				return false;
			}
		}catch(IllegalStateException e){
			threadRunning = false;
			if(mAudioManager != null)
				mAudioManager.abandonAudioFocus(null);
			e.printStackTrace();
			return false;
		}catch(Exception e){
			// Any other exception is treated as missing record permission: the popup is closed and
			// the listener notified.
			e.printStackTrace();
			if(mAudioManager != null)
				mAudioManager.abandonAudioFocus(null);
			if (mPopupWindow != null && mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			}
			postNoAllowPermission();
			return false;
		}
		return true;
	}

	/**
	 * 结束录音
	 */
	public void audioFinish(){
		final File file = new File(path);

		AudioManager mAudioManager = (AudioManager)SimbaApplication.mContext
				.getSystemService(Context.AUDIO_SERVICE);
		if(mAudioManager != null)
			mAudioManager.abandonAudioFocus(null);

		// With no listener or with sendStatus false, only the focus is released; the recording is
		// not ended here.
		if(mRecorderFinishListener != null && sendStatus){

			try{

				// An existing zero-length file is read as denied permission, and the method
				// returns before end_record ever runs.
				if(file != null && file.exists() && file.length()==0){
					postNoAllowPermission();
					file.delete();
					return ;
				}

				// end_record runs on the pool thread; a duration of 0 or less sends no callback at
				// all.
				SimbaApplication.simbaThreadpool.execute(() -> {
						try {
							if(VoiceTalkback.is_recording()){
								int duration = VoiceTalkback.end_record();
								threadRunning = false;
								if(duration>0){
									postRecorderFinish(duration);
								}
							}
						}catch(IllegalStateException e){
							 e.printStackTrace();
							 postError();
							 if(file != null)
								 file.delete();
						}catch(Exception e){
							 e.printStackTrace();
							 postError();
							 if(file != null)
								 file.delete();
						}
				});
			}catch(IllegalStateException e){
				e.printStackTrace();
				postError();
				if(file != null)
					file.delete();
			}
		}
	}

	/**
	 * Each post helper wraps the callback so a throwing listener cannot break the handler's
	 * looper.
	 */
	private void postRecorderFinish(long duration){
		handler.post(() -> {
            try {
                mRecorderFinishListener.recorderFinish(path,duration);
            }catch(Exception e){
                e.printStackTrace();
            }catch(Error e){
                e.printStackTrace();
            }
        });
	}

	private void postError(){
		handler.post(() -> {
            try {
                threadRunning = false;
                mRecorderFinishListener.recorderFinishError();
            }catch(Exception e){
                e.printStackTrace();
            }catch(Error e){
                e.printStackTrace();
            }
        });
	}

	private void postNoAllowPermission(){
		handler.post(() -> {
            try {
                mRecorderFinishListener.noAllowPermission();
            }catch(Exception e){
                e.printStackTrace();
            }catch(Error e){
                e.printStackTrace();
            }
        });
	}

	/**
	 * Discards the take: ends any recording, waits for the poll thread, then always deletes the
	 * file.
	 */
	public void audioEnd(){
		onlyShow = true;

		try {
			 if(VoiceTalkback.is_recording()){
				 VoiceTalkback.end_record();
				 threadRunning = false;
			 }
		}catch(Exception e){
			 e.printStackTrace();
		}catch(Error e){
			 e.printStackTrace();
		}

		// join only happens when the thread is RUNNABLE; a thread asleep in its 100 ms wait is
		// left to exit on its own once threadRunning is false.
		if(thread != null && thread.isAlive()){
			if(thread.getState() == Thread.State.RUNNABLE){
				try {
					thread.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		File file = new File(path);
		file.delete();
	}

	/**
	 * 停止录音，返回值 false ：需要弹吐司    true : 可以发送到服务器
	 */
	public boolean audioStop(){
		// Returns false and deletes the file for takes under 1500 ms; otherwise the file is kept
		// for the caller to send.
		onlyShow = true;

		try {
			 if(VoiceTalkback.is_recording()){
				 VoiceTalkback.end_record();
				 threadRunning = false;
			 }
		}catch(Exception e){
			 e.printStackTrace();
		}catch(Error e){
			 e.printStackTrace();
		}

		if(thread != null && thread.isAlive()){
			if(thread.getState() == Thread.State.RUNNABLE){
				try {
					thread.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		//点击的时间小于1.5秒
		if(System.currentTimeMillis() - startTime < 1500){
			//防止太快的吐司
			if(System.currentTimeMillis() - preTime > 2000){
				preTime = System.currentTimeMillis();
				handler.post(() -> {
                    if(sendStatus){
                        ToastUtils.display(mContext, "录音时间太短，无效");
                    }
                });
			}
			// Example: a stop at 1200 ms fails the 1500 ms test; the toast is scheduled only if
			// more than 2000 ms have passed since preTime.
			File file = new File(path);
			file.delete();
			return false;
		}
		return true;

	}

	public void setSendStatus(boolean sendStatus){
		this.sendStatus = sendStatus;
		// Visuals change only after the first start and once 1500 ms have passed, so very short
		// holds keep the initial look.
		if(startTime > 0 && System.currentTimeMillis() - startTime > 1500){
			if(sendStatus){
				volumeView.toggleCancel(false);
				textView.setText(R.string.loosen_the_end);
			}else{
				volumeView.toggleCancel(true);
				textView.setText(R.string.cancel_send_msg);
			}
		}

	}

	class MyThread extends Thread{

		@Override
		public void run() {
			super.run();

			// Makes the -1 start marker go out once per run, before any real volume values.
			boolean preStatus = false;

			try {
				while(threadRunning){
					if(!preStatus){
						Message msg = handler.obtainMessage();
						msg.what = 0;
						msg.arg1 = -1;
						handler.sendMessage(msg);
						preStatus = true;
					}
					// Volume is read only while the recorder reports it is recording; otherwise
					// the loop just sleeps.
					if(VoiceTalkback.is_recording()){
						int value = VoiceTalkback.get_record_volume();
						Message msg = handler.obtainMessage();
						msg.what = 0;
						msg.arg1 = value;
						handler.sendMessage(msg);
					}
					try {
						sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}catch (Exception e){
				 e.printStackTrace();
			}catch (Error e){
				 e.printStackTrace();
			}
		}
	}
}
