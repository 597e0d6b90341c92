/*
 * Lists the newest message of each business type in one business group, newest first, for the
 * contact passed in the launch intent. Each time the screen resumes or a system message arrives,
 * initData queries the database on a background executor and posts the sorted list to a
 * main-thread Handler. The Handler stores the list in mList and hands a copy to the adapter.
 * Tapping a row opens the merged notice screen for that row's type, and the right header button
 * opens the group detail screen.
 */
package cn.calnotra.activitys.notice;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.util.ActivityUtil;

import com.apkfuns.logutils.LogUtils;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

import pro.simba.db.person.BizTypeTableDao;
import pro.simba.db.person.bean.BizTypeTable;
import pro.simba.db.person.bean.BusinessMsgTable;
import pro.simba.db.person.manager.PersonDaoManager;

public class BusiMsgListActivity extends SimbaHeaderActivity {
    public static final String BUSICONTACT = "busi_msg_contact";
    public static final String NOTIFICATION = "notification";
    /**
     * True when the launch intent carries the NOTIFICATION flag; it decides whether the back
     * button returns to the main screen.
     */
    private boolean isNotifi = false;
    /**
     * A static executor shared by every instance. The database work in initData runs on it, so the
     * main thread is not blocked.
     */
    public static Executor simbaThreadpool = DefaultConfigurationFactory.createExecutor(1, 5, QueueProcessingType.FIFO);
    @BindView(R.id.busi_msg_list)
    ListView busiMsgList;
    protected ChatContactBean contactBean;
    protected BusiMsgListAdapter adapter;
    /**
     * Set only on the main thread by the Handler, and stays null until the first load finishes.
     */
    protected List<BusinessMsgTable> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_busimsg);
        ButterKnife.bind(this);
        initComponent();
        initEvent();
    }

    @Override
    protected void initComponent() {
        super.initComponent();
        isNotifi = getIntent().getBooleanExtra(NOTIFICATION, false);
        // contactBean is filled only from the BUSICONTACT extra. Without that extra it stays null,
        // the title is left unchanged and initData does nothing.
        if(getIntent() != null && getIntent().hasExtra(BUSICONTACT)) {
            contactBean = getIntent().getParcelableExtra(BUSICONTACT);
        }
        if(contactBean != null && contactBean.contactName != null) {
            setTitle(contactBean.contactName);
        }
        mRightBtn.setText("详情");
        mRightBtn.setVisibility(View.VISIBLE);

        adapter = new BusiMsgListAdapter(getActivity());
        busiMsgList.setAdapter(adapter);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        busiMsgList.setOnItemClickListener((adapterView, view, i, l) -> {
            // The adapter holds a copy of mList in the same order, so the clicked position i
            // indexes the same message here. Rows exist only after mList has been set.
            BusinessMsgTable businessMsgTable = mList.get(i);
            BizTypeTable bizTypeTable = PersonDaoManager.getInstance().getSession().getBizTypeTableDao().load(businessMsgTable.getBizTypeCode());
            // Navigation happens only when the message's type code still matches a row in the type
            // table.
            if(contactBean != null && bizTypeTable != null) {
                ActivityUtil.toNoticeMergeActivity(getActivity(), contactBean.bizGroupCode, bizTypeTable.getTypeCode(), bizTypeTable.getTypeName());
            }
        });
    }

    protected void initData() {
        // Without a group code there is nothing to query, so the list keeps whatever it last
        // showed.
        if(contactBean == null || contactBean.bizGroupCode == null) {
            return;
        }

        simbaThreadpool.execute(() -> {
            // This list is filled on the worker thread and then passed whole to the main thread in
            // the message.
            List<BusinessMsgTable> list = new CopyOnWriteArrayList<>();
            List<BizTypeTable> bizTypeTableList = PersonDaoManager.getInstance().getSession().getBizTypeTableDao().queryBuilder().where(BizTypeTableDao.Properties.BizGroupCode.eq(contactBean.bizGroupCode)).list();
            LogUtils.i(bizTypeTableList);
            if(bizTypeTableList != null && bizTypeTableList.size() > 0) {
                List<BusinessMsgTable> temp = new ArrayList<>();
                // Each type in the group contributes at most its latest message, and types with no
                // messages are skipped.
                for(BizTypeTable table : bizTypeTableList) {
                    BusinessMsgTable businessMsgTable = DaoFactory.getInstance().getBusinessMsgDao().searchLastMsg(table.getTypeCode());
                    LogUtils.i(businessMsgTable);
                    if(businessMsgTable != null) {
                        temp.add(businessMsgTable);
                    }
                }
                //按照消息的时间对数据进行排序
                if(temp.size() > 0) {
                    // The comparator sorts by send time in descending order, so times 100, 300 and
                    // 200 become 300, 200, 100, with the newest first.
                    Collections.sort(temp, (table, t1) -> {
                        if(table.getSendTime() < t1.getSendTime()) {
                            return 1;
                        } else if(table.getSendTime() == t1.getSendTime()) {
                            return 0;
                        } else {
                            return -1;
                        }
                    });
                    list.addAll(temp);
                }
            }
            // The message is sent even when the list is empty, so the adapter is cleared rather
            // than left stale.
            handler.obtainMessage(0, list).sendToTarget();
        });
    }

    /**
     * Created with no Looper argument during field initialization, so it is bound to the main
     * thread, where the activity is constructed. UI updates from the worker therefore run there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mList = (List<BusinessMsgTable>) msg.obj;
                    refreshMsg();
                    break;
                default:
                    break;
            }
        }
    };

    public void refreshMsg() {
        // setList copies the list into the adapter, and notifyDataSetChanged makes the ListView
        // rebind its rows.
        adapter.setList(mList);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up messages read or received while another screen was in
        // front.
        initData();
    }

    @Override
    protected void onLeftBtnClick() {
        // When the screen was opened from a notification, it may have no screen beneath it, so the
        // main screen is opened explicitly before this one finishes.
        if(isNotifi) {
            ActivityUtil.toMainActivity(this);
            finish();
        } else {
            super.onLeftBtnClick();
        }
    }

    @Override
    protected void onRightBtnClick() {
        Intent intent = new Intent(this, NoticeMergeDetailActivity.class);
        // The contact is passed as a Parcelable under the key notice_detail.
        intent.putExtra("notice_detail", (Parcelable) contactBean);
        startActivity(intent);
    }

    @Override
    public void receiveSysMsg() {
        super.receiveSysMsg();
        // A newly received system message may change the latest message of a type, so the list is
        // queried again.
        initData();
    }
}
