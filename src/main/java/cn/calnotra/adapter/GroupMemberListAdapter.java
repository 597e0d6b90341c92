package cn.calnotra.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.calnotra.bean.GroupBean;
import cn.calnotra.bean.GroupRelationBean;
import cn.calnotra.view.GroupMemberView;
import cn.calnotra.view.QuickAlphabeticBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pro.simba.imsdk.types.GroupMemberIdentity;

/**
 * Rows of a group's member list, each a GroupMemberView (letter headers are the entries whose
 * identity is the null one). choose and myIdentity are the screen's mode (picking members) and
 * the user's own role in the group.
 */
public class GroupMemberListAdapter extends BaseAdapter {

	private final Context mContext;
	private final boolean mChoose;
	private final GroupMemberIdentity mMyIdentity;
	private final GroupBean mGroup;
	private List<GroupRelationBean> mList = new ArrayList<>();
	private QuickAlphabeticBar mAlpha;

	public GroupMemberListAdapter(Context context, boolean choose, GroupMemberIdentity myIdentity, GroupBean group) {
		mContext = context;
		mChoose = choose;
		mMyIdentity = myIdentity;
		mGroup = group;
	}

	public void setAlpha(QuickAlphabeticBar alpha) {
		mAlpha = alpha;
		indexLetters();
	}

	/**
	 * The sorted list with its letter headers; the alphabet bar jumps to the headers.
	 */
	public void setList(List<GroupRelationBean> list) {
		mList = list == null ? new ArrayList<GroupRelationBean>() : list;
		indexLetters();
	}

	/**
	 * The first page of a big group, in server order.
	 */
	public void setNormalList(List<GroupRelationBean> list) {
		mList = new ArrayList<>();
		addNormalList(list);
	}

	/**
	 * The next page of a big group, appended.
	 */
	public void addNormalList(List<GroupRelationBean> list) {
		if (list != null) {
			mList.addAll(list);
		}
		notifyDataSetChanged();
	}

	public List<GroupRelationBean> getList() {
		return mList;
	}

	public void removeMemeber(int position) {
		if (position >= 0 && position < mList.size()) {
			mList.remove(position);
			notifyDataSetChanged();
		}
	}

	private void indexLetters() {
		if (mAlpha == null) {
			return;
		}
		HashMap<String, Integer> indexer = new HashMap<>();
		for (int i = 0; i < mList.size(); i++) {
			GroupRelationBean bean = mList.get(i);
			if (bean != null && bean.indexer != null && !indexer.containsKey(bean.indexer)) {
				indexer.put(bean.indexer, i);
			}
		}
		mAlpha.setAlphaIndexer(indexer);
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
		GroupMemberView view = convertView instanceof GroupMemberView ? (GroupMemberView) convertView : new GroupMemberView(mContext);
		view.initComponentValue(mList.get(position), null, position, mList, mGroup);
		return view;
	}
}
