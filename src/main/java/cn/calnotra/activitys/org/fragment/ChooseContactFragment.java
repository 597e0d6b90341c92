/*
 * Lets the user pick phone contacts from an alphabet-indexed list; each tap toggles a contact in
 * the static list_choose, which a horizontal grid shows. Contacts are copied from
 * LocalAllContactsCache. When the cache is not loaded yet, initData starts the load and runs again
 * on a contact-change event or a result with request code 1008. Searches run on a background
 * SearchTask over the copied contacts and replace the shown list. onCreate must run before
 * onCreateView, since it creates the grid adapter that initData binds.
 */
package cn.calnotra.activitys.org.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.BaseFragment;
import cn.calnotra.activitys.newteleconference.manager.LocalAllContactsCache;
import cn.calnotra.activitys.org.adapter.AdderssBookChooseAdapter;
import cn.calnotra.activitys.org.adapter.MembersForChooseAdapter;
import cn.calnotra.application.EventConstant;
import cn.calnotra.cache.CallRecordCacheManager;
import cn.calnotra.dialog.custom.LoadingProgressDialogBuilder;
import cn.calnotra.util.Contact;
import cn.calnotra.util.PermissionUtil;
import cn.calnotra.view.QuickAlphabeticBar;
import cn.calnotra.view.SearchBarWidgetStyle2;

import com.cn.rallalin.GenericTask;
import com.cn.rallalin.TaskAdapter;
import com.cn.rallalin.TaskListener;
import com.cn.rallalin.TaskParams;
import com.cn.rallalin.TaskResult;
import com.jess.ui.TwoWayAdapterView;
import com.jess.ui.TwoWayGridView;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;

public class ChooseContactFragment extends BaseFragment {
    private ListView mListView;
    private TwoWayGridView mListView_choose;
    private QuickAlphabeticBar alpha;
    private SearchBarWidgetStyle2 searchBarWidget;

    /**
     * newInstance hands out this one fragment until onDestroy clears it.
     */
    private static ChooseContactFragment instance;
    protected View view_frag;
    MembersForChooseAdapter adapter_choose;
    /**
     * Static selection shared with whoever reads it after the confirm button; onCreate empties it.
     */
    public static List<Contact> list_choose = new ArrayList<>();
    Dialog pDialog;
    Context ctx;

    private AdderssBookChooseAdapter addressBookAdapter;
    private TextView tv_fastposition;    //快速索引
    /**
     * Above this many contacts initEvent wires the search bar with setOnSearchListener2 instead of
     * setOnSearchListener.
     */
    private final int maxChangeSearchNum = 500;
    private Subscription subscription;
    /**
     * Holds the last search result; SearchTask fills a new list each time.
     */
    private List<Contact> resultList = new ArrayList<>();
    /**
     * Stays null until the cache has finished loading, and is reused rather than replaced on each
     * reload.
     */
    private List<Contact> allContacts = null;

    public static ChooseContactFragment newInstance() {
        if (instance == null) {
            instance = new ChooseContactFragment();
        }
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The selection is emptied on each create, so a recreated fragment starts with no contacts
        // chosen.
        ctx = getActivity();
        list_choose.clear();
        adapter_choose = new MembersForChooseAdapter(getActivity());
        //判断权限
        subscription = new RxPermissions(getActivity())
                .request(Manifest.permission.READ_CALL_LOG)
                .subscribe(granted ->
                {
                    if (granted) {
                        CallRecordCacheManager.getInstance().initCallRecordData();
                    } else {
                        PermissionUtil.showCommonPermissionDialog(getActivity());
                    }
                }, throwable -> throwable.printStackTrace());

        // Handed to addSubscribe so the permission subscription is tied to the base fragment.
        addSubscribe(subscription);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        view_frag = inflater.inflate(R.layout.frag_choose_contact, container,
                false); // 填充fragment的布局

        initComponent(view_frag);
        initComponentValue();
        initEvent();
        return view_frag;
    }

    protected void initComponent(View view) {

        searchBarWidget = (SearchBarWidgetStyle2) view
                .findViewById(R.id.chooseContact_searchbar);
        searchBarWidget.setSearchBarState(3);
        mListView = (ListView) view.findViewById(R.id.chooseContact_lv);
        alpha = (QuickAlphabeticBar) view.findViewById(R.id.fast_scroller);              //右侧字母条
        tv_fastposition = (TextView) view.findViewById(R.id.fast_position);    //快速索引
        mListView_choose = (TwoWayGridView) view.findViewById(R.id.gridview);
        btn_sure = (Button) view.findViewById(R.id.chooseContact_btn_sure);

    }

    protected void initComponentValue() {
        initData();

    }

    public void setListenerClickBtnSure(OnClickBtnSureListener l) {
        this.listenerClickBtnSure = l;
    }

    OnClickBtnSureListener listenerClickBtnSure;

    public interface OnClickBtnSureListener {
        void onClickBtnSure();
    }

    private Button btn_sure;


    /**
     * Creates the adapter once and later only swaps its list. Each call still re-binds it to the
     * list view and re-wires the alphabet bar to it.
     */
    private void resetAdapter(List<Contact> list_data) {

        if (addressBookAdapter == null) {
            addressBookAdapter = new AdderssBookChooseAdapter(getActivity(),
                    list_data, alpha);
        } else {
            addressBookAdapter.setList(list_data);
        }

        mListView.setAdapter(addressBookAdapter);
        addressBookAdapter.setAlpha(alpha);
        alpha.initFastposition(tv_fastposition);
        alpha.setListView(mListView);
        alpha.setVisibility(View.VISIBLE);

    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

        // The grid adapter is given list_choose itself, so later add or remove calls show after
        // notifyDataSetChanged.
        adapter_choose.setList(list_choose);
        mListView_choose.setAdapter(adapter_choose);

        // When loaded, any progress dialog is dismissed and the contacts are copied into
        // allContacts. Otherwise a load is started and a loading dialog is created.
        if (LocalAllContactsCache.getInstance().isLoadFinish) {
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }
            if (allContacts == null) {
                allContacts = new ArrayList<>();
            }
            // Clearing first keeps repeated calls, e.g. after a contact change, from doubling the
            // list.
            allContacts.clear();
            for (Contact b : LocalAllContactsCache.getInstance().allContactSplits) {
                allContacts.add(b);
            }
            resetAdapter(allContacts);

        } else {
            LocalAllContactsCache.getInstance().startLoadData(getActivity());
            pDialog = new LoadingProgressDialogBuilder(getActivity());
        }
    }


    @Override
    public void initEvent() {
        // 已经选择的联系人的点击监听
        mListView_choose
                .setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(TwoWayAdapterView<?> parent,
                                            View view, int position, long id) {
                        // Removes by grid position, then refreshes both adapters so the main list
                        // drops that contact's selected state too.
                        list_choose.remove(position);
                        adapter_choose.notifyDataSetChanged();
                        addressBookAdapter.notifyDataSetChanged();
                    }
                });

        btn_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener is called only when at least one contact is chosen.
                if (listenerClickBtnSure != null && list_choose.size() > 0) {
                    listenerClickBtnSure.onClickBtnSure();
                }

            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Contact cb = (Contact) addressBookAdapter
                        .getItem(position);
                // Toggle: a tap on a chosen contact removes it; otherwise it is added and the grid
                // scrolls to its end to show the new entry.
                if (list_choose.contains(cb)) {
                    list_choose.remove(cb);
                    addressBookAdapter.notifyDataSetChanged();
                    adapter_choose.notifyDataSetChanged();
                } else {
                    list_choose.add(cb);
                    addressBookAdapter.notifyDataSetChanged();
                    adapter_choose.notifyDataSetChanged();
                    mListView_choose.smoothScrollToPosition(adapter_choose
                            .getCount());
                }

            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {

            }

            @Override
            public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

            }
        });

        // 搜索联系人
        SearchBarWidgetStyle2.OnSearchListener searchLst = new SearchBarWidgetStyle2.OnSearchListener() {

            @Override
            public void onSearchChange(String search) {
                // The search text is trimmed, so typing "ab " after "ab" counts as unchanged and
                // starts no search.
                String newSearch = null;
                if (search != null) {
                    newSearch = search.trim();
                }

                // A search runs only when the adapter exists and the trimmed text differs from the
                // adapter's current filter; a null text always runs.
                if (addressBookAdapter != null
                        && (newSearch == null || !addressBookAdapter.filterStr
                        .equals(newSearch))) {
                    addressBookAdapter.filterStr = newSearch;
                    searchChange(newSearch);
                }

            }

            @Override
            public void onSearchCancel() {
                searchBarWidget.hideInputStatus();
            }
        };

        // Chosen once when events are wired, from the size at that moment. If contacts were not
        // loaded yet, allContacts is null and setOnSearchListener is used.
        if (allContacts != null && allContacts.size() > maxChangeSearchNum) {
            searchBarWidget.setOnSearchListener2(searchLst);
        } else {
            searchBarWidget.setOnSearchListener(searchLst);
        }
    }


    private GenericTask mSearchListTask;
    /**
     * On success the shown list is replaced with that task's matches; other results leave the list
     * as it was.
     */
    public TaskListener mSearchTaskListener = new TaskAdapter() {
        @Override
        public void onPostExecute(GenericTask task, TaskResult result) {
            if (TaskResult.OK == result) {
                resultList = ((SearchTask) task).found;
                resetAdapter(resultList);
            }
        }
    };

    /**
     * A running search is cancelled first; both branches then start a fresh task carrying the
     * filter under the key "filter".
     */
    private void searchChange(String filter) {
        if (mSearchListTask != null
                && mSearchListTask.getStatus() == AsyncTask.Status.RUNNING) {
            mSearchListTask.cancelRuning();
            mSearchListTask.cancel(true);
            mSearchListTask = new SearchTask();
            mSearchListTask.setListener(mSearchTaskListener);
            TaskParams params = new TaskParams();
            params.put("filter", filter);
            mSearchListTask.execute(params);
        } else {
            mSearchListTask = new SearchTask();
            mSearchListTask.setListener(mSearchTaskListener);
            TaskParams params = new TaskParams();
            params.put("filter", filter);
            mSearchListTask.execute(params);
        }
    }

    public class SearchTask extends GenericTask {
        /**
         * Each search gets its own task, so found starts empty every time.
         */
        private List<Contact> found = new ArrayList<>();

        @Override
        public TaskResult _doInBackground(TaskParams... params) {
            String filter = (String) params[0].get("filter");
            // Runs in the background and searches allContacts as it stands, not the shown list.
            found.addAll(LocalAllContactsCache.search(allContacts, filter));

            return TaskResult.OK;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with request code 1008 reloads contacts whatever the result code.
        if (1008 == requestCode) {
            initData();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventConstant.EventPhoneDB type) {
        if (type == EventConstant.EventPhoneDB.CONTACT_CHANGE) {
            initData();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Integer type) {
        // Integer events carrying 4098 only refresh both adapters; other values are ignored.
        if (4098 == type.intValue()) {
            adapter_choose.notifyDataSetChanged();
            addressBookAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the singleton only when it is this object, so destroying an older fragment keeps
        // a newer instance.
        if (instance == this) {
            instance = null;
        }
    }

}
