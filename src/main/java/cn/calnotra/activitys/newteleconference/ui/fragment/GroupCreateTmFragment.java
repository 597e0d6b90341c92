/*
 * Shows a paged, searchable list of the members of one group and lets the user select some of
 * them, writing the choices into a list of users passed in by the caller. Members are read from
 * the local group-member table 100 rows at a time on an io thread. Each page is kept twice: as raw
 * relation beans, which search uses, and as display beans with a state (1 selectable, 2 selected,
 * 3 the current user), which the adapter shows. The first page builds the adapter and only then
 * wires clicks and search through initEvent, because that method needs the adapter. Scrolling to
 * the last row loads the next page, taps toggle a member in hadSelectList, and EventBus events
 * reset rows or restore the search label.
 */
package cn.calnotra.activitys.newteleconference.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.fragment.SupportBaseFragment;
import cn.calnotra.activitys.newteleconference.adapter.ExpandMemberAdapter;
import cn.calnotra.activitys.newteleconference.bean.showData.ShowNormalStateBean;
import cn.calnotra.activitys.newteleconference.event.OtherEvent.GroupCreateTmSelectNumEvent;
import cn.calnotra.activitys.newteleconference.event.OtherEvent.RemoveFromAllEvent;
import cn.calnotra.activitys.newteleconference.event.OtherEvent.ShowTvHideEDEvent;
import cn.calnotra.activitys.newteleconference.rx.RxManager;
import cn.calnotra.bean.GroupRelationBean;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.dialog.custom.ProgressDialogBuilder;
import cn.calnotra.util.KeyBoardUtil;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;

import com.jakewharton.rxbinding.widget.RxTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pro.simba.data.source.group.mapper.GroupDataMapper;
import pro.simba.db.person.GroupMemberTableDao;
import pro.simba.db.person.manager.PersonDaoManager;
import pro.simba.utils.mapper.UserInfoMapper;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GroupCreateTmFragment extends SupportBaseFragment {

    @BindView(R.id.rv_select_members)
    RecyclerView  rvSelectMembers;

    @BindView(R.id.edit_search)
    EditText      edit_search;

    @BindView(R.id.no_result_tv)
    TextView      no_result_tv;

    @BindView(R.id.header_search_bar_tv)
    TextView tv_search;

    @BindView(R.id.rl_search)
    RelativeLayout rl_search;

    /**
     * list holds the raw relation beans loaded so far and is what getData searches; allList holds
     * the display beans for the full, unfiltered list.
     */
    List<GroupRelationBean> list   = new ArrayList<>();
    ExpandMemberAdapter     adapter;
    /**
     * Index of the next page to request. It is set to -1 after a page returns fewer than 100 rows,
     * which stops both the scroll-triggered load and the load in onActivityCreated.
     */
    int                     page   = 0;

    /**
     * The caller's list is kept by reference, so every select or deselect here changes that same
     * list. When the system recreates a fragment it uses the no-argument constructor, which starts
     * with an empty selection.
     */
    @SuppressLint("ValidFragment")
    public GroupCreateTmFragment(List<UserInfoBean> had_select_list){
        this.hadSelectList = had_select_list;
    }

    public GroupCreateTmFragment(){
        this.hadSelectList = new ArrayList<>();
    }

    /**
     * This is an instance method that returns a new fragment and does not touch this one. The gid
     * goes into the arguments, so it survives recreation, while the selection list does not.
     */
    public GroupCreateTmFragment newInstance(long gid,List<UserInfoBean> had_select_list){
        Bundle args = new Bundle();
        args.putLong("GID",gid);
        GroupCreateTmFragment fragment = new GroupCreateTmFragment(had_select_list);
        fragment.setArguments(args);
        return fragment;
    }

    private long gid;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must have been set, as newInstance does; a missing key yields 0.
        gid = getArguments().getLong("GID",0l);
    }

    private View      rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached across view recreations. Because a view can have only one
        // parent, it is detached from its old parent before being returned. initView and initData
        // still run each time.
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_group_create_tm, null);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        ButterKnife.bind(this, rootView);
        initView();
        initData();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first creation page is 0, so the first page is loaded. If every page is already
        // loaded, this only dismisses the dialog that initView showed.
        if (page != -1) {
            loadAdapter(page);
        } else {
            hideDialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws all rows so that bean state changes made while the fragment was not resumed are
        // shown.
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    LinearLayoutManager layoutManager;

    private void initView() {
        tv_search.setText("搜索");
        layoutManager = new LinearLayoutManager(getActivity());
        rvSelectMembers.setLayoutManager(layoutManager);
        // Removing the listener before adding it keeps a re-run of initView, on view recreation,
        // from registering it twice.
        rvSelectMembers.removeOnScrollListener(mScrollListener);
        rvSelectMembers.addOnScrollListener(mScrollListener);
        // The dialog is dismissed when loadAdapter delivers a page, or in onActivityCreated when
        // nothing is left to load.
        showBuildAdapterDialog();
    }

    Dialog mDialog;

    private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (adapter.getItemCount() != 0) {
                hideInputStatus();
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Load the next page once the last loaded item is visible
            if (adapter.getItemCount() != 0) {
                if (layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                    // A new page loads only when more pages exist, when the adapter shows the full
                    // list rather than a shorter search result, and when no load is already
                    // running; the showing dialog acts as that flag. For example, with 100 rows
                    // loaded and page 1, seeing row 99 loads rows 100 to 199 after one second.
                    if (page != -1 && adapter.getItemCount() == allList.size() && !mDialog.isShowing()) {
                        mDialog.show();
                        rvSelectMembers.postDelayed(() -> {
                            loadAdapter(page);
                        }, 1000);
                    }
                }
            }
        }
    };

    private void initEvent() {
        // Tapping the bar swaps the label for the edit box. ShowTvHideEDEvent swaps them back.
        rl_search.setOnClickListener(v -> {
            tv_search.setVisibility(View.GONE);
            edit_search.setVisibility(View.VISIBLE);
            edit_search.requestFocus();
            KeyBoardUtil.showKeyBoard(edit_search);
        });
        // A tap on a state 1 row selects it and a tap on a state 2 row deselects it. State 3, the
        // current user, is ignored. For example, with a resource limit of 50, max is 49, so once
        // 49 users are selected the next tap only shows the limit toast.
        adapter.setOnRecyclerViewItemClickListener((view, position) -> {
            hideInputStatus();
            if(adapter.getItem(position).getState() == 1){
                if(hadSelectList.size() >= max){
                    ToastUtils.display(getActivity(), "超出人数限制");
                }else {
                    adapter.getItem(position).setState(2);
                    addSelect(adapter.getItem(position));
                }
            }else if(adapter.getItem(position).getState() == 2){
                adapter.getItem(position).setState(1);
                removeSelect(adapter.getItem(position));
            }
            adapter.notifyDataSetChanged();
            // The event is posted after every tap, even when the limit blocked the change.
            EventBus.getDefault().post(new GroupCreateTmSelectNumEvent());
        });
        // Search runs only after typing pauses for 500 ms, and the filtering runs on an io thread.
        // RxTextView emits the current text on subscribe, so an empty query right after setup runs
        // filterAll and sets the adapter to allList with its states rebuilt from hadSelectList.
        addSubscribe(RxTextView.textChanges(edit_search)
                .debounce(500, TimeUnit.MILLISECONDS)
                .map(charSequence -> charSequence.toString())
                .observeOn(Schedulers.io())
                .map(s -> {
                    List<ShowNormalStateBean> temp;
                    if(s.equals("")) {
                        temp = filterAll();
                    }else{
                        temp = getData(s);
                    }
                    return temp;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(results -> {
                    // With no match, the message is shown and the list is made INVISIBLE, which
                    // keeps its layout space.
                    if(results.size() == 0){
                        no_result_tv.setVisibility(View.VISIBLE);
                        rvSelectMembers.setVisibility(View.INVISIBLE);
                    }else {
                        no_result_tv.setVisibility(View.GONE);
                        rvSelectMembers.setVisibility(View.VISIBLE);
                    }
                    adapter.setNewData(results);
                    },throwable -> {
                    
                }));

    }

    public void showBuildAdapterDialog(){
        // The dialog is built once and reused for every load, and a touch outside it does not
        // close it.
        if(mDialog == null){
            mDialog = new ProgressDialogBuilder(getActivity(), "成员加载中");
            mDialog.setCanceledOnTouchOutside(false);
        }
        mDialog.show();
    }

    public void hideDialog(){
        if(mDialog != null){
            mDialog.dismiss();
        }
    }

    int           max ;
    private void initData() {
        // One slot is held back from the resource limit. For example, a limit of 50 allows 49
        // selections.
        max = getResources().getInteger(R.integer.limit_tm_members) -1;
        resultList = new ArrayList<>();
    }

    List<ShowNormalStateBean> resultList;

    /**
     * Works in two passes: the first resets every row except the current user to 1, and the second
     * marks rows whose userid is in hadSelectList with 2. It returns allList itself, so the beans
     * are changed in place.
     */
    private List<ShowNormalStateBean> filterAll() {
        for (ShowNormalStateBean temp : allList) {
            if (temp.getState() != 3) {
                temp.setState(1);
            }
        }
        for(ShowNormalStateBean temp : allList){
            for (UserInfoBean temp1 : hadSelectList){
                if(temp.getState() != 3) {
                    if (temp.getUserid() == temp1.userid) {
                        temp.setState(2);
                        break;
                    }
                }
            }
        }
        return allList;
    }

    List<ShowNormalStateBean> allList;

    /**
     * Fetches one page ordered by Indexer, then Pinyin, then UserMember. For example, offset 2
     * skips 200 rows and takes rows 200 to 299. Offset 0 replaces both lists, and any other offset
     * appends to them. The raw rows are mapped twice, once to keep and once to build display
     * beans.
     */
    public void loadAdapter(int offset){
        addSubscribe(Observable.create(subscriber -> {
            subscriber.onNext(PersonDaoManager.getInstance().getSession().getGroupMemberTableDao()
                 .queryBuilder().where(GroupMemberTableDao.Properties.GroupNumber.eq(gid))
                 .orderAsc(GroupMemberTableDao.Properties.Indexer)
                 .orderAsc(GroupMemberTableDao.Properties.Pinyin)
                 .orderAsc(GroupMemberTableDao.Properties.UserMember)
                 .offset(offset * 100).limit(100).list());
            subscriber.onCompleted();
        }).flatMap(groupMemberTables -> {
            List<GroupRelationBean> tempGroup = GroupDataMapper.transformGroupRelationBean((List) groupMemberTables);
            List<ShowNormalStateBean> temp = createAdapter(GroupDataMapper.transformGroupRelationBean((List) groupMemberTables));
            if(offset != 0){
                list.addAll(tempGroup);
                allList.addAll(temp);
            }else{
                allList = temp;
                list = tempGroup;
            }
            return Observable.just(temp);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ShowNormalStateBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<ShowNormalStateBean> mList) {
                        // The first result creates the adapter and then calls initEvent, which
                        // needs it. Later results replace the data for offset 0 or append for
                        // other offsets.
                        if(adapter == null) {
                            adapter = new ExpandMemberAdapter(true, mList);
                            adapter.isShowNumber = false;
                            rvSelectMembers.setAdapter(adapter);
                            initEvent();
                        }else{
                            if(offset != 0){
                                adapter.addData(mList);
                            }else {
                                adapter.setNewData(mList);
                            }
                        }
                        hideDialog();
                        page ++;
                        // A short page means there is nothing more to load
                        if(mList.size() != 100){
                            page = -1;
                        }
                    }
                })
                        );
    }

    /**
     * The display name falls back to the userid digits when the username is empty. The current
     * user gets state 3 so that taps skip them. Every other row starts at 1 whatever hadSelectList
     * holds; only filterAll and getData mark selected members with 2.
     */
    private List<ShowNormalStateBean> createAdapter(List<GroupRelationBean> list) {
        List<ShowNormalStateBean> adapterData = new ArrayList<>();
        ShowNormalStateBean bean ;
        for(GroupRelationBean temp : list){
            if(!TextUtil.isEmpty(temp.username)) {
                bean = new ShowNormalStateBean(temp.username, "" + temp.userid);
            }else{
                bean = new ShowNormalStateBean("" + temp.userid, "" + temp.userid);
            }
            if(temp.userid == GlobalVarData.getInstance().getCurrentUserId()){
                bean.setState(3);
            }else{
                bean.setState(1);
            }
            bean.setUserid(temp.userid);
            adapterData.add(bean);
        }
        return adapterData;
    }

    List<UserInfoBean> hadSelectList;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RemoveFromAllEvent event) {
        int position;
        int size = adapter.getItemCount();
        for (int i = 0; i < size; i++) {
            ShowNormalStateBean tmp = adapter.getItem(i);
            if (event.getUserID() == tmp.userid) {
                position = i;
                tmp.setState(1);
                adapter.notifyItemChanged(position);
                break;
            }
        }
    }

    private void addSelect(ShowNormalStateBean item){
        // Looks up the full user record by userid. The user is added to hadSelectList only when
        // the lookup gives a bean with a nonzero userid.
        UserInfoBean bean = UserInfoMapper.userInfoTable2UserInfoBean(DaoFactory.getInstance().getUserInfoDao().searchByUserId(item.getUserid()));
        if(bean != null && bean.userid != 0){
            hadSelectList.add(bean);
        }
    }

    private void removeSelect(ShowNormalStateBean item){
        // Only the first matching entry is removed, and nothing changes when the user is not in
        // the list.
        int position = -1;
        int size = hadSelectList.size();
        for(int i = 0 ; i < size ; i ++){
            UserInfoBean tmp = hadSelectList.get(i);
            if(item.getUserid() == tmp.userid){
                position = i;
                break;
            }
        }
        if(position != -1) {
            hadSelectList.remove(position);
        }
    }

    /**
     * Matches case-insensitively as a substring against the username, the alias, both pinyin forms
     * and the userid digits. Only the pages loaded so far are searched. For example, the query
     * "Li" becomes "li" and matches a pinyin of "lisi". Userid 0 and the current user are skipped,
     * so unlike the full list, results never contain state 3 rows.
     */
    private List<ShowNormalStateBean> getData(String filter) {
        String s = filter.toLowerCase();
        List<ShowNormalStateBean> userInfoList = new ArrayList<>();
        for (GroupRelationBean groupRelationBean : list) {
            if (groupRelationBean.userid == 0) {
                continue;
            }
            if (groupRelationBean.userid == GlobalVarData.getInstance().getCurrentUserId()) {
                continue;
            }
            boolean isAdd = false;
            if (groupRelationBean.username.toLowerCase().contains(s) || groupRelationBean.memberAlias.toLowerCase().contains(s) ||
                    groupRelationBean.getPinyin2().toLowerCase().contains(s) || groupRelationBean.getPinyin().toLowerCase().contains(s) ||
                    ("" + groupRelationBean.userid).contains(s)) {
                isAdd = true;
            }
            if (isAdd) {
                ShowNormalStateBean temp ;
                // The alias takes precedence over the username for display.
                if(!TextUtil.isEmpty(groupRelationBean.memberAlias)){
                    temp = new ShowNormalStateBean(groupRelationBean.memberAlias, "" + groupRelationBean.userid);
                }else {
                    temp = new ShowNormalStateBean(groupRelationBean.username,"" + groupRelationBean.userid);
                }
                temp.setUserid(groupRelationBean.userid);
                temp.setState(1);
                for (UserInfoBean tmp : hadSelectList) {
                    if (temp.getUserid() == tmp.userid) {
                        temp.setState(2);
                    }
                }
                userInfoList.add(temp);
            }
        }
        return userInfoList;
    }

    public void hideInputStatus() {
        KeyBoardUtil.hideSoftInput(edit_search);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShowTvHideEDEvent event) {
        // Restores the search label in place of the edit box, reversing the swap done by the
        // rl_search click.
        tv_search.setVisibility(View.VISIBLE);
        edit_search.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Calls onUnsubscribe on the shared RxManager instance when the view is torn down.
        RxManager.getInstance().onUnsubscribe();
    }
}
