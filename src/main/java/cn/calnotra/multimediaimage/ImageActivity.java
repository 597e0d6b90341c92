/*
 * Shows one image full screen, taking its address from the IMAGEURL extra. onCreate first looks in
 * the Universal Image Loader disk cache: if a cached file exists it tries to decode it as an
 * animated GIF, and if that fails it switches to the zoomable photo view and loads through the
 * loader. When the loader finishes, it retries the GIF decode. Without a cached file, the image is
 * loaded straight into the photo view. A tap closes the screen, and a long press offers to copy
 * the cached file into the user's image folder and register it with the media scanner.
 */
package cn.calnotra.multimediaimage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaBaseActivity;
import cn.calnotra.dialog.custom.StringArrayDailogBuilder;
import cn.calnotra.image.Bitmaphelper;
import cn.calnotra.util.FileHelper;
import cn.calnotra.util.FileUtils;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;

import com.bm.library.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import xyz.zpayh.hdimage.HDImageView;

public class ImageActivity extends SimbaBaseActivity{

	/**
	 * Only one of the GIF view and the photo view is made visible at a time; the HD view is hidden
	 * in initComponent.
	 */
	@BindView(R.id.gifview)
	GifImageView gifImageView;
	@BindView(R.id.photoview)
	PhotoView photoView;
	@BindView(R.id.hdimageview)
	HDImageView hdimageview;
	@BindView(R.id.layout)
	FrameLayout layout;
	

	public static final String IMAGEURL = "imgUrl";
	/**
	 * Set once in onCreate and read later by the save handler and the loader callback.
	 */
	String imgUrl;
	
	/**
	 * initEvent runs after ButterKnife.bind and sets its own click listener on the photo view, so
	 * that later listener takes over for that view.
	 */
	@OnClick({R.id.photoview,R.id.gifview,R.id.hdimageview})
	public void click() {
		finish();
	}
	
	/**
	 * Returning true consumes the long press so no click, and therefore no finish, follows it.
	 */
	@OnLongClick({R.id.photoview,R.id.gifview,R.id.hdimageview})
	public boolean longClick() {
		StringArrayDailogBuilder mDialog = new StringArrayDailogBuilder(getActivity());
        mDialog.isCancelable(true);
        mDialog.isCancelableOnTouchOutside(true);
        mDialog.setSystemBar(R.color.black);

        mDialog.withItems(new StringArrayDailogBuilder.StringItem("保存", new StringArrayDailogBuilder.ItemListener(){

			@Override
			public void onClick() {
							
				// Saving works only from the disk cache entry keyed by the raw imgUrl; when there
				// is no cached file the item does nothing and shows no toast.
				if(imgUrl!=null) {
					File file = ImageLoader.getInstance().getDiskCache().get(imgUrl);
					if(file!=null && file.exists()){
						
						try {
							// The default name is the current millis with a .jpg extension.
							String fileName = System.currentTimeMillis()+".jpg";
							String mimeType = Bitmaphelper.getBitmapMimeType(file.getPath());
							// A non-empty type from the helper replaces the extension, so a
							// detected "png" gives "<millis>.png".
							if(!TextUtil.isEmpty(mimeType)) {
								fileName = System.currentTimeMillis()+"."+mimeType;
							}else {
								int index = imgUrl.lastIndexOf("/");
								if(index!=-1) {
									fileName = imgUrl.substring(index);
								}
							}
							
							//删除.nomedia文件
							File f = new File(FileHelper.getCurrentUserFilePath("image"),".nomedia");
							// A .nomedia marker hides the folder from the media scanner, so
							// removing it lets the saved copy show up in galleries after the scan
							// below.
							if(f!=null && f.exists()) {
								f.delete();
							}
							
							File outfile = new File(FileHelper.getCurrentUserFilePath("image"),fileName);
							// An IOException from the copy skips the success toast and the scan
							// and reports failure instead.
							FileUtils.copyFile(file, outfile);
							
							ToastUtils.display(getActivity(), "图片保存成功:"+outfile.getPath());
							
							FileUtils.scanMediaFile(outfile);
						} catch (IOException e) {
							e.printStackTrace();
							
							ToastUtils.display(getActivity(), "图片保存失败");
						}
					}
				}

			}
        }));
        mDialog.show();
		
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// ButterKnife.bind must come before initComponent and initEvent because both use the bound
		// views.
		setContentView(R.layout.layout_image);
		
		ButterKnife.bind(this);
		
		initComponent();
        initEvent();

        // Disk caching matters here: the cached file is what the GIF decode below and the save
        // action both read.
        final DisplayImageOptions options = new DisplayImageOptions.Builder()
		        .showImageOnLoading(R.drawable.image_download) //图片加载过程中显示的图片 
		        .showImageForEmptyUri(R.drawable.pic_fail_layer) //链接或图片为空时显示的图片
		        .showImageOnFail(R.drawable.pic_fail_layer) //图片加载失败时显示的图片
		        .cacheInMemory(true) //缓存在内存里
		        .cacheOnDisk(true)  //图片保存在SD卡中
		        .build();
		
		Intent intent = getIntent();
		imgUrl = intent.getStringExtra(IMAGEURL);
		
		// A cache hit lets a previously downloaded image, GIF or not, open without reloading it
		// first.
		File file = ImageLoader.getInstance().getDiskCache().get(imgUrl);
		if(file!=null && file.exists()){
			
			try {
				// GifDrawable throws IOException for data that is not a GIF, and that exception is
				// what selects the still-image path.
				GifDrawable gifFromFile = new GifDrawable(file);
				gifImageView.setImageDrawable(gifFromFile);
				gifImageView.setVisibility(View.VISIBLE);
				photoView.setVisibility(View.GONE);
			} catch (IOException e) {
				gifImageView.setVisibility(View.GONE);
				photoView.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(imgUrl, photoView,options,new ImageLoadingListener(){
					
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						
						// After the download completes, the freshly cached file is tried as a GIF
						// once more. The catch branch calls displayImage without a listener, so
						// the retry does not repeat.
						File file = ImageLoader.getInstance().getDiskCache().get(imgUrl);
						if(file!=null && file.exists()){
							
							try {
								GifDrawable gifFromFile = new GifDrawable(file);
								gifImageView.setImageDrawable(gifFromFile);
								gifImageView.setVisibility(View.VISIBLE);
								photoView.setVisibility(View.GONE);
							} catch (IOException e) {
								gifImageView.setVisibility(View.GONE);
								photoView.setVisibility(View.VISIBLE);
								ImageLoader.getInstance().displayImage(imgUrl, photoView,options);
							}
						}
						
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						
					}
				});
			}
		}else {
			if(imgUrl.startsWith("storage")||imgUrl.startsWith("/storage")) {
				ImageLoader.getInstance().displayImage("file://"+imgUrl, photoView,options);
			}else {
				ImageLoader.getInstance().displayImage(imgUrl, photoView,options);
			}
			
		}

        
	}
	
	
	@Override
	protected void initComponent() {
		super.initComponent();
		
		// Enables gestures on the photo view, fits the image inside the view, and caps zoom at 2x.
		photoView.enable();
		photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		photoView.setMaxScale(2);
		hdimageview.setVisibility(View.GONE);
		layout.setBackgroundColor(getResources().getColor(R.color.black));
	}

	@Override
	protected void initComponentValue() {
		super.initComponentValue();
		
	}
	
	@Override
	protected void initEvent() {
		super.initEvent();
		photoView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	
}
