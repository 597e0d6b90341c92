/*
 * Builds the first screen of a member picker from a flat list of typed NewContactItem rows,
 * handled in three ways. Section rows show only header text, and recent chat contacts can be
 * ticked or picked directly. Entry rows hand their tap to openPage, which turns the type into a
 * SelectContactEvent, fills ids for organisation rows, and posts it on the EventBus so the picker
 * switches page. Ticking uses the shared AdapterSelectSet and the same events as the other picker
 * lists.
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
import cn.calnotra.application.EventConstant;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.NewContactItem;
import cn.calnotra.bean.SelectMemberItem;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.listener.SingleClickListener;
import cn.calnotra.selectmember.SelectUserActivity;
import cn.calnotra.selectmember.fragment.AllSelectedFragment;
import cn.calnotra.util.AdapterSelectSet;
import cn.calnotra.util.TextUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The first page of the member picker: section titles, the organisations and their departments,
 * "my friends", "my groups", phone contacts, conference history, manual input and recent contacts.
 * A tap on an entry opens that page of the picker (through EventConstant.SelectContactEvent); a
 * recent contact is picked directly, with a box in check mode.
 */
public class SelectContactAdapter extends BaseAdapter {

	private final Context mContext;
	/**
	 * Kept by reference from setList; null becomes an empty list.
	 */
	private List<NewContactItem> mList = new ArrayList<>();
	private AdapterSelectSet<SelectMemberItem> mSelectSet;
	private SingleClickListener mSingleClickListener;
	private boolean isCheckModule = true;

	public SelectContactAdapter(Context context) {
		mContext = context;
	}

	public void setList(List<NewContactItem> list) {
		mList = list == null ? new ArrayList<NewContactItem>() : list;
	}

	public void setAdpaterSelectSet(AdapterSelectSet<SelectMemberItem> selectSet) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_simple_item, parent, false);
		}
		final NewContactItem item = mList.get(position);
		TextView section = (TextView) convertView.findViewById(R.id.simple_item_text_section);
		View row = convertView.findViewById(R.id.simple_item_layout);
		final CheckBox check = (CheckBox) convertView.findViewById(R.id.simple_item_check);
		ImageView img = (ImageView) convertView.findViewById(R.id.simple_item_img);
		TextView desc = (TextView) convertView.findViewById(R.id.simple_item_text_desc);
		// A recycled view may still have a visible box or an old listener from a contact row, so
		// both are reset before any branch.
		check.setVisibility(View.GONE);
		row.setOnClickListener(null);

		// EMPTY_TYPE shows a blank header as a spacer and TITLE_TIME shows its title. Both hide
		// the row body and get no click handling.
		if (item.type == NewContactItem.EMPTY_TYPE || item.type == NewContactItem.TITLE_TIME) {
			section.setVisibility(View.VISIBLE);
			section.setText(item.type == NewContactItem.TITLE_TIME ? item.title : "");
			row.setVisibility(View.GONE);
			return convertView;
		}
		section.setVisibility(View.GONE);
		row.setVisibility(View.VISIBLE);
		((TextView) convertView.findViewById(R.id.simple_item_text_name)).setText(item.title);
		desc.setText(item.subtitle);
		// An empty or null subtitle hides the description line instead of leaving a blank gap.
		desc.setVisibility(TextUtil.isEmpty(item.subtitle) ? View.GONE : View.VISIBLE);

		// A contact-type row with no ChatContactBean falls through and is drawn like an entry row.
		if (item.type == NewContactItem.CHATCONTACT_TYPE && item.mChatContact != null) {
			final ChatContactBean contact = item.mChatContact;
			SimbaImageLoader.displayImage(img, contact.sessionId);
			// The member is keyed by the contact's session id, with 0 as the second argument.
			final SelectMemberItem member = SelectMemberItem.createUserMember(contact.sessionId, 0L);
			if (isCheckModule && mSelectSet != null) {
				check.setVisibility(View.VISIBLE);
				boolean disabled = mSelectSet.isDisableItem(member);
				// Disabled contacts are shown ticked and greyed, so they can't be changed.
				check.setChecked(disabled || mSelectSet.hasSelect(member));
				check.setEnabled(!disabled);
			}
			View.OnClickListener listener = v -> {
				if (isCheckModule && mSelectSet != null) {
					// Toggles only when the contact is not disabled, and posts the refresh events
					// only when the set actually changed.
					if (!mSelectSet.isDisableItem(member) && mSelectSet.toggle(member)) {
						EventBus.getDefault().post(SelectUserActivity.ToggleContactEvent.ADD_EVENT);
						EventBus.getDefault().post(new AllSelectedFragment.UpdateUI());
					}
					// Unlike SelectCheckListAdapter, this resync counts a disabled member as
					// ticked, which matches how the row was first drawn.
					check.setChecked(mSelectSet.isDisableItem(member) || mSelectSet.hasSelect(member));
				} else if (mSingleClickListener != null) {
					// Outside check mode the listener gets the contact's own type, session id and
					// name.
					mSingleClickListener.onSingleClick(contact.type, contact.sessionId, contact.getContactName());
				}
			};
			row.setOnClickListener(listener);
			check.setOnClickListener(listener);
			return convertView;
		}

		// A zero resource id clears the image, so a recycled row can't keep another entry's icon.
		if (item.iconResid != 0) {
			img.setImageResource(item.iconResid);
		} else {
			img.setImageDrawable(null);
		}
		// The listener captures this bind's item, so a tap opens the page of the row as last
		// drawn.
		row.setOnClickListener(v -> openPage(item));
		return convertView;
	}

	/**
	 * Opens the picker page behind an entry.
	 */
	private void openPage(NewContactItem item) {
		EventConstant.SelectContactEvent event;
		// For organisation rows the enterprise id is also sent as the department id in text, e.g.
		// enterid 1001 gives departid "1001". Department rows send their own departid.
		switch (item.type) {
			case NewContactItem.ORG_TYPE:
				event = EventConstant.SelectContactEvent.UNIT;
				// UNIT carries its ids in fields that are written just before it is posted.
				event.enterId = item.enterid;
				event.departid = item.enterid + "";
				break;
			case NewContactItem.COMMAND_DEPART:
			case NewContactItem.SUB_DEPART_TYPE:
				event = EventConstant.SelectContactEvent.UNIT;
				event.enterId = item.enterid;
				event.departid = item.departid;
				break;
			case NewContactItem.FRIEND_TYPE:
				event = EventConstant.SelectContactEvent.FRIENDS;
				break;
			case NewContactItem.GROUP_TYPE:
				event = EventConstant.SelectContactEvent.GROUPS;
				break;
			case NewContactItem.PHONECONTACT_TYPE:
				event = EventConstant.SelectContactEvent.PHONECONTACT;
				break;
			case NewContactItem.CONFERENCE_HISTORY_TYPE:
				event = EventConstant.SelectContactEvent.CONFERENCE_HISTORY;
				break;
			case NewContactItem.MANUL_INPUT_TYPE:
				event = EventConstant.SelectContactEvent.MANUAL_INPUT;
				break;
			default:
				// Any other type, including section rows and contact rows without a contact, posts
				// nothing.
				return;
		}
		EventBus.getDefault().post(event);
	}
}
