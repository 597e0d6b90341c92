/*
 * Lists every friend from FriendGroupData for member selection, built on the fields shared through
 * BaseSelectUserFragment (selection set, click listener, check mode, contact type, search
 * adapter). Each setter stores its value in the inherited field and forwards it to an adapter only
 * if one exists. Values set before onCreateView are therefore applied later: initComponent applies
 * the listener and check mode, and initData applies the selection set and contact type. Every
 * onResume posts the friend title on the EventBus and reloads the whole friend list into the
 * adapter.
 */
package cn.calnotra.selectmember.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.calnotra.activity.R;
import cn.calnotra.bean.FriendRelationBean;
import cn.calnotra.bean.SelectMemberItem;
import cn.calnotra.bean.SelectUserTitle;
import cn.calnotra.data.FriendGroupData;
import cn.calnotra.listener.SingleClickListener;
import cn.calnotra.selectmember.SelectUserActivity;
import cn.calnotra.selectmember.adapter.SelectFriendAdapter;
import cn.calnotra.util.AdapterSelectSet;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择朋友
 */
@SuppressLint("ValidFragment")
public class SelectFriendFragment extends BaseSelectUserFragment
{
	private static final String TAG = SelectFriendFragment.class.getName();
	
	private ListView mListView = null;
	private SelectFriendAdapter mAdapter;
	
	private List<FriendRelationBean> mList = null;
	

	public SelectFriendFragment()
	{
		super();
	}
	
	/**
	 * The set given here is lost if the system recreates the fragment through the no-argument
	 * constructor; setAdapterSelectSet can supply it again, and initData passes it to the adapter.
	 */
	public SelectFriendFragment(AdapterSelectSet<SelectMemberItem> selectSet)
	{
		this.mSelectSet = selectSet;
	}

	
	@Override
	public void setSingleClickListener(SingleClickListener listener)
	{
		mSingleClickListener = listener;
		
		// Null until initComponent has run; the stored field is applied there instead.
		if(mAdapter != null)
		{
			mAdapter.setSingleClickListener(mSingleClickListener);
		}
		
		// The search adapter belongs to the base class; it is updated too even though
		// initComponent hides the search layout.
		if(mSearchAdapter != null)
		{
			mSearchAdapter.setSingleClickListener(mSingleClickListener);
		}
	}
	
	@Override
	public void setContactType(int contactType)
	{
		super.setContactType(contactType);
		
		if(mAdapter != null)
		{
			// The redraw is needed so rows already on screen pick up the new contact type.
			mAdapter.setShowContactType(showContactType);
			mAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void setIsCheckModule(boolean isCheckModule)
	{
		this.isCheckModule = isCheckModule;
		if(mAdapter != null)
		{
			mAdapter.setIsCheckModule(isCheckModule);
		}
		
		if(mSearchAdapter != null)
		{
			mSearchAdapter.setIsCheckModule(isCheckModule);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_select, container, false);
		initComponent(v);
		initEvent();
		return v;
	}
	
	@Override
	public void setAdapterSelectSet(
			AdapterSelectSet<SelectMemberItem> selectSet)
	{
		this.mSelectSet = selectSet;
		// No redraw is triggered here; the new set shows on the next redraw or in initData.
		if(mAdapter != null){
			mAdapter.setAdapterSelectSet(mSelectSet);
		}
	}

	/**
	 * Requires mAdapter, so it must run after initComponent; onResume always follows onCreateView,
	 * so that order holds.
	 */
	protected void initData()
	{
		mList = FriendGroupData.getInstance().getAllFriends();
		
		mAdapter.setList(mList);
		mAdapter.setAdapterSelectSet(mSelectSet);
		mAdapter.setShowContactType(showContactType);
		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		// Announces the friend title to any EventBus subscriber that shows the title.
		EventBus.getDefault().post(SelectUserTitle.SELECT_FRIEND_TITLE);

		initData();
		
	}
	
	@Override
	protected void initComponent(View v)
	{
		super.initComponent(v);
		
		mListView = (ListView)v.findViewById(R.id.select_listview);
		
		mAdapter = new SelectFriendAdapter(getActivity());
		mAdapter.setSingleClickListener(mSingleClickListener);
		mAdapter.setIsCheckModule(isCheckModule);
		
		mListView.setAdapter(mAdapter);
		
		// The base class's search bar is hidden, so this list offers no search.
		mSearchLayout.setVisibility(View.GONE);
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	@Override
	public void onEventMainThread(SelectUserActivity.ToggleContactEvent event)
	{
		// The base class handles the toggle first; the redraw then shows its effect.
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
		
		// The two true flags pause image loading while the list scrolls and while it flings.
		mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), true, true));
	}
}
