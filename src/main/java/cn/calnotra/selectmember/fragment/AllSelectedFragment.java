/*
 * Shows the current selection in a ListView by feeding an AllSelectedAdapter with the shared
 * AdapterSelectSet. The set comes from the constructor or from setAdapterSelectSet. Each onResume
 * hides the keyboard and then rebinds the adapter to the set. An UpdateUI event, delivered on the
 * main thread, re-applies the set and refreshes the list. The search views and their handlers come
 * from BaseSelectUserFragment through the super calls in initComponent and initEvent.
 */
package cn.calnotra.selectmember.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.calnotra.activity.R;
import cn.calnotra.bean.SelectMemberItem;
import cn.calnotra.selectmember.adapter.AllSelectedAdapter;
import cn.calnotra.util.AdapterSelectSet;
import cn.calnotra.util.KeyBoardUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AllSelectedFragment extends BaseSelectUserFragment {

    private ListView mListView;

    protected AllSelectedAdapter allSelectedAdapter;

    /**
     * Starts as an empty set, so a fragment made with the no-argument constructor still has a set
     * to show.
     */
    protected AdapterSelectSet<SelectMemberItem> mSelectSet = new AdapterSelectSet<>();

    public AllSelectedFragment(){

    }
    /**
     * Android recreates fragments through the no-argument constructor, so a set passed here is
     * lost on recreation; setAdapterSelectSet can supply it again.
     */
    @SuppressLint("ValidFragment")
    public AllSelectedFragment(AdapterSelectSet<SelectMemberItem> mSelectSet){
        this.mSelectSet = mSelectSet;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_all_selected, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initComponent(view);
        initEvent();
    }

    @Override
    public void setAdapterSelectSet(AdapterSelectSet<SelectMemberItem> adapterSelectSet) {
        this.mSelectSet = adapterSelectSet;
    }

    /**
     * initComponent normally creates the adapter already, so the null check only matters if
     * initData runs first. Calling setAdapter again on each resume makes the list reread the
     * current set.
     */
    protected void initData() {
        if(allSelectedAdapter == null){
            allSelectedAdapter = new AllSelectedAdapter(getActivity());
        }
        if(mSelectSet != null){
            allSelectedAdapter.setAdapterSelectSet(mSelectSet);
        }
        mListView.setAdapter(allSelectedAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        hideKeyBoard();
        initData();
    }

    @Override
    protected void initComponent(View view) {
        super.initComponent(view);
        mListView = (ListView) view.findViewById(R.id.select_listview);
        allSelectedAdapter = new AllSelectedAdapter(getActivity());
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    /**
     * 更新已选列表的界面
     *
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateUI event)
    {
        // allSelectedAdapter is null until initComponent runs, so an event that arrives before the
        // view is created reaches a null adapter.
        if(event != null) {
            allSelectedAdapter.setAdapterSelectSet(mSelectSet);
            allSelectedAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Empty marker event; any non-null instance triggers a refresh.
     */
    public static class UpdateUI{

    }


    /**
     * mSearchBar is bound only in initComponent, so the null check covers calls made before the
     * view exists.
     */
    public void  hideKeyBoard(){
        if(mSearchBar != null){
            KeyBoardUtil.hideSoftInput(mSearchBar);
        }
    }

}
