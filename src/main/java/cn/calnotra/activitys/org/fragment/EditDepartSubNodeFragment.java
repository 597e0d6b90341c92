/*
 * Shows the child nodes of one department on an editing screen, with add member, add department
 * and edit department actions above the list. initData builds the node list on the application
 * thread pool and posts it in an InitDataEvent. The main-thread handler keeps only results whose
 * departid matches the current one, stores them in mList, and fills EditDeaprtSubNodeAdapter or
 * shows the empty layout. Organization edit events and matching enterprise refresh events both
 * call initData again, so the list follows changes made on the screens this fragment opens.
 * Whether departid is the company-wide department decides if the add member action is shown and
 * where it leads.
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
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.event.SyncMsgEvent;
import cn.calnotra.activitys.fragment.SimbaBaseFragment;
import cn.calnotra.activitys.org.OrganizationEditActivity;
import cn.calnotra.activitys.org.adapter.EditDeaprtSubNodeAdapter;
import cn.calnotra.activitys.org.bean.NewDepartSubNodeItem;
import cn.calnotra.activitys.org.bean.NextDepartEvent;
import cn.calnotra.activitys.org.constructor.DepartSubNodeConstructor;
import cn.calnotra.application.EventConstant;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.cache.DepartCacheManager;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.OpenChatActivityUtil;
import cn.calnotra.util.TextUtil;

import com.apkfuns.logutils.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pro.simba.db.enter.bean.DepartmentTable;

public class EditDepartSubNodeFragment extends SimbaBaseFragment
{
    
    /**
     * Argument keys for the enterprise id and department id; the department key here is
     * "departid", not "depart" as in DepartSubNodeFragment.
     */
    public static final String ENTER_ID   = "enterid";
    private long               enterid;
    public static final String DEPART     = "departid";
    private String             departid;
    public ListView            mListView;
    EditDeaprtSubNodeAdapter   mDepartAdapter;
    List<NewDepartSubNodeItem>          mList;
    public LinearLayout        mEmptyLayout;

    TextView                   mAddMemberText;
    TextView                   mAddDepartText;
    TextView                   mEditDepartText;
    View                       mEditDepartLine;
    View                       mAddMemberLine;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_editdepartsubnode, container, false);
    }
    
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments enterid stays 0 and departid null.
        if (getArguments() != null)
        {
            enterid = getArguments().getLong(ENTER_ID);
            departid = getArguments().getString(DEPART);
        }
     
        // initComponent finds the views that initEvent attaches listeners to and starts the first
        // load, so it has to run first.
        initComponent();
        initEvent();
    }
    
    protected void initData()
    {
        // The list is built on the shared thread pool and carried by InitDataEvent. mList and the
        // views are updated later on the main thread.
        SimbaApplication.simbaThreadpool.execute(new Runnable()
        {
            
            @Override
            public void run()
            {
                // Runs off the main thread. The event records the departid as it was when the
                // build started, so the handler can drop a result after departid has changed.
                List<NewDepartSubNodeItem> list = DepartSubNodeConstructor.buildDepartSubNodes(departid, enterid);
                InitDataEvent initDataEvent = new InitDataEvent(departid);
                initDataEvent.list = list;
                EventBus.getDefault().post(initDataEvent);
            }
        });
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(InitDataEvent event)
    {
        // A load started before departid was replaced, for example by a dept_remove event, posts
        // the old id and is skipped here.
        if (event == null || !event.departid.equals(departid))
            return;
        // mList is replaced only here, on the main thread, and row clicks index into it.
        mList = event.list;
        if(mList == null || mList.size() == 0)
        {
            mListView.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            mListView.setVisibility(View.VISIBLE);
            mEmptyLayout.setVisibility(View.GONE);
            mDepartAdapter.setList(mList);
            mDepartAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SyncMsgEvent.SyncRefreshEnterEvent event)
    {
        if (event==null || event.enterId != enterid)
        {
            return;
        }
        if (!TextUtil.isEmpty(event.eventCode) && event.eventCode.equals("dept_remove"))
        {
            if (!TextUtil.isEmpty(event.departId) && event.departId.equals(departid))
            {//如果当前被删除的部门是自己的组织
                // For example, enterid 1001 gives departid "1001", and the reload below shows the
                // enterprise level.
                departid = enterid + "";//退回到企业id
            }
        }
        Activity activity = getActivity();
        // Asks an OrganizationEditActivity host to drop its cached fragments before this list
        // reloads.
        if (activity != null && activity instanceof OrganizationEditActivity){
            ((OrganizationEditActivity) activity).clearFragmentsCache();
        }
        initData();
    }

    /**
     * Carries one load result from the worker thread to the main-thread handler. departid tags
     * which department the list belongs to, and list is set after construction. As an inner class,
     * each instance refers to the fragment that created it.
     */
    public class InitDataEvent {
        String departid;
        List<NewDepartSubNodeItem> list;
        public InitDataEvent(String departid)
        {
            this.departid = departid;
        }

    }
    
    protected void initComponent()
    {
        // With no view, the host activity is closed and nothing is looked up or loaded.
        if (getView() == null)
        {
            getActivity().finish();
            return;
        }
        mListView = (ListView)getView().findViewById(R.id.organization_listview);
        mDepartAdapter = new EditDeaprtSubNodeAdapter(getActivity());
        mListView.setAdapter(mDepartAdapter);
 
        // 添加成员
        mAddMemberText = (TextView)getView().findViewById(R.id.editdepartsubnode_text_add_member);
        // 添加部门
        mAddDepartText = (TextView)getView().findViewById(R.id.editdepartsubnode_text_add_depart);
        // 编辑部门
        mEditDepartText = (TextView)getView().findViewById(R.id.editdepartsubnode_text_depart_edit);
        
        mEditDepartLine = getView().findViewById(R.id.editdepartsubnode_line_depart_edit);
        mAddMemberLine = getView().findViewById(R.id.editdepartsubnode_line_add_member);
        
        
        mEmptyLayout = (LinearLayout)getView().findViewById(R.id.organization_layout_nohasmsg);
        
        // For a regular department the edit department and add member rows and their lines are
        // shown. For the company-wide department id the add member row and its line are hidden.
        if (!DepartCacheManager.getInstance().isCompanyDepartid(departid))
        {
            mEditDepartText.setVisibility(View.VISIBLE);
            mEditDepartLine.setVisibility(View.VISIBLE);
            mAddMemberText.setVisibility(View.VISIBLE);
            mAddMemberLine.setVisibility(View.VISIBLE);
            mAddMemberText.setText("添加成员");
        }
        else
        {//全员公司的部门id，隐藏添加成员
            mAddMemberText.setVisibility(View.GONE);
            mAddMemberLine.setVisibility(View.GONE);
            mAddMemberText.setText("从通讯录批量邀请");
        }
        // The load starts only after every view exists, because the result handler updates
        // mListView, mEmptyLayout and the adapter.
        initData();
    }
    
    @Override
    protected void initEvent()
    {
        // All three actions share mOnClickListener, which tells them apart by view id.
        mAddMemberText.setOnClickListener(mOnClickListener);
        
        mAddDepartText.setOnClickListener(mOnClickListener);
        
        mEditDepartText.setOnClickListener(mOnClickListener);
        
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            // Type 1 posts NextDepartEvent to move into a sub-department, and type 2 opens a chat
            // with that user; other types do nothing.
            NewDepartSubNodeItem item = mList.get(position);
            switch (item.type){
                case 1:
                    EventBus.getDefault().post(new NextDepartEvent(item.departid, item.getNodeTitle()));
                    break;
                case 2:
                    //person
                    OpenChatActivityUtil.openChatActivityByUser(item.userid, getActivity());
                    break;
            }
        });
    }
    
    View.OnClickListener mOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.editdepartsubnode_text_add_member:
                    // A regular department opens the add member screen. The company-wide
                    // department opens the invite-from-contacts screen instead.
                    if (!DepartCacheManager.getInstance().isCompanyDepartid(departid))
                    {// 进入添加成员界面
                        ActivityUtil.toAddDepartMemberActivity(getActivity(), departid, enterid);
                    }
                    else
                    {
                        ActivityUtil.toAddmemberByContactActivity(getActivity(), departid, enterid);
                    }
                    
                    break;
                case R.id.editdepartsubnode_text_add_depart:
                    ActivityUtil.toAddDepartmentActivity(getActivity(), departid, enterid);
                    
                    break;
                case R.id.editdepartsubnode_text_depart_edit:
                    onClickEditDepartsubnodeTextDepartEdit();
                    break;
                
                default:
                    break;
            }
        }
    };
    
    private void onClickEditDepartsubnodeTextDepartEdit()
    {
        // Reads the department row from the local database by departid and enterid, so the rename
        // screen gets the current name. When no row is found, only an error is logged and no
        // screen opens.
        DepartmentTable departmentTable = DaoFactory.getInstance().getDepartDao().searchDepart(departid, enterid);
        if (departmentTable != null)
        {
            ActivityUtil.toModifyDepNameActivity(getActivity(), departid, departmentTable.getDeptName(),enterid);
        }
        else
        {
            LogUtils.e("DepartmentTable 获取为空!，departid=" + departid + ",enterid=" + enterid);
        }
    }
    
    @Override
    public void userStatusChange(int userid)
    {
        // A user status change only redraws rows; the list is not rebuilt.
        if (mDepartAdapter != null)
            mDepartAdapter.notifyDataSetChanged();
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventConstant.EventOrganizationData event)
    {
        if (event == null)
            return;
        // Each finish event for editing the organization, or for adding, editing or deleting
        // departments and members, reloads the list. Any other value is ignored.
        switch (event)
        {
            case ORGDATA_EDIT_ORG_FINISH:
            case ORGDATA_ADD_DEPART_FINISH:
            case ORGDATA_EDIT_DEPART_FINISH:
            case ORGDATA_DEL_DEPART_FINISH:
            case ORGDATA_ADD_MEMBER_FINISH:
            case ORGDATA_ADD_MEMBER_LIST_FINISH:
            case ORGDATA_EDIT_MEMBER_FINISH:
            case ORGDATA_DEL_MEMBER_FINISH:
                initData();
                break;
            default:
                break;
        }
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        // Redraws the current rows on return without reloading them.
        if (mDepartAdapter != null)
            mDepartAdapter.notifyDataSetChanged();
    }
    
    /**
     * Public hook that reloads the list when the fragment is shown, through the same path the
     * events use.
     */
    public void onShow()
    {
        initData();
    }
}
