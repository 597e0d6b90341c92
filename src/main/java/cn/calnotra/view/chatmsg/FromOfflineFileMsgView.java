/*
 * Renders a received offline file message as a card showing a type icon, the file name and the
 * size, and opens a download screen when the card is tapped. Each bind runs the parent display,
 * keeps the message's offline file body in a field, and fills the card from that field. The click
 * handler reads the same field, so it acts on the file from the latest bind. initView finds the
 * card views and hides the progress bar, and initEvent and unEvent add and remove the card's
 * click, popup and choice handlers.
 */
package cn.calnotra.view.chatmsg;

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

/** 
 * <p>Title: FromOfflineFileMsgView.java </p>
 * <p>Description: (文件展示，接收文件)</p>
 */
public class FromOfflineFileMsgView extends FromMsgBaseView{

	protected LinearLayout contentLayout;  
	protected ImageView fileIconImg;       
	protected TextView filenameText;       
	protected TextView fileStatusText;     
	protected NumberProgressBar progressBar;        
	protected TextView fileSizeText;   
	
	/**
	 * Set on every bind and possibly null; both the display and the click handler return early
	 * when it is null.
	 */
	private OfflineFileMsgBodyBean mOfflineFileMsgBodyBean;  
	
	public FromOfflineFileMsgView(Context context, MsgBaseView.MessageOperationListener messageOperationListener) {
		super(context, messageOperationListener);
	}

	@Override
	public void initComponentValue(int position, SimbaChatMessage msg) {
		super.initComponentValue(position, msg);
		
		// Must be cached before displayOfflineFile runs, because that method reads the body from
		// this field rather than from a parameter.
		this.mOfflineFileMsgBodyBean = msg.getOfflineFile();
		displayOfflineFile(contentLayout, fileIconImg, progressBar, filenameText, fileStatusText,fileSizeText);
	}
	
	@Override
	protected View inflateView() {
		return mInflater.inflate(R.layout.list_say_item_from_offlinefile, null);
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		contentLayout.setOnClickListener(contentLayoutOnClick);
		displayPopupList(contentLayout);
		displayChoiceList(mChoiceImageButton);
	}

	@Override
	protected void unEvent() {
		super.unEvent();
		unTouchAndLongClickListener(contentLayout);
		contentLayout.setOnClickListener(null);
	}

	@Override
	protected void initView(View convertView) {
		super.initView(convertView);
	    contentLayout =(LinearLayout) convertView.findViewById(R.id.chatmessage_layout_form_file);  
	    fileIconImg =(ImageView) convertView.findViewById(R.id.chatmessage_img_form_fileicon);       
	    filenameText =(TextView) convertView.findViewById(R.id.chatmessage_text_form_filename);       
	    fileStatusText =(TextView) convertView.findViewById(R.id.chatmessage_text_form_filestatus);     
	    progressBar = (NumberProgressBar) convertView.findViewById(R.id.chatmessage_form_offlinefileprogressbar);           
	    fileSizeText =(TextView) convertView.findViewById(R.id.chatmessage_text_form_filesize);
	    
	    // The bar is hidden both at lookup and on each display, so it stays hidden for a received
	    // file.
	    progressBar.setVisibility(View.GONE);
	    convertView.setTag(R.id.from_msg_offlinefile, this);
	}
	
	private void displayOfflineFile(ViewGroup contentLayout,ImageView fileIconImg 
			,NumberProgressBar progressBar,TextView filenameText
			,TextView fileStatusText,TextView fileSizeText)
	{
		
		if(mOfflineFileMsgBodyBean == null)
			return;
		
		TextUtil.setFileName(filenameText, TextUtil.getFliteStr(mOfflineFileMsgBodyBean.filename));
		// A size of 0 hides the label. Any other size sets the label back to visible, since a
		// recycled row may have hidden it, and shows the size formatted by FileUtils.getFileSize.
		if(mOfflineFileMsgBodyBean.filesize == 0)
			fileSizeText.setVisibility(View.GONE);
		else
		{
			fileSizeText.setVisibility(View.VISIBLE);
			fileSizeText.setText(FileUtils.getFileSize(mOfflineFileMsgBodyBean.filesize));
		}
		
		// Only the file name is passed to pick the type icon.
		SimbaImageLoader.displayFileTypeIcon(fileIconImg, mOfflineFileMsgBodyBean.filename);
		progressBar.setVisibility(View.GONE);
	}
	
	private View.OnClickListener contentLayoutOnClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			//to download activity
			if (mOfflineFileMsgBodyBean == null)
				return;
			// Opens the download screen with the stored path, name and size, plus a fixed last
			// argument of 1.
			ActivityUtil.toDownLoadFileActivity(mContext, mOfflineFileMsgBodyBean.filepath, mOfflineFileMsgBodyBean.filename, mOfflineFileMsgBodyBean.filesize,1);
		}
	};

	private void displayFileSizeText(TextView fileSizeText, String filepath) {
		 if (filepath == null) {
	            fileSizeText.setVisibility(View.GONE);
	    }else{
	    	 File file=new File(filepath);
	    	    if(file == null || !file.exists()){
	    	    	fileSizeText.setVisibility(View.GONE);
	    	    }else{
	    	    	fileSizeText.setVisibility(View.VISIBLE);
	    	    	fileSizeText.setText(FileUtils.getFileSize(file.length()));
	    	    }
	     }
	    
	    	
	   
    }
	
}
