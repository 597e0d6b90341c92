/*
 * A menu entry that pairs a display name and an image resource id with the click listener run when
 * it is chosen.
 */
package cn.calnotra.bean;

import android.view.View;

public class AddMenuItem {

    /**图标资源id*/
    public int mImgResid;
    /**名称*/
    public String mName;
    public View.OnClickListener onClickListener;
    
    public String memo;
    
	public AddMenuItem(String name, int resid, View.OnClickListener listener){
		mName=name;
		mImgResid=resid;
		onClickListener=listener;
	}
}
