/*
 * Lists group-member relations for selection, built on BaseSelectUserFragment. The no-argument
 * constructor turns check mode on. onCreateView builds the list, wires its events and loads every
 * GroupMemberTable row on the calling thread, mapping the rows to GroupRelationBean for the
 * adapter. A tapped row is looked up in UserCacheManager and reported with type code 1, the user
 * id and the nickname, but only when both a listener and a cached user exist. Toggle-contact
 * events and selection-set changes redraw the adapter.
 */
package cn.calnotra.selectmember.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.calnotra.activity.R;
import cn.calnotra.adapter.SelectGroupMemberAdapter;
import cn.calnotra.bean.GroupRelationBean;
import cn.calnotra.bean.SelectMemberItem;
import cn.calnotra.bean.SelectUserTitle;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.listener.SingleClickListener;
import cn.calnotra.selectmember.SelectUserActivity;
import cn.calnotra.util.AdapterSelectSet;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pro.simba.data.source.group.mapper.GroupDataMapper;
import pro.simba.db.person.bean.GroupMemberTable;
import pro.simba.db.person.manager.PersonDaoManager;

@SuppressLint("ValidFragment")
public class SelectGroupMemberFragment extends BaseSelectUserFragment 
{
	private static final String TAG = SelectGroupMemberFragment.class.getName();
	
	private ListView mListView = null;
	private SelectGroupMemberAdapter mAdapter = null;
	
	private List<GroupRelationBean> mList = null;

	public SelectGroupMemberFragment()
	{
		super();
		// Check mode is switched on only here; the selection-set constructor keeps the inherited
		// value.
		this.isCheckModule = true;
	}
	
	public SelectGroupMemberFragment(AdapterSelectSet<SelectMemberItem> selectSet)
	{
		this.mSelectSet = selectSet;
	}
	
	@Override
	public void setSingleClickListener(SingleClickListener listener)
	{
		// The listener is read at click time, so no adapter needs updating.
		mSingleClickListener = listener;
	}
	
	@Override
	public void setAdapterSelectSet(
			AdapterSelectSet<SelectMemberItem> selectSet)
	{
		this.mSelectSet = selectSet;
		
		if(mAdapter != null){
			mAdapter.setAdapterSelectSet(mSelectSet);
			// The redraw lets visible rows reflect the new selection set.
			mAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		View v = inflater.inflate(R.layout.fragment_select, container, false);
		initComponent(v);
		initEvent();
		initData();
		return v;
	}
	
	protected void initData()
	{
		// This read runs synchronously inside onCreateView, unlike the thread-pool load in the
		// group list.
		List<GroupMemberTable> groupMemberList = PersonDaoManager.getInstance().getSession().getGroupMemberTableDao().loadAll();
		// On null, mList and the adapter are left as they were.
		if(groupMemberList != null)
		{
			mList = GroupDataMapper.transformGroupRelationBean(groupMemberList);
			mAdapter.setList(mList);
		}
	}
	
	@Override
	public void onResume() 
	{
		super.onResume();
		EventBus.getDefault().post(SelectUserTitle.SELECT_GROUP_TITLE);
	}
	
	@Override
	protected void initComponent(View v)
	{
		super.initComponent(v);
		mListView = (ListView)v.findViewById(R.id.select_listview);
		
		mAdapter = new SelectGroupMemberAdapter(getActivity());
		mListView.setAdapter(mAdapter);
		// The set is whatever a constructor or setAdapterSelectSet stored before the view was
		// created.
		mAdapter.setAdapterSelectSet(mSelectSet);
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	@Override
	public void onEventMainThread(SelectUserActivity.ToggleContactEvent event)
	{
		super.onEventMainThread(event);
		if(mAdapter != null)
		{
			mAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void initEvent()
	{
		super.initEvent();
		
		mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), true, true));
		
		mListView.setOnItemClickListener((parent, view, position, id) ->
		{
			if(mSingleClickListener!=null)
			{
				// The position indexes mList, which is the list given to the adapter in initData.
				GroupRelationBean groupRelation = mList.get(position);
				if(groupRelation != null)
				{
					// The nickname comes from the user cache; a user not in the cache produces no
					// callback.
					UserInfoBean user = UserCacheManager.getInstance().getUserInfoByUserId(groupRelation.userid);
					if(user != null)
					{
						mSingleClickListener.onSingleClick(1, groupRelation.userid, user.getNickName());
					}
				}
			}
		});
	}
}
