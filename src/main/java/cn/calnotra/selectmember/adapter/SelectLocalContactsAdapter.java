/*
 * Shows phone contacts as checkable rows and keeps which ones are checked in a shared
 * AdapterSelectSet, which is supplied after construction through setAdapterSelectSet. The
 * constructor maps each indexer letter to the first position that holds it and hands the map to
 * the QuickAlphabeticBar so the bar can jump to a section. getView shows that letter as a section
 * header only on the first row of each run. Clicks on the row and on its checkbox share one holder
 * listener. That listener looks up a user id by phone number, toggles the contact in the set,
 * posts EventBus events and redraws the list. Headers and jump positions only line up with
 * sections when the list is grouped by indexer.
 */
package cn.calnotra.selectmember.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.newteleconference.manager.GetIdForHeadPhoto;
import cn.calnotra.bean.SelectMemberItem;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.selectmember.SelectUserActivity;
import cn.calnotra.selectmember.fragment.AllSelectedFragment;
import cn.calnotra.util.AdapterSelectSet;
import cn.calnotra.util.Contact;
import cn.calnotra.view.QuickAlphabeticBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectLocalContactsAdapter extends BaseAdapter {

	private Context ctx;
	private LayoutInflater inflater;
	private List<Contact> list;

	/**
	 * Shared selection, null until setAdapterSelectSet is called; while it is null, checkboxes
	 * keep whatever state the recycled view had and clicks do nothing.
	 */
	private AdapterSelectSet<SelectMemberItem> mSelectSet;
	private QuickAlphabeticBar alpha;
	/**
	 * Maps an indexer letter to the first position with that letter. It is built only when a bar
	 * is passed to the constructor; otherwise it stays null.
	 */
	private HashMap<String, Integer> alphaIndexer;

	public SelectLocalContactsAdapter(Context context, List<Contact> list, QuickAlphabeticBar alpha) {
		this.ctx = context;
		inflater = LayoutInflater.from(context);
		this.list = list;
		// A null list becomes an empty one, so later code can call list methods without null
		// checks.
		if (this.list == null) {
			this.list = new ArrayList<Contact>();
		}

		if (alpha != null) {
			// 初始化首字母Map,用于快速滑动时设置选中首字母
			alphaIndexer = new HashMap<String, Integer>();
			// Only the first occurrence of each letter is kept, e.g. indexers A, A, B, C, C give
			// {A=0, B=2, C=3}.
			for (int i = 0; i < this.list.size(); i++) {
				String name = this.list.get(i).pingYinName.indexer;
				if (!alphaIndexer.containsKey(name))
					alphaIndexer.put(name, i);
			}
			this.alpha = alpha;
			if (this.alpha != null) {
				this.alpha.setAlphaIndexer(alphaIndexer);
			}
		}
	}

	public void setAdapterSelectSet(AdapterSelectSet<SelectMemberItem> selectSet) {
		mSelectSet = selectSet;
	}

	/**
	 * Does not rebuild the map: it passes the one built in the constructor, which reflects the
	 * list at that time and is null if no bar was given then.
	 */
	public void setAlpha(QuickAlphabeticBar alpha) {
		this.alpha = alpha;
		this.alpha.setAlphaIndexer(alphaIndexer);
	}

	public int getCount() {
		return (list == null) ? 0 : list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Neither the letter map nor the view is updated here; callers must call notifyDataSetChanged
	 * themselves.
	 */
	public void remove(int position) {
		list.remove(position);
	}



	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.adapter_select_localcontacts_item, null);
			holder = new ViewHolder();
			holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
			holder.name = (TextView) convertView.findViewById(R.id.selectcontact_text_name);
			holder.iv_head = (ImageView) convertView.findViewById(R.id.itemLocalcontacts_iv_headimg);
			holder.tv_left = (CheckBox) convertView.findViewById(R.id.itemLocalcontacts_tv_left);
			holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.layout_root);
			holder.number = (TextView) convertView.findViewById(R.id.selectcontact_text_title);
			holder.tv_left.setOnClickListener(holder.mOnClickListener);
			holder.rootLayout.setOnClickListener(holder.mOnClickListener);
			convertView.setTag(holder);
		} else {
			// Recycled rows reuse the holder stored in the tag, and its click listener was
			// attached only once, when the row was inflated.
			holder = (ViewHolder) convertView.getTag();
		}

		Contact cb = list.get(position);
		// Points the recycled holder at the contact now shown, so the shared click listener acts
		// on this row and not on the one the view last displayed.
		holder.setBean(cb);
		String name = cb.getName();
		String number = cb.getPhoneNum();

		holder.bean = cb;
		holder.name.setText(name);
		holder.number.setText(number);


		if (cb.isSimbaNumber()) {
			// 设置团聊用户头像
			setSimbaHeadImage(cb, holder);
		} else {
			// 设置普通联系人头像
			SimbaImageLoader.displayPhoneContactHeadImage(holder.iv_head, cb);
		}


		// 设置选中状态
		showCheckBox(holder.tv_left, cb);

		String currentStr = cb.pingYinName.indexer;

		// The first row compares against " ", so it gets a header unless its own indexer is " ".
		// With indexers A, A, B, rows 0 and 2 show A and B, and row 1 shows none.
		String previewStr = (position - 1) >= 0 ? list.get(position - 1).pingYinName.indexer : " ";
		if (!previewStr.equals(currentStr)) {
			holder.alpha.setVisibility(View.VISIBLE);
			holder.alpha.setText(currentStr);
		} else {
			// Hiding is required because a recycled view may still have a visible header from its
			// previous position.
			holder.alpha.setVisibility(View.GONE);
		}

		return convertView;
	}

	private void showCheckBox(CheckBox tv_left, Contact bean) {
		if (mSelectSet != null && bean != null) {
			// 按手机号查找userid
			long userid = GetIdForHeadPhoto.getUserIdFrom(bean.getPhoneNum());
			if (userid != 0){
				bean.setUserid(userid);//userid有值 就给设置进去
			}
			// contains returns a status code that goes straight to setCheckBoxStatus; the click
			// handler treats 0 as unselected and 1 as selected.
			int selectedStatus = mSelectSet.contains(SelectMemberItem.obtainContact(bean));
			AdapterSelectSet.setCheckBoxStatus(tv_left, selectedStatus);
		}
	}

	private void setSimbaHeadImage(Contact cb, ViewHolder holder) {
		if (holder.tv_headtag != null) {
			holder.tv_headtag.setVisibility(View.INVISIBLE);
		}
		SimbaImageLoader.displayUnGrayImage(holder.iv_head, cb.getUserid());
	}

	class ViewHolder {
		TextView alpha;
		TextView name;
		TextView number;
		CheckBox tv_left;
		ImageView iv_head;
		TextView tv_headtag;
		LinearLayout rootLayout;
		Contact bean;

		public void setBean(Contact bean) {
			this.bean = bean;
		}

		/**
		 * One listener per holder, attached to both the checkbox and the row root, so either tap
		 * toggles the same contact.
		 */
		View.OnClickListener mOnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (mSelectSet != null && bean != null) {
					// 按手机号查找userid
					long userid = GetIdForHeadPhoto.getUserIdFrom(bean.getPhoneNum());
					if (userid != 0){
						bean.setUserid(userid);//userid有值 就给设置进去
					}

					SelectMemberItem mSelectMemberItem = SelectMemberItem.createContact(bean);
					int selectedStatus = mSelectSet.contains(mSelectMemberItem);
					// Status 0 adds the contact and 1 removes it; each posts the matching toggle
					// event plus a UI refresh event.
					switch (selectedStatus) {
						case 0:
							// 标记选中
							mSelectSet.add(mSelectMemberItem);
							//根据id不同加，减成员
							EventBus.getDefault().post(SelectUserActivity.ToggleContactEvent.ADD_EVENT);
							EventBus.getDefault().post(new AllSelectedFragment.UpdateUI());
							break;
						case 1:
							// 取消选中
							mSelectSet.remove(mSelectMemberItem);
							//根据id不同加，减成员
							EventBus.getDefault().post(SelectUserActivity.ToggleContactEvent.REMOVE_EVENT);
							EventBus.getDefault().post(new AllSelectedFragment.UpdateUI());
							break;
						// Any other status leaves the set unchanged, but the list is still redrawn
						// below.
						default:
							// 不操作
							break;
					}

					//刷新界面
					SelectLocalContactsAdapter.this.notifyDataSetChanged();
				}
			}
		};
	}
}
