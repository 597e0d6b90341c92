/*
 * Builds the file-loader settings for five kinds of stored file, each differing only in the folder
 * path it gives the loader.
 */
package cn.calnotra.application;

import cn.calnotra.file.loader.FileLoaderOptions;

public class FileLoaderConfig {

	/**
	 * All five fields stay null until initFileLoaderOptions runs, and each call replaces every one
	 * of them with a fresh instance.
	 */
	public static FileLoaderOptions offlineOptions;
	
	public static FileLoaderOptions shareSpaceOptions;
	
	public static FileLoaderOptions noticeOptions;
	
	public static FileLoaderOptions videoOptions;
	
	/**
	 * 保存的视频动态图
	 *
	 */
	public static FileLoaderOptions saveVideoOptions;
	
	/**
	 * 初始化 文件加载配置
	 */
	public static void initFileLoaderOptions(){
		offlineOptions = new FileLoaderOptions.Build()
				.setFilePath("offline file").build();
		
		shareSpaceOptions = new FileLoaderOptions.Build()
				.setFilePath("share space file").build();
		
		noticeOptions =  new FileLoaderOptions.Build()
				.setFilePath("receive file").build();
		
		videoOptions =  new FileLoaderOptions.Build()
				.setFilePath("videos").build();
		
		saveVideoOptions =  new FileLoaderOptions.Build()
				.setFilePath("video").build();
	}
}
