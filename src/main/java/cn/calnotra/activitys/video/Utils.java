package cn.calnotra.activitys.video;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;

import java.io.File;

/**
 * File helpers of the short-video screens.
 */
public class Utils
{
	/**
	 * A new file name for a recording, in the app's video folder on external storage (created if
	 * missing), named after the current time: .../Simba/video/video_1500000000000.mp4.
	 */
	public static String getSDCardCurrentVideoPath()
	{
		File folder = new File(Environment.getExternalStorageDirectory(),
				Constant.ROOT_SDCARD_PATH + Constant.SDCARD_VIDEO_PATH);
		if (!folder.exists())
		{
			folder.mkdirs();
		}
		return new File(folder, Constant.VIDEO_FILE_NAME + "_" + System.currentTimeMillis()
				+ Constant.RECORD_VIDEO_TYPE).getPath();
	}

	/**
	 * The frame of the video at path nearest to timeMs milliseconds, or null when the file can't
	 * be read.
	 */
	public static Bitmap getFrameBitmap(String path, long timeMs)
	{
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try
		{
			retriever.setDataSource(path);
			return retriever.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
		} catch (RuntimeException e)
		{
			return null;
		} finally
		{
			try
			{
				retriever.release();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
