package cn.calnotra.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.bean.FriendNodeBean;
import cn.calnotra.bean.MyDeviceBean;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.view.bouncecircle.BounceCircle;

/**
 * Row of one friend (or of "my device") inside an open friend group: avatar, name and a red
 * point for news.
 */
public class UserNodeView extends LinearLayout {

	private final ImageView faceImg;
	private final TextView nameText;
	private final ImageView redPointImg;
	private final BounceCircle mCircle;
	private final Activity mActivity;

	public UserNodeView(Context context, BounceCircle circle, Activity activity) {
		super(context);
		mCircle = circle;
		mActivity = activity;
		LayoutInflater.from(context).inflate(R.layout.view_user_node, this, true);
		faceImg = (ImageView) findViewById(R.id.user_node_img_face);
		nameText = (TextView) findViewById(R.id.user_node_text_name);
		redPointImg = (ImageView) findViewById(R.id.user_node_img_redpoint);
	}

	public void setNode(FriendNodeBean node, int module) {
		if (node.mType == FriendNodeBean.MYDEVICE_NODE) {
			nameText.setText(MyDeviceBean.MYDEVICE_NAME);
			faceImg.setImageResource(android.R.drawable.ic_menu_upload);
		} else {
			nameText.setText(node.getNodeName());
			SimbaImageLoader.displayImage(faceImg, node.getUserId());
		}
	}

	public void hideRedPoint() {
		redPointImg.setVisibility(View.GONE);
	}
}
