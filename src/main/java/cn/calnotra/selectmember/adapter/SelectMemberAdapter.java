/*
 * Shows contacts as checkable rows and reflects their state in a shared AdapterSelectSet given
 * through setAdapterSelectSet. getView binds name, number, avatar and check state, then adjusts a
 * divider so that only the last row's divider spans the full width. A tap on the row or on its
 * checkbox goes through the holder's listener. That listener toggles the contact in the set and
 * posts EventBus events. It does not redraw the list afterwards; on removal it unchecks the box
 * itself.
 */
package cn.calnotra.selectmember.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.bean.SelectMemberItem;
import cn.calnotra.selectmember.SelectUserActivity;
import cn.calnotra.selectmember.fragment.AllSelectedFragment;
import cn.calnotra.util.AdapterSelectSet;
import cn.calnotra.util.Contact;
import cn.calnotra.util.DisplayContactImageUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectMemberAdapter extends BaseAdapter {

	private Context ctx;
	private LayoutInflater inflater;
	/**
	 * Kept as passed and may be null; getCount then reports 0, but getItem and remove would throw.
	 */
	private List<Contact> list;
	private AdapterSelectSet<SelectMemberItem> mSelectSet;

	public void setAdapterSelectSet(AdapterSelectSet<SelectMemberItem> selectSet) {
		mSelectSet = selectSet;
	}

	public SelectMemberAdapter(Context context, List<Contact> list) {
		this.ctx = context;
		inflater = LayoutInflater.from(context);
		this.list = list;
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

	public void remove(int position) {
		list.remove(position);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		if (convertView == null) {

			// Inflating with the parent and false applies the row's layout params without
			// attaching the view twice.
			convertView = LayoutInflater.from(ctx).inflate(R.layout.adapter_new_contact_item, parent, false);
			holderView = new HolderView();
			holderView.mSubTitleText = (TextView) convertView.findViewById(R.id.text_subtitle);
			holderView.mTitleText = (TextView) convertView.findViewById(R.id.text_title);
			holderView.line = convertView.findViewById(R.id.line);
			holderView.mArrowImg = (ImageView) convertView.findViewById(R.id.icon_arrow);
			holderView.mBtn = (TextView) convertView.findViewById(R.id.btn_right);
			holderView.mFaceImage = (ImageView) convertView.findViewById(pro.simba.imsdk.R.id.icon);
			holderView.checkBox = (CheckBox) convertView.findViewById(pro.simba.imsdk.R.id.checkbox);
			convertView.setOnClickListener(holderView.mOnClickListener);
			holderView.checkBox.setOnClickListener(holderView.mOnClickListener);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}

		Contact contact = list.get(position);
		String name = contact.getName();
		String number = contact.getPhoneNum();

		// Rebinds the recycled holder so its listener, created once per view, acts on the contact
		// now shown.
		holderView.setContact(contact);
		holderView.mTitleText.setText(name);
		holderView.mSubTitleText.setText(number);

		showCheckBox(holderView.checkBox, contact);
		showLine(holderView, position);

		//设置联系人头像
		DisplayContactImageUtil.displayHeaderImage(contact, holderView.mFaceImage);

		return convertView;
	}

	//	设置分割线
	private void showLine(HolderView holderView, int position) {
		if (holderView == null || holderView.line == null) {
			return;
		}
		// The cast assumes the divider sits in a RelativeLayout; any other parent makes it throw.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holderView.line.getLayoutParams();
		// With 5 rows, only position 4 gets a divider from the parent's left edge. Every other
		// row's divider starts at the left of layout_center, which indents it.
		if (position == getCount() - 1) {
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			lp.addRule(RelativeLayout.ALIGN_LEFT, 0);//将原先的规则移除,否则无效
		} else {
			lp.addRule(RelativeLayout.ALIGN_LEFT, R.id.layout_center);
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);//将原先的规则移除,否则无效
		}
		holderView.line.setLayoutParams(lp);
	}

	//设置checkBox状态
	private void showCheckBox(CheckBox checkBox, Contact contact) {
		// If any piece is missing, the checkbox keeps the state left over from the recycled view.
		if (checkBox == null || mSelectSet == null || contact == null) {
			return;
		}

		int selectedStatus = mSelectSet.contains(SelectMemberItem.obtainContact(contact));
		AdapterSelectSet.setCheckBoxStatus(checkBox, selectedStatus);
	}

	class HolderView {
		TextView mSubTitleText;
		TextView mTitleText;

		ImageView mArrowImg;
		ImageView mFaceImage;
		CheckBox checkBox;
		TextView mBtn;
		View line;
		Contact conferenceContact;

		public void setContact(Contact item) {
			conferenceContact = item;
		}

		View.OnClickListener mOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (conferenceContact == null || mSelectSet == null) {
					return;
				}

				SelectMemberItem item = SelectMemberItem.createContact(conferenceContact);
				int selectedStatus = mSelectSet.contains(item);
				switch (selectedStatus) {
					case 0:
						// 标记选中
						boolean succee = mSelectSet.add(item);
						if (succee){
							EventBus.getDefault().post(SelectUserActivity.ToggleContactEvent.REMOVE_EVENT);
							EventBus.getDefault().post(new AllSelectedFragment.UpdateUI());
						}
						break;

					case 1:
						// 取消选中
						mSelectSet.remove(item);
						// The box is unchecked directly because this listener never calls
						// notifyDataSetChanged, so the row would not be rebound.
						checkBox.setChecked(false);
						EventBus.getDefault().post(SelectUserActivity.ToggleContactEvent.ADD_EVENT);
						EventBus.getDefault().post(new AllSelectedFragment.UpdateUI());
						break;

					default:
						break;
				}
			}
		};

	}
}
