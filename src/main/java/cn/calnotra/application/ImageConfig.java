/*
 * Sets up the image loading library once per process. It builds shared display profiles, each
 * fixing the placeholder drawables, bitmap format, scaling, caching and display effect for one
 * kind of picture. It then configures and starts the global ImageLoader with a thread pool, a
 * memory cache sized from the app's heap class and a custom downloader. Callers pass one of the
 * public profiles to ImageLoader when showing an image, so every profile field is null until
 * initImageLoader has run. The init flag guards both the one-time setup and resume.
 */
package cn.calnotra.application;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;

import cn.calnotra.activity.R;
import cn.calnotra.util.ImageCompressUtil;
import cn.calnotra.util.UIUtils;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.ChatBitmapProcessor;
import com.nostra13.universalimageloader.core.display.ChatImageDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedVignetteBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.SimbaImageDownloader;

import java.util.concurrent.atomic.AtomicBoolean;

public class ImageConfig {
	
	
	/**默认图片加载配置*/
	public static DisplayImageOptions options;
	
	/**低质量(RGB_565)图片加载配置*/
	public static DisplayImageOptions inferiorOptions;
	
	/**通知公告*/
	public static DisplayImageOptions noticeOptions;
	
	/**客服消息的配置*/
	public static DisplayImageOptions serviceMsgOptions;
	
	/**
	 * Built with the same settings as options and serviceMsgOptions.
	 */
	public static DisplayImageOptions drawobleoptions;

	/**用户图像*/
	public static DisplayImageOptions headerOptions;

	/**组织架构中图像*/
	public static DisplayImageOptions headerNoDisckCacheOptions;

	/** 分布会详情或者分布会加入成功页面的成员图像 */
	public static DisplayImageOptions discussionOptions;
	

	/**群聊头像*/
	public static DisplayImageOptions groupOptions;
	
	/**guide page image*/
	public static DisplayImageOptions guidOptions;
    /**
     * device登陆设备图像加载
     */
    public static DisplayImageOptions deviceOptions;
    /**动态图加载*/
	public static DisplayImageOptions gifOptions;
	/**动态图加载*/
	public static DisplayImageOptions multipleGifOption;
	/** PhoneCallModel导航页面加载的联系人图像 */
	public static DisplayImageOptions phoneHeaderOptions;
	
	/**视频预览图*/
	public static DisplayImageOptions videoOptions;
	
	/**好友点击的分享图*/
	public static DisplayImageOptions shareOptions;
	
	/**
	 * Set true only after ImageLoader.init returns, so a builder that throws partway leaves it
	 * false and the next initImageLoader call starts over from the first profile.
	 */
	public static AtomicBoolean init = new AtomicBoolean(false);
	
	/**
	 * Uses SimbaApplication.mContext for the dp conversions but the context argument for the
	 * system service, downloader and configuration, so mContext must already be set when this
	 * runs.
	 */
	public static void initImageLoader(Context context){
		// A repeat call after success returns at once, so the profiles and loader settings from
		// the first call stay in place.
		if (!init.get()) {
			// General profile: power-of-two subsampling halves a large image until one more
			// halving would drop below the target size, so a 2000-pixel-wide image for a 600-pixel
			// view decodes at 1000 pixels; the bitmap keeps the library's default format.
			ImageConfig.options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.image_download) 			// 设置图片在下载期间显示的图片
			
			.showImageForEmptyUri(R.drawable.pic_fail_layer) 		// 设置图片Uri为空或是错误的时候显示的图片
			
			.showImageOnFail(R.drawable.pic_fail_layer) 				// 设置图片加载/解码过程中错误时候显示的图片
			
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)		// 图片比例
			
			.cacheInMemory(true) 									// 设置下载的图片是否缓存在内存中
			
			.cacheOnDisk(true) 										// 设置下载的图片是否缓存在SD卡中
			
			.build();
			
			// Same as options except RGB_565, which stores 2 bytes per pixel instead of 4 and has
			// no alpha, halving memory for opaque pictures.
			ImageConfig.inferiorOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.image_download) 			// 设置图片在下载期间显示的图片
			
			.showImageForEmptyUri(R.drawable.pic_fail_layer) 		// 设置图片Uri为空或是错误的时候显示的图片
			
			.bitmapConfig(Bitmap.Config.RGB_565)					
			
			.showImageOnFail(R.drawable.pic_fail_layer) 				// 设置图片加载/解码过程中错误时候显示的图片
			
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)		// 图片比例
			
			.cacheInMemory(true) 									// 设置下载的图片是否缓存在内存中
			
			.cacheOnDisk(true) 										// 设置下载的图片是否缓存在SD卡中
			
			.build();
			
			ImageConfig.drawobleoptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.image_download) 			// 设置图片在下载期间显示的图片
			
			.showImageForEmptyUri(R.drawable.pic_fail_layer) 		// 设置图片Uri为空或是错误的时候显示的图片
			
			.showImageOnFail(R.drawable.pic_fail_layer) 				// 设置图片加载/解码过程中错误时候显示的图片
			
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)		// 图片比例
			
			.cacheInMemory(true) 									// 设置下载的图片是否缓存在内存中
			
			.cacheOnDisk(true) 										// 设置下载的图片是否缓存在SD卡中
			
			.build();
			
			// Identical to options in every setting; only the field differs.
			ImageConfig.serviceMsgOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.image_download) 			// 设置图片在下载期间显示的图片
			
			.showImageForEmptyUri(R.drawable.pic_fail_layer) 		// 设置图片Uri为空或是错误的时候显示的图片
			
			.showImageOnFail(R.drawable.pic_fail_layer) 				// 设置图片加载/解码过程中错误时候显示的图片
			
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)		// 图片比例
			
			.cacheInMemory(true) 									// 设置下载的图片是否缓存在内存中
			
			.cacheOnDisk(true) 										// 设置下载的图片是否缓存在SD卡中
			
			.build();
			
			// Video previews use one placeholder for the loading, empty and failed states; integer
			// subsampling may shrink by any whole factor, such as 3, not only powers of two, and
			// the vignette displayer draws the rounded corners.
			ImageConfig.videoOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ct_table_video) 			// 设置图片在下载期间显示的图片
			
			.showImageForEmptyUri(R.drawable.ct_table_video) 		// 设置图片Uri为空或是错误的时候显示的图片
			
			.bitmapConfig(Bitmap.Config.RGB_565)					
			
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)			// 图片比例
			
			.showImageOnFail(R.drawable.ct_table_video) 				// 设置图片加载/解码过程中错误时候显示的图片
			
			.cacheInMemory(true) 									// 设置下载的图片是否缓存在内存中
			
			.cacheOnDisk(true) 										// 设置下载的图片是否缓存在SD卡中
			
			.displayer(new RoundedVignetteBitmapDisplayer(20, 0))	//圆角
			
			.build();
			
			// Chat images are stretched to the exact target size, even upward, and run through
			// ChatBitmapProcessor before caching; its four pixel values come from UIUtils.dp2px
			// with the application context.
			ImageConfig.gifOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.chat_image_empty) 		// 设置图片在下载期间显示的图片
			
			.showImageForEmptyUri(R.drawable.pic_fail_layer) 		// 设置图片Uri为空或是错误的时候显示的图片
			
			.bitmapConfig(Bitmap.Config.RGB_565)					
			
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)		// 图片比例
			
			.showImageOnFail(R.drawable.pic_fail_layer) 				// 设置图片加载/解码过程中错误时候显示的图片
			
			.cacheInMemory(true) 									// 设置下载的图片是否缓存在内存中
			
			.cacheOnDisk(true) 										// 设置下载的图片是否缓存在SD卡中
			
			.preProcessor(new ChatBitmapProcessor(
					UIUtils.dp2px(SimbaApplication.mContext, 80), 
					UIUtils.dp2px(SimbaApplication.mContext, 56),
					UIUtils.dp2px(SimbaApplication.mContext, 160),
					UIUtils.dp2px(SimbaApplication.mContext, 160)))//缩放图片
			
			.displayer(new ChatImageDisplayer( false ))					//圆角
			
			.build();
			
			
			// Holds the same settings as gifOptions, only listed in another order, so the two load
			// identically unless one of them is changed.
			ImageConfig.multipleGifOption	=  new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.chat_image_empty) 		// 设置图片在下载期间显示的图片
			
			.showImageForEmptyUri(R.drawable.pic_fail_layer) 		// 设置图片Uri为空或是错误的时候显示的图片
			
			.bitmapConfig(Bitmap.Config.RGB_565)					
			
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)		// 图片比例
			
			.showImageOnFail(R.drawable.pic_fail_layer) 				// 设置图片加载/解码过程中错误时候显示的图片
			
			.preProcessor(new ChatBitmapProcessor(
					UIUtils.dp2px(SimbaApplication.mContext, 80), 
					UIUtils.dp2px(SimbaApplication.mContext, 56),
					UIUtils.dp2px(SimbaApplication.mContext, 160),
					UIUtils.dp2px(SimbaApplication.mContext, 160)))//缩放图片
			
			.cacheInMemory(true) 									// 设置下载的图片是否缓存在内存中
			
			.cacheOnDisk(true)										// 设置下载的图片是否缓存在SD卡中
			
			.displayer(new ChatImageDisplayer( false ))					//圆角
			
			.build();								
			
			
			// Receives the same four dp2px values as both ChatBitmapProcessor instances above;
			// change all three together to keep them in step.
			ImageCompressUtil.init(UIUtils.dp2px(SimbaApplication.mContext, 80), 
					UIUtils.dp2px(SimbaApplication.mContext, 56),
					UIUtils.dp2px(SimbaApplication.mContext, 160),
					UIUtils.dp2px(SimbaApplication.mContext, 160));
			
			// Avatar profile: face_male covers loading, failure and an empty URI, and
			// RoundedBitmapDisplayer draws the picture with rounded corners; no scale type is set,
			// so the library's default applies.
			ImageConfig.headerOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.face_male) 			// 设置图片在下载期间显示的图片

			.showImageOnFail(R.drawable.face_male) 				// 设置图片加载/解码过程中错误时候显示的图片

			.showImageForEmptyUri(R.drawable.face_male) 		// 设置图片Uri为空或是错误的时候显示的图片

			.bitmapConfig(Bitmap.Config.RGB_565)
			
			.cacheInMemory(true) 									// 设置下载的图片是否缓存在内存中

			.cacheOnDisk(true) 										// 设置下载的图片是否缓存在SD卡中
			
			.displayer(new RoundedBitmapDisplayer())
			
			.build();
			
			// Unlike headerOptions, this profile and the notice, discussion and device profiles
			// skip the disk cache, so their images are fetched again once evicted from memory or
			// after the process restarts.
			ImageConfig.phoneHeaderOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.calling_default_head) 			// 设置图片在下载期间显示的图片
	
			.showImageOnFail(R.drawable.calling_default_head) 				// 设置图片加载/解码过程中错误时候显示的图片
	
			.showImageForEmptyUri(R.drawable.calling_default_head) 		// 设置图片Uri为空或是错误的时候显示的图片
	
			.bitmapConfig(Bitmap.Config.RGB_565)
			
			.cacheInMemory(true) 									// 设置下载的图片是否缓存在内存中
	
			.cacheOnDisk(false) 										// 设置下载的图片是否缓存在SD卡中
			
			.displayer(new RoundedBitmapDisplayer())
			
			.build();
			
			ImageConfig.noticeOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.icon_notice) 			// 设置图片在下载期间显示的图片

			.showImageOnFail(R.drawable.icon_notice) 				// 设置图片加载/解码过程中错误时候显示的图片

			.showImageForEmptyUri(R.drawable.icon_notice) 		// 设置图片Uri为空或是错误的时候显示的图片

			.bitmapConfig(Bitmap.Config.RGB_565)
			
			.cacheInMemory(true) 									// 设置下载的图片是否缓存在内存中

			.cacheOnDisk(false) 										// 设置下载的图片是否缓存在SD卡中
			
			.displayer(new RoundedBitmapDisplayer())
			
			.build();

			// Matches headerOptions in every setting, including disk caching and rounded display.
			ImageConfig.headerNoDisckCacheOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.face_male) 			// 设置图片在下载期间显示的图片

			.showImageOnFail(R.drawable.face_male) 				// 设置图片加载/解码过程中错误时候显示的图片

			.bitmapConfig(Bitmap.Config.RGB_565)
			
			.showImageForEmptyUri(R.drawable.face_male) 		// 设置图片Uri为空或是错误的时候显示的图片

			.cacheInMemory(true) 									// 设置下载的图片是否缓存在内存中

			.cacheOnDisk(true) 										// 设置下载的图片是否缓存在SD卡中
			
			.displayer(new RoundedBitmapDisplayer())
			
			.build();

			// Group faces with no rounding and no disk cache; groupOptions below uses the same
			// drawable but rounds the corners and caches on disk.
			ImageConfig.discussionOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.face_group) 		// 设置图片在下载期间显示的图片

			.showImageOnFail(R.drawable.face_group) 				// 设置图片加载/解码过程中错误时候显示的图片

			.bitmapConfig(Bitmap.Config.RGB_565)
			
			.showImageForEmptyUri(R.drawable.face_group) 		// 设置图片Uri为空或是错误的时候显示的图片

			.cacheInMemory(true) 									// 设置下载的图片是否缓存在内存中

			.cacheOnDisk(false) 										// 设置下载的图片是否缓存在SD卡中

			.build();
			
			ImageConfig.groupOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.face_group) 		// 设置图片在下载期间显示的图片

			.showImageOnFail(R.drawable.face_group) 				// 设置图片加载/解码过程中错误时候显示的图片

			.bitmapConfig(Bitmap.Config.RGB_565)
			
			.showImageForEmptyUri(R.drawable.face_group) 		// 设置图片Uri为空或是错误的时候显示的图片

			.cacheInMemory(true) 									// 设置下载的图片是否缓存在内存中

			.displayer(new RoundedBitmapDisplayer())
			
			.cacheOnDisk(true) 										// 设置下载的图片是否缓存在SD卡中
			
			.build();
			
			ImageConfig.deviceOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.face_pc_device)			// 设置图片在下载期间显示的图片
			.showImageOnFail(R.drawable.face_pc_device)				// 设置图片加载/解码过程中错误时候显示的图片
			.bitmapConfig(Bitmap.Config.RGB_565)
			.showImageForEmptyUri(R.drawable.face_pc_device)		// 设置图片Uri为空或是错误的时候显示的图片
			.cacheInMemory(true) 									// 设置下载的图片是否缓存在内存中
			.cacheOnDisk(false) 									// 设置下载的图片是否缓存在SD卡中
			.build();
			
			// Guide images get no placeholders, so the view keeps what it showed until loading
			// ends; ARGB_4444 keeps alpha at 2 bytes per pixel with coarser colour.
			ImageConfig.guidOptions = new DisplayImageOptions.Builder()		
			.cacheInMemory(true) 									
			.cacheOnDisk(false) 									
			.bitmapConfig(Bitmap.Config.ARGB_4444)	
			.build();
			
			ImageConfig.shareOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.share_pic_default) 			// 设置图片在下载期间显示的图片
			.showImageForEmptyUri(R.drawable.share_pic_default) 		// 设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(R.drawable.share_pic_default) 				// 设置图片加载/解码过程中错误时候显示的图片
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)		// 图片比例
			.cacheInMemory(true) 									// 设置下载的图片是否缓存在内存中
			.cacheOnDisk(true) 										// 设置下载的图片是否缓存在SD卡中
			.build();
			
			// 内存缓存大小按应用可用内存计算
			ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
			// getMemoryClass gives the per-app heap limit in megabytes, converted here to bytes: a
			// class of 256 yields 268,435,456. The int product fits only while the class stays
			// below 2048.
			int limitMemory = am.getMemoryClass() * 1024 * 1024 ;
			
			
			// With limitMemory at 268,435,456, memoryCacheSize gets half (134,217,728) and the
			// explicit UsingFreqLimitedMemoryCache gets a third (89,478,485). Eight loader threads
			// run at priority 3 (NORM_PRIORITY 5 minus 2), LIFO serves the newest request first,
			// disk files are named by the MD5 of their URI, and images decoded for memory are
			// capped at 1080 by 1920.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
			.threadPoolSize(8)                                                                       // 线程池内加载的数量
			.threadPriority(Thread.NORM_PRIORITY - 2) 												// 加载线程优先级
			.diskCacheFileNameGenerator(new Md5FileNameGenerator())
			.memoryCacheSize(limitMemory/2) //内存缓存大小限制
			.tasksProcessingOrder(QueueProcessingType.LIFO)
			.imageDownloader(new SimbaImageDownloader(context)) 
			.memoryCache(new UsingFreqLimitedMemoryCache(limitMemory/3)) //内存缓存
			.diskCacheFileCount(100000) 
			.memoryCacheExtraOptions(1080, 1920)
			.build();
			
			// Runs after every profile is built and before the flag is set, so a failure here also
			// leaves init false.
			ImageLoader.getInstance().init(config);
			init.set(true);
		}
  }
	
	/**
	 * Resumes the library's paused loading only after setup, since before initImageLoader has run
	 * no loader has been configured.
	 */
	public static void resume(){
		if (init.get()) {
			ImageLoader.getInstance().resume();
		}
	}
}
