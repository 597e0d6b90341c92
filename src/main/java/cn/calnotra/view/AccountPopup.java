/*
 * The popup keeps mAccounts as the adapter's backing list. show refills it from the account DAO
 * each time, and remove updates the DAO and the list together before notifying the adapter. A row
 * click dismisses first and then reports the account at that position. Each row's delete icon
 * calls remove with the account bound at getView time.
 */
package cn.calnotra.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.db.DaoFactory;

import java.util.ArrayList;
import java.util.List;

import pro.simba.db.common.bean.AccountTable;

/**
 * Drop-down under the login screen's account field listing the accounts stored on this phone.
 * Picking one hands it to the listener; the cross on a row forgets that account, and forgetting
 * the last one hands null to the listener so the fields are cleared.
 */
public class AccountPopup extends PopupWindow {

	public interface OnAccountSelectListener {
		void onSelect(AccountTable user);
	}

	private final View mAnchor;
	private final Context mContext;
	private final OnAccountSelectListener mListener;
	private final List<AccountTable> mAccounts = new ArrayList<>();
	private final AccountAdapter mAdapter = new AccountAdapter();

	public AccountPopup(View anchor, OnAccountSelectListener listener) {
		// Content, height, background and focus are all set here; width is left to show because
		// the anchor may not be laid out yet.
		super(anchor.getContext());
		mAnchor = anchor;
		mContext = anchor.getContext();
		mListener = listener;
		// The layout is inflated without a parent, so the popup's own setHeight governs its size
		// rather than the layout's root params.
		View root = LayoutInflater.from(mContext).inflate(R.layout.popup_account, null);
		ListView listView = (ListView) root.findViewById(R.id.account_popup_list);
		listView.setAdapter(mAdapter);
		// dismiss runs before the callback so the listener acts with the popup already closed;
		// position indexes mAccounts directly.
		listView.setOnItemClickListener((parent, view, position, id) -> {
			dismiss();
			if (mListener != null) {
				mListener.onSelect(mAccounts.get(position));
			}
		});
		setContentView(root);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Setting a background is what lets setOutsideTouchable dismiss the popup on touches
		// outside it on older Android versions.
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		setOutsideTouchable(true);
		// Being focusable lets the popup take key events, so the back key closes it.
		setFocusable(true);
	}

	/**
	 * Reloads the stored accounts and shows them below the anchor, moved down by yOffset.
	 */
	public void show(int yOffset) {
		// The list is cleared first so repeated show calls never duplicate rows, and a null result
		// from searchAll leaves it empty.
		mAccounts.clear();
		List<AccountTable> all = DaoFactory.getInstance().getAccountDao().searchAll();
		if (all != null) {
			mAccounts.addAll(all);
		}
		mAdapter.notifyDataSetChanged();
		// An anchor that has not been measured reports width 0, and in that case the popup spans
		// its parent instead.
		setWidth(mAnchor.getWidth() > 0 ? mAnchor.getWidth() : ViewGroup.LayoutParams.MATCH_PARENT);
		showAsDropDown(mAnchor, 0, yOffset);
	}

	private void remove(AccountTable account) {
		DaoFactory.getInstance().getAccountDao().deleteByAccountTable(account);
		// List.remove(Object) matches by equals, and the instance passed in was taken from this
		// list in getView.
		mAccounts.remove(account);
		mAdapter.notifyDataSetChanged();
		if (mAccounts.isEmpty()) {
			dismiss();
			if (mListener != null) {
				// null tells the listener that no stored account remains.
				mListener.onSelect(null);
			}
		}
	}

	private class AccountAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mAccounts.size();
		}

		@Override
		public Object getItem(int position) {
			return mAccounts.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.popup_account_item, parent, false);
			}
			final AccountTable account = mAccounts.get(position);
			((TextView) convertView.findViewById(R.id.account_item_text_name)).setText(account.getUsername());
			ImageView delete = (ImageView) convertView.findViewById(R.id.account_item_img_delete);
			// The listener is set on every bind because a recycled row would otherwise keep the
			// previous listener and delete the wrong account.
			delete.setOnClickListener(v -> remove(account));
			return convertView;
		}
	}
}
