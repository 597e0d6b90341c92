/*
 * Shows a sent offline-file message as a file row with an icon, name, size and status text, and
 * lets the user resend it or open it. It builds on ToMsgBaseView and looks up the same
 * failure-icon and spinner ids again under its own fields, so its own resend handler can drive
 * them. initComponentValue sets the spinner from the status and fills the file details from the
 * offline-file body. When the stored size is 0, it writes a size read from disk back into that
 * body. Tapping the content opens the download screen, and tapping the failure icon calls
 * FileUpload.sendOfflineFileMsg directly.
 */
package cn.calnotra.view.chatmsg;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.file.loader.disc.DiscUtil;
import cn.calnotra.file.upload.FileUpload;
import cn.calnotra.file.upload.listener.SimpleOfflineFileUploadListener;
import cn.calnotra.im.protocol.OfflineFileMsgBodyBean;
import cn.calnotra.im.send.ImMessageSendStatusCache;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.FileUtils;
import cn.calnotra.util.TextUtil;

import com.daimajia.numberprogressbar.NumberProgressBar;

import java.io.File;

/**
 * 我发的离线文件消息
 * 
 *
 */
public class ToOfflineFileMsgView extends ToMsgBaseView {

	protected ImageView sendFailImg;
	protected ProgressBar sendProgressbar;
	protected ViewGroup contentLayout;
	
	protected ImageView fileIconImg;
	protected TextView filenameText;
	protected TextView fileStatusText;
	protected NumberProgressBar progressBar;
	protected TextView fileSizeText;
	
	public ToOfflineFileMsgView(Context context,
			MessageOperationListener mouseOperationListener) {
		super(context, mouseOperationListener);
	}

	@Override
	protected void initView(View convertView) {
		super.initView(convertView);
		
		// These use the same ids as mSendFailImg and mSendStatusProgressBar in the base class, so
		// both sets of fields point at the same views in this row.
		sendFailImg = (ImageView) convertView.findViewById(R.id.chatmessage_img_sendstate_failed);
		sendProgressbar = (ProgressBar) convertView.findViewById(R.id.chatmessage_progressbar_sendstatus);
		contentLayout = (ViewGroup) convertView.findViewById(R.id.chatmessage_layout_to_offlinefile);
		fileIconImg = (ImageView) convertView.findViewById(R.id.chatmessage_img_to_fileicon);
		filenameText = (TextView) convertView.findViewById(R.id.chatmessage_text_to_filename);
		fileStatusText = (TextView) convertView.findViewById(R.id.chatmessage_text_to_filestatus);
        progressBar = (NumberProgressBar) convertView.findViewById(R.id.chatmessage_to_offlinefileprogressbar);
	    fileSizeText = (TextView) convertView.findViewById(R.id.chatmessage_text_to_filesize);
	    
		// Registers this holder on the row under to_msg_offlinefile, for lookup by that key.
		convertView.setTag(R.id.to_msg_offlinefile, this);
	}

	@Override
	public void initComponentValue(int position, SimbaChatMessage msg) {
		super.initComponentValue(position, msg);
		
		// The spinner is visible only while the message status is 2; every other status hides it
		// here.
		if(msg.mMsgSendStatus == 2) {
			ImMessageSendStatusCache.getInstance().get(msg.msgid);
			if(msg.mMsgSendStatus == 2) {
				sendProgressbar.setVisibility(View.VISIBLE);
			} else {
				sendProgressbar.setVisibility(View.GONE);
			}
		} else {
			sendProgressbar.setVisibility(View.GONE);
		}
		
		// Sets the name from mContent first; displaySendOfflineFile replaces it with the filtered
		// body filename when a body exists.
		TextUtil.setFileName(filenameText, msg.mContent);
		
		progressBar.setVisibility(View.GONE);

		displaySendOfflineFile(fileIconImg, progressBar, filenameText, fileStatusText, fileSizeText);
	}
	
	@Override
	protected View inflateView() {
		return mInflater.inflate(R.layout.list_say_item_to_offlinefile, null);
	}
	
	private void displaySendOfflineFile(ImageView fileIconImg, NumberProgressBar progressBar, TextView filenameText, TextView fileStatusText, TextView fileSizeText) {
		
		// Without a body, the name from mContent stays and the size, icon and status text are left
		// as they were.
		if (msg.getOfflineFile() == null) {
			return;
		}
		
		OfflineFileMsgBodyBean offlineFile = msg.getOfflineFile();

		TextUtil.setFileName(filenameText, TextUtil.getFliteStr(msg.getOfflineFile().filename));
		
		// A size of 0 is looked up on disk from filepath and filename and stored back into the
		// body, so later binds reuse it when it is non-zero. For example, a 2048-byte file on disk
		// turns filesize 0 into 2048, and the size text is shown.
		if(offlineFile.filesize == 0) {            			                        
		    offlineFile.filesize = DiscUtil.getFileLength("offline file", offlineFile.filepath, offlineFile.filename);
	    }
		
		if(offlineFile.filesize == 0) {
			fileSizeText.setVisibility(View.GONE);
		} else {
			fileSizeText.setVisibility(View.VISIBLE);
	        fileSizeText.setText(FileUtils.getFileSize(offlineFile.filesize));
		}
		SimbaImageLoader.displayFileTypeIcon(fileIconImg, msg.getOfflineFile().filename);

		progressBar.setVisibility(View.GONE);
		fileStatusText.setEnabled(true);
		fileStatusText.setText("");
	}
	
	/**
	 * Hides the size text for a null path or a file that does not exist, and otherwise shows that
	 * file's formatted length.
	 */
	private void displayFileSizeText(TextView fileSizeText, String filepath) {
		if (filepath == null) {
			fileSizeText.setVisibility(View.GONE);
		} else {
			File file = new File(filepath);
			if(file == null || !file.exists()) {
				fileSizeText.setVisibility(View.GONE);
			} else {
				fileSizeText.setVisibility(View.VISIBLE);
				fileSizeText.setText(FileUtils.getFileSize(file.length()));
			}
		}
	}
	
	@Override
	protected void initEvent() {
		super.initEvent();
		
		displayPopupList(contentLayout);
		displayChoiceList(mChoiceImageButton);
		// sendFailImg is the same view the base initEvent has just given failImageClickListener,
		// so this call replaces that listener with the offline-file one.
		sendFailImg.setOnClickListener(sendFailImgOnClickListener);
		contentLayout.setOnClickListener(contentLayoutOnClickListener);
	}

	@Override
	protected void unEvent() {
		super.unEvent();
		
		unTouchAndLongClickListener(contentLayout);
		sendFailImg.setOnClickListener(null);
		contentLayout.setOnClickListener(null);
	}
	
	private View.OnClickListener sendFailImgOnClickListener = v -> {
	    if(msg != null && msg.getOfflineFile() != null) {
            // Goes straight to sendOfflineFileMsg after hiding the icon and showing the spinner;
            // the status field is changed here only when the call returns false.
            sendFailImg.setVisibility(View.GONE);
            sendProgressbar.setVisibility(View.VISIBLE);
            
            OfflineFileMsgBodyBean file = msg.getOfflineFile();
            if (file != null) {
                boolean flag = FileUpload.getInstance().sendOfflineFileMsg(
                        msg.msgid, 
                        file.filepath, 
                        file.filename, 
                        file.url, 
                        "" + System.currentTimeMillis(),
                        file.filesize, 
                        msg.getContact(), 
                        new SimpleOfflineFileUploadListener());
                
                // A false return marks the message failed (1) and shows the failure icon again.
                if(!flag){
                    msg.mMsgSendStatus = 1;
                    sendProgressbar.setVisibility(View.GONE);
                    sendFailImg.setVisibility(View.VISIBLE);
                }
            }
        }
    };
    
    /**
     * Does nothing without an offline-file body; path, name and size all come from it.
     */
    private View.OnClickListener contentLayoutOnClickListener = v -> {
        if (msg == null || msg.getOfflineFile() == null) {
            return;
        }
        ActivityUtil.toDownLoadFileActivity(mContext, msg.getOfflineFile().filepath, msg.getOfflineFile().filename, msg.getOfflineFile().filesize, 1);
    };
}
