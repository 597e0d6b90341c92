/*
 * Base holder for chat rows of messages the current user sent: it binds the user's avatar, a
 * send-failure icon and a send-progress spinner, and keeps them in step with the message's
 * mMsgSendStatus. initComponentValue paints the status through the static displayMsgSendStatus.
 * For status 2, that method consults ImMessageSendStatusCache and parks a listener there so a
 * later refresh can repaint the row. Tapping the failure icon resends the message according to its
 * type and repaints it, and tapping the avatar opens MyUserInfoActivity. Subclasses call super in
 * initView, initComponentValue, initEvent and unEvent so these parts stay wired.
 */
package cn.calnotra.view.chatmsg;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.MyUserInfoActivity;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.bean.VideoMsgBean;
import cn.calnotra.data.ChatContactData;
import cn.calnotra.data.CurrentChatData;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.file.upload.FileUpload;
import cn.calnotra.file.upload.UploadFileManager;
import cn.calnotra.file.upload.listener.SimpleOfflineFileUploadListener;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.im.protocol.OfflineFileMsgBodyBean;
import cn.calnotra.im.send.ImMessageSendStatusCache;
import cn.calnotra.im.util.GeneratorMsgIdUtil;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.util.SimbaLog;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;
import cn.calnotra.view.SelectableMsgView;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.progress.animation.style.AVLoadingIndicatorView;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.SoftReference;

import pro.simba.domain.manager.message.MessageManager;

/**
 * 我发的消息基类
 */
public abstract class ToMsgBaseView extends SelectableMsgView {
	
	protected ImageView meFace;
	protected ImageView mSendFailImg;
	protected AVLoadingIndicatorView mSendStatusProgressBar;

	public ToMsgBaseView(Context context, MessageOperationListener messageOperationListener) {
		super(context, messageOperationListener);
	}
	
	@Override
	protected void initView(View convertView) {
		super.initView(convertView);
		
		mSendFailImg = (ImageView) convertView.findViewById(R.id.chatmessage_img_sendstate_failed);
		meFace = (ImageView) convertView.findViewById(R.id.chatmessage_image_face_me);
		mSendStatusProgressBar = (AVLoadingIndicatorView) convertView.findViewById(R.id.chatmessage_progressbar_sendstatus);
		// Both status views start hidden; initComponentValue decides later whether either is
		// shown.
		mSendFailImg.setVisibility(View.GONE);
		mSendStatusProgressBar.setVisibility(View.GONE);
	}
	
	@Override
	public void initComponentValue(int position ,SimbaChatMessage msg) {
		super.initComponentValue(position, msg);
		
		// Roaming messages show no status at all; every other message goes through
		// displayMsgSendStatus.
		if (msg.isRoaming()) {
			mSendFailImg.setVisibility(View.GONE);
			mSendStatusProgressBar.setVisibility(View.GONE);
		} else {
			displayMsgSendStatus(msg, mSendFailImg, mSendStatusProgressBar);
		}
		
		if(meFace != null) {
		    SimbaImageLoader.displayUnGrayImage(meFace, GlobalVarData.getInstance().getCurrentUserId());
		}
	}
	
	@Override
	protected void initEvent() {
		if(mSendFailImg != null) {
			mSendFailImg.setOnClickListener(failImageClickListener);
		}
		meFace.setOnClickListener(meFaceOnClickListener);
	}
	@Override
	protected void unEvent() {
		if(mSendFailImg != null) {
			mSendFailImg.setOnClickListener(null);
		}
		meFace.setOnClickListener(null);
	}
	
	private View.OnClickListener meFaceOnClickListener = v -> {
        Intent intent = new Intent(mContext, MyUserInfoActivity.class);
        mContext.startActivity(intent);
    };
	
	// 发送消息状态图片监听器
	View.OnClickListener failImageClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {

			// A resend is attempted only when the status is neither 2 nor 0; a tap in those states
			// does nothing.
			if (msg.mMsgSendStatus == 2
					|| msg.mMsgSendStatus == 0) {
				return;
			}

			// 判断通讯是否已经断开
			if (!AotImCom.getInstance().isOnLine()) {
				ToastUtils.display(mContext, R.string.im_connection_has_been_disconnected);
				return;
			}

			// A true result from validateSendChatRight stops the resend before any state is
			// changed.
			boolean noSendRight = CurrentChatData.getInstance()
					.validateSendChatRight(mContext, msg.getContact());
			if (noSendRight) {
				return;
			}
			
			// get current sdk time
			msg.mTime = GeneratorMsgIdUtil.getSDKNoewTime();
			msg.mMsgSendStatus = 2;
			ToMsgBaseView.displayMsgSendStatus(msg, mSendFailImg, mSendStatusProgressBar);

			switch (msg.mMsgType) {
			case 1:
				
				MessageManager.sendChatMessage(msg);
				break;

			case 2:
			{
				// Type 2 needs a first item with non-empty itemData; otherwise the message goes
				// back to status 1 and the failure icon returns.
				if (msg.getMsgItems() == null
						|| msg.getMsgItems().size() < 1
						|| TextUtil.isEmpty(msg.getMsgItems().get(0).itemData)) {
					msg.mMsgSendStatus = 1;
					ToMsgBaseView.displayMsgSendStatus(msg, mSendFailImg, mSendStatusProgressBar);
					return;
				}
				
				String content = msg.getMsgItems().get(0).itemData;
				
				// A value starting with storage or /storage is uploaded from that file path; any
				// other value is used as a key into the image loader's disk cache, and the cached
				// file is uploaded instead.
				if(content.startsWith("storage") 
						|| content.startsWith("/storage")) {
				    
					UploadFileManager.getInstance().uploadImage(new File(content), false, msg);
				} else {
				    
					DiskCache accountCache = ImageLoader.getInstance().getDiskCache();

					File file = accountCache.get(content);

					UploadFileManager.getInstance().uploadImage(file, false, msg);
				}
			}
				break;
				
			case 3:
			{
				UploadFileManager.uploadAudioFile(new File(msg.mContent), msg);
			}
				break;
				
			case 4:
				MessageManager.sendChatMessage(msg);
				break;

			case 9:
			{
				if(msg.getVideoBody() == null||
						msg.getVideoBody().videoUrl==null||(
						!msg.getVideoBody().videoUrl.startsWith("http://") && !msg.getVideoBody().videoUrl.startsWith("https://"))
						){
					
					VideoMsgBean videomsg = VideoMsgBean.createViewMsg(msg);
					UploadFileManager.uploadVideoFile(videomsg);
				}else{
					MessageManager.sendChatMessage(msg);
				}
			}
			break;
			case 7:
			{
				OfflineFileMsgBodyBean file = msg.getOfflineFile();
				
				// With no offline-file body nothing is sent and the status stays 2; a false result
				// from sendOfflineFileMsg sets it to 1.
				if(file != null){
					
					boolean flag = FileUpload.getInstance().sendOfflineFileMsg(
							msg.msgid, 
							file.filepath, 
							file.filename, 
							file.url, 
							"" + System.currentTimeMillis(),
							file.filesize, 
							msg.getContact(), 
							new SimpleOfflineFileUploadListener());
					
					if(!flag){
						msg.mMsgSendStatus = 1;
					}
				}
			}
				break;
				
			default:
				
				MessageManager.sendChatMessage(msg);
				break;
			}

			// Asks the listener, when one is set, to refresh the list so the changed status is
			// redrawn.
			if (mMessageOperationListener != null) {
				mMessageOperationListener.refreshData();
			} else if (mMessageOperationListener != null) {
				mMessageOperationListener.refreshData();
			}
		}
	};
	
	/**
	 * Listener parked in ImMessageSendStatusCache for a message still at status 2. It holds the
	 * row's icon and spinner only through soft references, so those views can be cleared under
	 * memory pressure even while the cache entry lives.
	 */
	static class MyMessageSendStatusListener implements ImMessageSendStatusCache.MessageSendStatusListener {

		Reference<ImageView> mImageViewRef;
		Reference<AVLoadingIndicatorView> mProgressBarRef;
		
		public MyMessageSendStatusListener(ImageView img, AVLoadingIndicatorView pb) {
			mImageViewRef = new SoftReference<>(img);
			mProgressBarRef = new SoftReference<>(pb);
		}

		@Override
		public void refresh(SimbaChatMessage simbaChatMessage) {

			if (simbaChatMessage == null || simbaChatMessage.msgid == null) {
				return;
			}

			ImageView img = null;
			AVLoadingIndicatorView pb = null;

			// A cleared reference yields null, which the null check in displayMsgSendStatus turns
			// into an early return for messages that are not roaming.
			if (mImageViewRef != null) {
				img = mImageViewRef.get();
			}

			if (mProgressBarRef != null) {
				pb = mProgressBarRef.get();
			}
			
			ToMsgBaseView.displayMsgSendStatus(simbaChatMessage, img, pb);
		}
	}
	
	/**
	 * 根据消息发送状态显示对应的状态图标
	 * @param msg 消息
	 * @param mSendFailImg 消息发送失败图标
	 * @param mSendStatusProgressBar 消息发送进度条
	 */
	public static void displayMsgSendStatus(SimbaChatMessage msg,
			ImageView mSendFailImg, AVLoadingIndicatorView mSendStatusProgressBar) {
		
		if (msg.isRoaming()) {
			mSendFailImg.setVisibility(View.GONE);
		}
		
		if (mSendFailImg == null
				|| mSendStatusProgressBar == null) {
			return;
		}
		
		// Only the current user's own messages show a status, and the message is stored as the
		// failure icon's tag; for any other message both views are hidden in the else branch.
		if (msg.isMyTalk()) {

			mSendFailImg.setTag(msg);

			switch (msg.mMsgSendStatus) {
			case 0:
				mSendFailImg.setVisibility(View.GONE);
				if (mSendStatusProgressBar.getVisibility() != View.GONE) {
					mSendStatusProgressBar.setVisibility(View.GONE);
				}
				break;
			case 1:

				mSendFailImg.setVisibility(View.VISIBLE);

				if (mSendStatusProgressBar.getVisibility() != View.GONE) {
					mSendStatusProgressBar.setVisibility(View.GONE);
				}
				break;
			case 2:
				
				// 到后台查询该消息的发送状态
				mSendFailImg.setVisibility(View.GONE);
				// Status 2 is settled from the cache: a 0 or 1 found there is copied into the
				// message, pushed to the contact data and removed from the cache, and a 1 also
				// shows the failure icon.
				int status = ImMessageSendStatusCache.getInstance().get(msg.msgid);
				// 后台已经更新了状态，刷新界面并清除缓存，避免占用内存
				if (status == 0
				        || status == 1) {
					if (mSendStatusProgressBar.getVisibility() != View.GONE) {
                        mSendStatusProgressBar.setVisibility(View.GONE);
                    }
					msg.mMsgSendStatus = status;
					// 强制更新消息状态
                    ChatContactData.getInstance().updateContactMsgSendStatus(msg.getContact(true));
					ImMessageSendStatusCache.getInstance().remove(msg.msgid);
					
					if (status == 1) {
                        mSendFailImg.setVisibility(View.VISIBLE);
                    }
					
					break;
				}

				// Gives up after 3600 * 1000 = 3,600,000 ms: with mTime 1,000,000 and a current
				// time of 4,600,000 the difference reaches the limit, so the status is set to 0
				// and the spinner is hidden.
				if (System.currentTimeMillis() - msg.mTime >= 3600 * 1000) {
					// 超过一个小时消息发送状态还没更新，不再等待
					SimbaLog.w("MsgBaseView", "消息状态未更新");
					msg.mMsgSendStatus = 0;
					if (mSendStatusProgressBar.getVisibility() != View.GONE) {
                        mSendStatusProgressBar.setVisibility(View.GONE);
                    }
					break;
				}

				if (mSendStatusProgressBar.getVisibility() != View.VISIBLE) {
                    mSendStatusProgressBar.setVisibility(View.VISIBLE);
                }

				// Still waiting: the spinner shows, and a listener keyed by msgid is put in the
				// cache so a later refresh call can redraw these same views.
				ImMessageSendStatusCache.getInstance().put(msg.msgid, new MyMessageSendStatusListener(
						mSendFailImg, mSendStatusProgressBar));
				break;
			// Statuses 11 and 12 show the failure icon as 1 does; 13 hides only the icon and
			// leaves the spinner as it is; any other value hides only the spinner.
			case 11:
            case 12:
				mSendFailImg.setVisibility(View.VISIBLE);

                if (mSendStatusProgressBar.getVisibility() != View.GONE) {
                    mSendStatusProgressBar.setVisibility(View.GONE);
                }
                break;
			case 13:
				mSendFailImg.setVisibility(View.GONE);
				break;
			default:

				if (mSendStatusProgressBar.getVisibility() != View.GONE) {
					mSendStatusProgressBar.setVisibility(View.GONE);
				}
				break;
			}
		} else {
			mSendFailImg.setVisibility(View.GONE);
			if (mSendStatusProgressBar.getVisibility() != View.GONE) {
				mSendStatusProgressBar.setVisibility(View.GONE);
			}
		}
	}
}
