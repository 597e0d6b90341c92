/*
 * Lists verification message categories, one row per category that has stored verify messages.
 * Each row carries a count taken from SysMsgObserver and the content and time of one stored
 * message of that type. initAdapter rebuilds the rows on every onResume and when a sticky
 * SysMsgEvent arrives; each time it reads the type table and the verify messages again. If there
 * are no rows and no verify messages, the screen finishes. Tapping a row opens the system message
 * screen for that type's code and name.
 */
package cn.calnotra.activitys;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.activitys.event.SysMsgEvent;
import cn.calnotra.activitys.newteleconference.rx.RxManager;
import cn.calnotra.adapter.BizMsgAdapter;
import cn.calnotra.bean.SysMsgBean;
import cn.calnotra.bean.sysbean.BizTypeBean;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.msg.SysMsgObserver;
import cn.calnotra.util.ActivityUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pro.simba.db.person.BizTypeTableDao;
import pro.simba.db.person.bean.BizGroupTable;
import pro.simba.db.person.bean.BizTypeTable;
import pro.simba.db.person.bean.VerifyInfoTable;
import pro.simba.db.person.manager.PersonDaoManager;

public class BizGroupActivity extends SimbaHeaderActivity
{

    private RecyclerView bizRecyclerView;

    /**
     * initData creates the adapter in onCreate. After that, initAdapter only swaps its data.
     */
    BizMsgAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bizgroup);
        initComponent();
        initEvent();
        initView();
        initData();
    }

    /**
     * Reloads the rows, then removes the sticky event so it is not delivered again.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SysMsgEvent event){
        initAdapter();
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        initAdapter();
    }

    /**
     * Builds one BizTypeBean per known type that has at least one verify message, then replaces
     * the adapter's data with the new list.
     */
    private void initAdapter(){

        // Maps each bizTypeCode to the first VerifyInfoTable that search() returns for it. Later
        // messages with the same code are ignored.
        Map<String, VerifyInfoTable> typeCodeMap = new HashMap<>();

        List<BizTypeTable> bizTypeTables = PersonDaoManager.getInstance().getSession()
                .getBizTypeTableDao().queryBuilder()
                .where(BizTypeTableDao.Properties.BizGroupCode.eq("validation")).list();

        List<BizTypeBean> bizTmpList = new ArrayList<>();

        List<VerifyInfoTable> infoTables = DaoFactory.getInstance().getVerifyMsgDao().search();
        for(VerifyInfoTable table : infoTables){
            if(!typeCodeMap.containsKey(table.getBizTypeCode())){
                typeCodeMap.put(table.getBizTypeCode(),table);
            }
        }

        // 没有验证类型数据时，按已有验证消息的类型生成
        if(bizTypeTables.size() == 0){
            // When the "validation" group has no stored types, one BizTypeTable is made for each
            // message type present. friend, enter and group get a fixed code and name; any other
            // key adds an entry whose code and name are left unset.
            for(final String key : typeCodeMap.keySet()){
                BizTypeTable tmp = new BizTypeTable();
                if(key.equals("friend")){
                    tmp.setTypeCode("friend");
                    tmp.setTypeName("好友验证");
                }else if (key.equals("enter")){
                    tmp.setTypeCode("enter");
                    tmp.setTypeName("组织验证");
                }else if(key.equals("group")){
                    tmp.setTypeCode("group");
                    tmp.setTypeName("群系统消息");
                }
                bizTypeTables.add(tmp);
            }
        }

        // Only types that appear in typeCodeMap produce a row, so types with no verify messages
        // are skipped.
        for(BizTypeTable type : bizTypeTables){
            if(typeCodeMap.containsKey(type.getTypeCode())){
                // 统计该类型的未读条数
                int count = 0;
                // The count is the number of observer entries whose biztype equals this type's
                // code. For example, three friend entries give count 3 on the friend row.
                List<SysMsgBean> isReadSysMsgList = SysMsgObserver.getInstance().getMsgLists();
                for(SysMsgBean bean : isReadSysMsgList){
                    if(bean.getBiztype().equals(type.getTypeCode())){
                        count++;
                    }
                }

                // This cannot be null, because the enclosing check made sure the key is present.
                VerifyInfoTable tt = typeCodeMap.get(type.getTypeCode());
                // The list is later sorted by ctime in descending order. For example, times 5, 9
                // and 7 end up in the order 9, 7, 5.
                bizTmpList.add(new BizTypeBean(type,count,tt.getContent(),tt.getSendTime()));
            }
        }

        // 按时间倒序排列
        Collections.sort(bizTmpList, (lhs, rhs) -> lhs.getCtime() > rhs.getCtime() ? -1 : (lhs.getCtime() < rhs.getCtime() ? 1 : 0));

        // The screen closes only when there are no rows and also no verify messages at all.
        if(bizTmpList.size() == 0 && infoTables.size() == 0){
            finish();
        }

        if(adapter == null) {
            adapter = new BizMsgAdapter(bizTmpList);
        }
        else {
            adapter.setNewData(bizTmpList);
        }
    }

    /**
     * Attaches an empty adapter so the RecyclerView has one before initAdapter fills it in
     * onResume.
     */
    private void initData()
    {
        adapter = new BizMsgAdapter(new ArrayList<>());
        bizRecyclerView.setAdapter(adapter);

        // Reads the type code and name from the row that was clicked, at the moment of the click,
        // so the current data is used.
        adapter.setOnRecyclerViewItemClickListener((view, i) ->
                ActivityUtil.toSysMsgActivity(BizGroupActivity.this, adapter.getItem(i).getTable().getTypeCode(), adapter.getItem(i).getTable().getTypeName()));

    }

    /**
     * The title falls back to a fixed text when no "validation" group row exists.
     */
    private void initView(){
        bizRecyclerView = (RecyclerView) findViewById(R.id.biz_recyclerView);
        bizRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        BizGroupTable bizGroupTable = PersonDaoManager.getInstance().getSession().getBizGroupTableDao().load("validation");
        if(bizGroupTable != null){
            mTitleText.setText(bizGroupTable.getGroupName());
        }else{
            mTitleText.setText("验证消息");
        }

    }


    /**
     * Unsubscribes the RxManager subscriptions when the screen is destroyed.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        RxManager.getInstance().onUnsubscribe();
    }
}
