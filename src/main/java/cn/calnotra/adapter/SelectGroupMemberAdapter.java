/*
 * Fits group relation beans into the shared check-list picker by supplying each member's user id,
 * display name and head picture.
 */
package cn.calnotra.adapter;

import android.content.Context;
import android.widget.ImageView;

import cn.calnotra.bean.GroupRelationBean;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.util.TextUtil;

/**
 * Group members to pick from, with the selection boxes of SelectCheckListAdapter.
 */
public class SelectGroupMemberAdapter extends SelectCheckListAdapter<GroupRelationBean> {

	public SelectGroupMemberAdapter(Context context) {
		super(context);
	}

	@Override
	protected long getUserId(GroupRelationBean item) {
		return item.userid;
	}

	@Override
	protected String getName(GroupRelationBean item) {
		// Falls back to the member alias when the user name is empty or null.
		return TextUtil.isEmpty(item.username) ? item.memberAlias : item.username;
	}

	@Override
	protected void displayHead(GroupRelationBean item, ImageView head) {
		// The head loader gets the same name that the row shows as text.
		SimbaImageLoader.displayUnGrayImage(head, item.userid, getName(item));
	}
}
