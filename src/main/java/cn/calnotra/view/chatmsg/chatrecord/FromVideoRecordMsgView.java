/*
 * Shows a received video message in a chat-record row and lets the user play it or fetch it.
 * initComponentValue fills the duration and thumbnail for each message, and when no file exists at
 * the video URL it asks FileLoader for the download's state to drive the progress bar. Tapping the
 * thumbnail or play icon opens VideoPreviewActivity if msg.mContent names an existing file, or
 * else calls download. The download callbacks touch the bar only while its tag still equals the
 * URL they report.
 */
package cn.calnotra.view.chatmsg.chatrecord;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.video.CircularProgressBar;
import cn.calnotra.activitys.video.VideoPreviewActivity;
import cn.calnotra.application.FileLoaderConfig;
import cn.calnotra.application.ImageConfig;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.cache.ProgressBarCache;
import cn.calnotra.file.loader.FileLoader;
import cn.calnotra.file.loader.listener.FileLoadStatusListener;
import cn.calnotra.file.loader.listener.FileLoadingListener;
import cn.calnotra.im.bean.VideoMsgBodyBean;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.util.TextUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * 
 * <p>Description:视频消息</p>
 * 
 */
public class FromVideoRecordMsgView extends FromRecordMsgBaseView 
{
	/**
	 * Video payload of the message currently bound; it is null before initComponentValue runs or
	 * when the message has none, and then duration display and click handling do nothing.
	 */
	private VideoMsgBodyBean body = null;
	protected View parentView;
	protected CircularProgressBar mPbMediaProgress;
	protected ImageView mIvThumb;
	protected ImageView mIvPlay;
	protected TextView mVideoDurationText;

	public FromVideoRecordMsgView(Context context, MessageOperationListener messageOperationListener, boolean isShowImage) {
		super(context, messageOperationListener, isShowImage);
	}

	@Override
	protected View inflateView() {
		return mInflater.inflate(R.layout.list_say_item_from_record_video, null);
	}

	@Override
	protected void initView(View convertView) {
		super.initView(convertView);
		mPbMediaProgress=(CircularProgressBar)convertView.findViewById(R.id.chat_send_state_progress);
		mIvThumb=(ImageView)convertView.findViewById(R.id.chatting_item_video_image);
        mIvPlay=(ImageView)convertView.findViewById(R.id.chatting_item_video_play);
        parentView=convertView.findViewById(R.id.parent_view);
        mVideoDurationText=(TextView)convertView.findViewById(R.id.chat_video_text_duration);
        
        convertView.setTag(R.id.from_msg_video, this);
	}
	
	/**
	 * Formats body.duration as minutes:seconds with zero-padded seconds: 75 gives 1:15, 65 gives
	 * 1:05, 42 gives 0:42 and 7 gives 0:07. Zero or a negative value hides the label, while a null
	 * body leaves it as the previous message set it.
	 */
	private void displayDuration()
	{
		if (body != null)
		{
		    if(body.duration>0)
		    {
		    	mVideoDurationText.setVisibility(View.VISIBLE);
			    if (body.duration >= 60) {
			    	long seconds = body.duration % 60;
			    	mVideoDurationText.setText(body.duration / 60 + (seconds < 10 ? ":0" : ":") + seconds);
			    }
			    else if(body.duration < 10)
			    	mVideoDurationText.setText("0:0" + body.duration % 60);	
			    else	
			    	mVideoDurationText.setText("0:" + body.duration % 60);	
		    }
		    else
		    {
		    	mVideoDurationText.setVisibility(View.GONE);
		    }
		}
	}
	
	/**
	 * Prefers the thumbnail at imageUrl through Universal Image Loader, and without one asks
	 * SimbaImageLoader to show an image for videoUrl. Callers must ensure body is non-null.
	 */
	private void displayVideoImage()
	{
		 if(!TextUtil.isEmpty(body.imageUrl))
			 ImageLoader.getInstance().displayImage(body.imageUrl,mIvThumb,ImageConfig.videoOptions);
		 else
		     SimbaImageLoader.displayVideoImage(mIvThumb,body.videoUrl);			
	}
	
	
	@Override
	public void initComponentValue(int position, SimbaChatMessage msg, boolean isShowTimeBar) {
		super.initComponentValue(position, msg, isShowTimeBar);
		
		// Clears a URL left by an earlier message on this reused row, so only the missing-file
		// branch below re-arms the tag and late callbacks for the old message are ignored.
		mPbMediaProgress.setTag(null);
		body = msg.getVideoBody();
		if(body != null && !TextUtil.isEmpty(body.videoUrl)){
			// videoUrl is checked as a local path; when the file exists no status query runs and
			// the bar keeps whatever visibility it already had.
			File file = new File(body.videoUrl);
			displayDuration();
			displayVideoImage();
			if (file == null || !file.exists()) {
				if (body != null) {
						// the tag ties the progress bar to the url it currently shows
						mPbMediaProgress.setTag(body.videoUrl);
					// Mirrors the loader's state for this URL: not started, already present or no
					// SD card hide the bar at zero. Waiting or loading show it with the percentage
					// cached in ProgressBarCache, where a negative value means nothing is cached.
					FileLoader.getInstance().fileLoadStatusCallBack(FileLoaderConfig.videoOptions,body.videoUrl, body.fileName,
							new FileLoadStatusListener() {

								@Override
								public void onUnStart() {
									mPbMediaProgress.setVisibility(View.INVISIBLE);
									mPbMediaProgress.setProgress(0);
								}
								
								@Override
								public void onAlreadyExists(String filePath) {
									mPbMediaProgress.setVisibility(View.INVISIBLE);
									mPbMediaProgress.setProgress(0);
								}

								@Override
								public void onFileWaitLoading() {
									int perencet = ProgressBarCache.getInstance().getPerencet(body.videoUrl);
									if(perencet>=0)
										mPbMediaProgress.setProgress(perencet);
									mPbMediaProgress.setVisibility(View.VISIBLE);
								}

								@Override
								public void onFileLoading() {
									mPbMediaProgress.setVisibility(View.VISIBLE);	
									int perencet = ProgressBarCache.getInstance().getPerencet(body.videoUrl);
									if(perencet>=0)
										mPbMediaProgress.setProgress(perencet);
								}
								
								@Override
								public void onSdCardIsNotExist() {
									mPbMediaProgress.setVisibility(View.INVISIBLE);
									mPbMediaProgress.setProgress(0);
								}
							});
				}else{
					mIvThumb.setImageResource(R.drawable.ct_table_video);
				}
			}
		}
	}
	
	/**
	 * Does nothing if the URL or file name is empty. The bar is registered in ProgressBarCache for
	 * this URL, and each callback first checks that the bar's tag still equals the reported URL,
	 * because the row may have been rebound to another message in the meantime.
	 */
	public void download(String mUrl, String mFileName) {
		if (!TextUtil.isEmpty(mUrl) && !TextUtil.isEmpty(mFileName)) {
			ProgressBarCache.getInstance().put(mPbMediaProgress, mUrl);
			FileLoader.getInstance().loadFile(mPbMediaProgress, mUrl, mFileName, -1L, new FileLoadingListener() {
				
				@Override
				public void onLoadingStarted(String fileUrl) {
					Object tag=mPbMediaProgress.getTag();
					if(tag!=null)
					{
						String id=(String)tag;
						if(id!=null&&id.equals(fileUrl)){
								mPbMediaProgress.setVisibility(View.VISIBLE);
						}
					}
				}
				
				@Override
				public void onLoadingFailed(String fileUrl, String failReason) {
					Object tag=mPbMediaProgress.getTag();
					if(tag!=null)
					{
						String id=(String)tag;
						if(id!=null&&id.equals(fileUrl)){
								mPbMediaProgress.setProgress(0);
								mPbMediaProgress.setVisibility(View.INVISIBLE);
						}
					}
				}
				
				@Override
				public void onLoadingComplete(String fileUrl, String filePath) {
					Object tag=mPbMediaProgress.getTag();
					if(tag!=null)
					{
						String id=(String)tag;
						if(id!=null&&id.equals(fileUrl)){
								// Stores the downloaded path on the message, so the next tap finds
								// an existing file and opens the preview instead of downloading
								// again.
								msg.mContent = filePath;
								displayVideoImage();
						    	mPbMediaProgress.setProgress(0);
								mPbMediaProgress.setVisibility(View.INVISIBLE);
						}
					}
				}
				
				@Override
				public void onLoadingCancelled(String fileUrl) {
					Object tag=mPbMediaProgress.getTag();
					if(tag!=null)
					{
						String id=(String)tag;
						if(id!=null&&id.equals(fileUrl)){
								mPbMediaProgress.setProgress(0);
								mPbMediaProgress.setVisibility(View.INVISIBLE);
						}
					}
				}
			}, (fileUrl,view,current,total) -> {
				Object tag=mPbMediaProgress.getTag();
				if(tag!=null)
				{
					String id=(String)tag;
					if(id!=null&&id.equals(fileUrl)){
						if (fileUrl != null && fileUrl.equals(mUrl)) {
							if(total!=0){
							// Whole percent received: 512 of 2048 gives 25. A zero total is
							// skipped so the division never runs on it.
							int perencet= (int) (current*100/total);
							mPbMediaProgress.setProgress(perencet);
							mPbMediaProgress.setVisibility(View.VISIBLE);
							}
						}
					}
				}
			}, FileLoaderConfig.videoOptions);
		}
	}
	

	/**
	 * Shared by the thumbnail and the play icon; whether a file exists at msg.mContent decides
	 * between preview playback and download.
	 */
	View.OnClickListener videoOnClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (body != null) {
				File file = new File(msg.mContent);
				if (file != null&&file.exists()) {
					VideoPreviewActivity.startVideoPreviewPlay(mContext,body.videoUrl,msg.msgid,body.imageUrl);
				} else {
					download(body.videoUrl, body.fileName);
				}
				
			}
		}
	};
	

	@Override
	protected void initEvent() {
		super.initEvent();

		mIvPlay.setOnClickListener(videoOnClickListener);
		mIvThumb.setOnClickListener(videoOnClickListener);
		
	   // Also attaches the base view's popup list to both targets; unEvent removes the click,
	   // touch and long-click listeners from the same two views.
	   displayPopupList(mIvPlay);
	   displayPopupList(mIvThumb);
	}

	@Override
	protected void unEvent() {
		
		super.unEvent();
		
		mIvPlay.setOnClickListener(null);
		mIvThumb.setOnClickListener(null);
		
		unTouchAndLongClickListener(mIvPlay);
		unTouchAndLongClickListener(mIvThumb);
		
	}

}
