/*
 * A LinearLayout that inflates view_selector and shows SelectorMemberBean items in a RecyclerView
 * through a SelectorAdapter, with no presenter. The caller sets the list with setMemberBeanList,
 * sets the item listener with setItemViewHolderListener, and calls adapterNotifyDataSetChanged to
 * redraw after item states change.
 */
package cn.calnotra.selectmember.view.imp;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.calnotra.activity.R;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.selectmember.adapter.SelectorAdapter;
import cn.calnotra.selectmember.bean.SelectorMemberBean;
import cn.calnotra.selectmember.holder.SelectorViewHolder;

import java.util.List;

public class SelectorMemberView extends LinearLayout {


    private RecyclerView mRecyclerView;
    private SelectorAdapter mAdapter;

    private List<SelectorMemberBean> mMemberBeanList;

    public SelectorMemberView(Context context) {
        // Every constructor chains to the three-argument form, so init runs however the view is
        // created, from code or from XML.
        this(context, null);
    }

    public SelectorMemberView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectorMemberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // With a null parent, the layout params on the inflated root are not applied, and addView
        // gives it the default params of this LinearLayout.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_selector, null, false);
        addView(rootView);
        initParameter();
        initUI();
        initEvent();
    }

    /**
     * 找到View
     */
    protected <T extends View> T findView(int id) {
        // Searches this view's own hierarchy, so it finds ids only after init has added rootView.
        View view = findViewById(id);
        return (T) view;
    }

    private void initParameter() {
        mAdapter = new SelectorAdapter();
    }

    private void initUI() {
        mRecyclerView = findView(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(SimbaApplication.mContext));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    private void initEvent() {

    }


    public void setMemberBeanList(List<SelectorMemberBean> memberBeanList) {
        // Replaces the list the adapter shows.
        mMemberBeanList = memberBeanList;
        mAdapter.setSelectorMemberBeanList(mMemberBeanList);
    }

    public void setItemViewHolderListener(SelectorViewHolder.SelectorViewHolderListener itemViewHolderListener) {
        mAdapter.setItemViewHolderListener(itemViewHolderListener);
    }

    public void adapterNotifyDataSetChanged() {
        // Redraws all rows; call it after item states change, since nothing here watches them.
        mAdapter.notifyDataSetChanged();
    }

}
