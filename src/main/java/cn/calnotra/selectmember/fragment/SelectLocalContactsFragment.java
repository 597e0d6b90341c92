/*
 * Lists the contacts held by LocalAllContactsCache with an alphabetic fast-scroll bar, marking
 * them against a selection set shared with the adapter. onCreateView wires the views and then
 * calls initData. initData builds the adapter only once the cache has finished loading; otherwise
 * it starts a load or waits. Bus events rebuild the list on contact changes and repaint it when a
 * selection is toggled. In parallel the call-log permission is requested, and that request is
 * cancelled in onDestroy.
 */
package cn.calnotra.selectmember.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.fragment.BaseSelectContactFragment;
import cn.calnotra.activitys.newteleconference.manager.LocalAllContactsCache;
import cn.calnotra.application.EventConstant;
import cn.calnotra.bean.SelectMemberItem;
import cn.calnotra.cache.CallRecordCacheManager;
import cn.calnotra.selectmember.SelectUserActivity;
import cn.calnotra.selectmember.adapter.SelectLocalContactsAdapter;
import cn.calnotra.util.AdapterSelectSet;
import cn.calnotra.util.PermissionUtil;
import cn.calnotra.view.QuickAlphabeticBar;

import com.tbruyelle.rxpermissions.RxPermissions;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;

public class SelectLocalContactsFragment extends BaseSelectContactFragment {


    ListView lv;// contentview
    QuickAlphabeticBar bar;
    View viewfrag;
    TextView fast_position;
    /**
     * Stays null until the cache has finished loading and setAdapter has run, which is why the
     * setters and event handlers check it.
     */
    SelectLocalContactsAdapter adapter = null;
    /**
     * Holds the call-log permission request so onDestroy can cancel it.
     */
    private Subscription subscription;

    public SelectLocalContactsFragment() {
        super();
    }

    /**
     * Lets a caller pass the selection set directly; a fragment re-created by the system comes
     * back through the no-argument constructor, so the set must then be supplied with
     * setAdapterSelectSet.
     */
    @SuppressLint("ValidFragment")
    public SelectLocalContactsFragment(AdapterSelectSet<SelectMemberItem> mSelectSet) {
        this();
        this.mSelectSet = mSelectSet;
    }

    /**
     * Updates both the field and a live adapter, so a set given after the list is built still
     * takes effect.
     */
    public void setAdapterSelectSet(AdapterSelectSet<SelectMemberItem> mSelectSet) {
        this.mSelectSet = mSelectSet;
        if (adapter != null) {
            adapter.setAdapterSelectSet(mSelectSet);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        viewfrag = inflater.inflate(R.layout.tm_include_localcontacts, container, false);
        initComponent(viewfrag);
        initEvent();
        initData();

        // Requested after initData so the list loads whether or not the permission is granted; on
        // refusal a dialog is shown, and errors are only printed.
        subscription = new RxPermissions(getActivity()).request(Manifest.permission.READ_CALL_LOG)
                .subscribe(grant -> {
                    if (grant) {
                        //初始化通话记录缓存
                        CallRecordCacheManager.getInstance().initCallRecordData();
                    } else {
                        PermissionUtil.showCommonPermissionDialog(getActivity());
                    }
                }, throwable -> throwable.printStackTrace());
        return viewfrag;
    }

    @Override
    protected void initComponent(View view) {
        super.initComponent(view);
        // Looks up views in viewfrag, the same view passed in from onCreateView, so this must run
        // after viewfrag is assigned.
        lv = (ListView) viewfrag.findViewById(R.id.fragLocalcontacts_lv);
        bar = (QuickAlphabeticBar) viewfrag.findViewById(R.id.fast_scroller);
        fast_position = (TextView) viewfrag.findViewById(R.id.fast_position);
    }


    public void initData() {
        // Three cases: while a load is running nothing is done here; a finished cache is shown at
        // once; otherwise a load is started. The last condition is always true when reached.
        if (LocalAllContactsCache.getInstance().isLoadingData) {
            // 初始化的不需要
        } else if (LocalAllContactsCache.getInstance().isLoadFinish) {
            setAdapter();
        } else if (!LocalAllContactsCache.getInstance().isLoadingData) {
            LocalAllContactsCache.getInstance().startLoadData(getActivity());

        }

    }


    @Override
    public void initEvent() {
        super.initEvent();
    }


    private void setAdapter() {
        // getActivity is null once the fragment is detached, for example when a bus event arrives
        // late, and then no adapter is built.
        if (getActivity() != null) {
            // Builds a fresh adapter over the cache's current allContactSplits on each call,
            // reapplying the selection set.
            adapter = new SelectLocalContactsAdapter(getActivity(), LocalAllContactsCache.getInstance().allContactSplits, bar);
            adapter.setAdapterSelectSet(mSelectSet);
            lv.setAdapter(adapter);
            bar.initFastposition(fast_position);
            bar.setListView(lv);
            bar.setVisibility(View.VISIBLE);
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventConstant.EventPhoneDB type) {
        // Only CONTACT_CHANGE rebuilds the list; other phone-database events are ignored.
        if (type == EventConstant.EventPhoneDB.CONTACT_CHANGE) {
            setAdapter();
        }
    }


    //响应SelectUserActivity点击item时，发出的event
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SelectUserActivity.ToggleContactEvent event) {
        // A hidden fragment skips the repaint.
        if (isHidden()) {
            return;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unSubscription();
    }

    public void unSubscription() {
        // Covers both a request that was never made and one that has already ended, so calling
        // this twice is harmless.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }


}
