/*
 * Chooses a camera preview size and an on-screen preview box from resolutions packed as width in
 * the high 16 bits and height in the low 16 bits of one int. calculateCameraHW picks the largest
 * camera size that fits the packed limit, and calculatePreviewHW then sizes a box from those
 * camera dimensions. Each method returns a new VideoParamBean with only its own pair of fields
 * set.
 */
package com.mitatec;

import android.hardware.Camera;

import java.util.List;

public class VideoUtil {

	public static boolean isLandscape(int resolu)
	{
		// For example, (1920 << 16) | 1080 unpacks to width 1920 and height 1080, so the result is
		// landscape.
		int width = resolu >> 16;
		int height = resolu & 0xFFFF;
		return width > height;
	}
	
	public static VideoParamBean calculateCameraHW(int resolu,Camera m_device)
	{
		VideoParamBean bean = new VideoParamBean();
		// resolution
		int max_width = resolu >> 16;
		int max_height = resolu & 0xFFFF;

		if (max_width > 1920)
			max_width = 1920;
		if (max_height > 1080)
			max_height = 1080;
		// get resolution from camera
		int width_camera = 0, height_camera = 0;
		Camera.Parameters parameters = m_device.getParameters();
		List<Camera.Size> list = parameters.getSupportedPreviewSizes(); // 获取摄像头支持的Size列表
		for (Camera.Size size : list)
		{
			// Keeps the size with the largest area that fits both limits. If no size fits, both
			// values stay 0.
			if (size.width <= max_width && size.height <= max_height)
			{
				if (size.width * size.height > width_camera * height_camera)
				{
					width_camera = size.width;
					height_camera = size.height;
				}
			}
		}
		bean.setWidth_camera(width_camera);
		bean.setHeight_camera(height_camera);
		return bean;
	}

	public static VideoParamBean calculatePreviewHW(int screenWidth,int screenHeight,
			int width_camera, int height_camera)
	{
		VideoParamBean bean = new VideoParamBean();
		int width_previewSize;
		int height_previewSize;
		if (screenWidth > screenHeight)
		{
			// The width is 29% of the screen, rounded up to a multiple of 16. For example, 1080
			// gives 313, and (313 + 15) & ~15 gives 320.
			width_previewSize = (29 * screenWidth / 100 + 15) & ~15;
			height_previewSize = (width_previewSize * height_camera / width_camera + 15) & ~15;
		} else
		{
			width_previewSize = (29 * screenWidth / 100 + 15) & ~15;
			// In portrait the camera's width and height swap roles. Both must be nonzero, or this
			// division throws.
			height_previewSize = (width_previewSize * width_camera / height_camera + 15) & ~15;
		}
		bean.setHeight_previewSize(height_previewSize);
		bean.setWidth_previewSize(width_previewSize);
		return bean;
	}
}
