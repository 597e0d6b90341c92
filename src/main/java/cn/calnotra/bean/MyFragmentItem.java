/*
 * Describes one row of a list. The row has an itemType code, a title, an icon resource, an
 * optional link and a click listener, plus a count, a last time and a red-dot flag changed through
 * setters. The four constructors set only the fields they take; the rest keep Java defaults of
 * null, 0 and false. itemType picks the kind of row, while isShow is a separate visibility flag
 * compared against SHOW.
 */
package cn.calnotra.bean;

import android.view.View;

public class MyFragmentItem
{
	/**
	 * 大数字样式
	 */
	public static final int BIG_NUMBER = 10;
	/**
	 * 空的行
	 */
	public static final int EMPTY_TYPE = 0;

    public static final int FACE_TYPE = 1;
    /**
     * 我的文件
     */

    public static final int MYFILE_TYPE = 2;

    public static final int MEETING_HISTORY_TYPE = 3;

    /**
     * 设置
     */
    public static final int SET_TYPE = 4;
    
    /**
     * 关于
     */
    public static final int ABOUT_TYPE = 5;
    
	/***
	 * 应用推荐
	 */
	public static final int RECOMMEND_TYPE = 6;

	public static final int BUG_FEEDBACK_TYPE = 7;

	public static final int DISCOVER_TYPE = 8;
	
	/** 网页链接 */
	public static final int WEB_URL = 9;
	
	/** 通过key区分的网页链接 */
	public static final int WEB_URL_BY_KEY = 12;
	
	public static final int TSQ = 13;
	
	/**
	 * SHOW is compared with isShow, not itemType, even though it shares the value 1 with
	 * FACE_TYPE. isShow defaults to 0, so a row is not marked shown until the field is set to 1.
	 */
	public static final int SHOW = 1;
	
	/** 是否显示 */
	public int isShow;
	
	public static final int MEETING_TYPE = 11;
	
	public static final int TOPIC = 14;
	/**
     * 标题
     */
	public String title;

    /**
     * 内容简介
     */
	public String descript;

    /**
     * 链接地址
     */
	public String url;

    /**
     * 图片资源
     */
    public int mImgResid;

    /**
     * 条目类型
     */
    public int itemType;
    
    /**
     * 计数
     */
    private int count;
    
    /**
     * 最后时间
     */
    private long lastTime;
    
    /**
     * 是否显示红点
     */
    private boolean showRedPoint = false;
    
    /**
     * 单击监听
     */
    public View.OnClickListener onClickListener;
    
    public long getLastTime() {
		return lastTime;
	}

	public void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public boolean isShowRedPoint() {
		return showRedPoint;
	}

	public void setShowRedPoint(boolean showRedPoint) {
		this.showRedPoint = showRedPoint;
	}

    /**
     * Leaves itemType at 0, which equals EMPTY_TYPE, so a row built this way reads as an empty
     * row.
     */
    public MyFragmentItem()
    {
        
    }
    
    /**
     * Used for rows that need only a type, with no title or icon, such as EMPTY_TYPE.
     */
    public MyFragmentItem(int itemType)
    {
        this.itemType = itemType;
    }
    
	public MyFragmentItem(String name, int resId, int itemType)
	{
		this.title = name;
		this.mImgResid = resId;
		this.itemType = itemType;
	}
	

	/**
	 * Same as the three-argument constructor, but it also stores the click listener.
	 */
	public MyFragmentItem(String name, int resId, int itemType,View.OnClickListener onClickListener)
	{
		this.title = name;
		this.mImgResid = resId;
		this.itemType = itemType;
		this.onClickListener = onClickListener;
	}
}
