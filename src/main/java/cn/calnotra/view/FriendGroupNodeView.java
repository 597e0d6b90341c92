package cn.calnotra.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.bean.FriendNodeBean;

/**
 * Header row of a friend group: its name, the number of friends in it and an arrow that shows
 * whether the group is open.
 */
public class FriendGroupNodeView extends LinearLayout {

	private final TextView nameText;
	private final TextView countText;
	private final ImageView arrowImg;

	public FriendGroupNodeView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.view_friendgroup_node, this, true);
		nameText = (TextView) findViewById(R.id.friendgroup_node_text_name);
		countText = (TextView) findViewById(R.id.friendgroup_node_text_count);
		arrowImg = (ImageView) findViewById(R.id.friendgroup_node_img_arrow);
	}

	/**
	 * Shows node; module is the list's mode (friends or groups), which the header shows alike.
	 */
	public void setNode(FriendNodeBean node, int module) {
		nameText.setText(node.getNodeName());
		countText.setText(node.mType == FriendNodeBean.GROUP_NODE ? String.valueOf(node.getCount()) : "");
		arrowImg.setRotation(node.isExpanded() ? 90f : 0f);
	}
}
