/*
 * Wraps a RecyclerView in a pull-to-refresh frame inflated from a layout, with a header that shows
 * custom pull and release text and a last-update time. When a refresh begins, the handler checks
 * the network. Offline, it shows a toast, marks the header failed and closes it. Online, it hands
 * the RecyclerView to the listener. The owner must then call refreshComplete, after refreshFailed
 * on error, to close the header.
 */
package cn.calnotra.view.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.calnotra.activity.R;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.util.NetWorkUtils;
import cn.calnotra.util.ToastUtils;
import cn.calnotra.view.SimbaClassicDefaultHeader;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * RecyclerView
 * 包含下拉刷新功能
 */
public class WrappedRecyclerView extends LinearLayout {
    private RecyclerView mRecyclerView;

    /**
     * Set through setOnRefreshListener. When it is null, an online refresh starts but nobody is
     * told, so the header stays open until refreshComplete is called.
     */
    private OnRefreshListener mListener;

    public WrappedRecyclerView(Context context) {
        super(context);
        initViews();
    }

    public WrappedRecyclerView(Context context, AttributeSet attrs){
        super(context, attrs);
        initViews();
    }

    private PtrClassicFrameLayout mPtrFrame;
    private SimbaClassicDefaultHeader mPtrClassicHeader;


    /**
     * Called by both constructors. Inflating into this view must come first, because the
     * findViewById lookups search the inflated children.
     */
    private void initViews(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_wrapped_recyclerview, this);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptrlayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        mPtrClassicHeader = new SimbaClassicDefaultHeader(getContext());


        //默认竖向线性布局
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        mPtrClassicHeader.setDownStr("下拉更新");
        mPtrClassicHeader.setUpStr("松开更新");
        mPtrFrame.setHeaderView(mPtrClassicHeader);
        // The header is registered both as the header view and as a UI handler, so it receives the
        // frame's pull, refresh and complete state changes.
        mPtrFrame.addPtrUIHandler(mPtrClassicHeader);
        //下拉刷新阻力
        mPtrFrame.setResistance(1);
        //达到刷新距离的比例
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);


        //回弹延时
        mPtrFrame.setDurationToClose(200);
        //头部回弹时间
        mPtrFrame.setDurationToCloseHeader(1000);
        //刷新等待状态是否保持，一直处于头部的状态下，刷新
        mPtrFrame.setKeepHeaderWhenRefresh(true);

        mPtrFrame.setPullToRefresh(true);


        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                if (!NetWorkUtils.isAvailable(getContext())) {
                    ToastUtils.display(getContext(), R.string.network_disconnect);
                    mPtrClassicHeader.setRefreshFail();
                    // Closes the header right away, because no listener call will follow.
                    refreshComplete();
                } else {
                    if (mListener != null) {
                        mListener.onRefresh(mRecyclerView);
                    }
                }
            }
        });

        // Prefixes the key with the id from getCurrentSimbaId, so each id keeps its own last
        // update time.
        mPtrClassicHeader.setLastUpdateTimeKey(GlobalVarData.getInstance().getCurrentSimbaId() + "groupinfo_update_time");
    }

    public void setLayoutManager(RecyclerView.LayoutManager linearLayoutManager){
        mRecyclerView.setLayoutManager(linearLayoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter){
        mRecyclerView.setAdapter(adapter);
    }

    public void autoRefresh(){
        // Starts the refresh 100 ms after the call through the frame's message queue rather than
        // synchronously.
        mPtrFrame.postDelayed(() -> mPtrFrame.autoRefresh(false), 100);
    }

    public void refreshFailed(){
        mPtrClassicHeader.setRefreshFail();
    }

    public void refreshComplete(){
        // Saves the update time and tells the header the refresh is done; the frame itself closes
        // 100 ms later, and exceptions from that delayed close are swallowed.
        mPtrClassicHeader.saveUpdateTime();
        mPtrClassicHeader.onUIRefreshComplete(mPtrFrame);
        mPtrFrame.postDelayed(() -> {
            try {
                if(null != mPtrFrame){
                    mPtrFrame.refreshComplete();
                }
            }catch (Exception e){
            }
        } , 100);
    }

    public interface OnRefreshListener{
        public void onRefresh(RecyclerView view);
    }

    public void setOnRefreshListener(OnRefreshListener listener){
        mListener = listener;
    }
}
