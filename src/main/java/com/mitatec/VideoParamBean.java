/*
 * Holds two width-height pairs, one for the camera and one for the preview size, each defaulting
 * to 0, behind plain getters and setters; the class does no checking or conversion of the values.
 */
package com.mitatec;

public class VideoParamBean {
	//camera的宽高
	int width_camera = 0;
	int height_camera = 0;
	//previewSize的宽高
	int width_previewSize = 0;
	int height_previewSize = 0;
	
	public int getWidth_camera() {
		return width_camera;
	}
	public void setWidth_camera(int width_camera) {
		this.width_camera = width_camera;
	}
	public int getHeight_camera() {
		return height_camera;
	}
	public void setHeight_camera(int height_camera) {
		this.height_camera = height_camera;
	}
	public int getWidth_previewSize() {
		return width_previewSize;
	}
	public void setWidth_previewSize(int width_previewSize) {
		this.width_previewSize = width_previewSize;
	}
	public int getHeight_previewSize() {
		return height_previewSize;
	}
	public void setHeight_previewSize(int height_previewSize) {
		this.height_previewSize = height_previewSize;
	}
}
