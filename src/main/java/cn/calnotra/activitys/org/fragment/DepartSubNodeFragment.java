/*
 * Shows the child nodes of one department, sub-departments and people, in a list, using the
 * department id, enterprise id, mode and at-all flag read from the fragment arguments. initData
 * builds the list off the main thread and stores it in mList, then calls onRefresh, which switches
 * between the list and an empty layout and hands mList to DepartAdapter. A row click posts a
 * NextDepartEvent for a sub-department, picks a member when mode is 1, or opens a chat. An
 * enterprise refresh event with a matching enterprise id clears the host activity's fragment cache
 * and rebuilds the list.
 */
package cn.calnotra.activitys.org.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.event.SyncMsgEvent;
import cn.calnotra.activitys.fragment.SimbaBaseFragment;
import cn.calnotra.activitys.org.ATSelectOrgMemberActivity;
import cn.calnotra.activitys.org.OrganizationActivity;
import cn.calnotra.activitys.org.adapter.DepartAdapter;
import cn.calnotra.activitys.org.bean.NewDepartSubNodeItem;
import cn.calnotra.activitys.org.bean.NextDepartEvent;
import cn.calnotra.activitys.org.constructor.DepartSubNodeConstructor;
import cn.calnotra.util.OpenChatActivityUtil;
import cn.calnotra.util.TextUtil;

import com.android.volley.Request;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 部门子节点
 */
public class DepartSubNodeFragment extends SimbaBaseFragment {

    /**
     * Argument keys: callers put the department id, enterprise id, mode and at-all flag in the
     * fragment's Bundle under these names.
     */
    public static final String DEPART = "depart";
    private String             departid;
    public static final String ENTERID = "enterid";
    public static final String MODE = "mode";
    private long               enterid;
    /**
     * A mode of 1 means member selection: the list builder gets true, and person clicks go to
     * ATSelectOrgMemberActivity.selectMember instead of opening a chat.
     */
    private int                mode;
    public static final String SHOWATALL = "showAtAll";
    public ListView                  mListView;
    public LinearLayout              mEmptyLayout;
    DepartAdapter                    mDepartAdapter;
    List<NewDepartSubNodeItem>       mList;
    boolean                          boolHiddem = false;
    /**
     * When true, the first built entry is replaced by an at-all item, and type 3 rows select that
     * item.
     */
    boolean                          showAtAll = false;
    
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_departsubnode, container, false);
        
    }
    
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments the fields keep their defaults: departid null, enterid 0, mode 0 and
        // showAtAll false.
        if (getArguments() != null)
        {
            departid = getArguments().getString(DEPART);
            enterid = getArguments().getLong(ENTERID);
            mode = getArguments().getInt(MODE);
            showAtAll = getArguments().getBoolean(SHOWATALL);
        }
        // initComponent must run first, because initEvent attaches listeners to mListView, which
        // initComponent looks up.
        initComponent();
        initEvent();
    }
    

    
    protected void initComponent()
    {
        mListView = (ListView)getView().findViewById(R.id.organization_listview);
        mDepartAdapter = new DepartAdapter(getActivity());
        mListView.setAdapter(mDepartAdapter);
        mEmptyLayout = (LinearLayout)getView().findViewById(R.id.organization_layout_nohasmsg);
        // Loading starts only after the adapter is attached, so onRefresh can fill it.
        initData();
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        // Redraws the current rows on return without rebuilding the list, so per-user details
        // drawn by the adapter stay current.
        if (mDepartAdapter != null)
            mDepartAdapter.notifyDataSetChanged();
    }
    
    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        boolHiddem = hidden;
    }
    
    @Override
    public void onDestroy()
    {
        // Cancels the Volley request if one is pending, so it does not outlive the fragment.
        if (request != null)
            request.cancel();
        super.onDestroy();
    }
    
    Request request = null;
    protected void initData() {
        // The list is built on an IO thread and delivered on the main thread. The result is also
        // stored in mList, which onRefresh reads.
        addSubscribe(Observable.<List<NewDepartSubNodeItem>>create(subscriber -> {
            mList = DepartSubNodeConstructor.buildDepartSubNodes(departid, enterid, mode == 1);
            // Needs more than one entry. With 3 entries the first is dropped and the at-all item
            // goes to index 0, leaving 3. A single entry is left unchanged.
            if (showAtAll && mList != null && mList.size() > 1) {
                mList.remove(0);
                mList.add(0, NewDepartSubNodeItem.createAtAllUser());
            }
            // Emits the same object that mList holds; onNext ignores its argument and onRefresh
            // reads mList instead.
            subscriber.onNext(mList);
            subscriber.onCompleted();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<NewDepartSubNodeItem>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<NewDepartSubNodeItem> newDepartSubNodeItems) {
                        onRefresh();
                    }
                })
        );
    }
    
    public void onRefresh()
    {
        // A hidden fragment skips the redraw, but mList already holds the new data for the next
        // refresh.
        if (isHidden())
            return;
        if (mList == null || mList.size() == 0)
        {
            mEmptyLayout.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
        else
        {
            mEmptyLayout.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mDepartAdapter.setList(mList);
            mDepartAdapter.notifyDataSetChanged();
        }
        
    }
    
    @Override
    protected void initEvent()
    {
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            // Clicks read the list the adapter shows, not mList, which a reload may have replaced.
            if(position >= mDepartAdapter.getCount()){
                return;
            }
            NewDepartSubNodeItem item = mDepartAdapter.getItem(position);
            // Type 1 is a department, 2 a person and 3 the at-all entry; any other type does
            // nothing.
            switch (item.type){
                case 1:
                    // Whoever receives NextDepartEvent handles the move into the sub-department,
                    // using its id and title.
                    EventBus.getDefault().post(new NextDepartEvent(item.departid, item.getNodeTitle()));
                    break;
                case 2:
                    //person
                    if(mode == 1){
                        // In select mode the pick reaches only an ATSelectOrgMemberActivity host;
                        // in any other host the click does nothing.
                        if(getActivity() != null && getActivity() instanceof ATSelectOrgMemberActivity){
                            ((ATSelectOrgMemberActivity) getActivity()).selectMember(item.userid, item.name);
                        }
                    }else{
                        OpenChatActivityUtil.openChatActivityByUser(item.userid, getActivity());
                    }
                    break;
                case 3:
                    if (showAtAll) {
                        ((ATSelectOrgMemberActivity)getActivity()).selectMember(item.userid, item.name);
                    }
                    break;
            }
        });
        // With both flags true, image loading pauses during scrolls and flings.
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        
    }
    
    @Override
    public void userStatusChange(int userid)
    {
        // Same hidden check as onRefresh; the rows are redrawn, not rebuilt.
        if (isHidden())
            return;
        mDepartAdapter.notifyDataSetChanged();
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SyncMsgEvent.SyncRefreshEnterEvent event)
    {
        // Events for any other enterprise are ignored.
        if (event==null || event.enterId != enterid)
        {
            return;
        }
        if (!TextUtil.isEmpty(event.eventCode) && event.eventCode.equals("dept_remove"))
        {
            if (!TextUtil.isEmpty(event.departId) && event.departId.equals(departid))
            {//如果当前被删除的部门是自己的组织
                // For example, enterid 1001 gives departid "1001", so the rebuild shows the
                // enterprise level in place of the removed department.
                departid = enterid + "";//退回到企业id
            }
        }
        Activity activity = getActivity();
        // Asks an OrganizationActivity host to drop its cached fragments before this list reloads.
        if (activity != null && activity instanceof OrganizationActivity){
            ((OrganizationActivity) activity).clearFragmentsCache();
        }
        initData();
    }
}
