/*
 * Shows an incoming offline-file message as a row in a chat-record list, and opens the download
 * screen when its content box is tapped. The base class's getView sets the order. inflateView
 * supplies the layout, then initView binds the file widgets, then initEvent wires the tap and
 * long-press popup. Last, initComponentValue reads the file body from the message and fills in the
 * name, size and type icon. The body is kept in a field, so the click listener, created once per
 * instance, always reads the message bound most recently.
 */
package cn.calnotra.view.chatmsg.chatrecord;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.im.protocol.OfflineFileMsgBodyBean;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.FileUtils;
import cn.calnotra.util.TextUtil;

import com.daimajia.numberprogressbar.NumberProgressBar;

import java.io.File;

public class FromOfflineFileRecordMsgView extends FromRecordMsgBaseView
{
	////////////////////////////////////////////////////////
	protected LinearLayout contentLayout;// 文件内容框架
	protected ImageView fileIconImg;// 文件的后缀图标
	protected TextView filenameText;// 文件名
	protected TextView fileStatusText;// 文件状态:预览/下载
	protected NumberProgressBar progressBar;// 下载/发送进度
	protected TextView fileSizeText;// 文件的大小
	///////////////////////////////////////////////////////////
	////// 消息体
	private OfflineFileMsgBodyBean mOfflineFileMsgBodyBean;
	///////////////////////////////////////////////////////////

	public FromOfflineFileRecordMsgView(Context context, MessageOperationListener messageOperationListener, boolean isShowImage)
	{
		super(context, messageOperationListener, isShowImage);
	}

	@Override
	public void initComponentValue(int position, SimbaChatMessage msg, boolean isShowImage)
	{
		super.initComponentValue(position, msg, isShowImage);
		// The body may be null. In that case displayOfflineFile leaves the widgets as they are and
		// the click handler does nothing.
		mOfflineFileMsgBodyBean = msg.getOfflineFile();
		this.displayOfflineFile(contentLayout, fileIconImg, progressBar, filenameText, fileStatusText, fileSizeText);
	}

	@Override
	protected void initEvent()
	{
		super.initEvent();
		contentLayout.setOnClickListener(contentLayoutOnClick);
		// The popup listeners attach only if msg is set, and getView assigns msg before calling
		// initEvent, so they attach here.
		displayPopupList(contentLayout);
	}

	@Override
	protected void unEvent()
	{
		super.unEvent();
		// Reverses initEvent by removing the popup touch and long-press listeners and then the
		// click listener.
		unTouchAndLongClickListener(contentLayout);
		contentLayout.setOnClickListener(null);
	}

	@Override
	protected View inflateView()
	{
		return mInflater.inflate(R.layout.list_say_item_from_record_offlinefile, null);
	}

	@Override
	protected void initView(View convertView)
	{
		super.initView(convertView);
		contentLayout = (LinearLayout) convertView.findViewById(R.id.chatmessage_layout_form_file);
		fileIconImg = (ImageView) convertView.findViewById(R.id.chatmessage_img_form_fileicon);
		filenameText = (TextView) convertView.findViewById(R.id.chatmessage_text_form_filename);
		fileStatusText = (TextView) convertView.findViewById(R.id.chatmessage_text_form_filestatus);
		progressBar = (NumberProgressBar) convertView.findViewById(R.id.chatmessage_form_offlinefileprogressbar);
		fileSizeText = (TextView) convertView.findViewById(R.id.chatmessage_text_form_filesize);
		// The progress bar starts hidden, and nothing in this view ever makes it visible.
		progressBar.setVisibility(View.INVISIBLE);
		// Tags the row with this object under a file-specific key, so code that holds the row view
		// can get back to its view object.
		convertView.setTag(R.id.from_msg_offlinefile, this);
	}

	// end...............: 初始化view

	/////////////////////////////////////////////////////////////////////
	/////////远程文件

	// 文件内容框架点击事件
	private View.OnClickListener contentLayoutOnClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if (mOfflineFileMsgBodyBean == null)
			{
				return;
			}
			// Passes the remote path, name and size, plus a fixed 1, to the download screen.
			ActivityUtil.toDownLoadFileActivity(mContext, mOfflineFileMsgBodyBean.filepath, mOfflineFileMsgBodyBean.filename, mOfflineFileMsgBodyBean.filesize, 1);
		}
	};

	/**
	 * 显示离线文件
	 * 
	 * @param contentLayout
	 *            文件内容框架
	 * @param fileIconImg
	 *            文件的后缀图标
	 * @param progressBar
	 *            下载/发送进度
	 * @param filenameText
	 *            文件名文本
	 * @param fileStatusText
	 *            文件状态:预览/下载文本
	 */
	private void displayOfflineFile(ViewGroup contentLayout, ImageView fileIconImg, NumberProgressBar progressBar, TextView filenameText, TextView fileStatusText, TextView fileSizeText)
	{
		if (mOfflineFileMsgBodyBean != null)
		{
			TextUtil.setFileName(filenameText, TextUtil.getFliteStr(mOfflineFileMsgBodyBean.filename));
			// A size of zero hides the size text. A size such as 2048 is formatted by
			// FileUtils.getFileSize.
			if (mOfflineFileMsgBodyBean.filesize == 0)
			{
				// Visibility is set in both branches because row views are reused, so a GONE left
				// from an earlier message would otherwise stay.
				fileSizeText.setVisibility(View.GONE);
			} else
			{
				fileSizeText.setVisibility(View.VISIBLE);
				fileSizeText.setText(FileUtils.getFileSize(mOfflineFileMsgBodyBean.filesize));
			}
			SimbaImageLoader.displayFileTypeIcon(fileIconImg, mOfflineFileMsgBodyBean.filename);
			// Hidden again on every bind because a reused row may carry an earlier state.
			progressBar.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 初始化文件大小
	 * 
	 * @param fileSizeText
	 * @param filepath
	 *            文件路径
	 */
	private void displayFileSizeText(TextView fileSizeText, String filepath)
	{
		// Takes the size from a file on disk rather than from the message body. A null path or a
		// missing file hides the text.
		if (filepath == null)
		{
			fileSizeText.setVisibility(View.GONE);
		} else
		{
			File file = new File(filepath);
			if (file != null && file.exists())
			{
				fileSizeText.setVisibility(View.VISIBLE);
				fileSizeText.setText(FileUtils.getFileSize(file.length()));
			} else
			{
				fileSizeText.setVisibility(View.GONE);
			}
		}
	}

	// end...............: 远程文件
	/////////////////////////////////////////////////////////

}
