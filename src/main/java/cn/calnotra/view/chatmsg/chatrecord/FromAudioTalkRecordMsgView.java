/*
 * Shows a received voice message in a chat record list. The constructor derives width bounds from
 * the screen. initView binds the talk widgets and tags the row with this holder.
 * initComponentValue lets the base class bind first, then sets the voice label. initEvent and
 * unEvent attach and detach popup handling on the talk layout.
 */
package cn.calnotra.view.chatmsg.chatrecord;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.util.UIUtils;
import cn.calnotra.view.TalkView;

/****
 * 接收语音消息
 *
 */
public class FromAudioTalkRecordMsgView extends FromRecordMsgBaseView {
	
	protected ImageView fromTalkStatusImg;
	protected TextView fromDurationText;
	protected TalkView fromTalkImage;
	protected RelativeLayout fromTalkLayout;
	protected TextView chatmessageText;

	//宽度步长
	public int interval = 10;
	//defalt width
	private int minWidth = 160;
    //最大长度
	private int maxWidth = 300;

	/**
	 * Width bounds come from the first of the two screen values. For 1080, minWidth is 1080/8+10 =
	 * 145, raised to the 160 floor, and maxWidth is (1080/5)*3 = 648. Integer division then gives
	 * interval (648-160)/160 = 3. If the call does not return exactly two values, the defaults
	 * 160, 300 and 10 stay. The cast requires the context to be an Activity.
	 */
	public FromAudioTalkRecordMsgView(Context context, MessageOperationListener opearListener, boolean isSence) {
		super(context, opearListener, isSence);
		int[] arrays = UIUtils.getScreenWidthHight((Activity)context);
		if(arrays != null && arrays.length == 2)
		{
			minWidth = (arrays[0]/8)+10;
			if(minWidth < 160)
			{
				minWidth = 160;
			}
			maxWidth = (arrays[0]/5)*3;
			interval = (maxWidth-minWidth)/160;
		}
	}

	@Override
	protected View inflateView() {
		return super.mInflater.inflate(R.layout.list_say_item_from_record_talk, null);
	}
	
	@Override
	protected void initView(View view) {
		super.initView(view);
		
		chatmessageText = (TextView)view.findViewById(R.id.chatmessage_text);
		fromTalkImage = (TalkView)view.findViewById(R.id.chatmessage_img_fromtalk);
		fromTalkLayout = (RelativeLayout)view.findViewById(R.id.chatmessage_layout_fromtalk);
		fromTalkStatusImg = (ImageView)view.findViewById(R.id.chatmessage_fromtalk_audiostatus);
		fromDurationText = (TextView) view.findViewById(R.id.chatmessage_text_fromtalktime);

		view.setTag(R.id.from_msg_audiotalk, this);
		
	}
	
	@Override
	public void initComponentValue(int position, SimbaChatMessage msg, boolean isSence) {
		super.initComponentValue(position, msg, isSence);
		displayTalkMsg(msg);
	}
	
	protected void displayTalkMsg(SimbaChatMessage msg) {
		// The row always shows the same localized voice label; nothing from msg is read here.
		chatmessageText.setText(mContext.getResources().getString(R.string.msg_type_voice));
	}
	
	@Override
	protected void initEvent() {
		super.initEvent();
		displayPopupList(fromTalkLayout);
	}
	
	@Override
	protected void unEvent() {
		super.unEvent();
		unTouchAndLongClickListener(fromTalkLayout);
	}
}
