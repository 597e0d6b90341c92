/*
 * Plays voice messages from one shared instance, using either the native VoiceTalkback player or
 * an Android MediaPlayer. play loads the file with VoiceTalkback. If a length is reported,
 * vmsgPlay runs the native player and polls until the elapsed time reaches that length; otherwise
 * anrFilePlay builds a MediaPlayer from the file path. During playback a proximity-sensor listener
 * switches output between speaker and earpiece and holds or releases a wake lock. stopPlay is the
 * shared teardown that every ending path reaches: it notifies listeners, cancels polling, frees
 * both players and unregisters the sensor.
 */
package cn.calnotra.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.PowerManager;

import cn.calnotra.activitys.newteleconference.rx.RxManager;
import cn.calnotra.application.SimbaApplication;

import com.mitatec.VoiceTalkback;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * MediaPlayer error and completion callbacks both end in stopPlay.
 */
public class AudioPlayer implements MediaPlayer.OnErrorListener,
		MediaPlayer.OnCompletionListener {
	private static final String TAG = AudioPlayer.class.getName();
	/**
	 * Created eagerly when the class loads; the private constructor leaves getInstance as the only
	 * way to obtain it.
	 */
	private static AudioPlayer instance = new AudioPlayer();
	private MediaPlayer mPlayer;
	private Uri mUri;
	private String mFileName;
	private long mStartTime;

	private PowerManager localPowerManager = null;
	private PowerManager.WakeLock localWakeLock = null;

	private SensorManager sensorManager;
	private SensorEventListener sensorEventListener;
	private Sensor proximitySensor;

	private AudioPlayer() {
	}

	public static AudioPlayer getInstance() {
		return instance;
	}

	/**
	 * Runs its body once, guarded by sensorManager being null, and needs SimbaApplication.mContext
	 * to be set. Until it runs, registerSensor and setSpeakerphoneOn do nothing because their
	 * fields are still null.
	 */
	public void initSensor() {
		if (sensorManager == null) {
			sensorEventListener = new SensorEventListener() {

				@Override
				public void onSensorChanged(SensorEvent sensorEvent) {
					SimbaLog.i(TAG, "sensorEvent");

					// Readings are dropped while isRegister is false, so a stopped playback never
					// changes the audio route.
					if (sensorEvent == null || sensorEvent.values == null
							|| sensorEvent.values.length == 0
							|| !isRegister) {
						return;
					}

					float value = sensorEvent.values[0];
					SimbaLog.i(TAG, String.format("value=%s", value));

					// A reading of 0 moves output to the earpiece and holds the wake lock; any
					// other value moves it back to the speaker. The speakerphoneOn flag makes each
					// switch happen once per change rather than on every event.
					if (value == 0) {
						if (speakerphoneOn) {
							setSpeakerphoneOn(false);

							try {
								// Restarts the MediaPlayer file from the beginning on the new
								// route; localFile is null during VoiceTalkback playback, so
								// nothing restarts in that case.
								anrFilePlay(localFile);
							} catch (IOException e) {
								e.printStackTrace();
							}

							speakerphoneOn = false;
						}

						if (!localWakeLock.isHeld()) {
							localWakeLock.acquire();
						}

					} else {
						if (!speakerphoneOn) {
							setSpeakerphoneOn(true);

							try {
								anrFilePlay(localFile);
							} catch (IOException e) {
								e.printStackTrace();
							}

							speakerphoneOn = true;
						}
						if (localWakeLock.isHeld()) {
							// With reference counting off, one release drops the lock even though
							// registerSensor and the near branch may each have acquired it.
							localWakeLock.setReferenceCounted(false);
							localWakeLock.release();
						}
					}
				}

				@Override
				public void onAccuracyChanged(Sensor sensor, int i) {
					SimbaLog.i(TAG, "onAccuracyChanged");
				}

			};
			audioManager = (AudioManager) SimbaApplication.mContext
					.getSystemService(Context.AUDIO_SERVICE);
			sensorManager = (SensorManager) SimbaApplication.mContext
					.getSystemService(Context.SENSOR_SERVICE);
			localPowerManager = (PowerManager) SimbaApplication.mContext
					.getSystemService(Context.POWER_SERVICE);

			localWakeLock = this.localPowerManager.newWakeLock(32, TAG);
			proximitySensor = sensorManager
					.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		}
	}

	/**
	 * Last route chosen by the sensor listener; starts false, so the first far reading always
	 * switches to the speaker.
	 */
	private boolean speakerphoneOn;
	AudioManager audioManager;

	/**
	 * Reaches the hidden AudioSystem.setForceUse through reflection. Any failure is caught and
	 * printed, and AudioManager changes made before the invoke stay in effect. Does nothing before
	 * initSensor has set audioManager.
	 */
	private void setSpeakerphoneOn(boolean on) {
		try {
			if (audioManager != null) {
				Class<?> audioSystemClass = Class
						.forName("android.media.AudioSystem");
				Method setForceUse = audioSystemClass.getMethod("setForceUse",
						int.class, int.class);
				if (on) {
					SimbaLog.i(TAG, "切换到扬声器模式");
					audioManager.setMicrophoneMute(false);
					audioManager.setSpeakerphoneOn(true);
					audioManager
							.setMode(AudioManager.MODE_NORMAL);
					setForceUse.invoke(null, 1, 1);
				} else {
					SimbaLog.i(TAG, "切换到听筒模式");
					audioManager.setSpeakerphoneOn(false);
					audioManager
							.setMode(AudioManager.MODE_IN_COMMUNICATION);
					setForceUse.invoke(null, 0, 0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps listener registration and wake-lock acquire/release paired: each register is matched
	 * by at most one unregister.
	 */
	boolean isRegister = false;

	public void registerSensor() {
		try {
			if (proximitySensor != null && sensorManager != null
					&& !isRegister) {
				sensorManager.registerListener(sensorEventListener,
						proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
				localWakeLock.acquire();
				isRegister = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void unregisterSensor() {
		try {
			if (proximitySensor != null && sensorManager != null
					&& isRegister) {
				sensorManager.unregisterListener(sensorEventListener,
						proximitySensor);
				localWakeLock.release();
				isRegister = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onPause() {
	}

	/**
	 * Calls initSensor first so the audio and sensor services exist. A player_load result other
	 * than 0 returns false without touching current playback. A length of -1 sends the file to the
	 * MediaPlayer path.
	 */
	public boolean play(String filename, PlayAudioListener mPlayAudioListener)
			throws IllegalStateException, IOException {

		initSensor();


		// 非法的音频文件
		if (VoiceTalkback.player_load(filename) == 0) {
			if (VoiceTalkback.get_length()!= -1) {
				if(prePlayAudioListener!=null)
				{
					prePlayAudioListener.stopPlay(mFileName);
					prePlayAudioListener =null;
				}
				prePlayAudioListener = mPlayAudioListener;
				return vmsgPlay(filename,mPlayAudioListener);
			} else {
				// amr或log文件
				return anrFilePlay(filename,
						mPlayAudioListener);
			}
		}
		return false;
	}

	/**
	 * Listener of the current VoiceTalkback playback; it is told to stop when replaced and again
	 * from stopPlay, which then clears it.
	 */
	PlayAudioListener prePlayAudioListener;
	/**
	 * Stops any native playback and releases any MediaPlayer, notifying currentListener first. It
	 * clears localFile so later sensor switches cannot restart an old file. If player_run fails,
	 * name and start time are reset and the caller's listener receives stopPlay.
	 */
	private boolean vmsgPlay(String filename,final PlayAudioListener mPlayAudioListener) {
		AudioManager mAudioManager = (AudioManager) SimbaApplication.mContext
				.getSystemService(Context.AUDIO_SERVICE);
		mAudioManager.setMode(AudioManager.STREAM_VOICE_CALL);
		// 停止前一个播放器
		VoiceTalkback.player_stop();
		if (mPlayer != null) {
			if (currentListener != null) {
				currentListener.stopPlay(mFileName);
			}
			mPlayer.release();
			mPlayer = null;
		}
		localFile = null;

		// 是否成功
		if (VoiceTalkback.player_run() == 0) {
			mAudioManager.requestAudioFocus(null,
					AudioManager.STREAM_RING,
					AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

			registerSensor();
			mFileName = filename;
			mStartTime = System.currentTimeMillis();

			mPlayAudioListener.startPlay(filename);

			// 定时检查播放是否已到达音频时长
			subscription = Observable.interval(500, TimeUnit.MILLISECONDS)
					.subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
					.map(aLong -> System.currentTimeMillis() - mStartTime >= VoiceTalkback.player_get_length())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Subscriber<Boolean>() {
						@Override
						public void onCompleted() {

						}

						@Override
						public void onError(Throwable e) {

						}

						@Override
						public void onNext(Boolean aBoolean) {
							try {
								// The true branch ends in stopPlay, which unsubscribes this
								// interval, so completion handling runs once.
								if (aBoolean) {
									VoiceTalkback.player_unload();

									mAudioManager.abandonAudioFocus(null);

									mPlayAudioListener.stopPlay(filename);
									stopPlay();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
			// Also tracked by RxManager, whose onUnsubscribe in stopPlay cancels it as well.
			RxManager.getInstance().addSubscription(subscription);
			return true;
		}
		mFileName = null;
		mStartTime = 0;
		mPlayAudioListener.stopPlay(filename);

		return false;
	}

	/**
	 * Listener for MediaPlayer playback; setListener replaces it only while the named file is
	 * actually playing.
	 */
	public PlayAudioListener currentListener;
	Subscription subscription;

	public void setListener(String filename, PlayAudioListener listener) {
		if (isPlaying(filename)) {
			currentListener = listener;
		}
	}

	/**
	 * File of the last MediaPlayer playback, kept so the sensor listener can replay it after a
	 * route change.
	 */
	File localFile;

	private void anrFilePlay(File paramFile)
			throws IllegalArgumentException, IllegalStateException, IOException {
		if (paramFile != null) {
			Uri localUri = Uri.fromFile(paramFile);
			this.mUri = localUri;
			innerPlay();
		}
	}

	/**
	 * Tells the previous listener to stop, then records the new name and listener. Returns true
	 * only when the file exists and MediaPlayer.create succeeded. A missing file notifies stopPlay
	 * and clears the name.
	 */
	public boolean anrFilePlay(String paramString,
							   PlayAudioListener playListener) throws IllegalStateException,
			IOException {
		if (currentListener != null && mFileName != null) {
			currentListener.stopPlay(mFileName);
		}

		mFileName = paramString;
		currentListener = playListener;

		localFile = new File(paramString);

		if (localFile != null && (localFile.exists())) {
			anrFilePlay(localFile);
			return mPlayer != null;
		}
		if (playListener != null) {
			playListener.stopPlay(paramString);
		}
		mFileName = null;
		return false;

	}

	/**
	 * Releases any previous player before building a new one; MediaPlayer.create returning null
	 * ends in stopPlay.
	 */
	private void innerPlay() throws IllegalArgumentException,
			IllegalStateException, IOException {
		Uri localUri = this.mUri;
		if (mPlayer != null) {
			this.mPlayer.release();
		}
		this.mPlayer = null;

		MediaPlayer localMediaPlayer = MediaPlayer.create(
				SimbaApplication.mContext, localUri);
		this.mPlayer = localMediaPlayer;
		if (this.mPlayer == null) {
			stopPlay();
		} else {
			// The speaker is forced only on a fresh start. A restart triggered by the sensor, with
			// isRegister already true, keeps the route the sensor just chose.
			if (!isRegister) {
				setSpeakerphoneOn(true);
			}

			registerSensor();
			this.mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			this.mPlayer.setOnErrorListener(this);
			this.mPlayer.setOnCompletionListener(this);
			mPlayer.setOnErrorListener((mp, what, extra) -> false);
			this.mPlayer.start();
			if (currentListener != null) {
				currentListener.startPlay(mFileName);
			}
		}
	}


	@Override
	public void onCompletion(MediaPlayer mp) {
		stopPlay();
	}

	/**
	 * Each step checks its own state, so it can run when nothing is playing. Listeners receive
	 * mFileName before the name is cleared.
	 */
	public void stopPlay() {
		if (currentListener != null) {
			currentListener.stopPlay(mFileName);
		}
		if (subscription != null && !subscription.isUnsubscribed()) {
			subscription.unsubscribe();
		}

		if (this.mPlayer != null) {
			this.mPlayer.stop();
			this.mPlayer.reset();
			this.mPlayer.release();
			this.mPlayer = null;
			mFileName = "";
		}

		RxManager.getInstance().onUnsubscribe();
		VoiceTalkback.player_unload();
		if (audioManager != null) {
			audioManager.abandonAudioFocus(null);
		}
		if(prePlayAudioListener!=null)
		{
			prePlayAudioListener.stopPlay(mFileName);
			prePlayAudioListener =null;
		}
		mFileName = null;
		mStartTime = 0;

		unregisterSensor();

		try {
			if (localWakeLock != null && !localWakeLock.isHeld()) {
				localWakeLock.setReferenceCounted(false);
				localWakeLock.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error error) {
			error.printStackTrace();
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		stopPlay();
		return false;
	}

	public String getFileName() {
		return mFileName;
	}

	/**
	 * startPlay follows a successful start; stopPlay reports an end, a failure or replacement by
	 * another file, with a name that may be null.
	 */
	public interface PlayAudioListener {
		void stopPlay(String mFileName);

		void startPlay(String filename);
	}

	/**
	 * Reports only whether the path exists, not whether it can be played.
	 */
	public boolean isExists(String filename) {
		File localFile = new File(filename);
		if (localFile != null && (localFile.exists())) {
			return true;
		}
		return false;
	}

	/**
	 * True while the file plays through VoiceTalkback or MediaPlayer. Both names must be non-empty
	 * and equal.
	 */
	public boolean isPlaying(String fileName) {
		if (!TextUtil.isEmpty(mFileName) && !TextUtil.isEmpty(fileName)
				&& mFileName.equals(fileName)) {
			if (VoiceTalkback.is_playing() || (mPlayer != null && mPlayer.isPlaying())) {
				return true;
			}
		}
		return false;

	}

}
