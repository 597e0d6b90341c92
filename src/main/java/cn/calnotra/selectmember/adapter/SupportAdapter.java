/*
 * Abstract BaseAdapter that only stores settings for subclasses to read: a check-module flag that
 * starts true, a single-click listener, a selection set and a contact display type that starts at
 * 0. The setters just assign, and none of them refreshes the list.
 */
package cn.calnotra.selectmember.adapter;

import android.widget.BaseAdapter;

import cn.calnotra.bean.SelectMemberItem;
import cn.calnotra.listener.SingleClickListener;
import cn.calnotra.util.AdapterSelectSet;

public abstract class SupportAdapter extends BaseAdapter {
	/**
	 * 模块进入
	 */
	protected boolean isCheckModule=true;
	
	protected SingleClickListener mSingleClickListener;
	
	protected AdapterSelectSet<SelectMemberItem> mSelectSet;
	
	protected int showContactType = 0;
	
    public void setSingleClickListener(SingleClickListener mSingleClickListener) {
		this.mSingleClickListener = mSingleClickListener;
	}

	public void setIsCheckModule(boolean isCheckModule) {
		this.isCheckModule = isCheckModule;
	}
	
	/**
	 * Keeps the caller's set object itself, so changes made through that object elsewhere are seen
	 * here.
	 */
	public void setAdapterSelectSet(AdapterSelectSet<SelectMemberItem> mSelectSet){
		this.mSelectSet=mSelectSet;
	}
	
	public void setShowContactType(int showContactType) {
		this.showContactType = showContactType;
	}
}
