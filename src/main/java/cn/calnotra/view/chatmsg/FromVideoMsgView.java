/*
 * Renders an incoming video chat message as a thumbnail, a duration label and a circular progress
 * bar that follows the video's download state. initComponentValue binds a message, tags the
 * progress bar with the video URL and, when that path is not on disk, asks FileLoader for the
 * current load status. Tapping the thumbnail or play icon either opens the preview or calls
 * download. Every download callback compares the bar's tag with the URI it reports, so a recycled
 * row now bound to another message ignores updates for the old one. On completion the local path
 * goes into msg.mContent and the message is inserted through the message item DAO, which lets a
 * later tap find the file.
 */
package cn.calnotra.view.chatmsg;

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
import cn.calnotra.db.DaoFactory;
import cn.calnotra.file.loader.FileLoader;
import cn.calnotra.file.loader.listener.FileLoadStatusListener;
import cn.calnotra.file.loader.listener.FileLoadingListener;
import cn.calnotra.file.loader.listener.FileLoadingProgressListener;
import cn.calnotra.im.bean.VideoMsgBodyBean;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.util.TextUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import pro.simba.data.source.im.mapper.MessageItemMapper;

public class FromVideoMsgView extends FromMsgBaseView
{
	// 视频部分布局layout
	protected CircularProgressBar mPbMediaProgress;
	protected View parentView;
	protected TextView mVideoDurationText;
	protected ImageView mIvThumb;
	protected ImageView mIvPlay;
	
	/**
	 * Video payload of the bound message, replaced on each initComponentValue; displayDuration,
	 * displayVideoImage and the click listener all read it.
	 */
	private VideoMsgBodyBean body = null;

	public FromVideoMsgView(Context context, MessageOperationListener operationListener)
	{
		super(context, operationListener);
	}

	@Override
	protected void initView(View itemView)
	{
		super.initView(itemView);

		// The bar's tag holds the URL of the video this row currently tracks, or null, and
		// download callbacks match against it.
		mPbMediaProgress = (CircularProgressBar) itemView.findViewById(R.id.chat_send_state_progress);
		mIvThumb = (ImageView) itemView.findViewById(R.id.chatting_item_video_image);
		mIvPlay = (ImageView) itemView.findViewById(R.id.chatting_item_video_play);
		parentView = itemView.findViewById(R.id.parent_view);
		mVideoDurationText = (TextView) itemView.findViewById(R.id.chat_video_text_duration);
		
		itemView.setTag(R.id.from_msg_video, this); //方便后面的更新，放入唯一ID
 
	}

	@Override
	protected View inflateView()
	{
		// Inflated without a parent, so the layout's root params are not resolved against a
		// container.
		return mInflater.inflate(R.layout.list_say_item_from_video, null);
	}
	
	
	/**
	 * Shows body.duration as m:ss. For example, 75 gives "1:15", 65 gives "1:05", 42 gives "0:42"
	 * and 7 gives "0:07". Zero or a negative value or a null body hides the label.
	 */
	private void displayDuration()
	{
		if(body != null)
		{
			if (body.duration > 0){
				mVideoDurationText.setVisibility(View.VISIBLE);
				if(body.duration >= 60 ){
					mVideoDurationText.setText(body.duration /60 +":"+ (body.duration %60 < 10 ? "0" : "") + body.duration %60);
				}else if(body.duration <10) {
					mVideoDurationText.setText("0:0"+body.duration %60);
				}else{
					mVideoDurationText.setText("0:"+body.duration %60);
				}
			} else {
				mVideoDurationText.setVisibility(View.GONE);
			}
			
		} else {
			mVideoDurationText.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Uses the remote thumbnail through the universal image loader when imageUrl is non-empty,
	 * otherwise lets SimbaImageLoader derive a frame from videoUrl; it dereferences body, so
	 * callers in this class reach it only once body is set.
	 */
	private void displayVideoImage()
	{
		if(!TextUtil.isEmpty(body.imageUrl))
		{
			ImageLoader.getInstance().displayImage(body.imageUrl, mIvThumb, ImageConfig.videoOptions);
		}else{
			SimbaImageLoader.displayVideoImage(mIvThumb, body.videoUrl);
		}
		
	}
	

	@Override
	public void initComponentValue(int position, final SimbaChatMessage msg)
	{
		super.initComponentValue(position, msg);
		// Cleared first so a rebound row stops matching callbacks for its previous message; it is
		// set again below only when the video is not yet on disk.
		mPbMediaProgress.setTag(null);
		body = msg.getVideoBody();
		
		// A body with an empty videoUrl returns before the duration and thumbnail are updated.
		if(body != null && TextUtil.isEmpty(body.videoUrl))
			return;
		
		// videoUrl is treated as a file path here; a null body leaves file null and leads to the
		// default thumbnail below.
		final File file = body != null ? new File(body.videoUrl) : null;
		
		displayDuration();
		if(body != null)
			displayVideoImage();
		
		// The video is already local, so no status lookup or progress display is started.
		if(file != null && file.exists())  
		{	
			return;
		} else {
			
			if(body != null)
			{
				mPbMediaProgress.setTag(body.videoUrl);
				// Maps loader state onto the bar: not started, already present or no SD card hide
				// it and reset it to 0, while waiting or loading show it with the cached
				// percentage.
				FileLoader.getInstance().fileLoadStatusCallBack(FileLoaderConfig.videoOptions, body.videoUrl, body.fileName, new FileLoadStatusListener(){
					@Override
					public void onUnStart()
					{
						mPbMediaProgress.setVisibility(View.INVISIBLE);
						mPbMediaProgress.setProgress(0);
					}

					@Override
					public void onAlreadyExists(String filePath)
					{
						mPbMediaProgress.setVisibility(View.INVISIBLE);
						mPbMediaProgress.setProgress(0);
					}

					@Override
					public void onFileWaitLoading()
					{
						// ProgressBarCache keeps a percentage per URL across rebinding; a negative
						// value means none is recorded, so the bar keeps whatever it shows.
						int progress = ProgressBarCache.getInstance().getPerencet(body.videoUrl);
						if(progress >= 0)
						{
							mPbMediaProgress.setProgress(progress);
						}
						mPbMediaProgress.setVisibility(View.VISIBLE); 
					}

					@Override
					public void onFileLoading()
					{
						mPbMediaProgress.setVisibility(View.VISIBLE);
						int progress = ProgressBarCache.getInstance().getPerencet(body.videoUrl);
						if(progress >= 0)
						{
							mPbMediaProgress.setProgress(progress);
						}
					}

					@Override
					public void onSdCardIsNotExist()
					{
						mPbMediaProgress.setVisibility(View.INVISIBLE);
						mPbMediaProgress.setProgress(0);
					}
				});
			} else 
			{
				// Null body: fall back to the generic video drawable.
				mIvThumb.setImageResource(R.drawable.ct_table_video);
			}
		}
			
	}
	
	/**
	 * Returns at once when the URL or file name is empty; otherwise registers the bar in
	 * ProgressBarCache under the URL and starts FileLoader, whose callbacks act only while the
	 * bar's tag still equals the reported URI.
	 */
	public void download(final String mUrl, final String mFileName)
	{
		if(TextUtil.isEmpty(mUrl) || TextUtil.isEmpty(mFileName))
			return;
		
		ProgressBarCache.getInstance().put(mPbMediaProgress, mUrl);
		FileLoader.getInstance().loadFile(mPbMediaProgress, mUrl, mFileName, -1, new FileLoadingListener(){

			@Override
			public void onLoadingStarted(String imageUri)
			{
				// A null tag means the row was rebound to a video already on disk, so the event is
				// dropped.
				Object viewTag = mPbMediaProgress.getTag();
				if(viewTag != null)
				{
					String tStr = (String) viewTag;
					if(tStr != null && tStr.equals(imageUri))
					{
						mPbMediaProgress.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onLoadingFailed(String imageUri, String failReason)
			{
				Object viewTag = mPbMediaProgress.getTag();
				if(viewTag != null)
				{
					String tStr = (String) viewTag;
					if(tStr != null && tStr.equals(imageUri))
					{
						mPbMediaProgress.setProgress(0);
						mPbMediaProgress.setVisibility(View.INVISIBLE);
					}
				}
			}

			@Override
			public void onLoadingComplete(String imageUri, String path)
			{
				Object viewTag = mPbMediaProgress.getTag();
				if(viewTag != null)
				{
					String tStr = (String) viewTag;
					if(tStr != null && tStr.equals(imageUri))
					{
						// Storing the downloaded path in mContent and inserting the message lets
						// the click listener's File(msg.mContent) check find the video next time.
						msg.mContent = path;
						DaoFactory.getInstance().getMessageItemDao().insert(MessageItemMapper.transformSimbaChatMessage(msg));
						
						displayVideoImage();
						mPbMediaProgress.setProgress(0);
						mPbMediaProgress.setVisibility(View.INVISIBLE);
					}
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri)
			{
				Object viewTag = mPbMediaProgress.getTag();
				if(viewTag != null)
				{
					String tStr = (String) viewTag;
					if(tStr != null && tStr.equals(imageUri))
					{
						mPbMediaProgress.setProgress(0);
						mPbMediaProgress.setVisibility(View.INVISIBLE);
					}
				}
			}
			
		}, 
		
		new FileLoadingProgressListener(){

			@Override
			public void onProgressUpdate(String imageUri, View view, long current, long total)
			{
				Object viewTag = mPbMediaProgress.getTag();
				if(viewTag != null)
				{
					String tStr = (String) viewTag;
					if(tStr != null && tStr.equals(imageUri))
					{
						// Besides the tag check, the URI must be the one this download call
						// started for.
						if(imageUri != null && imageUri.equals(mUrl))
						{
							// Guards the division below when the size is unknown.
							if(total == 0)
								return;
							
							// Multiplies before dividing in long arithmetic: current 2,500,000 of
							// total 10,000,000 gives 250,000,000 / 10,000,000 = 25.
							int progress =  (int) (100 * current / total);
							mPbMediaProgress.setProgress(progress);
							mPbMediaProgress.setVisibility(View.VISIBLE);
						}
					}
				}
			}
			
		}, FileLoaderConfig.videoOptions);
	}

	@Override
	protected void initEvent()
	{
		super.initEvent();
		// Play icon and thumbnail share one listener so either one plays or downloads.
		mIvPlay.setOnClickListener(videoOnClickListener);
		mIvThumb.setOnClickListener(videoOnClickListener);

		displayPopupList(mIvPlay);
		displayPopupList(mIvThumb);

		displayChoiceList(mChoiceImageButton);
	}

	@Override
	protected void unEvent()
	{
		// Mirrors initEvent, removing the click, touch and long-click handlers from the same two
		// views.
		super.unEvent();
		mIvPlay.setOnClickListener(null);
		mIvThumb.setOnClickListener(null);

		unTouchAndLongClickListener(mIvPlay);
		unTouchAndLongClickListener(mIvThumb);
		
	}
	
	
	/**
	 * Plays the video if it is stored locally, otherwise starts the download.
	 */
	View.OnClickListener videoOnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			
			if(body != null )
			{
				// Checks mContent, the path written after a finished download, rather than
				// body.videoUrl.
				File file = new File(msg.mContent);
				if(file != null && file.exists())
				{
					VideoPreviewActivity.startVideoPreviewPlay(mContext, body.videoUrl, msg.msgid,body.imageUrl);
				}else{
					download(body.videoUrl, body.fileName);
				}
			}
			
		}
	};

}
