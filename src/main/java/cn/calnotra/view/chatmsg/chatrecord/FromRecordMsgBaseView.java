/*
 * Base class for incoming-message rows in a chat-record list. It inflates or reuses a row view,
 * fills the shared sender widgets (time, name, avatar), and provides a long-press popup menu whose
 * entries depend on the message. getView is the entry point: it runs initView, then initEvent,
 * then initComponentValue, so subclasses must find their widgets in initView before events or
 * values touch them. Each instance keeps the current message, position and last touch point in
 * mutable fields shared by its listeners, so every listener acts on the message bound most
 * recently. Static helpers open the image viewers and the nested chat-record screen.
 */
package cn.calnotra.view.chatmsg.chatrecord;

import android.content.Context;
import android.content.Intent;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.chat.chatrecord.ChatRecordActivity;
import cn.calnotra.activitys.event.AtEvent;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.MsgItem;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.image.Bitmaphelper;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.multimediaimage.ImageActivity;
import cn.calnotra.multimediaimage.ImageViewPagerActivity;
import cn.calnotra.util.FileHelper;
import cn.calnotra.util.FileUtils;
import cn.calnotra.util.PopupList;
import cn.calnotra.util.SaveFile2System;
import cn.calnotra.util.SimbaChatMessageUtils;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.TimeUtils;
import cn.calnotra.util.ToastUtils;
import cn.calnotra.view.widget.emojitextview.ChatContentTextUtil;
import cn.calnotra.view.widget.emojitextview.Smileyhelper;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pro.simba.data.source.im.mapper.SessionTypeMapper;
import pro.simba.db.message.bean.MessageImageItemTable;
import pro.simba.domain.manager.message.MessageManager;

public abstract class FromRecordMsgBaseView
{
	/**
	 * TAG
	 */
	protected static final String TAG = "FromRecordMsgBaseView";
	//////////////////////////////////////////
	/**
	 * 是否显示头像
	 */
	protected boolean isShowHeadImage = true;
	/**
	 * 点击的x坐标
	 * 
	 */
	protected float rawX;

	/**
	 * 点击的y坐标
	 */
	protected float rawY;
	///////////////////////////////////////////////////////////
	protected Context mContext;
	// LayoutInflater
	protected LayoutInflater mInflater;
	// 发送人头像
	protected ImageView mSenderFaceImage;
	// 消息显示的时间
	protected TextView mTimeText;
	// 发送人名
	protected TextView mUserNameText;
	// 监听器
	protected MyOnTouchListener mOnTouchListener;
	/**
	 * Created once per instance and reused for every view this object binds.
	 */
	protected MyOnLongClickListener mLongClickListener;
	//聊天内容操作
	protected MessageOperationListener mMessageOperationListener;
	// 弹出列表按键提示
	protected List<String> stringList;
	// 消息对象
	protected SimbaChatMessage msg;
	/**
	 * The row view from the most recent getView call that had a message.
	 */
	protected View convertView;
	/**
	 * List position from the most recent bind.
	 */
	protected int pos;

	public FromRecordMsgBaseView(Context context, MessageOperationListener messageOperationListener, boolean isShowImage)
	{
		mContext = context;
		isShowHeadImage = isShowImage;
		// The listeners below are created once and shared by every binding of this instance.
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mOnTouchListener = new MyOnTouchListener();
		mLongClickListener = new MyOnLongClickListener();
		mMessageOperationListener = messageOperationListener;
	}

	/////////////////////////////////////////////////////////////////
	////////////初始化view
	protected void initView(View convertView)
	{
		// Subclasses call findViewById on convertView without checking it, so they rely on getView
		// always passing a non-null view.
		if (convertView != null)
		{
			mTimeText = (TextView) convertView.findViewById(R.id.chatmessage_text_time);// 消息显示的时间
			mUserNameText = (TextView) convertView.findViewById(R.id.chatmessage_text_membername);// 发送人名
			mSenderFaceImage = (ImageView) convertView.findViewById(R.id.chatmessage_image_face_he);
		}
	}

	public View getView(int position, View convertView, ViewGroup parent, SimbaChatMessage msg)
	{
		// A recycled view is rebound as it is. Only a missing view is inflated through the
		// subclass.
		if (convertView == null)
		{
			convertView = inflateView();
		}
		// With a null message the view comes back unbound, still showing whatever it showed
		// before.
		if (msg != null)
		{
			// These fields are set before initView and initEvent because displayPopupList and the
			// listeners read msg.
			this.convertView = convertView;
			this.msg = msg;
			this.pos = position;
			initView(convertView);
			// Runs on every bind. An Android View holds one listener of each kind, so setting them
			// again replaces the old ones rather than adding to them.
			initEvent();
			initComponentValue(position, msg, isShowHeadImage);
		}
		return convertView;
	}

	protected void initEvent()
	{
		// A long press on the avatar goes to onLongClickListener, which may post an @ event.
		mSenderFaceImage.setOnLongClickListener(onLongClickListener);
	}
	
	protected void unEvent()
	{
		mSenderFaceImage.setOnLongClickListener(null);
	}

	public void initComponentValue(int position, SimbaChatMessage msg, boolean isShowImage)
	{
		// Assigned again here so the method works when it is called directly rather than through
		// getView.
		this.msg = msg;
		this.pos = position;
		isShowHeadImage = isShowImage;
		displayMsg(position, msg);// 初始化时间和人名
		displaySenderFaceImage(msg);// 初始化头像的
	}

	protected abstract View inflateView();

	////////////////////////////////////////////////////////////////////////////
	///////////////////////////*********************end:初始化控件值

	/**
	 * 显示时间用户名等,子类可覆写
	 * 
	 * @param position
	 * @param msg
	 */
	protected void displayMsg(int position, SimbaChatMessage msg)
	{
		// 如果有
		if (msg != null)
		{
			// Formats the send time and passes the result through getFliteStr before showing it.
			mTimeText.setText(TextUtil.getFliteStr(TimeUtils.getyymmddhhmm(msg.getSenderTime())));

			// Looks up the nickname in the user cache by sender id. For example, a nickname "Lee"
			// shows as "Lee:"; an empty one falls back to the session id followed by a colon.
			String username = UserCacheManager.getInstance().getNickName(msg.mFromId);// 优先本地备注
			if (!TextUtil.isEmpty(username))
			{
				mUserNameText.setText(username + ":");
				mUserNameText.setVisibility(View.VISIBLE);
			} else
			{
				// Both branches set VISIBLE, so a reused row always shows the name line.
				mUserNameText.setVisibility(View.VISIBLE);
				mUserNameText.setText(msg.mSessionid + ":");
			}

		}

	}

	// 发送人或者接收人头像显示
	public void displaySenderFaceImage(SimbaChatMessage msg)
	{
		// Layouts without an avatar view are skipped instead of failing.
		if (mSenderFaceImage != null)
		{
			if (isShowHeadImage)
			{
				mSenderFaceImage.setVisibility(View.VISIBLE);
				// Stores the sender id on the avatar under its own view id as the key.
				mSenderFaceImage.setTag(R.id.chatmessage_image_face_he, msg.mFromId);
				SimbaImageLoader.displayUnGrayImage(mSenderFaceImage, msg.mFromId, msg.mSenderName);
			} else
			{
				// INVISIBLE rather than GONE keeps the avatar's space, so the row layout does not
				// shift.
				mSenderFaceImage.setVisibility(View.INVISIBLE);
			}
		}
	}

	////////////////////////////////////////////////////////////////////////////
	/////////**********************唯一touch:弹出PopupList

	/**
	 * 弹出PopupList
	 * 
	 * @param view
	 *            点击对象
	 */
	public void displayPopupList(View view)
	{
		// Listeners attach only once a message is bound, because the long-press handler builds its
		// menu from msg.
		if (msg != null)
		{
			view.setOnTouchListener(mOnTouchListener);
			view.setOnLongClickListener(mLongClickListener);
		}
	}
	/**
	 * Counterpart of displayPopupList. A null view is ignored.
	 */
	protected void unTouchAndLongClickListener(View view)
	{
		if (view != null)
		{
			view.setOnTouchListener(null);
			view.setOnLongClickListener(null);
		}
	}

	// 触摸
	class MyOnTouchListener implements View.OnTouchListener
	{
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			// Records the raw screen position of every touch so the long-press popup can open at
			// the finger. Returning false lets the event go on to the click and long-click
			// handling.
			rawX = event.getRawX();
			rawY = event.getRawY();
			return false;
		}
	}

	// 长按
	class MyOnLongClickListener implements View.OnLongClickListener
	{
		@Override
		public boolean onLongClick(View v)
		{

			{
				// Menu entries are rebuilt from the current message on each long press. They are
				// kept in a field so popupListClick indexes the same list the user saw.
				stringList = SimbaChatMessageUtils.getRecordMemuStringList(msg);// 初始化按键提示
				PopupList popupList = new PopupList(mContext);
				popupList.showPopupListWindow(v, 0, rawX, rawY, stringList, new PopupList.PopupListListener()
				{
					@Override
					public void onPopupListClick(View contextView, int contextPosition, int position)
					{
						// The message type is read at click time from the currently bound message.
						popupListClick(msg.mMsgType, stringList, position);
					}

					@Override
					public boolean showPopupList(View adapterView, View contextView, int contextPosition)
					{
						return true;
					}
				});
			}

			// Returning true consumes the long press, so no click follows it.
			return true;
		}
	}

	// popuplist点击事件
	private void popupListClick(int type, List<String> stringList, int position)
	{
		// A null or empty list is ignored. Otherwise position is used directly as the index.
		if (stringList != null && stringList.size() != 0)
		{
			String memuString = stringList.get(position);
			if (memuString != null)
			{
				// An action is chosen by comparing the entry's label with string resources, so the
				// labels built for the menu must match these resources exactly.
				switch (type)
				{
				case 1:
					if (memuString.equals(mContext.getResources().getString(R.string.chatmsg_copy_str)))
					{
						ClipboardManager cmb = (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
			            // Builds a digest of the message, converts its @ tags using the contact,
			            // and strips smiley codes before placing the text on the clipboard.
			            String content = MessageManager.buildDigest(msg);
			            content=ChatContentTextUtil.convertAtTag(content, msg.getContact());
			            content = Smileyhelper.getInstance().filterSmileyText(content);
			            cmb.setText(content);
						ToastUtils.display(mContext, mContext.getResources().getString(R.string.chatmsg_copy_success_str));	
					}
					break;
				case 9:// 视频
					if (memuString.equals(mContext.getResources().getString(R.string.chatmsg_save_str)))
					{
						// Saves using the URL and file name from the message's video body. The
						// toast appears straight after the call.
						SaveFile2System.saveVideoFile(msg.getVideoBody().videoUrl, msg.getVideoBody().fileName);
						ToastUtils.displayInMid(SimbaApplication.mContext, "保存成功");
					}
					break;

				default:
					break;
				}
			}
		}
	}

	/**
	 * Returns true as soon as any item has itemType 1. A null or empty list gives false.
	 */
	private boolean hasTextItem(List<MsgItem> list)
	{
		if (list == null || list.size() == 0)
		{
			return false;
		}
		for (MsgItem msgItem : list)
		{
			if (msgItem.itemType == 1)
			{
				return true;
			}
		}
		return false;
	}

	// 保存
	private void saveImageFile()
	{
		// Looks the image up in Universal Image Loader's disk cache by mContent. If no cached file
		// exists, nothing is saved.
		if (msg.mContent != null)
		{
			File file = ImageLoader.getInstance().getDiskCache().get(msg.mContent);
			if (file != null && file.exists())
			{
				try
				{
					// The default name is a timestamp plus ".jpg". A detected type such as "png"
					// replaces the extension. Otherwise the name is taken from the last slash on,
					// so "a/b/c.gif" gives "/c.gif", which File resolves inside the image folder.
					String filename = System.currentTimeMillis() + ".jpg";

					String bitmapMimeType = Bitmaphelper.getBitmapMimeType(file.getPath());
					if (!TextUtil.isEmpty(bitmapMimeType))
					{
						filename = System.currentTimeMillis() + "." + bitmapMimeType;
					} else
					{
						int lastIndexOf = msg.mContent.lastIndexOf("/");
						if (lastIndexOf != -1)
						{
							filename = msg.mContent.substring(lastIndexOf);
						}
					}

					// 删除.nomedia中影响视图中的图片显示
					File noMediaFile = new File(FileHelper.getCurrentUserFilePath("image"), ".nomedia");
					// The .nomedia marker is removed from the target folder before copying.
					if (noMediaFile != null && noMediaFile.exists())
					{
						noMediaFile.delete();
					}

					File newfile = new File(FileHelper.getCurrentUserFilePath("image"), filename);
					FileUtils.copyFile(file, newfile);

					ToastUtils.display(mContext, "图片保存成功:" + newfile.getPath());

					// After copying, the new file is passed to a media scan.
					FileUtils.scanMediaFile(newfile);

				} catch (IOException e)
				{
					// An IOException from the copy or the scan is logged and reported with a
					// failure toast.
					e.printStackTrace();
					ToastUtils.display(mContext, "图片保存失败");
				}
			}
		}
	}

	public static void openImageActivity(SimbaChatMessage msg, Context mContext)
	{
		// Loads every stored image item for the message's session. The session id is narrowed to
		// int by the cast.
		List<MessageImageItemTable> list = DaoFactory.getInstance().getMessageImageItemDao().search(SessionTypeMapper.transformSessionType(msg.mContactType), (int) msg.mSessionid);

		Intent mIntent = null;
		// If the session has stored images, opens the pager with all their URLs; if it has none,
		// opens the single-image screen.
		if (list != null && list.size() > 0)
		{
			String[] imgUrlS = new String[list.size()];
			int index = 0;
			for (MessageImageItemTable item : list)
			{
				imgUrlS[index++] = item.getUrl();
			}
			mIntent = new Intent(mContext, ImageViewPagerActivity.class);
			mIntent.putExtra("imgUrlS", imgUrlS);
		} else
		{
			mIntent = new Intent(mContext, ImageActivity.class);
		}

		// The first message item's data is preferred as the image to show, with mContent as the
		// fallback.
		if (msg.getMsgItems() != null && msg.getMsgItems().size() > 0 && msg.getMsgItems().get(0) != null)
		{
			MsgItem item = msg.getMsgItems().get(0);
			mIntent.putExtra("imgUrl", item.itemData);
		} else
		{
			mIntent.putExtra("imgUrl", msg.mContent);
		}

		mContext.startActivity(mIntent);
	}
	
	public static void openImageActivity(SimbaChatMessage msg, Context mContext,String url)
	{
		// Makes the same screen choice as the overload above, but passes the given url as the
		// image.
		List<MessageImageItemTable> list = DaoFactory.getInstance().getMessageImageItemDao().search(SessionTypeMapper.transformSessionType(msg.mContactType), (int) msg.mSessionid);

		Intent mIntent = null;
		if (list != null && list.size() > 0)
		{
			String[] imgUrlS = new String[list.size()];
			int index = 0;
			for (MessageImageItemTable item : list)
			{
				imgUrlS[index++] = item.getUrl();
			}
			mIntent = new Intent(mContext, ImageViewPagerActivity.class);
			mIntent.putExtra("imgUrlS", imgUrlS);
		} else
		{
			mIntent = new Intent(mContext, ImageActivity.class);
		}

		// The url is added only when the message has a non-null first item. Otherwise no "imgUrl"
		// extra is set.
		if (msg.getMsgItems() != null && msg.getMsgItems().size() > 0 && msg.getMsgItems().get(0) != null)
		{
			mIntent.putExtra("imgUrl", url);
		} 

		mContext.startActivity(mIntent);
	}
	/**
	 * 打开聊天记录页面
	 * 
	 * @param msg
	 * @param mContext
	 */
	public static void openRecordActivity(SimbaChatMessage msg,Context mContext)
	{
		Intent intent = new Intent();
		intent.setClass(mContext, ChatRecordActivity.class);
		// The whole message travels as the "message" extra. The cast succeeds only if
		// SimbaChatMessage implements Serializable.
		intent.putExtra("message", (Serializable)msg);
		mContext.startActivity(intent);
	}

	/**
	 * Callbacks supplied by the list's owner. This class only stores the listener it is given.
	 */
	public static interface MessageOperationListener
	{
		public void openMultipleChoice(int pos);
		
		public void refreshData();
		
		public void setChoice(int pos,boolean isChoice);
		
		public void closeMultipleChoice();
		
		public void deleteMsg(SimbaChatMessage msg);
	}
	//长按头像中的@功能监听事件
	View.OnLongClickListener onLongClickListener=new View.OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View v) {
			// Only messages with contact type 2 post an AtEvent carrying the contact name, simba
			// id and sender id. For other types the long press is consumed and nothing else
			// happens.
			if(msg.mContactType==2){
				EventBus.getDefault().post(new AtEvent(msg.getContactName(),msg.mSimbaid,msg.mFromId));
			}
			return true;
		}
	};
}
