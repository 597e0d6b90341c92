/*
 * Holds the row logic shared by picker lists of users. Subclasses supply an item's user id, name
 * and head picture, and getView builds the row from them. In check mode with a selection set, the
 * box mirrors the set, and a tap on the row or the box toggles the user and posts events so the
 * picker refreshes. Outside that mode a tap goes to the single-click listener.
 */
package cn.calnotra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.bean.SelectMemberItem;
import cn.calnotra.listener.SingleClickListener;
import cn.calnotra.selectmember.SelectUserActivity;
import cn.calnotra.selectmember.fragment.AllSelectedFragment;
import cn.calnotra.util.AdapterSelectSet;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the member pickers' user lists. In check mode each row has a box that shows and toggles
 * the user's place in the shared selection set (like SelectUserAdapter); otherwise a tap hands
 * the user to the SingleClickListener.
 */
public abstract class SelectCheckListAdapter<T> extends BaseAdapter {

	protected final Context mContext;
	/**
	 * Kept by reference from setList, not copied; a null list is replaced by an empty one.
	 */
	protected List<T> mList = new ArrayList<>();
	protected AdapterSelectSet<SelectMemberItem> mSelectSet;
	protected SingleClickListener mSingleClickListener;
	/**
	 * Check mode is on by default, but it only takes effect when a selection set has also been
	 * given.
	 */
	protected boolean isCheckModule = true;

	protected SelectCheckListAdapter(Context context) {
		mContext = context;
	}

	/** The user id of item. */
	protected abstract long getUserId(T item);

	/** The name shown for item. */
	protected abstract String getName(T item);

	/** Shows item's picture in head. */
	protected abstract void displayHead(T item, ImageView head);

	public void setList(List<T> list) {
		mList = list == null ? new ArrayList<T>() : list;
	}

	public void setAdapterSelectSet(AdapterSelectSet<SelectMemberItem> selectSet) {
		mSelectSet = selectSet;
	}

	public void setSingleClickListener(SingleClickListener singleClickListener) {
		mSingleClickListener = singleClickListener;
	}

	public void setIsCheckModule(boolean isCheckModule) {
		this.isCheckModule = isCheckModule;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return position >= 0 && position < mList.size() ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_selectcontact_item, parent, false);
		}
		final T item = mList.get(position);
		final long userId = getUserId(item);
		final String name = getName(item);
		final CheckBox check = (CheckBox) convertView.findViewById(R.id.selectcontact_check);
		((TextView) convertView.findViewById(R.id.selectcontact_text_name)).setText(name);
		convertView.findViewById(R.id.selectcontact_text_title).setVisibility(View.GONE);
		displayHead(item, (ImageView) convertView.findViewById(R.id.selectcontact_image_header));

		// This member is used only to read the box's state. The click path builds its own member
		// to toggle.
		SelectMemberItem member = SelectMemberItem.obtainUserMember(userId);
		if (isCheckModule && mSelectSet != null) {
			check.setVisibility(View.VISIBLE);
			boolean disabled = mSelectSet.isDisableItem(member);
			// A disabled user is drawn ticked and greyed out, so it reads as already chosen and
			// can't be unticked.
			check.setChecked(disabled || mSelectSet.hasSelect(member));
			check.setEnabled(!disabled);
		} else {
			check.setVisibility(View.GONE);
		}
		// One listener serves both the row and the box, so either tap does the same thing.
		View.OnClickListener listener = v -> {
			if (isCheckModule && mSelectSet != null) {
				SelectMemberItem clicked = SelectMemberItem.createUserMember(userId, 0L);
				if (mSelectSet.isDisableItem(clicked)) {
					// A tap on a disabled user does nothing, so the set and the box stay as they
					// are.
					return;
				}
				// Events are posted only when toggle returns true. The box is then resynced from
				// the set in every case, which also undoes the CheckBox's own toggle when the set
				// did not change.
				if (mSelectSet.toggle(clicked)) {
					EventBus.getDefault().post(SelectUserActivity.ToggleContactEvent.ADD_EVENT);
					EventBus.getDefault().post(new AllSelectedFragment.UpdateUI());
				}
				check.setChecked(mSelectSet.hasSelect(clicked));
			} else if (mSingleClickListener != null) {
				// Every row of this adapter passes 1 as the first argument, together with its user
				// id and name.
				mSingleClickListener.onSingleClick(1, userId, name);
			}
		};
		convertView.findViewById(R.id.layout).setOnClickListener(listener);
		check.setOnClickListener(listener);
		return convertView;
	}
}
