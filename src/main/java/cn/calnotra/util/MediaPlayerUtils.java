/*
 * Measures an audio file's length in milliseconds with one shared static MediaPlayer, which is
 * reset, loaded, prepared synchronously and stopped on each call. A missing file gives 0, and load
 * errors propagate to the caller.
 */
package cn.calnotra.util;

import android.media.MediaPlayer;

import java.io.File;
import java.io.IOException;

public class MediaPlayerUtils {

	private static MediaPlayer mDurationPlayer = new MediaPlayer();

	
	/**
	 * 获取音频文件的时长，单位：毫秒
	 * 
	 * @param filePath
	 * @return
	 * @throws IllegalStateException
	 * @throws IOException
	 */
	public static int getAudioDuration(String filePath)
			throws IllegalStateException, IOException {
		
		int duration = 0;
		File file = new File(filePath);
		if (!file.exists()) {
			duration = 0;
		} else {
			if (mDurationPlayer != null) {
				// reset puts the reused player back in the idle state that setDataSource requires.
				mDurationPlayer.reset();
				mDurationPlayer.setDataSource(filePath);
				mDurationPlayer.prepare();
				duration = mDurationPlayer.getDuration();
				mDurationPlayer.stop();
			}
		}
		return duration;
	}

}
