/*
 * Plays one audio source at a time through a single shared MediaPlayer and reports progress to an
 * optional ProgressState listener. Callers call setData, then play, which prepares asynchronously;
 * onPrepared starts playback and schedules a timer that pushes whole-second position and duration
 * every 150 ms. Completion, errors and stop cancel that timer, and clearMp releases the player.
 */
package cn.calnotra.cache;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.util.Timer;
import java.util.TimerTask;

public class RecordPlayer implements
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {
	private static RecordPlayer instance = null;
	private MediaPlayer mediaPlayer = null;
	private boolean isPause = false;
	private boolean isPrepareing = false;

	/**
	 * Cancelled by stop and replaced in onPrepared, because a cancelled Timer cannot schedule new
	 * tasks.
	 */
	private Timer mTimer = new Timer();

	private String url = "";

	public String getUrl() {
		return url;
	}

	public static synchronized RecordPlayer getInstance() {
		if (instance == null) {
			instance = new RecordPlayer();
		}
		return instance;
	}

	private void initMp() {
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnCompletionListener(this);
		// 添加错误监听
		mediaPlayer.setOnErrorListener((mediaPlayer, what, extra) -> false);
		mediaPlayer.setOnPreparedListener(this);
	}

	public boolean isPlaying() {
		boolean isPlay = true;
		// An exception, such as from a player not yet created, reads as playing.
		try {
			isPlay = mediaPlayer.isPlaying();
		} catch (Exception e) {
			isPlay = true;
		}
		return isPlay;
	}

	public void setProgressListener(ProgressState paramproStatus) {
		this.progressListener = paramproStatus;
	}

	ProgressState progressListener;

	/**
	 * 设置进度
	 */
	private void setProgress() {
		if (progressListener != null) {
			// Millisecond values are truncated to whole seconds, e.g. 2,999 ms gives 2.
			int curretPos = (mediaPlayer.getCurrentPosition()) / 1000;
			int total = (mediaPlayer.getDuration()) / 1000;

			// A position past the duration ends playback: the listener gets playStop, then stop
			// runs.
			if (total >= curretPos) {
				progressListener.setProgress(curretPos, total);
			} else {
				progressListener.playStop();
				stop();
			}
		}
	}

	/**
	 * Creates the player on first use; url changes only when setDataSource succeeds.
	 */
	public boolean setData(String path) {
		if (mediaPlayer == null) {
			initMp();
		}
		boolean isSuccess = false;
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(path);
			url = path;
			isSuccess = true;
		} catch (Exception ex) {
			isSuccess = false;
		}
		return isSuccess;
	}

	public void setPause(boolean pause) {
		isPause = pause;
	}

	public void play() {
		// Resumes a paused player; otherwise prepares asynchronously and onPrepared starts
		// playback.
		if (isPause && mediaPlayer != null) {
			mediaPlayer.start();
			isPause = false;
			isPrepareing = true;
		} else {
			try {
				mediaPlayer.prepareAsync();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}

	public void pause() {
		if (mediaPlayer != null) {
			mediaPlayer.pause();
		}
		isPause = true;
	}

	public boolean isPause() {
		return isPause;
	}

	public void stop() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (mediaPlayer != null) {
			try {
				mediaPlayer.stop();
				isPrepareing = false;
				isPause = false;
			} catch (Exception ex) {
			}
		}
	}

	@Override
	public void onPrepared(final MediaPlayer mp) {
		if (mp != null) {
			mp.start();
			isPrepareing = false;
			if (mTimer != null) {
				mTimer.cancel();
			}
			mTimer = new Timer();
			TimerTask mTimerTask = new TimerTask() {
				public void run() {
					if (mp == null) {
						this.cancel();
					} else {
						try {
							// Runs on the Timer thread, so listener calls arrive off the caller's
							// thread; any exception ends the task.
							if (mp.isPlaying()) {
								setProgress();
							}
						} catch (Exception e) {
							this.cancel();
						}
					}
				}
			};
			mTimer.schedule(mTimerTask, 0, 150);
		}
	}

	public void clearMp() {
		stop();
		if (mediaPlayer != null) {
			try {
				mediaPlayer.release();
				mediaPlayer = null;
			} catch (Exception e) {
			}
		}
		// With mediaPlayer null, this builds a fresh player through initMp.
		setData("");
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (progressListener != null) {
			progressListener.playStop();
		}
		stop();
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		return false;
	}

	public interface ProgressState {
		/**
		 * 播放完成
		 */
		public void playStop();

		/**
		 * 播放进度回调
		 *
		 * @param currentPos
		 *            当前位置
		 * @param total
		 *            文件总时长
		 */
		public void setProgress(int currentPos, int total);
	}
}
