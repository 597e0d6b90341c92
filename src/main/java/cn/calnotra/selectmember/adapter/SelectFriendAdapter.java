package cn.calnotra.selectmember.adapter;

import android.content.Context;
import android.widget.ImageView;

import cn.calnotra.adapter.SelectCheckListAdapter;
import cn.calnotra.bean.FriendRelationBean;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.image.SimbaImageLoader;

/**
 * The user's friends to pick from, with the selection boxes of SelectCheckListAdapter.
 */
public class SelectFriendAdapter extends SelectCheckListAdapter<FriendRelationBean> {

	private int showContactType;

	public SelectFriendAdapter(Context context) {
		super(context);
	}

	/**
	 * The picker's mode (what it collects), as set on its fragment.
	 */
	public void setShowContactType(int showContactType) {
		this.showContactType = showContactType;
	}

	@Override
	protected long getUserId(FriendRelationBean item) {
		return item.userid;
	}

	@Override
	protected String getName(FriendRelationBean item) {
		return UserCacheManager.getInstance().getNickName(item.userid);
	}

	@Override
	protected void displayHead(FriendRelationBean item, ImageView head) {
		SimbaImageLoader.displayUnGrayImage(head, item.userid);
	}
}
