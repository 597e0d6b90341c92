/*
 * Supplies avatar cells for the members selected so far, plus one trailing placeholder cell.
 * getCount reports the list size plus one, and getItem returns null for that last position, which
 * shows the empty-head frame. Other cells pick an image by the member's mType: type 0 gets a
 * placeholder, type 1 a user avatar by id, and type 2 a conference contact resolved through
 * several fallbacks. Each cell caches its ImageView in a HolderView stored as the view tag.
 */
package cn.calnotra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.newteleconference.manager.TmCommonCache;
import cn.calnotra.application.ImageConfig;
import cn.calnotra.bean.SelectMemberItem;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.util.RegexUtils;
import cn.calnotra.util.TextUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SelectedHeaderAdapter extends BaseAdapter {

	/**
	 * setList stores the caller's list by reference and nothing here calls notifyDataSetChanged,
	 * so the caller must trigger the refresh.
	 */
	List<SelectMemberItem> mSelectUserList = new ArrayList<SelectMemberItem>();

	private LayoutInflater inflater;

	private Context mContext;

	public SelectedHeaderAdapter(Context act) {
		mContext = act;
		inflater = LayoutInflater.from(mContext);
		if (mSelectUserList == null)
			mSelectUserList = new ArrayList<SelectMemberItem>();
	}

	public void setList(List<SelectMemberItem> list) {
		mSelectUserList = list;
	}

	@Override
	public int getCount() {
		// Example: 3 selected members give 4 cells, and index 3 is the placeholder. A null list
		// gives the placeholder alone.
		return mSelectUserList == null ? 1 : mSelectUserList.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Every index except the last maps straight to the same list index.
		return position == getCount() - 1 ? null : mSelectUserList
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.select_img_item, null);
			holder = new HolderView();
			holder.mImageView = (ImageView) convertView
					.findViewById(R.id.item_img);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		SelectMemberItem memberItem = (SelectMemberItem) getItem(position);
		holder.mImageView.setTag(null);
		if (memberItem == null) {
			// Cancelling the pending load before setting a static image stops an earlier async
			// load for this recycled view from overwriting the placeholder.
			ImageLoader.getInstance().cancelDisplayTask(holder.mImageView);
			holder.mImageView.setImageResource(R.drawable.i_common_nullhead_frame);
		} else {
			switch (memberItem.mType) {
			case 0:
				ImageLoader.getInstance().cancelDisplayTask(holder.mImageView);
				holder.mImageView.setImageResource(R.drawable.i_common_nullhead_frame);
				break;
			case 1:
				// A userid of 0 has no account avatar to fetch, so the placeholder is shown.
				if (memberItem.userid == 0) {
					ImageLoader.getInstance().cancelDisplayTask(holder.mImageView);
					holder.mImageView.setImageResource(R.drawable.i_common_nullhead_frame);
				} else  {
					SimbaImageLoader.displayImage(holder.mImageView,memberItem.userid,memberItem.name);
				} 
				break;
				
			case 2:
				showConfenerceContactImage(holder,memberItem);
				break;
				
			default:
				break;
			}
		}
		return convertView;
	}

	/**
	 * Tries sources in this order: a known userid gives the account avatar; a number accepted by
	 * isSimbaNumber gives a user id looked up from it; a positive photo id gives the phone contact
	 * photo; otherwise a text drawable is built from the name, or from the number when the name is
	 * empty.
	 */
	private void showConfenerceContactImage(HolderView holderView, SelectMemberItem memberItem) {
		if(memberItem != null)
		{
			if(memberItem.userid != 0)
			{
				SimbaImageLoader.displayImage(holderView.mImageView,memberItem.userid,memberItem.name);
			}
			else
			{
				if (TmCommonCache.isSimbaNumber(memberItem.number))
				{
					// The resolved id is written back into the item, so later binds of the same
					// item take the userid branch directly.
					memberItem.userid = UserCacheManager.getInstance().getUserIdBySimbaId(RegexUtils.getInt(memberItem.number));
					SimbaImageLoader.displayImage(holderView.mImageView,memberItem.userid,memberItem.name);
				}
				else if(memberItem.getPhotoId() > 0)
				{
					TmCommonCache.displayPhoneContactHeadImage(memberItem.getPhotoId(), memberItem.getContactId(), memberItem.name,holderView.mImageView ,mContext);
				}
				else
				{
					if (!TextUtil.isEmpty(memberItem.name)) {
						setColorHeadImage(memberItem.name, holderView.mImageView);
					} else {
						setColorHeadImage(memberItem.number, holderView.mImageView);
						
					}
				}
			}
		}
	}

	private void setColorHeadImage(String name, ImageView iv_head) {
		SimbaImageLoader.displayTextDrawable(iv_head, name,ImageConfig.headerOptions);
	}

	class HolderView {
		ImageView mImageView;
	}

}
