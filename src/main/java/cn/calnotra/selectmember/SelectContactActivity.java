/*
 * An abstract contact-picker activity that swaps list fragments in one content container in
 * response to EventBus events. onCreate sets the layout and takes the fragment manager. It then
 * calls initComponent, which shows the contact list first, then initEvent, then the subclass's
 * initIntentData. A SelectContactEvent hides every fragment the activity still references and then
 * shows, adds or replaces one fragment. A SelectUserTitle only changes the header title. Every
 * fragment built here gets the shared single-click listener, which routes a pick to
 * onSelectContact. Back first lets the department fragment climb its tree, then returns to the
 * contact list, and only then closes the activity.
 */
package cn.calnotra.selectmember;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.application.EventConstant;
import cn.calnotra.bean.SelectUserTitle;
import cn.calnotra.listener.SingleClickListener;
import cn.calnotra.selectmember.fragment.SelectContactFragment;
import cn.calnotra.selectmember.fragment.SelectDepartFragment;
import cn.calnotra.selectmember.fragment.SelectFriendFragment;
import cn.calnotra.selectmember.fragment.SelectGroupFragment;
import cn.calnotra.selectmember.fragment.SelectSearchContactFragment;
import cn.calnotra.selectmember.fragment.SelectSearchFragment;
import cn.calnotra.selectmember.fragment.SelectSearchGroupFragment;
import cn.calnotra.selectmember.fragment.SelectSearchOrgFragment;
import cn.calnotra.util.KeyBoardUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class SelectContactActivity extends SimbaHeaderActivity{

	/**
	 * 是否是多选组件
	 */
	private boolean isCheckModule = false;
	
	private FragmentManager mFragmentManager;
	/**
	 * Holds no open transaction between events: each switch begins a new transaction here and
	 * commits it before returning.
	 */
	private FragmentTransaction mFragmentTransaction;
	private SelectContactFragment mSelectContactFragment;
	private SelectFriendFragment mSelectFriendFragment;
	private SelectDepartFragment mSelectDepartFragment;
	private SelectGroupFragment mSelectGroupFragment;
	private SelectSearchFragment mSelectSearchFragment;
	private SelectSearchContactFragment mSearchContactFragment;
	private SelectSearchGroupFragment mSearchGroupFragment;
	
	/**
	 * Protected so subclasses can reach the fragment container view.
	 */
	protected ViewGroup containLayout;
	private LinearLayout selectBottomLayout;
	/**
	 * These ids are used only as string tags for the fragments they add; 4 is not used.
	 */
	private static final int CONTACT_FRAGMENTID = 1;
	private static final int FRIENDS_FRAGMENTID = 2;
	private static final int GROUPS_FRAGMENTID = 3;
	private static final int UNIT_FRAGMENTID = 5;
	private static final int SEARCH_FRAGMENTID = 6;
	/**
	 * 好友、单位、群list的搜索结果fragment
	 */
	private static final int SEARCH_CONTACTID = 7;
	private static final int SEARCH_GROUPID = 8;
	private static final int SEARCH_ORGID = 9;
	/**
	 * Like the other search-result fragments, this is created anew on every matching event and
	 * never reused.
	 */
	private SelectSearchOrgFragment mSearchOrgFragment;

	/**
	 * 默认显示样式
	 */
	private int showContactType = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_selectuser);
		mFragmentManager = getSupportFragmentManager();

		initComponent();
		
		initEvent();
		
		initIntentData();
	}
	
	
	/**
	 * Adds a hide for each fragment reference that is non-null; with a null transaction it does
	 * nothing. It only queues hides, and the caller must commit.
	 */
	private void hideFragments(FragmentTransaction fragmentTransaction){
		if(fragmentTransaction != null){
			if(mSelectFriendFragment != null){
				fragmentTransaction.hide(mSelectFriendFragment);
			}if(mSelectDepartFragment != null){
				fragmentTransaction.hide(mSelectDepartFragment);
			}if(mSelectGroupFragment != null){
				fragmentTransaction.hide(mSelectGroupFragment);
			}if(mSelectContactFragment != null){
				fragmentTransaction.hide(mSelectContactFragment);
			}if(mSelectSearchFragment != null){
				fragmentTransaction.hide(mSelectSearchFragment);
			}if(mSearchContactFragment != null){
				fragmentTransaction.hide(mSearchContactFragment);
			}if(mSearchGroupFragment != null){
				fragmentTransaction.hide(mSearchGroupFragment);
			}if(mSearchOrgFragment != null){
				fragmentTransaction.hide(mSearchOrgFragment);
			}
		}
	}
	
	/**
	 * 设置标题
	 * @param title
	 */
	protected void setHeaderTitle(String title){
		mTitleText.setText(title);
	}
	
	/**
	 * Takes a string resource id, which the title event handlers use.
	 */
	protected void setHeaderTitle(int resId){
		mTitleText.setText(resId);
	}
	
	@Override
	protected void initComponent() {
		super.initComponent();
		
		// The selection-count bar starts hidden and is never shown in this class.
		selectBottomLayout = (LinearLayout) findViewById(R.id.mBottomSelectCountLinearLayout);
		selectBottomLayout.setVisibility(View.GONE);
		containLayout = (ViewGroup) findViewById(pro.simba.imsdk.R.id.content);
		
		// The right button is hidden, so the search click wired in initEvent can only fire if a
		// subclass makes mRightLayout visible again.
		mRightLayout.setVisibility(View.GONE);
		mRightSearchView.setVisibility(View.GONE);
		
		// Runs before initIntentData, so the first contact fragment takes isCheckModule and
		// showContactType as they stand at that point.
		switchSelectContactFragment();
	}
	
	/**
	 * replace removes whatever is in the container and puts a fresh contact fragment there, tagged
	 * "1". Other fragment fields keep their references. commitAllowingStateLoss lets this run even
	 * after the activity's state has been saved.
	 */
	public void switchSelectContactFragment(){
		mFragmentTransaction = mFragmentManager.beginTransaction();
		mSelectContactFragment = new SelectContactFragment();
		mSelectContactFragment.setSingleClickListener(mSingleClickListener);
		mSelectContactFragment.setIsCheckModule(isCheckModule);
		mSelectContactFragment.setContactType(showContactType);
		mFragmentTransaction.replace(pro.simba.imsdk.R.id.content, mSelectContactFragment, String.valueOf(CONTACT_FRAGMENTID));
		mFragmentTransaction.commitAllowingStateLoss();
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// After a restore, the contact fragment is rebuilt, replacing whatever fragments the
		// system put back into the container.
		switchSelectContactFragment();
	}
	
	@Override
	protected void initEvent() {
		super.initEvent();

		mRightLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The SelectContactEvent handler below picks this up and shows the search
				// fragment.
				EventBus.getDefault().post(EventConstant.SelectContactEvent.SEARCH);
			}
		});
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(SelectUserTitle type){
		if(type != null){
			KeyBoardUtil.hideSoftInput(mTitleText);
			switch (type) {
			case SELECT_FRIEND_TITLE:
				setHeaderTitle(R.string.select_friend);
				break;
			case SELECT_GROUP_TITLE:
				setHeaderTitle(R.string.select_group);
				break;
			case SELECT_UNIT_TITLE:
				setHeaderTitle(R.string.select_unit);
				break;
			case SELECT_CONTACT_TITLE:
				setHeaderTitle(R.string.select_contact);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * One listener is shared by every fragment, so a pick from any list ends in onSelectContact.
	 */
	protected SingleClickListener mSingleClickListener = new SingleClickListener() {
        @Override
        public void onSingleClick(int _userid, long sessionid,String sessionname) {
            onSelectContact(_userid, sessionid, sessionname);
        }
    };

    /**
     * Empty by default; subclasses override it to act on the chosen user or session.
     */
    protected void onSelectContact(int _userid, long sessionid, String sessionName){
	    
    }

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventConstant.SelectContactEvent type){
		if(type != null){
			// Example: FRIENDS with no friend fragment yet hides the existing ones, adds a new
			// friend fragment tagged "2", and commits. The title is set only when an existing
			// fragment is shown again.
			mFragmentTransaction = mFragmentManager.beginTransaction();
			hideFragments(mFragmentTransaction);
			
			switch (type) {
			case FRIENDS:
				// 显示好友列表
				if(mSelectFriendFragment != null){
					setHeaderTitle(R.string.select_friend);
					mFragmentTransaction.show(mSelectFriendFragment);
				}else{
					mSelectFriendFragment = new SelectFriendFragment();
					mSelectFriendFragment.setSingleClickListener(mSingleClickListener);
					mSelectFriendFragment.setContactType(showContactType);
					mSelectFriendFragment.setIsCheckModule(isCheckModule);
					mFragmentTransaction.add(pro.simba.imsdk.R.id.content, mSelectFriendFragment, String.valueOf(FRIENDS_FRAGMENTID));
				}
				break;
			case UNIT:
				// 显示单位列表
				if(mSelectDepartFragment != null){
					setHeaderTitle(R.string.select_unit);
					mFragmentTransaction.show(mSelectDepartFragment);
					// An existing department fragment is pointed at the requested department and
					// enterprise only when departid is given; otherwise it keeps its current node.
					if(type.departid != null)
						mSelectDepartFragment.initDepartViewByEnterClanid(type.departid, type.enterId);
				}else{
					mSelectDepartFragment = new SelectDepartFragment();
					// A new department fragment gets the target under the "depart" and "enterId"
					// keys, and only when departid is non-null.
					if(type.departid != null){
						Bundle b = new Bundle();
						b.putString("depart", type.departid);
						b.putLong("enterId", type.enterId);
						mSelectDepartFragment.setArguments(b);
					}
					mSelectDepartFragment.setSingleClickListener(mSingleClickListener);
					mSelectDepartFragment.setIsCheckModule(isCheckModule);
					mSelectDepartFragment.setContactType(showContactType);
					mFragmentTransaction.add(pro.simba.imsdk.R.id.content, mSelectDepartFragment,String.valueOf(UNIT_FRAGMENTID));
				}
				break;
			case GROUPS:
				// 显示群列表
				if(mSelectGroupFragment != null){
					setHeaderTitle(R.string.select_group);
					mFragmentTransaction.show(mSelectGroupFragment);
				}else{
					// Unlike the other lists, the group fragment gets no contact type or
					// check-module flag.
					mSelectGroupFragment = new SelectGroupFragment();
					mSelectGroupFragment.setSingleClickListener(mSingleClickListener);
					mFragmentTransaction.add(pro.simba.imsdk.R.id.content, mSelectGroupFragment,String.valueOf(GROUPS_FRAGMENTID));
				}
				break;
			case CONTACT:
				// 显示联系人列表
				if(mSelectContactFragment != null){
					// CONTACT always drops the old contact fragment and adds a new one, so the
					// list starts from a fresh state.
					mFragmentTransaction.remove(mSelectContactFragment);
				}
				mSelectContactFragment = new SelectContactFragment();
				mSelectContactFragment.setContactType(showContactType);
				mSelectContactFragment.setSingleClickListener(mSingleClickListener);
				mSelectContactFragment.setIsCheckModule(isCheckModule);
				mFragmentTransaction.add(pro.simba.imsdk.R.id.content, mSelectContactFragment, String.valueOf(CONTACT_FRAGMENTID));
				break;
			case SEARCH:
				mSelectSearchFragment =  new SelectSearchFragment();
				mSelectSearchFragment.setSingleClickListener(mSingleClickListener);
				mSelectSearchFragment.setContactType(showContactType);
				mSelectSearchFragment.setIsCheckModule(isCheckModule);
				// replace empties the container first. Nulling the friend, department and group
				// fields makes the next event for them build new fragments instead of showing
				// removed ones.
				mFragmentTransaction.replace(pro.simba.imsdk.R.id.content, mSelectSearchFragment, String.valueOf(SEARCH_FRAGMENTID));
				mSelectFriendFragment = null;
				mSelectDepartFragment = null;
				mSelectGroupFragment = null;
				break;
			case SEARCH_CONTACT:
				// The search key travels as the "search_key" argument. Each search-result type
				// replaces the container content and keeps its own field.
				Bundle bb = new Bundle();
				bb.putString("search_key", type.searchKey);
				mSearchContactFragment = new SelectSearchContactFragment();
				mSearchContactFragment.setArguments(bb);
				mSearchContactFragment.setSingleClickListener(mSingleClickListener);
				mSearchContactFragment.setContactType(showContactType);
				mSearchContactFragment.setIsCheckModule(isCheckModule);
				mFragmentTransaction.replace(pro.simba.imsdk.R.id.content, mSearchContactFragment, String.valueOf(SEARCH_CONTACTID));
				break;
			case SEARCH_GROUP:
				Bundle b = new Bundle();
				b.putString("search_key", type.searchKey);
				mSearchGroupFragment =  new SelectSearchGroupFragment();
				mSearchGroupFragment.setArguments(b);
				mSearchGroupFragment.setSingleClickListener(mSingleClickListener);
				mSearchGroupFragment.setContactType(showContactType);
				mSearchGroupFragment.setIsCheckModule(isCheckModule);
				mFragmentTransaction.replace(pro.simba.imsdk.R.id.content, mSearchGroupFragment, String.valueOf(SEARCH_GROUPID));
				break;
			case SEARCH_ORG:
				Bundle c = new Bundle();
				c.putString("search_key", type.searchKey);
				mSearchOrgFragment = new SelectSearchOrgFragment();
				mSearchOrgFragment.setArguments(c);
				mSearchOrgFragment.setSingleClickListener(mSingleClickListener);
				mSearchOrgFragment.setContactType(showContactType);
				mSearchOrgFragment.setIsCheckModule(isCheckModule);
				mFragmentTransaction.replace(pro.simba.imsdk.R.id.content, mSearchOrgFragment, String.valueOf(SEARCH_ORGID));
				break;
			default:
				break;
			}
			// Exactly one commit per non-null event; every hide, show, add and replace above is
			// applied together.
			mFragmentTransaction.commitAllowingStateLoss();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back always brings the header back into view and goes through the same path as the left
		// header button. It always reports the key as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			findViewById(R.id.header).setVisibility(View.VISIBLE);
			onLeftBtnClick();
			ret = true;
		}else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	@Override
	protected void onLeftBtnClick() {
		// The activity closes only when no fragment handled the back step.
		if(!onFragmentBack()){
			super.onBackPressed();
		}
	}
	
	/**
	 * fragment控件的back
	 * @return
	 */
	protected boolean onFragmentBack(){
		boolean ret = false;
		// The department fragment gets the first chance. A true return means it moved up to a
		// parent node, and nothing else happens.
		if(mSelectDepartFragment != null && mSelectDepartFragment.isVisible()){
			ret = mSelectDepartFragment.setParentTreeNode();
			if(ret){
				return ret;
			}
		}
		// ret takes the contact fragment's hidden state. If the contact fragment is hidden, the
		// CONTACT event rebuilds the list and back counts as handled. If it is visible, back
		// returns false and the activity closes.
		if(mSelectContactFragment != null && (ret = mSelectContactFragment.isHidden())){
			onEventMainThread(EventConstant.SelectContactEvent.CONTACT);
		}
		return ret;
	}
	
	/**
	 * 初始化intent传入的数据
	 */
    public abstract void initIntentData();
}
