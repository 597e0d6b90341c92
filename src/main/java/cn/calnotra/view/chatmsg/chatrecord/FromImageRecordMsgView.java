/*
 * Shows a received image message in a chat record list. initComponentValue binds the base fields,
 * then displayMseeageImage loads the first message item. Local storage paths load directly. Remote
 * URLs first get a view size and a progress entry in ProgressBarCache, then load through
 * ChatImageLoadingListener, which shows and hides the progress bar. initEvent and unEvent add and
 * remove the click that opens the image.
 */
package cn.calnotra.view.chatmsg.chatrecord;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.calnotra.activity.R;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.cache.ProgressBarCache;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.UIUtils;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.BitmapWidthAndHeightCache;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.progress.animation.style.AVLoadingIndicatorView;

import java.lang.ref.SoftReference;

import pl.droidsonroids.gif.GifImageView;

/****
 * 接收图片消息
 * 
 * 
 */
public class FromImageRecordMsgView extends FromRecordMsgBaseView {

	protected AVLoadingIndicatorView mReceiveProgressBar;
	protected GifImageView mReceiveImage;
	
	public FromImageRecordMsgView(Context context, MessageOperationListener opearListener, boolean isSence) {
		super(context, opearListener, isSence);
	}
	
	@Override
	protected void initView(View view) {
		super.initView(view);
		mReceiveImage = (GifImageView) view.findViewById(R.id.chatmessage_img_hesendimage);
		mReceiveProgressBar = (AVLoadingIndicatorView) view.findViewById(R.id.chatmessage_progressbar_he);
		// Tagging the row with this holder lets code that has the row view reach this object; the
		// progress bar starts hidden.
		view.setTag(R.id.from_msg_image, this);
		mReceiveProgressBar.setVisibility(View.GONE);
	}

	@Override
	public void initComponentValue(int position, SimbaChatMessage msg,
			boolean isSence) {
		super.initComponentValue(position, msg, isSence);
		displayMseeageImage(msg);
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		displayPopupList(mReceiveImage);
		mReceiveImage.setOnClickListener(imageClickListener);
	}

	@Override
	protected void unEvent() {
		super.unEvent();
		mReceiveImage.setOnClickListener(null);
	}

	@Override
	protected View inflateView() {
		return super.mInflater.inflate(R.layout.list_say_item_from_record_image, null);
	}

	/**
	 * The msg and mContext fields are read when the click happens, so the image opened is the
	 * message most recently bound to this view.
	 */
	View.OnClickListener imageClickListener = v -> openImageActivity(msg,mContext);
	
	public void displayMseeageImage(SimbaChatMessage msg) {
		// The tag is set before any early return, so it always matches the latest bound message.
		mReceiveImage.setTag(msg);
		// Returns when there is no item or the first item's data is empty. The recycled image view
		// is cleared first, so it shows nothing from a previous message.
		if(msg.getMsgItems() == null || msg.getMsgItems().size() < 1 || TextUtil.isEmpty(msg.getMsgItems().get(0).itemData)) {
			mReceiveImage.setImageDrawable(null);
			return ;
		}
		String content = msg.getMsgItems().get(0).itemData;

		// Both branches size and load the image the same way; only this one registers the progress
		// bar, tracks progress and passes a loading listener.
		if (mReceiveProgressBar != null){
			if(content.startsWith("storage")||content.startsWith("/storage"))
			{
				mReceiveProgressBar.setVisibility(View.GONE);
				SimbaImageLoader.displayChatImage(mReceiveImage, "file://" + content, null,null);
			}
			else {

				// The view is sized before loading: cached dimensions for this URL if known, else
				// a 160dp square, so a reused row drops the previous image's size.
				ImageSize imageSize = BitmapWidthAndHeightCache.getInstance().getImageSize(content);
				ViewGroup.LayoutParams LayoutParams = mReceiveImage.getLayoutParams();
				if (LayoutParams != null) {
					if (imageSize != null) {
						LayoutParams.width = imageSize.getWidth();
						LayoutParams.height = imageSize.getHeight();
					} else {
						LayoutParams.width = UIUtils.dp2px(SimbaApplication.mContext, 160);
						LayoutParams.height = UIUtils.dp2px(SimbaApplication.mContext, 160);
					}
					mReceiveImage.setLayoutParams(LayoutParams);
					convertView.invalidate();
				}

				ProgressBarCache.getInstance().put(mReceiveProgressBar, content);
				SimbaImageLoader.displayChatImage(mReceiveImage, content, createImageLoadingListener(content),
						(imageUri, view, current, total) -> {
							// A zero total is skipped to avoid dividing by zero; otherwise the
							// percent is truncated, e.g. 512 of 2048 gives 25, which is cached
							// under the URI and shown on the bar.
							if (total != 0) {
								int value = (int) (current * 100.0 / total);
								ProgressBarCache.getInstance().put(imageUri,value);
								if (mReceiveProgressBar != null)
									mReceiveProgressBar.setProgress(value);
							}
						});
			}
		}else {
			if(content.startsWith("storage")||content.startsWith("/storage"))
			{
				SimbaImageLoader.displayChatImage(mReceiveImage, "file://" + content, null,null);
			}
			else {
				ImageSize imageSize = BitmapWidthAndHeightCache.getInstance().getImageSize(content);
				ViewGroup.LayoutParams LayoutParams = mReceiveImage.getLayoutParams();
				if (LayoutParams != null) {
					if (imageSize != null) {
						LayoutParams.width = imageSize.getWidth();
						LayoutParams.height = imageSize.getHeight();
					} else {
						LayoutParams.width = UIUtils.dp2px(SimbaApplication.mContext, 160);
						LayoutParams.height = UIUtils.dp2px(SimbaApplication.mContext, 160);
					}
					mReceiveImage.setLayoutParams(LayoutParams);
					convertView.invalidate();
				}
				SimbaImageLoader.displayChatImage(mReceiveImage, content, null,null);
			}
		}
	}
	
	private ImageLoadingListener createImageLoadingListener(String url) {
		return new ChatImageLoadingListener(url, convertView, mReceiveImage, mReceiveProgressBar);
	}
	
	/**
	 * Every view is held through a SoftReference and checked for null before use, so a callback
	 * that arrives after a view was reclaimed leaves that view alone.
	 */
	static class ChatImageLoadingListener implements ImageLoadingListener
	{
		SoftReference<ImageView> receiveImageReference;
		SoftReference<View> convertViewReference;
		SoftReference<AVLoadingIndicatorView> mReceiveProgressBarReference;
		String mUrl;
		
		public ChatImageLoadingListener(String url, View convertView, ImageView mReceiveImage,AVLoadingIndicatorView mReceiveProgressBar)
		{
			this.receiveImageReference = new SoftReference<ImageView>(mReceiveImage);
			this.convertViewReference = new SoftReference<View>(convertView);
			this.mReceiveProgressBarReference = new SoftReference<AVLoadingIndicatorView>(mReceiveProgressBar);
			this.mUrl = url;
		}
		
		@Override
		public void onLoadingStarted(String imageUri, View view) {
			ImageView receiveImage = receiveImageReference.get();
			// Sizing and showing the bar run only while the image view is reachable and a URL was
			// given; the same cached-size or 160dp rule is reapplied.
			if (receiveImage != null && mUrl != null) {

				ImageSize imageSize = BitmapWidthAndHeightCache.getInstance().getImageSize(mUrl);
				ViewGroup.LayoutParams LayoutParams = receiveImage.getLayoutParams();
				if (LayoutParams != null) {
					if (imageSize != null) {
						LayoutParams.width = imageSize.getWidth();
						LayoutParams.height = imageSize.getHeight();
					} else {
						LayoutParams.width = UIUtils.dp2px(SimbaApplication.mContext, 160);
						LayoutParams.height = UIUtils.dp2px(SimbaApplication.mContext, 160);
					}
					receiveImage.setLayoutParams(LayoutParams);
					if (convertViewReference.get() != null)
						convertViewReference.get().invalidate();
				}

				AVLoadingIndicatorView progressBar = mReceiveProgressBarReference.get();
				if (progressBar != null)
					progressBar.setVisibility(View.VISIBLE);
			}
		}
		
		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {			
			// A failed load drops the URL's progress entry, hides the bar and redraws the row.
			ProgressBarCache.getInstance().remove(imageUri);
			AVLoadingIndicatorView progressBar = mReceiveProgressBarReference.get();
			if (progressBar != null)
				progressBar.setVisibility(View.GONE);
			if (convertViewReference.get() != null)
				convertViewReference.get().invalidate();
		}
		
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A finished load records 100 percent for the URI before hiding the bar.
			ProgressBarCache.getInstance().put(imageUri,100);
			AVLoadingIndicatorView progressBar = mReceiveProgressBarReference.get();
			if (progressBar != null)
				progressBar.setVisibility(View.GONE);
			if (convertViewReference.get() != null)
				convertViewReference.get().invalidate();
		}
		
		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			// Cancellation clears the entry and hides the bar, but unlike failure it does not
			// redraw the row.
			ProgressBarCache.getInstance().remove(imageUri);
			AVLoadingIndicatorView progressBar = mReceiveProgressBarReference.get();
			if (progressBar != null)
				progressBar.setVisibility(View.GONE);
		}
	}
}
