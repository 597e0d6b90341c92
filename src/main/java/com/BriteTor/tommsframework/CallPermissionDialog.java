/*
 * Fills an existing dialog with the permission requests held by MeetingManager, and lets the user
 * accept one request or clear them all. setupView must run first: it wires the dialog's buttons
 * and binds a PermissionAdapter to the list from getPermissionCalls. Each row's accept button
 * carries its row position as a tag and routes to onClick, which opens a confirmation. Confirming
 * removes the request, refreshes the list, applies the permission, and closes the dialog when no
 * requests remain.
 */
package com.BriteTor.tommsframework;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A single instance listens to the dialog's buttons, to every row's accept button and to list item
 * clicks; onClick tells them apart by view ID.
 */
public class CallPermissionDialog implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	private Activity activity = null;
	private Dialog dialog = null;
	/**
	 * Set when a confirmation opens and read by its OK handler. Opening another confirmation
	 * replaces it.
	 */
	private CallPermissionItem selectedItem = null;
	
	private PermissionAdapter adapter = null;
	
	/**
	 * 생성자
	 *
	 * @param activity Activity
	 * @param callDialog Dialog
	 */
	public CallPermissionDialog(Activity activity, Dialog callDialog) {
		this.activity = activity;
		this.dialog = callDialog;
	}
	
	/**
	 * 리스트뷰 설정
	 */
	public void setupView() {
		
		/* 부모창의 버튼 */
		dialog.findViewById(R.id.btnCallPermissionDeleteAll).setOnClickListener(this);
		// The rows' accept buttons are not wired here; getView wires them to this same listener.
		dialog.findViewById(R.id.btnCallPermissionClose).setOnClickListener(this);
		
		// Row data comes from the list that getPermissionCalls returns at setup time.
		adapter = new PermissionAdapter(activity, R.layout.call_permission_menu_item, MeetingManager.getInstance().getPermissionCalls());
		
		ListView list = (ListView) dialog.findViewById(R.id.lstCallPermission);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
	}
	
	/**
	 * 권한요청 메시지 내용 갱신
	 */
	public void refresh() {
		// Does nothing before setupView has created the adapter.
		if(adapter != null) adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
	}
	
	@Override
	public void onClick(View view) {
		
		// Delete-all clears the requests and closes the dialog. The accept branch reads the
		// Integer position that getView stored in the button's tag.
		if(view.getId() == R.id.btnCallPermissionDeleteAll) {
			// 전체 삭제
			MeetingManager.getInstance().clearPermissionCalls();
			// 닫기
			dialog.dismiss();
		}else if(view.getId() == R.id.btnCallPermissionClose) {
			// 닫기
			dialog.dismiss();
		}else if(view.getId() == R.id.btnCallPermissionAccept) {
			// 허용
			showDeleteConfirm(((Integer) view.getTag()).intValue());
		}
	}
	
	/**
	 * Gives the inner adapter this outer instance, to register as the accept buttons' click
	 * listener.
	 */
	private CallPermissionDialog getSelf() {
		return this;
	}
	
	/**
	 * 모델로부터 선택한 권한요청 데이터 삭제
	 *
	 * @param item CallPermissionItem
	 */
	private void removeItem(CallPermissionItem item) {
		// Matches by userId and permissionType rather than object identity, and removes only the
		// first match. A null list leaves nothing to remove.
		ArrayList<CallPermissionItem> items = MeetingManager.getInstance().getPermissionCalls();
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				CallPermissionItem temp = items.get(i);
				if (temp.userId == item.userId && temp.permissionType == item.permissionType) {
					items.remove(i);
					break;
				}
			}
		}
	}
	
	/**
	 * 권한허용 확인창 표시
	 *
	 * @param position 선택했던 위치
	 */
	private void showDeleteConfirm(int position) {
		
		ArrayList<CallPermissionItem> items = MeetingManager.getInstance().getPermissionCalls();
		// A position outside the current list, for example 3 when two requests remain, makes the
		// method return without showing anything.
		if(items == null || position < 0 || position >= items.size())
			return;
		
		selectedItem = items.get(position);
		if(selectedItem == null)
			return;
		
		// The message is built from the requester's display name and the permission label.
		final String msg = activity.getString(R.string.ids_permission_0005,
			MeetingManager.getInstance().getUserName(selectedItem.userId), selectedItem.getTypeLabel());
		
		/* 확인 다이얼로그 표시 */
		new AlertDialog.Builder(activity).setMessage(msg)
			.setPositiveButton(activity.getString(R.string.ids_app_ok), new DialogInterface.OnClickListener() {
				// Order on OK: remove the request, refresh the rows, apply the permission, then
				// close the dialog if the list is now empty. A null list keeps the dialog open.
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					// 삭제
					removeItem(selectedItem);
					refresh();
					
					// 권한 적용
					MeetingManager.getInstance().applyPermission(selectedItem);
					
					// 남은 요청이 없으면 닫기
					ArrayList<CallPermissionItem> items = MeetingManager.getInstance().getPermissionCalls();
					if(items != null && items.size() == 0)
						CallPermissionDialog.this.dialog.dismiss();
				}
			})
			.setNegativeButton(activity.getString(R.string.ids_app_cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) { }
			}).show();
	}
	
	/**
	 * 권한요청 항목 어댑터
	 */
	private class PermissionAdapter extends ArrayAdapter<CallPermissionItem> {
		
		/**
		 * The layout resource that getView inflates for each row.
		 */
		private int layoutResId = 0;
		private ArrayList<CallPermissionItem> items;
		
		/**
		 * 생성자
		 *
		 * @param context Context
		 * @param resId 리소스 ID
		 * @param itemList 항목들
		 */
		public PermissionAdapter(Context context, int resId, ArrayList<CallPermissionItem> itemList) {
			
			super(context, resId, itemList);
			
			items = itemList;
			layoutResId = resId;
		}
		
		@Override
		public View getView(final int position, View v, ViewGroup parent) {
			View view = v;
			
			// A row is inflated only when no recycled view is supplied; otherwise the old view is
			// rebound.
			if (view == null) {
				LayoutInflater inflater = (LayoutInflater)
					activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(layoutResId, null);
			}
			
			CallPermissionItem item = items.get(position);
			if (item != null) {
				TextView tv = null;
				Button btn = null;

				tv = (TextView) view.findViewById(R.id.txtCallPermissionRequestUser);
				if (tv != null) {
					tv.setText(MeetingManager.getInstance().getUserName(item.userId));
				}

				tv = (TextView) view.findViewById(R.id.txtCallPermissionType);
				if (tv != null) {
					tv.setText(item.getTypeLabel());
				}

				btn = (Button) view.findViewById(R.id.btnCallPermissionAccept);
				// The tag is reset on every bind because a recycled row can show a different
				// position.
				btn.setTag(Integer.valueOf(position));
				btn.setOnClickListener(getSelf());
			}
			return view;
		}
	}
}
