/*
 * Runs the global search screen: a keyword typed into the search field builds one grouped result
 * list covering organizations, contacts, groups, chat records and business messages, and a tap on
 * a result either opens the matching screen or switches to a per-category fragment. Each search
 * cancels the previous subscription, runs getAllData on an IO thread, and applies the result to
 * the adapter on the main thread. The raw trimmed key is kept in highLightKey for highlighting and
 * full-text search, while an escaped copy is passed to the database lookups. setCurrentFragment
 * lazily creates and shows the six category fragments inside the content frame, and those
 * fragments read the key and pubFlg back through dataToFragment and pubFlgToFragment. Sticky
 * EventBus events rerun the last search and refresh the open organization or group fragment.
 */
package cn.calnotra.activitys.search.seek;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaBaseActivity;
import cn.calnotra.activitys.event.SyncMsgEvent;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.CompanyBean;
import cn.calnotra.bean.DepartBean;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.bean.SearchResultBean;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.data.BusiMessageData;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.HighlightTextHelper;
import cn.calnotra.util.KeyBoardUtil;
import cn.calnotra.util.OpenChatActivityUtil;
import cn.calnotra.util.TextUtil;
import cn.calnotra.view.SearchEditText;
import cn.calnotra.view.widget.emojitextview.TextSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;

import hugo.weaving.DebugLog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pro.simba.db.fts.FtsHelpher;
import pro.simba.db.fts.bean.MsgIndexRecord;
import pro.simba.db.person.bean.BizTypeTable;
import pro.simba.utils.mapper.DepartmentMapper;
import pro.simba.utils.mapper.EnterMapper;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 全局搜索页面
 */
public class SeekActivity extends SimbaBaseActivity
{

    /**
     * Intent extra key for the initial view: 0 or a missing extra shows the combined list, and any
     * other value is passed to setCurrentFragment, whose javadoc numbers 1 to 6 map to the
     * category fragments.
     */
    public static final String SEARCH_TYPE = "search_type";
    /**
     * Each section of the combined list shows at most LIMIT - 1 = 3 entries; the entry whose
     * counter reaches LIMIT becomes a "more" row.
     */
    public static final int LIMIT = 4;

    @BindView(R.id.search_et)
    SearchEditText searchEt;
    @BindView(R.id.search_clean)
    ImageView searchClean;
    //搜索记录
    @BindView(R.id.search_layout)
    LinearLayout searchLayout;
    @BindView(R.id.search_listview)
    RecyclerView searchRecyclerView;
    @BindView(R.id.no_result_tv)
    TextView noResultTv;

    //显示进度条
    @BindView(R.id.layout_progress)
    LinearLayout layoutProgress;
    //fragment部分
    @BindView(R.id.content_fragment)
    FrameLayout contentFragment;
    @BindView(R.id.type_org_iv)
    ImageView typeOrgIv;
    @BindView(R.id.type_contacts_iv)
    ImageView typeContactsIv;
    @BindView(R.id.type_group_iv)
    ImageView typeGroupIv;
    @BindView(R.id.type_msg_iv)
    ImageView typeMsgIv;

    @BindView(R.id.search_cancel_tv)
    TextView searchCancelTv;


    /**
     * Created in initComponent; initEvent registers the item click listener on it, so
     * initComponent has to run first.
     */
    private SeekResultAdapter mSearchAdapter;


    /**
     * Fetched lazily on the first setCurrentFragment call and reused for every later transaction.
     */
    private FragmentManager fragmentManager;

    /**
     * Each category fragment is created on first use and then kept, so switching back to a
     * category shows the same instance with its state.
     */
    private SeekOrgFragment seekOrgFragment;
    private SeekContactFragment seekContactFragment;
    private SeekGroupFragment seekGroupFragment;
    private SeekMsgFragment seekMsgFragment;
    private SeekMsgSingleListFragment seekMsgSingleListFragment;
    private SeekBusiMsgFragment seekBusiMsgFragment;
    /**
     * Shared empty list used to blank the adapter while a new search is running.
     */
    private List<SearchResultBean> emptyList = new ArrayList<>();

    /**
     * Business-message flag read by the business fragment; it is set only when the user taps a
     * "more" row of seek-more type 3, and the rows built here always carry 0.
     */
    private int pubFlg = 0;
    private int searchType = 0;//0显示为主界面,其他为二级页面

    /**
     * Starts the search screen with the given initial view; pass 0 for the combined list or a
     * fragment number from setCurrentFragment to open that category directly.
     */
    public static void toSeekActivity(Context context,int searchType){
        Intent intent = new Intent(context, SeekActivity.class);
        intent.putExtra(SEARCH_TYPE,searchType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seek);
        // Views must be bound before initComponent and initEvent touch them.
        ButterKnife.bind(this);

        // Order matters: initComponent creates mSearchAdapter, which initEvent dereferences when
        // it attaches the item click listener.
        initComponent();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getTinStatusBarResid();
        setColorBar();
    }

    @Override
    protected int getTinStatusBarResid() {
        return R.color.white_status_bar;
    }

    @Override
    protected void onDestroy() {
        // Cancels any search still running so its onNext does not update views after the activity
        // is destroyed.
        unsubscribe();
        super.onDestroy();
    }
    /**
     * 取消注册
     */
    protected void unsubscribe() {
        // Shared by search, textChange and onDestroy; a null or already finished subscription is
        // skipped.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }


    /**
     * Clear empties the field, cancel closes the screen, and the four type icons open the
     * organization (1), contact (2), group (3) and chat-record (4) fragments.
     */
    @OnClick({R.id.search_clean, R.id.search_cancel_tv, R.id.type_org_iv, R.id.type_contacts_iv, R.id.type_group_iv, R.id.type_msg_iv})
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.search_clean:
            {
                searchEt.setText("");
            }
            break;
            case R.id.search_cancel_tv://结束搜索
            {
                finish();
            }
            break;
            case R.id.type_org_iv:
            {
                setCurrentFragment(1);
            }
            break;
            case R.id.type_contacts_iv:
            {
                setCurrentFragment(2);
            }
            break;
            case R.id.type_group_iv:
            {
                setCurrentFragment(3);
            }
            break;
            case R.id.type_msg_iv:
            {
                setCurrentFragment(4);
            }
            break;
            default:

                break;
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        searchEt.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
        searchEt.setCancel(false);
    }

    @Override
    protected void initComponent() {
        // Without the extra, searchType stays 0 and the combined list is shown.
        if (getIntent() != null&&getIntent().hasExtra(SEARCH_TYPE)){
            searchType = getIntent().getIntExtra(SEARCH_TYPE,0);
        }
        // The adapter starts with no data; searchKey and search fill it later.
        mSearchAdapter = new SeekResultAdapter(null);
        searchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        searchRecyclerView.setAdapter(mSearchAdapter);
        // A nonzero type opens its fragment immediately, so the screen starts on a category view
        // instead of the combined list.
        if (searchType!=0){
            setCurrentFragment(searchType);
        }

    }

    @Override
    protected void initEvent() {
        // textChange reacts to each edit, while searchKey triggers the actual query.
        searchEt.setSearchListenerInterface(new SearchEditText.SearchListenerInterface()
        {
            @Override
            public void textChange(String key)
            {
                // A null key is ignored; a non-empty key only shows the clear button.
                if (key != null)
                {
                    if (key.length() > 0)
                    {
                        searchClean.setVisibility(View.VISIBLE);
                    } else
                    {
                        // An emptied field cancels the pending search and hides progress, results
                        // and the no-result text, restoring the search layout.
                        unsubscribe();
                        layoutProgress.setVisibility(View.GONE);
                        searchClean.setVisibility(View.GONE);
                        searchRecyclerView.setVisibility(View.GONE);
                        noResultTv.setVisibility(View.GONE);
                        searchLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void searchKey(String key)
            {
                // A blank or whitespace-only key does not start a search.
                if (key.trim().length() > 0)
                {
                    if (mSearchAdapter != null)
                    {
                        // Blanks the previous results so old rows are not visible while the new
                        // query runs.
                        mSearchAdapter.setNewData(emptyList);
                        mSearchAdapter.notifyDataSetChanged();
                    }

                    // Stored before the search starts because getAllData reads highLightKey on the
                    // IO thread for highlighting and for the full-text message query.
                    SeekActivity.this.highLightKey = key.trim();
                    noResultTv.setVisibility(View.GONE);
                    searchLayout.setVisibility(View.GONE);
                    layoutProgress.setVisibility(View.VISIBLE);
                    // The database lookups receive the escaped key, while highLightKey keeps the
                    // unescaped text.
                    search(getSearchFilterKey(key));
                }
            }

            @Override
            public void cancelSearch()
            {

            }
        });

        // The target depends on sr.type; each branch checks the field it needs and does nothing if
        // that field is null.
        mSearchAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int pI) {
                // Guards against a position past the end of the adapter's current data.
                if (pI < mSearchAdapter.getItemCount()) {
                    Object object = mSearchAdapter.getItem(pI);
                    if (object != null) {
                        SearchResultBean sr = (SearchResultBean) object;
                        switch (sr.type)
                        {
                            // User result: opens the one-to-one chat.
                            case 110100:
                            {
                                if (sr.user != null)
                                {
                                    //打开聊天界面
                                    OpenChatActivityUtil.openChatActivityByUser(sr.user.userid, SeekActivity.this);
                                }

                            }
                            break;
                            // Group result: opens the group chat by id and name.
                            case 110101:
                            {
                                if (sr.group != null)
                                {
                                    //打开聊天界面
                                    OpenChatActivityUtil.openChatActivityByGroup(sr.group.gid, sr.group.groupName, SeekActivity.this);
                                }
                            }
                            break;
                            // Organization result: a department opens at that department, and a
                            // company opens its organization view with an empty department id.
                            case 110102:
                            {
                                if (sr.depart != null)
                                {
                                    //打开组织架构
                                    ActivityUtil.toOrganizationActivity(SeekActivity.this.getActivity(), sr.depart.departId, sr.depart.enterId, "搜索");
                                } else if (sr.company != null)
                                {
                                    //打开组织架构
                                    ActivityUtil.toOrganizationActivity(SeekActivity.this.getActivity(), "", sr.company.enterId, "搜索");
                                }

                            }
                            break;
                            // Business contact results go to chat when the session id equals the
                            // current user id, to the system message screen when the contact type
                            // is 5, and to the business message list otherwise; business type
                            // results open the system message screen when the group code is
                            // "validation", and otherwise the merged notice screen.
                            case 110104:
                            {
                                if (sr.chatContactBean != null)
                                {
                                    if (sr.chatContactBean.sessionId == GlobalVarData.getInstance().getCurrentUserId())
                                    {
                                        OpenChatActivityUtil.openChatActivityByContact(sr.chatContactBean, SeekActivity.this);
                                    } else if (sr.chatContactBean.type == 5)
                                    {
                                        ActivityUtil.toSysMsgActivity(SeekActivity.this);
                                    } else
                                    {
                                        ActivityUtil.toBusiMsgListActivity(SeekActivity.this, sr.chatContactBean);
                                    }
                                } else if (sr.bizTypeTable != null)
                                {
                                    // Calls equals on the group code, so a BizTypeTable without a
                                    // group code would throw here.
                                    if (sr.bizTypeTable.getBizGroupCode().equals("validation"))
                                    {
                                        ActivityUtil.toSysMsgActivity(SeekActivity.this.getActivity(), sr.bizTypeTable.getTypeCode(), sr.bizTypeTable.getTypeName());
                                    } else
                                    {
                                        ActivityUtil.toNoticeMergeActivity(SeekActivity.this.getActivity(), sr.bizTypeTable.getBizGroupCode(), sr.bizTypeTable.getTypeCode(), sr.bizTypeTable.getTypeName());
                                    }
                                }
                            }
                            break;
                            // Chat-record result: several hits in one session open the
                            // single-session fragment, while a single hit opens the chat at that
                            // message's time.
                            case 110105:
                            {
                                if (sr.msgIndexRecord != null)
                                {

                                    if (sr.msgIndexRecord.getCount() > 1)
                                    {
                                        // The fragment is created by setCurrentFragment before the
                                        // check below, so the session and the current key are
                                        // passed to it.
                                        setCurrentFragment(6);
                                        if (seekMsgSingleListFragment != null)
                                        {
                                            setSessionToFragment(sr, SeekActivity.this.highLightKey);
                                        }
                                    } else
                                    {
                                        if (sr.user != null)
                                        {
                                            OpenChatActivityUtil.openChatActivityByUser(sr.user.userid, sr.msgIndexRecord.getTime(), SeekActivity.this);
                                        } else if (sr.group != null)
                                        {
                                            OpenChatActivityUtil.openChatActivityByGroup(sr.group.gid, sr.group.groupName, sr.msgIndexRecord.getTime(), SeekActivity.this);
                                        }
                                    }
                                }
                            }
                            break;
                            // A "more" row maps its seek-more type to a fragment: 0 to contacts
                            // (2), 1 to organizations (1), 2 to groups (3), 3 to business messages
                            // (5) and 4 to chat records (4).
                            case 110108:
                            {
                                if (sr.viewItem != null)
                                {
                                    if (sr.viewItem.getSeekMoreType() == 0)
                                    {
                                        setCurrentFragment(2);
                                    } else if (sr.viewItem.getSeekMoreType() == 2)
                                    {
                                        setCurrentFragment(3);
                                    } else if (sr.viewItem.getSeekMoreType() == 1)
                                    {
                                        setCurrentFragment(1);
                                    } else if (sr.viewItem.getSeekMoreType() == 3)
                                    {
                                        // pubFlg is stored before the fragment is shown so the
                                        // business fragment can read it through pubFlgToFragment.
                                        SeekActivity.this.pubFlg = sr.viewItem.getPubFlg();
                                        setCurrentFragment(5);
                                    } else if (sr.viewItem.getSeekMoreType() == 4)
                                    {
                                        setCurrentFragment(4);
                                    }
                                }
                            }
                            break;
                            default:
                                break;
                        }

                    }
                }

            }
        });

        // Touching the result list hides the soft keyboard.
        searchRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                KeyBoardUtil.hideSoftInput(searchEt);
                // Returning false leaves the touch unconsumed, so scrolling and item clicks still
                // work.
                return false;
            }
        });
    }

    /**
     * 供fragment获取搜索关键字
     */
    public String dataToFragment()
    {
        // Returns the field's current text, trimmed but not escaped; it can differ from
        // highLightKey if the text changed after the last search.
        return searchEt.getText().toString().trim();
    }

    public int pubFlgToFragment()
    {
        // 0 unless a business "more" row set a different flag.
        return pubFlg;
    }

    /**
     * 设置可预览的回话
     */
    public void setSessionToFragment(SearchResultBean sr, String searchKey)
    {
        // Has no effect until the single-session fragment has been created by
        // setCurrentFragment(6).
        if (seekMsgSingleListFragment != null)
        {
            seekMsgSingleListFragment.setSession(sr, searchKey);
        }
    }

    /**
     * 设置使用的Fragment
     *
     * @param fragmentType 1组织 2联系人 3群组 4聊天记录 5业务消息 6单个会话记录
     */
    public void setCurrentFragment(int fragmentType)
    {
        //显示fragment
        contentFragment.setVisibility(View.VISIBLE);

        // Lazy lookup; later calls reuse the same manager.
        if (fragmentManager == null)
        {
            fragmentManager = getFragmentManager();
        }
        //开启一个fragment活动
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // For each type the fragment is created if null, added to the content frame only if not
        // yet added, and then shown; an unknown type commits an empty transaction but still makes
        // the frame visible.
        switch (fragmentType)
        {
            case 1:
                if (seekOrgFragment == null)
                {
                    seekOrgFragment = new SeekOrgFragment();
                }
                // isAdded keeps the same fragment from being added to the container twice on
                // repeated selections.
                if (!seekOrgFragment.isAdded())
                {
                    transaction.add(R.id.content_fragment, seekOrgFragment);
                }
                transaction.show(seekOrgFragment);
                break;
            case 2:
                if (seekContactFragment == null)
                {
                    seekContactFragment = new SeekContactFragment();
                }
                if (!seekContactFragment.isAdded())
                {
                    transaction.add(R.id.content_fragment, seekContactFragment);
                }
                transaction.show(seekContactFragment);
                break;
            case 3:
                if (seekGroupFragment == null)
                {
                    seekGroupFragment = new SeekGroupFragment();
                }
                if (!seekGroupFragment.isAdded())
                {
                    transaction.add(R.id.content_fragment, seekGroupFragment);
                }
                transaction.show(seekGroupFragment);
                break;
            case 4:
                if (seekMsgFragment == null)
                {
                    seekMsgFragment = new SeekMsgFragment();
                }
                if (!seekMsgFragment.isAdded())
                {
                    transaction.add(R.id.content_fragment, seekMsgFragment);
                }
                transaction.show(seekMsgFragment);
                // Only the chat-record (4) and single-session (6) transactions go on the back
                // stack, so Back reverses those transactions, while the other category
                // transactions are not recorded there.
                transaction.addToBackStack(null);
                break;
            case 5:
                if (seekBusiMsgFragment == null)
                {
                    seekBusiMsgFragment = new SeekBusiMsgFragment();
                }
                if (!seekBusiMsgFragment.isAdded())
                {
                    transaction.add(R.id.content_fragment, seekBusiMsgFragment);
                }
                transaction.show(seekBusiMsgFragment);
                break;
            case 6:
                if (seekMsgSingleListFragment == null)
                {
                    seekMsgSingleListFragment = new SeekMsgSingleListFragment();
                }
                if (!seekMsgSingleListFragment.isAdded())
                {
                    transaction.add(R.id.content_fragment, seekMsgSingleListFragment);
                }
                transaction.show(seekMsgSingleListFragment);
                // A single session is usually reached from the chat-record view, and the back
                // stack lets Back return to it.
                transaction.addToBackStack(null);
                break;
            default:

                break;
        }
        //提交一个fragment活动
        transaction.commit();
    }

    /**
     * Escapes the key for the database searches: single quotes are doubled and % and _ get a slash
     * prefix, then the result is trimmed; for example "a_b%'c" becomes "a/_b/%''c", and null gives
     * "".
     */
    private String getSearchFilterKey(String key)
    {
        String filterKey = "";

        if (key != null)
        {
            key = key.replace("'", "''").replace("%", "/%").replace("_", "/_");

            filterKey = key;
        }
        return filterKey.trim();
    }


    private void search(String filterKey)
    {
        // Cancels the previous search so a slower earlier query cannot overwrite newer results.
        unsubscribe();
        // The lambda runs the whole getAllData lookup on an IO thread and emits one SearchResult
        // holding the row count and the list; the views are updated on the main thread.
        subscription = Observable.<SearchResult>create(pSubscriber -> {
            List<SearchResultBean> list = getAllData(filterKey);
            SearchResult searchResult = new SearchResult(list.size(), list);
            pSubscriber.onNext(searchResult);
            pSubscriber.onCompleted();
        }).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<SearchResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            @DebugLog
            public void onNext(SearchResult searchResult) {
                // A zero total covers both no matches and an empty list, and shows the no-result
                // text instead of the list.
                if (searchRecyclerView != null && searchResult.total != 0) {
                    // Recreates the adapter if it is missing; setNewData below then fills it
                    // either way.
                    if (mSearchAdapter == null){
                        mSearchAdapter = new SeekResultAdapter(searchResult.list);
                        searchRecyclerView.setAdapter(mSearchAdapter);
                    }

                    layoutProgress.setVisibility(View.GONE);
                    noResultTv.setVisibility(View.GONE);
                    searchRecyclerView.setVisibility(View.VISIBLE);
                    mSearchAdapter.setNewData(searchResult.list);
                    mSearchAdapter.notifyDataSetChanged();
                }else {
                    layoutProgress.setVisibility(View.GONE);
                    noResultTv.setVisibility(View.VISIBLE);
                    searchRecyclerView.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Holds the running search; replaced on each search and cleared through unsubscribe.
     */
    @SuppressWarnings("RxLeakedSubscription")
    protected Subscription subscription;
    /**
     * Trimmed key of the last search, unescaped; used for highlighting, the full-text message
     * search, and to rerun the search on refresh events.
     */
    private String highLightKey;

    /**
     * Builds the flat row list section by section: each non-empty section adds a 110106 row with
     * its title, up to three 110107 result rows, a 110108 "more" row when a fourth entry exists,
     * and a row typed 110109 with no other data.
     */
    private List<SearchResultBean> getAllData(String filterKey)
    {
        System.currentTimeMillis();
        List<SearchResultBean> mSearchList = new ArrayList<SearchResultBean>();
        // Passed to the company and department queries as their row limit, and used by every
        // section as the cutoff for the "more" row.
        int limit = LIMIT;
        // Counters start at 1, so counters 1 to 3 add entries and counter 4 adds the "more" row.
        int orgConut = 1;
        int funcCount = 1;

        ////////////////////////////////////////搜索组织架构tab
        List<CompanyBean> enterList = EnterMapper.enterTable2CompanyBean(DaoFactory.getInstance().getEnterDao().searchByKey(filterKey, limit));


        // Companies come first; with four or more valid companies, three are shown, followed by
        // the "more" row (seek-more type 1) and the closing 110109 row.
        if (enterList != null && enterList.size() > 0)
        {
            //显示 组织
            SeekListViewItem lv = new SeekListViewItem();
            lv.setTitle(getString(R.string.tv_org_str));
            lv.setType(110106);
            SearchResultBean sr = new SearchResultBean(lv);
            sr.setItemType(110106);
            mSearchList.add(sr);
            for (CompanyBean ce : enterList)
            {
                if (ce != null && ce.enterId != 0)
                {
                    // Entries with a null bean or enterId 0 do not advance the counter, so they
                    // take no slot.
                    if (orgConut < limit)
                    {
                        //显示企业
                        ce.setHighLightString(HighlightTextHelper.getHighlightSpannable(ce.getName(), highLightKey, TextSpan.SPAN_BLUE));
                        sr = new SearchResultBean(ce);
                        sr.setItemType(110107);
                        mSearchList.add(sr);
                    } else if (orgConut == limit)
                    {
                        //显示查看更多
                        lv = new SeekListViewItem();
                        lv.setType(110108);
                        lv.setSeekMoreType(1);
                        sr = new SearchResultBean(lv);
                        sr.setItemType(110108);
                        mSearchList.add(sr);
                        // The company loop adds its closing row here only when "more" is reached;
                        // in other cases the department block adds it.
                        lv = new SeekListViewItem();
                        lv.setType(110109);
                        sr = new SearchResultBean(lv);
                        sr.setItemType(110109);
                        mSearchList.add(sr);
                    }
                    // Keeps counting past LIMIT, so later entries add nothing.
                    orgConut++;
                }


            }
        }

        // Departments fill the remaining slots only when fewer than three companies were shown;
        // for example, 1 company and 5 departments give 1 company, 2 departments and a "more" row.
        if (orgConut < limit)
        {
            List<DepartBean> departBeanList = DepartmentMapper.departmentTable2DepartBean(DaoFactory.getInstance().getDepartDao().searchByKey(filterKey, limit));

            if (departBeanList != null && departBeanList.size() > 0)
            {
                // The title is added here only when no company row has been added, so the section
                // gets a single title.
                if (orgConut == 1)
                {
                    SeekListViewItem lv = new SeekListViewItem();
                    lv.setTitle(getString(R.string.tv_org_str));
                    lv.setType(110106);
                    SearchResultBean srCatalog = new SearchResultBean(lv);
                    srCatalog.setItemType(110106);
                    mSearchList.add(srCatalog);
                }
                //显示 部门

                for (DepartBean db : departBeanList)
                {
                    if (db != null && !TextUtil.isEmpty(db.departId))
                    {
                        // Shares orgConut with the company loop, so companies and departments
                        // together show at most three rows.
                        if (orgConut < limit)
                        {
                            //显示部门
                            db.setHighLightString(HighlightTextHelper.getHighlightSpannable(db.departName, highLightKey, TextSpan.SPAN_BLUE));
                            SearchResultBean sr = new SearchResultBean(db, 0);
                            sr.setItemType(110107);
                            mSearchList.add(sr);
                        } else if (orgConut == limit)
                        {
                            //显示查看更多
                            SeekListViewItem lv = new SeekListViewItem();
                            lv.setType(110108);
                            lv.setSeekMoreType(1);
                            SearchResultBean sr = new SearchResultBean(lv);
                            sr.setItemType(110108);
                            mSearchList.add(sr);
                        }
                        orgConut++;
                    }
                }
            }

            // Adds the closing row once for the organization section if any company or department
            // was counted.
            if (orgConut > 1)
            {
                SeekListViewItem lv = new SeekListViewItem();
                lv.setType(110109);
                SearchResultBean sr = new SearchResultBean(lv);
                sr.setItemType(110109);
                mSearchList.add(sr);
            }
        }


        ////////////////////////////////////////联系人tab
        List<UserInfoBean> userList = MySearchHelp.getUserList(filterKey);
        //显示联系人部分
        if (userList != null && userList.size() > 0)
        {

            //显示标题
            SeekListViewItem lv = new SeekListViewItem();
            // Contacts section: the same three-rows-then-"more" rule, with seek-more type 0; the
            // loop keeps counting after "more" and the closing row is always added.
            lv.setTitle(getString(R.string.tv_contacts_str));
            lv.setType(110106);
            SearchResultBean sr = new SearchResultBean(lv);
            sr.setItemType(110106);
            mSearchList.add(sr);

            int userConut = 1;
            //显示联系人
            for (UserInfoBean ub : userList)
            {
                if (ub != null && ub.userid != 0)
                {
                    if (userConut < limit)
                    {
                        ub.setHighLightString(HighlightTextHelper.getHighlightSpannable(ub.getNickName(), highLightKey, TextSpan.SPAN_BLUE));
                        // The mobile number is highlighted only when it contains the escaped key;
                        // the highlight itself uses the unescaped highLightKey.
                        if (ub.mobile != null && ub.mobile.contains(filterKey))
                        {
                            ub.highLightMobile = HighlightTextHelper.getHighlightSpannable(ub.mobile, highLightKey, TextSpan.SPAN_BLUE);
                        }
                        sr = new SearchResultBean(ub);
                        sr.setItemType(110107);
                        mSearchList.add(sr);
                    } else if (userConut == limit)
                    {
                        //显示查看更多
                        lv = new SeekListViewItem();
                        lv.setType(110108);
                        lv.setSeekMoreType(0);
                        sr = new SearchResultBean(lv);
                        sr.setItemType(110108);
                        mSearchList.add(sr);
                    }
                    userConut++;
                }
            }

            lv = new SeekListViewItem();
            lv.setType(110109);
            sr = new SearchResultBean(lv);
            sr.setItemType(110109);
            mSearchList.add(sr);

        }

        ////////////////////////////////////////群组tab
        List<GroupBean> groupList = MySearchHelp.getGroupList(filterKey);
        // Groups section with seek-more type 2; the loop breaks at the "more" row because later
        // groups would add nothing.
        if (groupList != null && groupList.size() > 0)
        {
            //显示标题
            SeekListViewItem lv = new SeekListViewItem();
            lv.setTitle(getString(R.string.tv_group_str));
            lv.setType(110106);
            SearchResultBean sr = new SearchResultBean(lv);
            sr.setItemType(110106);
            mSearchList.add(sr);
            int groupCount = 1;

            for (GroupBean gb : groupList)
            {
                if (gb != null && gb.gid != 0)
                {
                    if (groupCount < limit)
                    {
                        //显示群组
                        gb.setHighLightString(HighlightTextHelper.getHighlightSpannable(gb.groupName, highLightKey, TextSpan.SPAN_BLUE));
                        sr = new SearchResultBean(gb);
                        sr.setItemType(110107);
                        mSearchList.add(sr);
                    } else if (groupCount == limit)
                    {
                        //显示查看更多
                        lv = new SeekListViewItem();
                        lv.setType(110108);
                        lv.setSeekMoreType(2);
                        sr = new SearchResultBean(lv);
                        sr.setItemType(110108);
                        mSearchList.add(sr);
                        break;
                    }
                    groupCount++;
                }
            }

            lv = new SeekListViewItem();
            lv.setType(110109);
            sr = new SearchResultBean(lv);
            sr.setItemType(110109);
            mSearchList.add(sr);
        }


        ////////////////////////////////////////聊天记录
        List<MsgIndexRecord> msgIndexRecords = FtsHelpher.getInstance().searchAllSession(MySearchHelp.transSpecifiedForFtsDB(highLightKey), 4);
        // The full-text query receives the unescaped highLightKey converted by
        // transSpecifiedForFtsDB and asks for at most 4 records, which is enough to decide whether
        // the "more" row (seek-more type 4) appears.
        if (msgIndexRecords != null && msgIndexRecords.size() > 0)
        {
            //显示标题
            SeekListViewItem lv = new SeekListViewItem();
            lv.setTitle(getString(R.string.tv_msg_str));
            lv.setType(110106);
            SearchResultBean sr = new SearchResultBean(lv);
            sr.setItemType(110106);
            mSearchList.add(sr);
            // Null records are skipped without using a slot; the loop stops at the "more" row.
            int msgCount = 1;
            for (MsgIndexRecord mr : msgIndexRecords)
            {
                if (mr != null)
                {
                    if (msgCount < limit)
                    {
                        sr = new SearchResultBean(mr, highLightKey, false);
                        sr.setItemType(110107);
                        mSearchList.add(sr);
                    } else if (msgCount == limit)
                    {
                        //显示查看更多
                        lv = new SeekListViewItem();
                        lv.setType(110108);
                        lv.setSeekMoreType(4);
                        sr = new SearchResultBean(lv);
                        sr.setItemType(110108);
                        mSearchList.add(sr);
                        break;
                    }
                    msgCount++;
                }
            }
            lv = new SeekListViewItem();
            lv.setType(110109);
            sr = new SearchResultBean(lv);
            sr.setItemType(110109);
            mSearchList.add(sr);
        }
        ///////////////业务类型搜索
        List<ChatContactBean> chatContactBeanList = BusiMessageData.getInstance().searchContactBusi(filterKey);
        // Business contacts share funcCount with the business type list that follows, so both
        // lists together show at most three rows under one title.
        if (chatContactBeanList != null && chatContactBeanList.size() > 0)
        {
            //显示标题
            SeekListViewItem lv = new SeekListViewItem();
            lv.setTitle(getString(R.string.tv_func_str));
            lv.setType(110106);
            SearchResultBean sr = new SearchResultBean(lv);
            sr.setItemType(110106);
            mSearchList.add(sr);
            for (ChatContactBean cb : chatContactBeanList)
            {
                // Business contacts are not null-checked; every entry uses a slot.
                if (funcCount < limit)
                {
                    sr = new SearchResultBean(cb, highLightKey);
                    sr.setItemType(110107);
                    mSearchList.add(sr);
                } else if (funcCount == limit)
                {
                    //显示查看更多
                    lv = new SeekListViewItem();
                    lv.setType(110108);
                    lv.setSeekMoreType(3);
                    // The "more" row carries pubFlg 0, which the click handler copies into pubFlg
                    // before opening fragment 5.
                    lv.setPubFlg(0);
                    sr = new SearchResultBean(lv);
                    sr.setItemType(110108);
                    mSearchList.add(sr);
                    // When "more" is reached here, the closing row is added immediately, and the
                    // business type block below is skipped because funcCount then exceeds LIMIT.
                    lv = new SeekListViewItem();
                    lv.setType(110109);
                    sr = new SearchResultBean(lv);
                    sr.setItemType(110109);
                    mSearchList.add(sr);
                }
                funcCount++;

            }

        }
        // Business types are searched only while at most limit - 1 business contacts were
        // shown. The title is added only if the contact list added none.
        if (funcCount <= limit)
        {
            // For example, 2 business contacts leave funcCount at 3: the first business type takes
            // the last slot, the second becomes the "more" row, and the closing row follows.
            List<BizTypeTable> bizTypetableList = BusiMessageData.getInstance().searchBizTypeBusi(filterKey);
            if (bizTypetableList != null && bizTypetableList.size() > 0)
            {
                //显示标题
                if (funcCount == 1)
                {
                    // Title only when no business contact row was added; otherwise the section
                    // already has one.
                    SeekListViewItem lv = new SeekListViewItem();
                    lv.setTitle(getString(R.string.tv_func_str));
                    lv.setType(110106);
                    SearchResultBean sr = new SearchResultBean(lv);
                    sr.setItemType(110106);
                    mSearchList.add(sr);
                }
                for (BizTypeTable cb : bizTypetableList)
                {
                    // Continues counting from the business contacts, so the "more" row can fall
                    // inside this loop.
                    if (funcCount < limit)
                    {
                        SearchResultBean sr = new SearchResultBean(cb, highLightKey);
                        sr.setItemType(110107);
                        mSearchList.add(sr);
                    } else if (funcCount == limit)
                    {
                        //显示查看更多
                        SeekListViewItem lv = new SeekListViewItem();
                        lv.setType(110108);
                        lv.setSeekMoreType(3);
                        lv.setPubFlg(0);
                        SearchResultBean sr = new SearchResultBean(lv);
                        sr.setItemType(110108);
                        mSearchList.add(sr);

                    }
                    funcCount++;
                }
                // Closes the combined business section after the business types.
                SeekListViewItem lv = new SeekListViewItem();
                lv.setType(110109);
                SearchResultBean sr = new SearchResultBean(lv);
                sr.setItemType(110109);
                mSearchList.add(sr);
            } else if (funcCount > 1)
            {
                // No business types were found but contacts were shown without their "more" row,
                // so the section is closed here.
                SeekListViewItem lv = new SeekListViewItem();
                lv.setType(110109);
                SearchResultBean sr = new SearchResultBean(lv);
                sr.setItemType(110109);
                mSearchList.add(sr);
            }
        }


        // Each section is added only when it has rows, so the list may be empty, which search
        // shows as no result.
        return mSearchList;
    }


    /**
     * 刷新群组EventBus
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SyncMsgEvent.SyncRefreshGroupListEvent event)
    {
        // Sticky handler on the main thread; a delivered group-list change refreshes both the
        // combined list and the group fragment.
        if (event != null)
        {
            // Reruns the last search only if one has been made; highLightKey is still unescaped,
            // so it is escaped again.
            if (!TextUtil.isEmpty(this.highLightKey))
            {
                search(getSearchFilterKey(highLightKey));
            }

            // The group fragment is refreshed only if it has been created.
            if (seekGroupFragment != null)
            {
                seekGroupFragment.refreshGroupData();
            }
        }

    }

    /**
     * 刷新组织EventBus
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SyncMsgEvent.SyncRefreshEnterEvent event)
    {
        if (event != null)
        {
            // Same refresh for organization changes: rerun the last search, then reload the
            // organization fragment if it exists.
            if (!TextUtil.isEmpty(this.highLightKey))
            {
                search(getSearchFilterKey(highLightKey));
            }

            if (seekOrgFragment != null)
            {
                seekOrgFragment.refreshOrgData();
            }
        }

    }

}
