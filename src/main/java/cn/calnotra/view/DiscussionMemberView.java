/*
 * Inflates a member row layout into itself and fills it from a GroupRelationBean: the avatar is
 * loaded by user id and the name text set, while initComponentValue ignores a null bean.
 */
package cn.calnotra.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.bean.GroupRelationBean;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.util.TextUtil;

/**
 * Row of a discussion member: avatar and name (the member alias when the name is empty).
 */
public class DiscussionMemberView extends LinearLayout {

	private final ImageView faceImg;
	private final TextView nameText;

	public DiscussionMemberView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.view_discussion_member, this, true);
		faceImg = (ImageView) findViewById(R.id.discussion_member_img_face);
		nameText = (TextView) findViewById(R.id.discussion_member_text_name);
	}

	public void initComponentValue(GroupRelationBean bean) {
		if (bean == null) {
			return;
		}
		// An empty username falls back to memberAlias, and that same chosen name goes to the image
		// loader together with the user id.
		String name = TextUtil.isEmpty(bean.username) ? bean.memberAlias : bean.username;
		nameText.setText(name);
		SimbaImageLoader.displayUnGrayImage(faceImg, bean.userid, name);
	}
}
