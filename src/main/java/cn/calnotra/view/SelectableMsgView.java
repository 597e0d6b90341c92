/*
 * Base for chat message rows that adds a multi-select checkbox. initComponentValue shows or hides
 * the box from the message's multi-select flag and sets its state. It then calls the subclass's
 * unEvent while multi-select is on, and initEvent otherwise.
 */
package cn.calnotra.view;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import cn.calnotra.activity.R;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.view.chatmsg.MsgBaseView;

public abstract class SelectableMsgView extends MsgBaseView {
	//选择按钮
	protected CheckBox mChoiceImageButton;

	public SelectableMsgView(Context context, MessageOperationListener messageOperationListener) {
		super(context, messageOperationListener);
	}

	/**
	 * 子View重载
	 * @param position
	 * @param msg
	 */
	public void overLoadedView(int position, SimbaChatMessage msg) {

		super.initComponentValue(position, msg);
	}

	@Override
	protected void initView(View convertView) {
		super.initView(convertView);
		if(convertView != null){
			mChoiceImageButton = (CheckBox)convertView.findViewById(R.id.mChoiceImageButton);
		}
		// Uses the inherited msg, which must be set before initView runs.
		initState(msg);
	}

	@Override
	public void initComponentValue(int position, SimbaChatMessage msg) {
		super.initComponentValue( position,  msg);
		initState(msg);
		//设置是否显示选择按钮
		setShowChoiceImageButton(msg.isOpenMultiple());
		//设置选择按钮的选择状态
		setChoiceImageButton(msg.isChoice());
		if(msg.isOpenMultiple()){
			unEvent();
		}else{
			initEvent();
		}
	}

	@Override
	protected void initEvent() {
	}

	/**
	 * 解绑事件
	 */
	protected abstract void unEvent();
	private void setShowChoiceImageButton(boolean isShow){
		mChoiceImageButton.setVisibility(isShow?View.VISIBLE:View.GONE);
	}
	private void setChoiceImageButton(boolean isChoice){
		mChoiceImageButton.setSelected(isChoice);
	}
	protected void initState(SimbaChatMessage simbaChatMessage){
		if(simbaChatMessage.isOpenMultiple()){
			mChoiceImageButton.setVisibility(View.VISIBLE);
			mChoiceImageButton.setChecked(simbaChatMessage.isChoice());
		}else{
			mChoiceImageButton.setVisibility(View.GONE);
		}
	}
}
