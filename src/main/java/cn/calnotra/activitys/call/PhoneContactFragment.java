/*
 * Shows the phone's contacts in a list with an alphabetic fast-scroll bar and a search box. The
 * contact data comes from LocalAllContactsCache: refreshData copies the cached list into
 * allContacts once loading has finished, and otherwise starts a load. A CONTACT_CHANGE event
 * received through EventBus runs refreshData again. Search text goes through an RxJava chain: it
 * is debounced by 500 ms, filtered against allContacts off the main thread, and passed to
 * resetAdapter on the main thread. onCreate reads the hide-header flag, and then onCreateView must
 * call initView before initEvent and initData, because both of those use the views that initView
 * finds.
 */
package cn.calnotra.activitys.call;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.fragment.SimbaBaseFragment;
import cn.calnotra.activitys.newteleconference.event.OtherEvent.ShowTvHideEDEvent;
import cn.calnotra.activitys.newteleconference.manager.LocalAllContactsCache;
import cn.calnotra.adapter.AdderssBookAdapter;
import cn.calnotra.application.EventConstant;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.Contact;
import cn.calnotra.util.KeyBoardUtil;
import cn.calnotra.util.TextUtil;
import cn.calnotra.view.QuickAlphabeticBar;

import com.apkfuns.logutils.LogUtils;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public  class PhoneContactFragment extends SimbaBaseFragment {
    private QuickAlphabeticBar alpha;
    private TextView tv_no_contact_permission;
    private ImageView call_fragment_contact_back;
    /**
     * Search pipeline built in initData; it is passed to addSubscribe and unsubscribed in
     * onDestroy.
     */
    Subscription subscription; //搜索

    private List<Contact> resultList = new ArrayList<>();
    private EditText searchBarWidget;
    private RelativeLayout rl_search;
    LinearLayout header_search_bar_layout;//整个搜索栏布局
    TextView header_search_bar_tv;
    private TextView tv_fastposition;//快速索引显示的文字
    private ListView mListView;
    /**
     * A copy of the cache's list, so searches run on this snapshot rather than on the cache
     * itself.
     */
    public List<Contact> allContacts = new ArrayList<>();
    private AdderssBookAdapter addressBookAdapter;
    private Dialog pDialog;
    /**
     * Argument key for the boolean that hides the header row.
     */
    static String TYPE = "type";
    LinearLayout headTitle;//添加电话标题
    /**
     * When true, initView hides headTitle; it is read from the arguments in onCreate, which runs
     * before onCreateView.
     */
    private Boolean isHide = false;

    /**
     * Passing true gives a fragment whose header row is hidden.
     */
    public static PhoneContactFragment newInstance(boolean type) {

        Bundle args = new Bundle();
        args.putBoolean(TYPE, type);
        PhoneContactFragment fragment = new PhoneContactFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The layout is inflated only once and reused; it is removed from any old parent first,
        // because a view that still has a parent cannot be added to another one.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_phonecontact, null);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // The window pans instead of resizing when the keyboard shows, and the keyboard starts
        // hidden.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        initView(rootView);
        initEvent();
        initData();
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getData();
    }

    private void getData() {
        if (getArguments() != null) {
            isHide = getArguments().getBoolean(TYPE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This static flag is used once per reload. isLoadFinish is reset so refreshData treats
        // the cache as not ready while the load runs, and the flag is cleared so the next resume
        // does not reload again.
        if (LocalAllContactsCache.needReloadContact) {
            LocalAllContactsCache.getInstance().isLoadFinish = false;
            LocalAllContactsCache.getInstance().startLoadData(getActivity());
            LocalAllContactsCache.needReloadContact = false;
        }
    }

    @Override
    protected void initEvent() {
        mListView.setOnItemClickListener((adapter, view, position, id) -> {
            hideInputStatus();
            // The contact detail screen opens 30 ms after the keyboard hide is requested; if the
            // item at that position is null, nothing opens.
            searchBarWidget.postDelayed(() -> {
                Contact cb = (Contact) addressBookAdapter.getItem(position);
                if (null == cb) {
                    return;
                }
                // The numeric contact id is joined with an empty string so it is passed as a
                // String.
                ActivityUtil.toContactDeatailActivity(getActivity(), "contact", cb.getName(), cb.getPhoneNum(),
                        cb.getContactId() + "");
            }, 30);
        });
        AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
            // Image loading is paused while the list is dragged but not while it flings.
            private PauseOnScrollListener pauseOnScrollListener =
                    new PauseOnScrollListener(ImageLoader.getInstance(), true, false);

            @Override
            public void onScrollStateChanged(AbsListView arg0, int scrollState) {
                pauseOnScrollListener.onScrollStateChanged(arg0, scrollState);
                // Any change of scroll state also closes the keyboard and puts the search hint
                // back.
                hideInputStatus();
            }

            @Override
            public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
            }
        };
        mListView.setOnScrollListener(mOnScrollListener);
    }

    /**
     * 隐藏输入法并恢复搜索按钮
     */
    public void hideInputStatus() {
        // Hides the edit box with INVISIBLE, so it keeps its space, unlike the empty-query event
        // handler, which uses GONE.
        KeyBoardUtil.hideSoftInput(searchBarWidget);
        header_search_bar_tv.setVisibility(View.VISIBLE);
        header_search_bar_tv.setText("搜索联系人");
        searchBarWidget.setVisibility(View.INVISIBLE);
    }


    private void initData() {
        // The adapter is created with an empty list before refreshData, so resetAdapter only has
        // to swap in the list and the search chain always has an adapter to set filterStr on.
        addressBookAdapter = new AdderssBookAdapter(getActivity(),
                new ArrayList<>(),
                alpha);
        //刷新UI显示
        refreshData();
        //以下执行的是搜索操作
        subscription = RxTextView.textChanges(searchBarWidget)
                .debounce(500, TimeUnit.MILLISECONDS)
                .map(charSequence -> {
                    String str = charSequence.toString();
                    // Stores the query on the adapter before the list is filtered.
                    addressBookAdapter.filterStr = str;//设置要搜索的字符串
                    return str;
                })
                .observeOn(Schedulers.computation())
                .map(s -> {
                    // A new resultList instance is filled for every query and then handed to the
                    // adapter.
                    resultList = new ArrayList<>();
                    List<Contact> temp;
                    // An empty query shows every contact and posts ShowTvHideEDEvent. For example,
                    // if "li" is typed and then cleared, the full list and the hint come back
                    // after 500 ms with no typing.
                    if (TextUtil.isEmpty(s)) {
                        //当搜索框中输入为空时，显示所有联系人
                        temp = allContacts;
                        EventBus.getDefault().post(new ShowTvHideEDEvent());
                    } else {
                        //否则在要查询的联系人中进行搜索并显示
                        temp = LocalAllContactsCache.search(allContacts, s);
                    }
                    resultList.addAll(temp);
                    return resultList;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list ->
                                resetAdapter(list),
                        throwable -> LogUtils.d(throwable));
        addSubscribe(subscription);
    }

    /**
     * 搜索框清空时显示搜索提示并隐藏输入框
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShowTvHideEDEvent event) {
        // Uses GONE, so the edit box gives up its space while the hint is shown.
        header_search_bar_tv.setVisibility(View.VISIBLE);
        searchBarWidget.setVisibility(View.GONE);
    }

    private void refreshData() {
        // There are three cases: loaded with contacts, which copies them; loaded but empty, which
        // shows an empty list and starts a reload; and not loaded, which starts a load and leaves
        // the list as it is.
        if (LocalAllContactsCache.getInstance().isLoadFinish) {
            List<Contact> contacts = new ArrayList<>();
            if (LocalAllContactsCache.getInstance().allContacts.size() != 0) {
                contacts.addAll(LocalAllContactsCache.getInstance().allContacts);
            } else {
                LocalAllContactsCache.getInstance().isLoadFinish = false;
                LocalAllContactsCache.getInstance().startLoadData(getActivity());
            }
            // allContacts is replaced with a new list, so any search already running keeps working
            // on the old snapshot.
            allContacts = contacts;
            resetAdapter(allContacts);
        } else {
            LocalAllContactsCache.getInstance().startLoadData(getActivity());
        }
    }

    private void initView(View rootView) {
        headTitle = (LinearLayout) rootView.findViewById(R.id.dial_layout_callType);
        if (isHide) {
            headTitle.setVisibility(View.GONE);
        }
        header_search_bar_layout = (LinearLayout) rootView.findViewById(R.id.header_search_bar_layout);
        header_search_bar_layout.setBackgroundResource(R.color.gary_bg_ios);
        rl_search = (RelativeLayout) rootView.findViewById(R.id.rl_search);
        rl_search.setBackground(getResources().getDrawable(R.drawable.shape_corner_header_search_white));
        searchBarWidget = (EditText) rootView.findViewById(R.id.edit_search);
        header_search_bar_tv = (TextView) rootView.findViewById(R.id.header_search_bar_tv);
        header_search_bar_tv.setText("搜索联系人");

        mListView = (ListView) rootView.findViewById(R.id.lv_adderss_book);
        alpha = (QuickAlphabeticBar) rootView.findViewById(R.id.fast_scroller);
        tv_fastposition = (TextView) rootView.findViewById(R.id.fast_position);
        tv_no_contact_permission = (TextView) rootView.findViewById(R.id.no_contact_permission);
        call_fragment_contact_back = (ImageView) rootView.findViewById(R.id.header_text_back);
        //点击back图标关闭activity
        call_fragment_contact_back.setOnClickListener(view -> getActivity().finish());
        // Tapping the search area swaps the hint for the edit box, focuses it and opens the
        // keyboard.
        rl_search.setOnClickListener(v -> {
            header_search_bar_tv.setVisibility(View.GONE);
            searchBarWidget.setVisibility(View.VISIBLE);
            searchBarWidget.requestFocus();
            KeyBoardUtil.showKeyBoard(searchBarWidget);
        });
    }

    /**
     * Called on the main thread with either the full list or the search results. Each call
     * re-attaches the adapter and rebinds the fast-scroll bar to the list. When a search matches
     * nothing, the count is 0, so the bar is hidden and tv_no_contact_permission is shown as the
     * empty view.
     */
    final void resetAdapter(List<Contact> list_data) {
        if (addressBookAdapter == null) {
            addressBookAdapter = new AdderssBookAdapter(getActivity(), list_data, alpha);
        } else {
            addressBookAdapter.setList(list_data);
        }
        mListView.setAdapter(addressBookAdapter);
        mListView.setEmptyView(tv_no_contact_permission);//设置空view
        addressBookAdapter.setAlpha(alpha);
        alpha.initFastposition(tv_fastposition);
        alpha.setListView(mListView);
        alpha.setVisibility(View.VISIBLE);
        if (addressBookAdapter.getCount() == 0) {
            alpha.setVisibility(View.GONE);
        } else {
            alpha.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventConstant.EventPhoneDB type) {
        // Only CONTACT_CHANGE is handled: the list is reloaded from the cache and any loading
        // dialog that is showing is dismissed.
        if (type == EventConstant.EventPhoneDB.CONTACT_CHANGE) {
            //数据库数据变化
            refreshData();
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
                pDialog = null;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the search chain if it is still active.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
