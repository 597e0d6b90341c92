/*
 * Hosts a member-picking screen. It reads preselected users, departments, disabled items and a
 * limit from the launching Intent into one shared AdapterSelectSet, hands that same set to every
 * picker fragment, and returns the chosen ids as an activity result. EventBus events drive
 * navigation between the contact, friend, group, department, phone-contact, history, manual-input
 * and selected-list panels. Each switch hides every created fragment and then shows an existing
 * one or adds a new one, so those panels are built once per instance; the contact panel is instead
 * replaced on creation and on restore. ToggleContactEvent refreshes the bottom count bar and
 * header adapter, and confirming validates counts, shows a loading dialog and writes the result
 * only when a SureSelectedEvent arrives.
 */
package cn.calnotra.selectmember;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.activitys.event.SelectUserActivityCloseEvent;
import cn.calnotra.activitys.event.UserStatusEvent;
import cn.calnotra.activitys.newteleconference.ui.fragment.HistoryTmFragment;
import cn.calnotra.adapter.SelectedHeaderAdapter;
import cn.calnotra.application.EventConstant;
import cn.calnotra.bean.SelectMemberItem;
import cn.calnotra.bean.SelectUserTitle;
import cn.calnotra.bean.SelectedDepart;
import cn.calnotra.dialog.custom.LoadingProgressDialogBuilder;
import cn.calnotra.selectmember.event.RightButtonEvent;
import cn.calnotra.selectmember.fragment.AllSelectedFragment;
import cn.calnotra.selectmember.fragment.ManualInputFragment;
import cn.calnotra.selectmember.fragment.SelectContactFragment;
import cn.calnotra.selectmember.fragment.SelectDepartFragment;
import cn.calnotra.selectmember.fragment.SelectFriendFragment;
import cn.calnotra.selectmember.fragment.SelectGroupMemberFragment;
import cn.calnotra.selectmember.fragment.SelectLocalContactsFragment;
import cn.calnotra.util.AdapterSelectSet;
import cn.calnotra.util.KeyBoardUtil;
import cn.calnotra.util.SelectSetUtil;
import cn.calnotra.util.SimbaLog;
import cn.calnotra.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择用户
 *
 * @ClassName: SelectUserActivity
 */
public class SelectUserActivity extends SimbaHeaderActivity {
    // 转发的类型
    public static final int FORWARD_TYPE = 1;
    // 选择用户的类型
    public static final int SELECT_USER_TYPE = 2;
    // 选择部门的类型
    public static final int SELECT_DEPART_TYPE = 4;

    // 会议选择联系人类型
    public static final int CONFERENCE_CONTACT_TYPE = 3;
    // H5 选择人员类型
    public static final int H5_SELECT_TYPE = 5;
    // 只选择一个用户的类型
    public static final int SELECT_ONE_USER_TYPE = 6;

    // 每个Fragment的对应的ID
    private static final int CONTACT_FRAGMENTID = 1;
    /**
     * Fragment ids are used only as fragment tags, turned into strings such as "2" when a panel is
     * added to the content container; the contact panel uses CONTACT_FRAGMENTID above.
     */
    private static final int FRIENDS_FRAGMENTID = 2;
    private static final int GROUPS_FRAGMENTID = 3;
    private static final int UNIT_FRAGMENTID = 5;
    private static final int MANUAL_FRAGMENTID = 6;
    private static final int ALL_SELECTED_MEMBERS = 10;
    private static final int PHONECONTACT_FRAGMENTID = 9;
    private static final int CONFERENCE_HISTORY_FRAGMENTID = 8;

    /**
     * Intent extra keys read in initData and written into the result Intent; ENTERID and AREA
     * equal the literal keys "enter_id" and "choose_area" put into the contact fragment's
     * arguments.
     */
    public static final String USERID = "userid";
    public static final String ENTERID = "enter_id";
    public static final String DEPARTIDS = "departids";
    public static final String USERIDS = "userids";
    public static final String CONTACT_TYPE = "contact_type";
    public static final String REQUESTCODE = "requestCode";
    public static final String MAX = "max";
    public static final String SELECTEDUSERCOUNT = "selected_user_count";
    public static final String AREA = "choose_area";


    /**
     * Id delivered by a SelectOneUser event; in SELECT_ONE_USER_TYPE mode it becomes the single
     * entry of the returned USERIDS array.
     */
    public long userid = 0l;
    /**
     * Key for items given to the selection set as its disabled set; their count also lowers the
     * remaining figure shown in the bottom bar.
     */
    public static final String DISABLE_SELECT_ITEMS = "enable_select_items";
    /**
     * Key for items added to the selection set as already chosen when the screen opens.
     */
    public static final String SELECT_ITEMS = "select_items";
    /**
     * Stays null unless the launching Intent carries a non-null array under ENTERID; forwarded to
     * the contact fragment's arguments and to every prepareSearchView call.
     */
    public long[] enterIds;

    //请求代码
    public int requestCode = 0;
    /**
     * One less than the MAX extra, or than the limit_tm_members resource when that extra is
     * absent; an extra of 10 gives 9. It becomes the set's max select count and the base of the
     * "可选" figure.
     */
    public int max;
    /**
     * Defaults to 2 when the AREA extra is missing; passed on to the contact fragment as
     * "choose_area".
     */
    public int area;
    //底部已选人数栏
    public LinearLayout selectMembersBottomLayout;
    /**
     * Select-all row, made visible only on the department panel and only when the contact type is
     * not SELECT_USER_TYPE.
     */
    protected LinearLayout selectAllLayout;
    private TextView selectMembersCountTv;
    /**
     * Created lazily the first time the selected-members panel is opened, then shown again on
     * later visits.
     */
    private AllSelectedFragment allSelectedFragment;

    //已选择的成员集合
    protected AdapterSelectSet<SelectMemberItem> mSelectSet = new AdapterSelectSet<>();
    //数据适配器
    protected SelectedHeaderAdapter mAdapter = null;
    /**
     * The transaction field is overwritten on every panel switch: each switch begins a new
     * transaction here, hides, shows or adds, and commits it.
     */
    protected FragmentManager mFragmentManager;
    protected FragmentTransaction mFragmentTransaction;
    //头部左侧按钮
    protected ImageView headerLeftIv;
    /**
     * Cancel button used on the contact panel; every other panel swaps it for headerLeftIv.
     */
    protected Button headerLeftBtn;

    //联系人
    protected SelectContactFragment mSelectContactFragment;
    //好友
    private SelectFriendFragment mSelectFriendFragment;
    //手机联系人
    private SelectLocalContactsFragment mLocalContactsFragment;
    //群组
    private SelectGroupMemberFragment mSelectGroupMemberFragment;
    //部门
    private SelectDepartFragment mNewSelectDepartFragment;
    //手动输入
    private ManualInputFragment mManualInputFragment;
    //加载对话框的管理
    private LoadingProgressDialogBuilder loadingProgressDialogBuilder;
    //历史会议的管理
    private HistoryTmFragment mHistoryFragment;
    //显示联系人的类型
    private int mShowContactType = SELECT_USER_TYPE;
    /**
     * Passed to each picker fragment that has setIsCheckModule; nothing in this class changes it.
     */
    protected boolean isCheckModule = true;
    protected String title = "选择用户"; //默认的头部文字

    /**
     * The order matters: initData fills the selection set and enterIds before initComponent builds
     * the contact fragment that reads them, and initEvent attaches listeners to views that
     * initComponent has just looked up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectuser);
        mFragmentManager = getSupportFragmentManager();

        initData();//初始化数据
        initComponent(); //初始化组件
        initEvent(); //初始化绑定事件
    }

    /**
     * Posts this instance's toString() so that other subscribed SelectUserActivity instances
     * close; this instance ignores its own event in the handler below.
     */
    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().post(new SelectUserActivityCloseEvent(toString())); //关闭其他选择页面
    }

    /**
     * Finishes when the event's activityStr is null or differs from this instance's toString(), so
     * the instance that posted it in onStart stays open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SelectUserActivityCloseEvent event) {
        if (event != null) {
            if (event.activityStr == null || !event.activityStr.equals(toString())) {
                super.finish();
            }
        }
    }

    /**
     * 初始化数据
     */
    protected void initData() {
        // Runs before any view is bound. Disabled items and the max count are set on the set
        // first, then preselected items, bare user ids and departments are added in that order.
        if (getIntent() != null) {
            requestCode = getIntent().getIntExtra(REQUESTCODE, 0); // 请求代码
            // The default for a missing extra is SELECT_DEPART_TYPE, not the field's initial
            // SELECT_USER_TYPE, so a caller that sets no type gets department mode.
            mShowContactType = getIntent().getIntExtra(CONTACT_TYPE, SELECT_DEPART_TYPE); //显示联系人的类型
            max = getIntent().getIntExtra(SelectUserActivity.MAX, getResources().getInteger(R.integer.limit_tm_members)) - 1;
            long[] userids = getIntent().getLongArrayExtra(USERIDS); //已选用户ID
            List<SelectedDepart> departids = getIntent().getParcelableArrayListExtra(DEPARTIDS);  // 已选部门列表
            if (getIntent().hasExtra(ENTERID) && getIntent().getLongArrayExtra(ENTERID) != null) {
                enterIds = getIntent().getLongArrayExtra(ENTERID);  //企业ID列表
            }
            area = getIntent().getIntExtra(AREA, 2);

            // The disabled set is replaced only when the extra is present; the max count is
            // applied either way.
            ArrayList<SelectMemberItem> memberItems = getIntent().getParcelableArrayListExtra(DISABLE_SELECT_ITEMS);
            if (mSelectSet != null) {
                if (memberItems != null) {
                    mSelectSet.setDisableSelectSet(memberItems);
                }
                mSelectSet.setMaxSelectCount(max);
            }
            ArrayList<SelectMemberItem> items = getIntent().getParcelableArrayListExtra(SELECT_ITEMS);
            if (items != null) {
                for (SelectMemberItem item : items) {
                    if (mSelectSet != null) {
                        if (item != null) {
                            SimbaLog.i(TAG, item.toString());
                        }
                        mSelectSet.add(item);
                    }
                }
            }
            // Zero ids are skipped; every other id becomes a user item built from that id.
            if (userids != null && userids.length > 0) {
                for (long id : userids) {
                    if (id != 0) {
                        mSelectSet.add(SelectMemberItem.createUserMemberBySimbaid(id));
                    }
                }
            }
            if (departids != null && departids.size() > 0) {
                for (SelectedDepart item : departids) {
                    // A department needs both a non-empty depart id and a non-zero enterId;
                    // incomplete or null entries are dropped without notice.
                    if (item != null && !TextUtil.isEmpty(item.getDepartId()) && item.getEnterId() != 0) {
                        mSelectSet.add(SelectMemberItem.createDepartItem(item.getDepartId(), item.getEnterId()));
                    }
                }
            }
            // selectMembersCountTv is still null here because initComponent has not run yet, so
            // this call returns at its first check; initComponent calls it again once the view is
            // found.
            setSelectedBottomStatus();
        }
    }


    /**
     * hideFragments
     *
     * @param ft
     * @return void
     */
    protected void hideFragments(FragmentTransaction ft) {
        // Hides every panel that has been created, so the one shown afterwards in the same
        // transaction is the only visible one. Panels never created are null and skipped, and
        // nothing is removed, so each keeps its state between switches.
        if (ft != null) {
            if (mSelectFriendFragment != null) {
                ft.hide(mSelectFriendFragment);
            }
            if (mNewSelectDepartFragment != null) {
                ft.hide(mNewSelectDepartFragment);
            }
            if (mSelectGroupMemberFragment != null) {
                ft.hide(mSelectGroupMemberFragment);
            }
            if (mSelectContactFragment != null) {
                ft.hide(mSelectContactFragment);
            }
            if (mHistoryFragment != null) {
                ft.hide(mHistoryFragment);
            }
            if (mManualInputFragment != null) {
                ft.hide(mManualInputFragment);
            }
            if (mLocalContactsFragment != null) {
                ft.hide(mLocalContactsFragment);
            }
            if (allSelectedFragment != null) {
                ft.hide(allSelectedFragment);
            }
        }
    }

    /**
     * setHeaderTitle
     *
     * @param title
     * @return void
     */
    protected void setHeaderTitle(String title) {
        // mTitleText comes from the header base activity.
        mTitleText.setText(title);
    }

    @Override
    protected void initComponent() {
        super.initComponent();
        // Replaces the base header's back icon and back text with a black "取消" button and shows
        // the right "确定" button, then loads the contact panel.
        headerLeftIv = (ImageView) findViewById(R.id.header_btn_left);
        headerLeftBtn = (Button) findViewById(R.id.header_cancel_btn);
        headerLeftIv.setVisibility(View.GONE);
        mBackText.setVisibility(View.GONE);
        headerLeftBtn.setText("取消");
        headerLeftBtn.setTextColor(getResources().getColor(R.color.black));
        headerLeftBtn.setVisibility(View.VISIBLE);

        selectAllLayout = (LinearLayout) findViewById(R.id.mSelectAllLinearLayout);
        selectMembersBottomLayout = (LinearLayout) findViewById(R.id.mBottomSelectCountLinearLayout);
        selectMembersCountTv = (TextView) findViewById(R.id.mSelectCountTextView);

        mRightLayout.setVisibility(View.VISIBLE);
        mRightBtn.setVisibility(View.VISIBLE);
        mRightBtn.setText("确定");
        // The adapter starts from the set's current select list; ToggleContactEvent later resets
        // and redraws it.
        mAdapter = new SelectedHeaderAdapter(this);
        if (mSelectSet != null) {
            mAdapter.setList(mSelectSet.getSelectList());
        }
        //切换成联系人模块
        switchSelectContactFragment();
        // First call that actually updates the bottom bar, since the count view is now bound.
        setSelectedBottomStatus();
    }

    protected void setHeaderTitle(int id) {
        mTitleText.setText(id);
    }

    /**
     * 切换成联系人
     *
     * @return void
     */
    public void switchSelectContactFragment() {
        // The bottom count bar is hidden only in SELECT_ONE_USER_TYPE mode; every other mode shows
        // it.
        if (mShowContactType != SELECT_ONE_USER_TYPE) {
            selectMembersBottomLayout.setVisibility(View.VISIBLE);
        } else {
            selectMembersBottomLayout.setVisibility(View.GONE);
        }

        mFragmentTransaction = mFragmentManager.beginTransaction();
        // A fresh fragment is built on each call, bound to the same mSelectSet, and the replace
        // below drops whatever occupied the content container.
        mSelectContactFragment = new SelectContactFragment(mSelectSet);
        Bundle bundle = new Bundle();
        if (enterIds != null) {
            bundle.putLongArray("enter_id", enterIds);
        }
        bundle.putInt("choose_area", area);

        mSelectContactFragment.setArguments(bundle);
        mSelectContactFragment.setContactType(mShowContactType);
        mSelectContactFragment.setIsCheckModule(isCheckModule);
        mFragmentTransaction.replace(pro.simba.imsdk.R.id.content, mSelectContactFragment, CONTACT_FRAGMENTID + "");
        // commitAllowingStateLoss does not throw if the activity's state has already been saved.
        mFragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // After a restore the contact panel is rebuilt with a new fragment bound to this
        // instance's mSelectSet.
        switchSelectContactFragment();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RightButtonEvent event) {
        // RightButtonEvent takes the same path as tapping "确定".
        onSureBtnClick();
    }

    /**
     * 确定
     *
     * @return void
     */
    public void onSureBtnClick() {
        // Proceeds only when the set passes checkDeptAndUserCount; then shows the loading dialog,
        // created once and reused, and hands the set to SelectSetUtil. The dialog is dismissed in
        // the SureSelectedEvent handler, which writes the result.
        if (mSelectSet != null && mSelectSet.checkDeptAndUserCount()) {
            if (loadingProgressDialogBuilder == null) {
                loadingProgressDialogBuilder = new LoadingProgressDialogBuilder(this, R.color.status_bar_gray);
            }
            loadingProgressDialogBuilder.show();
            SelectSetUtil.setAllSelectedList(mSelectSet);
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mRightBtn.setOnClickListener(v -> onSureBtnClick());
        headerLeftBtn.setOnClickListener(v -> onLeftBtnClick());
        // Tapping the count text posts ALL_SELECTED_MEMBERS, which the SelectContactEvent handler
        // below turns into the selected-members panel.
        selectMembersCountTv.setOnClickListener(v -> EventBus.getDefault().post(EventConstant.SelectContactEvent.ALL_SELECTED_MEMBERS));
    }

    /**
     * setTitle
     *
     * @param event
     * @return void
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SelectUserTitle event) {
        // Hides the soft keyboard through the title view, then picks the header text: three fixed
        // string resources, the default title for the contact panel, and the event's own title
        // text for any other value.
        if (event != null) {
            KeyBoardUtil.hideSoftInput(mTitleText);
            switch (event) {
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
                    setHeaderDefaultTitle();
                    break;
                default:
                    setHeaderTitle(event.getTitle());
                    break;
            }
        }
    }

    private void hideTitle() {
        // Hides the whole header so a fragment's search view can take its place; showTitle brings
        // it back.
        findViewById(R.id.header).setVisibility(View.GONE);
    }

    public void showTitle() {
        findViewById(R.id.header).setVisibility(View.VISIBLE);
    }

    protected void handTitleForSearch(SelectUserTitle event) {
        // Makes the header visible and rebinds the right search view's click listener for the
        // given panel; on click the header is hidden and that panel's prepareSearchView runs with
        // enterIds. The department panel gets an empty listener.
        switch (event) {
            case SELECT_FRIEND_TITLE:
                showTitle();
                mRightSearchView.setVisibility(View.VISIBLE);
                mRightSearchView.setOnClickListener(v -> {
                    hideTitle();
                    mSelectFriendFragment.prepareSearchView(enterIds);
                });
                break;
            case SELECT_GROUP_TITLE:
                showTitle();
                mRightSearchView.setVisibility(View.VISIBLE);
                mRightSearchView.setOnClickListener(v -> {
                    hideTitle();
                    if (mSelectGroupMemberFragment != null) {
                        mSelectGroupMemberFragment.prepareSearchView(enterIds);
                    }
                });
                break;
            case SELECT_UNIT_TITLE:
                showTitle();
                mRightSearchView.setVisibility(View.INVISIBLE);
                mRightSearchView.setOnClickListener(v -> {
                });
                break;
            case SELECT_CONTACT_TITLE:
                showTitle();
                mRightSearchView.setVisibility(View.VISIBLE);
                mRightSearchView.setOnClickListener(v -> {
                    hideTitle();
                    mSelectContactFragment.prepareSearchView(enterIds);
                });
                break;
            default:
                mRightSearchView.setVisibility(View.INVISIBLE);
                showTitle();
                break;
        }
        mRightSearchView.setVisibility(View.GONE);
    }

    /**
     * switch page for select or not select
     *
     * @param event
     * @return void
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventConstant.SelectContactEvent event) {
        // Switches panels in one transaction: hide every created fragment, reset header and bottom
        // controls to defaults, then show the existing fragment for the event or add a new one
        // tagged with its id. Existing panels also dismiss their search layout and rebind the
        // search view through handTitleForSearch.
        if (event != null) {
            mFragmentTransaction = mFragmentManager.beginTransaction();
            hideFragments(mFragmentTransaction);
            if (mShowContactType != SELECT_ONE_USER_TYPE) {
                selectMembersBottomLayout.setVisibility(View.VISIBLE);
            } else {
                selectMembersBottomLayout.setVisibility(View.GONE);
            }

            // Defaults before the switch: select-all hidden, "确定" shown, cancel button swapped for
            // the back icon; the CONTACT, UNIT and ALL_SELECTED_MEMBERS cases override parts of
            // this.
            selectAllLayout.setVisibility(View.GONE);
            mRightBtn.setVisibility(View.VISIBLE);
            mRightBtn.setText("确定");
            headerLeftBtn.setVisibility(View.GONE);
            headerLeftIv.setVisibility(View.VISIBLE);


            switch (event) {
                case FRIENDS:
                    // On the first visit the fragment is only added; the header title and search
                    // setup are applied on later visits, when the existing fragment is shown
                    // again.
                    if (mSelectFriendFragment != null) {
                        // if contain this fragment , show it
                        setHeaderTitle(R.string.select_friend);
                        mFragmentTransaction.show(mSelectFriendFragment);
                        mSelectFriendFragment.dismissSearchLayout();
                        handTitleForSearch(SelectUserTitle.SELECT_FRIEND_TITLE);
                    } else {
                        mSelectFriendFragment = new SelectFriendFragment(mSelectSet);
                        mSelectFriendFragment.setIsCheckModule(isCheckModule);
                        // or new one
                        mFragmentTransaction.add(pro.simba.imsdk.R.id.content, mSelectFriendFragment, FRIENDS_FRAGMENTID + "");
                    }
                    break;

                case GROUPS:
                    // 分组
                    if (mSelectGroupMemberFragment != null) {
                        //不为空直接出现它
                        setHeaderTitle(R.string.select_group);
                        mFragmentTransaction.show(mSelectGroupMemberFragment);
                        mSelectGroupMemberFragment.dismissSearchLayout();
                        handTitleForSearch(SelectUserTitle.SELECT_GROUP_TITLE);
                    } else {
                        //或者创建
                        mSelectGroupMemberFragment = new SelectGroupMemberFragment(mSelectSet);
                        mSelectGroupMemberFragment.setIsCheckModule(isCheckModule);
                        mFragmentTransaction.add(pro.simba.imsdk.R.id.content, mSelectGroupMemberFragment, GROUPS_FRAGMENTID + "");
                    }
                    break;
                case CONTACT:
                    // The contact panel is the root, so it restores the cancel button in place of
                    // the back icon.
                    headerLeftBtn.setVisibility(View.VISIBLE);
                    headerLeftIv.setVisibility(View.GONE);
                    if (mSelectContactFragment != null) {
                        //不为空直接出现它
                        mFragmentTransaction.show(mSelectContactFragment);
                        mSelectContactFragment.dismissSearchLayout();
                        handTitleForSearch(SelectUserTitle.SELECT_CONTACT_TITLE);
                    } else {
                        mSelectContactFragment = new SelectContactFragment(mSelectSet);
                        mSelectContactFragment.setIsCheckModule(isCheckModule);
                        mSelectContactFragment.setContactType(mShowContactType);
                        mFragmentTransaction.add(pro.simba.imsdk.R.id.content, mSelectContactFragment, CONTACT_FRAGMENTID + "");
                    }
                    setHeaderDefaultTitle();
                    break;
                case UNIT:
                    // Select-all is offered in every mode except SELECT_USER_TYPE.
                    if (mShowContactType == SELECT_USER_TYPE) {
                        selectAllLayout.setVisibility(View.GONE);
                    } else {
                        selectAllLayout.setVisibility(View.VISIBLE);
                    }

                    if (mNewSelectDepartFragment != null) {
                        //是否为部门
                        setHeaderTitle(R.string.select_unit);
                        mNewSelectDepartFragment.setShowContactType(mShowContactType);
                        // An existing department panel is pointed at the department and enterprise
                        // carried by the event; a new one receives them as the "depart" and
                        // "enterId" arguments.
                        mNewSelectDepartFragment.refreshDepartid(event.departid, event.enterId);
                        handTitleForSearch(SelectUserTitle.SELECT_UNIT_TITLE);
                        mFragmentTransaction.show(mNewSelectDepartFragment);
                    } else {
                        mNewSelectDepartFragment = new SelectDepartFragment(mSelectSet);
                        Bundle bundle = new Bundle();
                        bundle.putLong("enterId", event.enterId);
                        bundle.putString("depart", event.departid);
                        mNewSelectDepartFragment.setArguments(bundle);
                        mNewSelectDepartFragment.setIsCheckModule(isCheckModule);
                        mNewSelectDepartFragment.setShowContactType(mShowContactType);
                        mFragmentTransaction.add(pro.simba.imsdk.R.id.content, mNewSelectDepartFragment, UNIT_FRAGMENTID + "");
                    }
                    break;
                case PHONECONTACT:

                    setHeaderTitle("手机联系人");
                    if (mLocalContactsFragment != null) {
                        mFragmentTransaction.show(mLocalContactsFragment);
                        handTitleForSearch(SelectUserTitle.SELECT_PHONE_CONTACT_TITLE);
                    } else {
                        mLocalContactsFragment = new SelectLocalContactsFragment();
                        mLocalContactsFragment.setAdapterSelectSet(mSelectSet);
                        mFragmentTransaction.add(pro.simba.imsdk.R.id.content, mLocalContactsFragment, PHONECONTACT_FRAGMENTID + "");
                    }

                    break;
                case CONFERENCE_HISTORY:
                    setHeaderTitle("历史会议");
                    if (mHistoryFragment != null) {
                        mFragmentTransaction.show(mHistoryFragment);
                        handTitleForSearch(SelectUserTitle.SELECT_CONFERENCE_HISTORY_TITLE);
                    } else {
                        // The fragment kept is the one returned by newInstance(true), which is
                        // then bound to the shared selection set.
                        mHistoryFragment = new HistoryTmFragment().newInstance(true);
                        mHistoryFragment.setAdapterSelectSet(mSelectSet);
                        mFragmentTransaction.add(pro.simba.imsdk.R.id.content, mHistoryFragment, CONFERENCE_HISTORY_FRAGMENTID + "");
                    }
                    break;
                case MANUAL_INPUT:
                    setHeaderTitle("手工输入");
                    if (mManualInputFragment != null) {
                        mFragmentTransaction.show(mManualInputFragment);
                        handTitleForSearch(SelectUserTitle.SELECT_MANUAL_TITLE);
                    } else {
                        mManualInputFragment = new ManualInputFragment(mSelectSet);
                        mFragmentTransaction.add(pro.simba.imsdk.R.id.content, mManualInputFragment, MANUAL_FRAGMENTID + "");
                    }
                    break;
                case ALL_SELECTED_MEMBERS:
                    setHeaderTitle("已选择");
                    showTitle();
                    // The selected-members panel hides "确定" and the bottom bar, the bar being the
                    // control that opens it.
                    mRightBtn.setVisibility(View.GONE);
                    selectMembersBottomLayout.setVisibility(View.GONE);
                    if (allSelectedFragment != null) {
                        mFragmentTransaction.show(allSelectedFragment);
                    } else {
                        allSelectedFragment = new AllSelectedFragment(mSelectSet);
                        mFragmentTransaction.add(pro.simba.imsdk.R.id.content, allSelectedFragment, ALL_SELECTED_MEMBERS + "");
                    }
                    // Called on the fragment object after show or add, before the transaction
                    // commits.
                    allSelectedFragment.hideKeyBoard();
                    break;

                default:
                    break;
            }
            // Hide and show are committed together, so there is no visible step with two panels or
            // none.
            mFragmentTransaction.commitAllowingStateLoss();
        }
    }

    /***
     * 默认的头部文字
     */
    protected void setHeaderDefaultTitle() {
        setHeaderTitle(title);
    }

    /**
     * 按键时按下操作
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on any panel other than contacts returns to the contact panel and consumes the key;
        // back on the contact panel gets default handling. This relies on mSelectContactFragment,
        // which switchSelectContactFragment sets during initComponent.
        boolean flag;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mSelectContactFragment.isHidden()) {
                onEventMainThread(EventConstant.SelectContactEvent.CONTACT);
                flag = true;
            } else {
                flag = super.onKeyDown(keyCode, event);
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * 左击
     *
     * @see SimbaHeaderActivity#onLeftBtnClick()
     */
    @Override
    protected void onLeftBtnClick() {
        // Same rule as the back key: from a sub-panel return to contacts, from the contact panel
        // leave the activity.
        if (mSelectContactFragment.isHidden()) {
            onEventMainThread(EventConstant.SelectContactEvent.CONTACT);
        } else {
            super.onBackPressed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ToggleContactEvent event) {
        // Add, remove and silent remove recompute the bottom bar and reload the header adapter
        // from the set's current list; DELETE_EVENT falls to default and changes nothing here.
        if (event != null) {
            switch (event) {
                case REMOVE_EVENT:
                case ADD_EVENT:
                case REMOVE_EVENT_NO_NOTIFY:
                    setSelectedBottomStatus();
                    if (mAdapter != null && mSelectSet != null && mSelectSet.getSelectList() != null) {
                        mAdapter.setList(mSelectSet.getSelectList());
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserStatusEvent event) {
        // Base-class handling runs first, then the bottom bar is recomputed and the adapter
        // redrawn.
        super.onEventMainThread(event);
        setSelectedBottomStatus();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 点击弹出搜索的键盘
     *
     * @param event
     * @return void
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SelectSearchEvent event) {
        // The bottom bar is hidden first and CONTACT_SEARCH shows it again, so only friend search
        // runs without it; the header is hidden only when the target fragment exists.
        if (event != null) {
            selectMembersBottomLayout.setVisibility(View.GONE);
            switch (event) {
                case CONTACT_SEARCH:
                    selectMembersBottomLayout.setVisibility(View.VISIBLE);

                    if (mSelectContactFragment != null) {
                        hideTitle();
                        mSelectContactFragment.prepareSearchView(enterIds);
                    }
                    break;
                case FRIENDS_SEARCH:
                    if (mSelectFriendFragment != null) {
                        hideTitle();
                        mSelectFriendFragment.prepareSearchView(enterIds);

                    }
                    break;

                default:
                    break;
            }
        }
    }


    /***
     * 选中一个用户，返回结果直接确定
     *
     * @param
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SelectOneUser event) {
        if (event != null) {
            // The id is stored before confirming, so the SURE_CHOOSE_EVENT branch for
            // SELECT_ONE_USER_TYPE can return it as a one-element array.
            userid = event.userid;
            onSureBtnClick();
        }
    }

    /**
     * @param event
     * @return void
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SureSelectedEvent event) {
        // Both cases dismiss the loading dialog, build an Intent with USERIDS, REQUESTCODE and,
        // when departments are chosen, DEPARTIDS, then set RESULT_OK and finish.
        if (event != null) {
            Intent intent = new Intent();
            switch (event) {
                case SURE_CHOOSE_EVENT:
                    if (loadingProgressDialogBuilder != null) {
                        loadingProgressDialogBuilder.dismiss();
                    }
                    if (mSelectSet != null) {
                        // A failed checkChooseUserCount leaves the activity open, with the dialog
                        // already dismissed.
                        if (mSelectSet.checkChooseUserCount() == false) {
                            return;
                        }
                        long[] userids = null;
                        if (mShowContactType == SELECT_ONE_USER_TYPE) {
                            userids = new long[]{userid};
                        } else if (mShowContactType == H5_SELECT_TYPE) {
                            EventBus.getDefault().post(SureSelectedEvent.SureSelected);
                            return;
                        } else {
                            // The array is sized by getAllSelectSetCount and filled in order from
                            // getAllSelectUserList.
                            int count = mSelectSet.getAllSelectSetCount();
                            userids = new long[count];
                            int index = 0;
                            List<SelectMemberItem> userList = mSelectSet.getAllSelectUserList();
                            for (SelectMemberItem memberItem : userList) {
                                userids[index] = memberItem.userid;
                                index++;
                            }
                            // Each selected department becomes a SelectedDepart holding its id,
                            // enterprise id and name, returned under DEPARTIDS; the key is absent
                            // when no department is selected.
                            if (mSelectSet.getmDepartSelectSet().size() > 0) {
                                ArrayList<SelectedDepart> departids = new ArrayList<>();
                                for (SelectMemberItem item : mSelectSet.getmDepartSelectSet()) {
                                    SelectedDepart selectedDepart = new SelectedDepart();
                                    selectedDepart.setDepartId(item.departid);
                                    selectedDepart.setEnterId(item.enterid);
                                    selectedDepart.setDepartName(item.name);
                                    departids.add(selectedDepart);
                                }
                                intent.putExtra(SelectUserActivity.DEPARTIDS, departids);
                            }
                        }
                        // REQUESTCODE is added below even when mSelectSet is null and USERIDS is
                        // never set.
                        intent.putExtra(SelectUserActivity.USERIDS, userids);
                    }
                    intent.putExtra(SelectUserActivity.REQUESTCODE, requestCode);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                case SureSelected:
                    if (loadingProgressDialogBuilder != null) {
                        loadingProgressDialogBuilder.dismiss();
                    }
                    // Unlike the first case, ids come from getSelectList sized by getSize, and no
                    // count check runs.
                    int count = mSelectSet.getSize();
                    long[] userids = new long[count];
                    int index = 0;
                    List<SelectMemberItem> userList = mSelectSet.getSelectList();
                    for (SelectMemberItem memberItem : userList) {
                        userids[index] = memberItem.userid;
                        index++;
                    }
                    ;
                    if (mSelectSet.getmDepartSelectSet().size() > 0) {
                        ArrayList<SelectedDepart> departids = new ArrayList<>();
                        for (SelectMemberItem item : mSelectSet.getmDepartSelectSet()) {
                            SelectedDepart selectedDepart = new SelectedDepart();
                            selectedDepart.setDepartId(item.departid);
                            selectedDepart.setEnterId(item.enterid);
                            selectedDepart.setDepartName(item.name);
                            departids.add(selectedDepart);
                        }
                        intent.putExtra(SelectUserActivity.DEPARTIDS, departids);
                    }
                    intent.putExtra(SelectUserActivity.USERIDS, userids);
                    // Directly selected entries plus members counted under selected departments,
                    // the same sum the bottom bar shows; 2 users and a department holding 15 give
                    // 17.
                    intent.putExtra(SelectUserActivity.SELECTEDUSERCOUNT, mSelectSet.getSelectList().size() + mSelectSet.getAllDeptMemberCount());
                    intent.putExtra(SelectUserActivity.REQUESTCODE, requestCode);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
            }
        }
    }

    private void setSelectedBottomStatus() {
        // Does nothing until both the set and the count view exist. The selected figure is the
        // select list size plus members of selected departments; the remaining figure is max minus
        // the disabled adjustment.
        if (mSelectSet == null || selectMembersCountTv == null) {
            return;
        }
        int disableCount = 0;
        int selectedCount = mSelectSet.getSelectList().size() + mSelectSet.getAllDeptMemberCount();
        if (mSelectSet.getDisableSelectSet() != null && mSelectSet.getDisableSelectSet().size() > 0) {
            // One less than the disabled count; 3 disabled items give 2.
            disableCount = mSelectSet.getDisableSelectSet().size() - 1;
        }

        // Department, H5 and conference modes count members of selected departments and mention
        // how many departments are chosen; other modes count only the select list.
        if (mShowContactType == SELECT_DEPART_TYPE || mShowContactType == H5_SELECT_TYPE || mShowContactType == CONFERENCE_CONTACT_TYPE) {
            if (mSelectSet.getmDepartSelectSet() != null && mSelectSet.getmDepartSelectSet().size() > 0) {
                if (max > 0) {
                    // With max 9, disableCount 2, 2 users and one department of 15 members this
                    // reads "已选17人,可选7人(其中有1个部门,含子部门)".
                    selectMembersCountTv.setText("已选" + selectedCount + "人,可选" + (max - disableCount) + "人(其中有" + mSelectSet.getmDepartSelectSet().size() + "个部门,含子部门)");
                } else {
                    selectMembersCountTv.setText("已选" + selectedCount + "人(其中有" + mSelectSet.getmDepartSelectSet().size() + "个部门)");
                }
                // Enabled whenever at least one department is chosen, whatever the member count.
                selectMembersCountTv.setEnabled(true);
            } else {
                if (max > 0) {
                    selectMembersCountTv.setText("已选" + selectedCount + "人,可选" + (max - disableCount) + "人");
                } else {
                    selectMembersCountTv.setText("已选" + selectedCount + "人");
                }

                // Tappable only when something is selected, since tapping opens the
                // selected-members panel.
                if (selectedCount > 0) {
                    selectMembersCountTv.setEnabled(true);
                } else {
                    selectMembersCountTv.setEnabled(false);
                }
            }
        } else {
            // The remaining figure is shown here even when max is not positive.
            if (mSelectSet.getSelectList() != null && mSelectSet.getSelectList().size() > 0) {
                selectMembersCountTv.setText("已选" + mSelectSet.getSelectList().size() + "人,可选" + (max - disableCount) + "人");
                selectMembersCountTv.setEnabled(true);
            } else {
                selectMembersCountTv.setText("已选0人,可选" + (max - disableCount) + "人");
                selectMembersCountTv.setEnabled(false);
            }
        }

    }


    /**
     * SURE_CHOOSE_EVENT is the normal confirm; SureSelected is the second pass used by H5 mode.
     * Both are handled by the SureSelectedEvent subscriber.
     */
    public enum SureSelectedEvent {
        SureSelected,
        SURE_CHOOSE_EVENT
    }

    /**
     * Only ADD_EVENT, REMOVE_EVENT and REMOVE_EVENT_NO_NOTIFY are acted on by this class's
     * handler.
     */
    public enum ToggleContactEvent {
        ADD_EVENT,
        REMOVE_EVENT,
        DELETE_EVENT,
        REMOVE_EVENT_NO_NOTIFY
    }

    /**
     * Each value opens the search view of the matching fragment.
     */
    public enum SelectSearchEvent {
        CONTACT_SEARCH,
        FRIENDS_SEARCH
    }


    /**
     * Carries the chosen id; the private field is read directly by the outer class's handler.
     */
    public static class SelectOneUser {
        private long userid;

        public SelectOneUser(long userid) {
            this.userid = userid;
        }
    }


}
