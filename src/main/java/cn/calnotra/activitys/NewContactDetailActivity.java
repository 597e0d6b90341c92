/*
 * Shows a contact's detail screen: the number extra becomes a user id, the cached user fills the
 * name, ID and avatar views, and a background task loads that user's enterprise records. That task
 * fills empty enterprise names from the company cache, writes those records back to the database,
 * then posts a UserObtainInfoEvent. The main-thread handler reads the shared unitUserList to build
 * one tab per enterprise record and puts a personal UserDetailFragment into the detail frame. The
 * free-call button opens the cloud call screen for this user.
 */
package cn.calnotra.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaBaseActivity;
import cn.calnotra.activitys.event.UserEvent;
import cn.calnotra.activitys.fragment.UserDetailFragment;
import cn.calnotra.activitys.newteleconference.bean.NormalMemberBean;
import cn.calnotra.activitys.newteleconference.manager.TmCache;
import cn.calnotra.activitys.newteleconference.ui.CloudCallMainActivity;
import cn.calnotra.adapter.UnitUserDetailTabsAdapter;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.CompanyBean;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.CompanyCacheManager;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.util.RegexUtils;
import cn.calnotra.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pro.simba.data.source.enter.mapper.EnterDataMapper;
import pro.simba.db.enter.bean.EnterUserTable;

public class NewContactDetailActivity extends SimbaBaseActivity implements AppBarLayout.OnOffsetChangedListener {


    /**
     * Intent extra keys read by initData; callers must put values under these same keys.
     */
    public static final String NAME_FROM = "from";
    public static final String NAME_NAME = "name";
    public static final String NAME_NUM = "number";
    public static final String NAME_CONTACT_ID = "cid";
    @BindView(R.id.layout_userdetail)
    FrameLayout layoutUserdetail;
    @BindView(R.id.tabs)
    TabLayout tabs;
    @BindView(R.id.view_tablayout_line)
    View viewTablayoutLine;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.image_face)
    ImageView imageFace;
    @BindView(R.id.text_name)
    TextView textName;
    @BindView(R.id.text_simba)
    TextView textSimba;
    @BindView(R.id.tv_call)
    TextView tvCall;
    @BindView(R.id.rl_free_call)
    RelativeLayout rlFreeCall;
    @BindView(R.id.lv_bottom_line)
    View lvBottomLine;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.rl_free_msg)
    RelativeLayout rlFreeMsg;
    @BindView(R.id.ll_label_bottom)
    LinearLayout llLabelBottom;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    private String from = "";
    private String name = "";
    private String number = "";
    private String contact_id = "";
    /**
     * Key for the cache lookup, the enterprise database query, the posted event and the detail
     * fragment; it comes only from the number extra.
     */
    private int simbaId;

    /**
     * Stays null when the cache has no entry; then the header is left unfilled and freeCall
     * returns without doing anything.
     */
    private UserInfoBean user = null;
    /**
     * Written by the background task in initUnitUserInfo and read on the main thread by
     * onEventMainThread, which only reads it after the task has posted its event.
     */
    private List<UserInfoBean> unitUserList;


    /**
     * Scroll percentage at which the avatar flag flips; with a 200 px scroll range, an offset of
     * -40 gives 40*100/200 = 20.
     */
    private static final int PERCENTAGE_TO_ANIMATE_AVATAR = 20;
    /**
     * Read from the app bar on the first offset callback; 0 means not read yet.
     */
    private int mMaxScrollSize;
    private boolean mIsAvatarShown = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_simbacontact);
        ButterKnife.bind(this);
        initData(getIntent());
        tabs.setTabMode(TabLayout.MODE_SCROLLABLE);

    }

    /**
     * Runs from onCreate, so on first launch both this load and the one in onResume run.
     */
    protected void initData(Intent intent) {
        from = intent.getStringExtra(NAME_FROM);
        name = intent.getStringExtra(NAME_NAME);
        number = intent.getStringExtra(NAME_NUM);
        contact_id = intent.getStringExtra(NAME_CONTACT_ID);

        simbaId = RegexUtils.getInt(number);

        user = UserCacheManager.getInstance().getUserInfoByUserId(simbaId);
        if (user != null) {
            textName.setText(user.getNickName());
            textSimba.setText(String.format("ID:%s", user.userid + ""));
            SimbaImageLoader.displayBigUnGrayImage(imageFace, user.userid);
        }
        initUnitUserInfo();

    }


    @Override
    public void onResume() {
        super.onResume();

        // Refreshes the header from the user object fetched in initData; the cache is not queried
        // again here.
        if (user != null) {
            textName.setText(user.getNickName());
            textSimba.setText(String.format("ID:%s", user.userid + ""));
            SimbaImageLoader.displayBigUnGrayImage(imageFace, user.userid);
        }
        initUnitUserInfo();
    }

    @Override
    public void userStatusChange(int userid) {
        super.userStatusChange(userid);
    }

    /**
     * @description：获取联系人信息
     */
    private void initUnitUserInfo() {
        // The database query runs off the main thread; its results reach the UI only through the
        // event posted at the end.
        SimbaApplication.simbaThreadpool.execute(() -> {
            unitUserList = EnterDataMapper.enterUserTable2Userinfo(DaoFactory.getInstance().getEnterUserDao()
                    .searchByUserId(simbaId));
            if (unitUserList != null) {
                for (UserInfoBean unitUser : unitUserList) {
                    // fill a missing enterprise name from the company cache and store it
                    if (TextUtil.isEmpty(unitUser.enterName)) {
                        CompanyBean companyBean = CompanyCacheManager.getInstance().getCompany(unitUser.enterId);
                        unitUser.enterName = companyBean.name;
                        EnterUserTable userTable = EnterDataMapper.userinfo2EnterUserTable(unitUser);
                        if (userTable != null) {
                            DaoFactory.getInstance().getEnterUserDao().insert(userTable);
                        }
                    }
                }
            }
            // Posted even when the query returned null, so the handler still runs and hides the
            // tabs.
            EventBus.getDefault().post(new UserEvent.UserObtainInfoEvent(simbaId));
        });
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserEvent.UserObtainInfoEvent event) {
        if (event != null) {
            // Tabs appear only when at least one record exists and the first has a non-zero
            // enterId; a single record with enterId 0 hides the tab strip and its divider.
            if (unitUserList != null && unitUserList.size() > 0 && unitUserList.get(0).enterId != 0) {
                UnitUserDetailTabsAdapter adapter = new UnitUserDetailTabsAdapter(getSupportFragmentManager(), simbaId);
                adapter.setUnitUserList(unitUserList);
                viewpager.setAdapter(adapter);
                // Keeps every enterprise page alive, e.g. three records keep three pages in memory
                // while swiping.
                viewpager.setOffscreenPageLimit(unitUserList.size());
                tabs.setupWithViewPager(viewpager);
                tabs.setVisibility(View.VISIBLE);
                viewTablayoutLine.setVisibility(View.VISIBLE);
            } else {
                tabs.setVisibility(View.GONE);
                viewTablayoutLine.setVisibility(View.GONE);
            }
        }

        // Runs for every delivered event and replaces any earlier fragment in layout_userdetail;
        // commitAllowingStateLoss lets the replace go through even after the activity state has
        // been saved, at the cost of losing it on restore.
        FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        //个人
        bundle.putLong("simbaid", (long) simbaId);
        bundle.putLong("enterid", (long) 0);
        UserDetailFragment detailFragment = new UserDetailFragment();
        detailFragment.setArguments(bundle);
        mFragmentTransaction.replace(R.id.layout_userdetail, detailFragment);
        mFragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (mMaxScrollSize == 0)
            mMaxScrollSize = appBarLayout.getTotalScrollRange();

        // Scroll distance as a whole percentage of the range, using integer division: offset -130
        // with range 200 gives 65.
        int currentScrollPercentage = (Math.abs(verticalOffset)) * 100
                / mMaxScrollSize;

        // These checks only flip mIsAvatarShown; no view is changed here.
        if (currentScrollPercentage >= PERCENTAGE_TO_ANIMATE_AVATAR && mIsAvatarShown) {
            mIsAvatarShown = false;

        }

        if (currentScrollPercentage <= PERCENTAGE_TO_ANIMATE_AVATAR && !mIsAvatarShown) {
            mIsAvatarShown = true;

        }
    }

    @OnClick(R.id.rl_free_call)
    public void freeCall(){
        // 免费通话
        if (user == null) {
            return;
        }
        // The call screen opens with hadChoose set to true. Before it starts, a one-member list
        // for this user goes to TmCache.getFromHistory with GlobalVarData's current user name.
        Intent intent = new Intent(getActivity(), CloudCallMainActivity.class);
        intent.putExtra("hadChoose", true);
        List<NormalMemberBean> list = new ArrayList<>();
        NormalMemberBean bean = new NormalMemberBean(user.getNickName(),user.userid + "");
        list.add(bean);
        TmCache.getFromHistory(list, GlobalVarData.getInstance().getCurrentUserName());
        startActivity(intent);
    }


}
