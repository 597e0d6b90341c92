/*
 * Shows past conferences in a RecyclerView fed page by page from TeleconferenceService.getHistory,
 * PAGE_SIZE rows at a time. onCreateView builds the view once and keeps it, calls load(1), and
 * wires the adapter's load-more callback to load(page + 1). Replies arrive through RxManager on
 * the main thread and are dropped once the fragment is no longer added. setAdapterSelectSet must
 * run before the view is made for choose mode to hand the set to the adapter.
 */
package cn.calnotra.activitys.newteleconference.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.fragment.SupportBaseFragment;
import cn.calnotra.activitys.newteleconference.adapter.HistoryConfAdapter;
import cn.calnotra.activitys.newteleconference.api.TeleconferenceService;
import cn.calnotra.activitys.newteleconference.bean.httpbeans.HistoryConfBean;
import cn.calnotra.activitys.newteleconference.manager.TmCache;
import cn.calnotra.activitys.newteleconference.net.httpRequest.HttpWork;
import cn.calnotra.activitys.newteleconference.rx.RxManager;
import cn.calnotra.activitys.newteleconference.rx.RxSubscriber;
import cn.calnotra.activitys.newteleconference.ui.CloudCallMainActivity;
import cn.calnotra.bean.SelectMemberItem;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.util.AdapterSelectSet;
import cn.calnotra.util.ToastUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's past conferences, page by page from the conference service. In choose mode (from the
 * member picker) a row opens to pick its members into the shared selection; otherwise a row opens
 * to show its cost and recording, and "again" starts a new call with the same members.
 */
public class HistoryTmFragment extends SupportBaseFragment {

    private static final String IS_CHOOSE = "isChoose";
    private static final int PAGE_SIZE = 15;

    private boolean isChoose;
    private AdapterSelectSet<SelectMemberItem> selectSet;
    private View rootView;
    private RecyclerView rv_history;
    private TextView tv_empty;
    private HistoryConfAdapter adapter;
    private final List<HistoryConfBean.ResultListBean> data = new ArrayList<>();
    /**
     * The last page that loaded successfully. It changes only in _onNext, so a failed page is
     * asked for again with the same number.
     */
    private int page = 1;

    /**
     * An instance method that builds and returns a new fragment; the receiver's own fields play no
     * part.
     */
    public HistoryTmFragment newInstance(boolean isChoose) {
        Bundle args = new Bundle();
        args.putBoolean(IS_CHOOSE, isChoose);
        HistoryTmFragment fragment = new HistoryTmFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setAdapterSelectSet(AdapterSelectSet<SelectMemberItem> selectSet) {
        this.selectSet = selectSet;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments mean browse mode.
        isChoose = getArguments() != null && getArguments().getBoolean(IS_CHOOSE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is cached, so later onCreateView calls reuse the same view and do not load
        // again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_history_tm, container, false);
            rv_history = (RecyclerView) rootView.findViewById(R.id.rv_history_conf);
            tv_empty = (TextView) rootView.findViewById(R.id.tv_history_empty);
            rv_history.setLayoutManager(new LinearLayoutManager(getActivity()));
            // In choose mode the adapter gets selectSet as it stands at this moment.
            adapter = isChoose ? new HistoryConfAdapter(true, data, selectSet) : new HistoryConfAdapter(false, data);
            adapter.openLoadMore(PAGE_SIZE, true);
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    load(page + 1);
                }
            });
            // Child clicks are routed to onRowClick, which tells the "again" button from the row
            // body by view id.
            adapter.setOnRecyclerViewItemChildClickListener((mAdapter, view, position) -> onRowClick(view, position));
            rv_history.setAdapter(adapter);
            load(1);
        }
        // A view can have only one parent, so the cached view is detached from its previous
        // container before it is returned again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void onRowClick(View view, int position) {
        HistoryConfBean.ResultListBean item = adapter.getItem(position);
        if (view.getId() == R.id.tv_again) {
            // A row without a member list does nothing on "again". Otherwise TmCache takes its
            // members with the current user name before CloudCallMainActivity opens with
            // hadChoose.
            if (item.getMembers() != null) {
                TmCache.getFromHistory(item.getMembers(), GlobalVarData.getInstance().getCurrentUserName());
                Intent intent = new Intent(getActivity(), CloudCallMainActivity.class);
                intent.putExtra("hadChoose", true);
                startActivity(intent);
            }
        } else if (view.getId() == R.id.ll_item) {
            // Tapping the row body toggles its expanded state and redraws only that row.
            item.setExpand(!item.isExpand());
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * Loads page p; page 1 replaces the list, later pages are appended.
     */
    private void load(final int p) {
        // With no service, the request is skipped and only the empty line is updated.
        TeleconferenceService service = HttpWork.getInstance().create(TeleconferenceService.class);
        if (service == null) {
            showEmpty();
            return;
        }
        // doSubscribe1 returns the subscription, and it is held in RxManager's screen-level set,
        // so onUnsubscribe cancels a pending page.
        RxManager.getInstance().addSubscription(RxManager.getInstance().doSubscribe1(
                service.getHistory(AotImCom.getInstance().getToken(), p, PAGE_SIZE),
                new RxSubscriber<HistoryConfBean>(false) {
                    @Override
                    protected void _onNext(HistoryConfBean bean) {
                        // A reply arriving after the fragment is detached changes nothing.
                        if (!isAdded()) {
                            return;
                        }
                        page = p;
                        List<HistoryConfBean.ResultListBean> list = bean.getResultList();
                        // Example: a page of 15 rows leaves load-more on, while a page of 9 tells
                        // the adapter there are no more.
                        boolean more = list.size() >= PAGE_SIZE;
                        // Page 1 replaces the list contents; later pages are handed to the adapter
                        // to append.
                        if (p == 1) {
                            data.clear();
                            data.addAll(list);
                            adapter.setNewData(data);
                        } else {
                            adapter.notifyDataChangedAfterLoadMore(list, more);
                        }
                        showEmpty();
                    }

                    @Override
                    protected void _onError() {
                        if (isAdded()) {
                            // The footer asks again once rebound, so the retry waits a second.
                            if (p > 1) {
                                rv_history.postDelayed(() -> adapter.notifyDataChangedAfterLoadMore(true), 1000);
                            }
                            // A failed first page only shows the toast and the empty line. Once
                            // rootView exists, nothing in this class asks for page 1 again.
                            ToastUtils.display(getActivity(), "服务不可用，请稍后再试");
                            showEmpty();
                        }
                    }
                }));
    }

    private void showEmpty() {
        // The empty line follows the adapter's rows after both successes and failures.
        tv_empty.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
    }
}
