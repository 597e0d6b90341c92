/*
 * Shows the stored business notices of one business type. They are read from the business message
 * table and held in the shared BusiMessageData list, which a RecyclerView adapter displays. The
 * type, title and group code come either from a ChatContactBean extra or from plain intent extras.
 * onCreate must run initComponentValue before initData and initEvent, because both rely on
 * busiMsgType and adapter2 being set there. initData derives one entry per enterprise, and when
 * there are at least two groups the header title opens a dropdown that filters the notices through
 * setEnterParam, while taps, long presses, leaving the screen and matching pushes update read
 * state, the list and MsgQueue.
 */
package cn.calnotra.activitys.notice;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.activitys.plusapp.download.SimbaPlusDownLoadActivity;
import cn.calnotra.adapter.NoticeAdapter2;
import cn.calnotra.bean.BusiMessageBean;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.PushMessageBean;
import cn.calnotra.com.CommonClass;
import cn.calnotra.data.BusiMessageData;
import cn.calnotra.data.ChatContactData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.dialog.custom.TextDialogBuilder;
import cn.calnotra.im.msg.MsgQueue;
import cn.calnotra.notification.NotificationMsg;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;
import cn.calnotra.util.UIUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pro.simba.db.person.bean.BusinessMsgTable;
import pro.simba.utils.mapper.BusinessMsgMapper;

public class BusiMessageActivity extends SimbaHeaderActivity{

    /**
     * Boolean intent extra; when true, leaving the screen first opens the main activity.
     */
    public static final String FROM_NOTICE = "isNotifyClick";

    /**
     * True while the enterprise dropdown is closed; each title tap flips it, and picking an entry
     * or tapping the overlay sets it back to true.
     */
    private boolean mBoolweb = true;
    /**
     * Set by initData when any message has enterprise id 0; such messages count once through
     * otherCount and can add a trailing "其他" row to the dropdown.
     */
    private boolean showOther = false ;
    private boolean isNotifyClick = false;
    private String busiMsgType; //业务类型
    private String busiMsgName; //title
    private String bizGroupCode;
    private NoticeAdapter2 adapter2;
    /**
     * Notices shown in the RecyclerView, taken from BusiMessageData and possibly filtered by
     * enterprise.
     */
    private List<BusiMessageBean> datas;
    /**
     * One message per distinct non-zero enterprise id, built by initData; it is also the
     * dropdown's backing list and gains the "全部" and "其他" rows in place.
     */
    private List<BusiMessageBean> listsData;
    private ChatContactBean contactBean;
    /**
     * Enterprise chosen in the dropdown, where enterprise id -1 means all; starts null and becomes
     * a "全部" entry on the first dropdown open.
     */
    private BusiMessageBean currentCompany;
    private int otherCount = 0 ;

    @BindView(R.id.fragment_app_lv_company)
    ListView fragmentAppLvCompany;
    @BindView(R.id.fragment_app_view_company)
    LinearLayout fragmentAppViewCompany;
    @BindView(R.id.notice_img_nodataprompt)
    ImageView noticeImgNodataprompt;
    @BindView(R.id.notice_text_empty_title)
    TextView noticeTextEmptyTitle;
    @BindView(R.id.notice_text_guide)
    TextView noticeTextGuide;
    @BindView(R.id.notice_layout_empty)
    LinearLayout noticeLayoutEmpty;
    @BindView(R.id.notice_rv_temp)
    RecyclerView noticeRvTemp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_merge);
        ButterKnife.bind(this);

        initComponent();
        initComponentValue();
        initData();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        showEmptyMsg();
        // The header switch appears only with two or more groups, for example two distinct
        // enterprises, or one enterprise plus enterprise-id-0 messages (1 + otherCount 1 = 2).
        if (listsData != null && ((listsData.size()+otherCount) > 1)) {
            mTitleDetail.setVisibility(View.VISIBLE);
            findViewById(R.id.header_hide_img).setVisibility(View.INVISIBLE);
            UIUtils.setTvDirectionImg(getActivity(), mTitleText, R.drawable.i_icon_down, 2);
        } else {
            findViewById(R.id.header_hide_img).setVisibility(View.GONE);
            mTitleDetail.setVisibility(View.GONE);
        }

        // Posting UpdateShow lets subscribers reload the notice list from BusiMessageData.
        EventBus.getDefault().post(new UpdateShow());
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Without a business type there is nothing to mark read; otherwise the push queue and
        // notifications are cleared before the table is updated.
        if(null != busiMsgType){
            updateMsgQueue();
            DaoFactory.getInstance().getBusinessMsgDao().updateMsgShow(busiMsgType, 0, 1);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initComponentValue() {
        super.initComponentValue();

        this.isNotifyClick = getIntent().getBooleanExtra(FROM_NOTICE, false);
        this.contactBean = getIntent().getParcelableExtra("notice_contact");

        // A contact bean is used only if it carries a name; otherwise all three values come from
        // separate string extras.
        if (null != contactBean && null != contactBean.contactName) {
            this.busiMsgType = contactBean.pushMsgType;
            this.busiMsgName = contactBean.contactName;
            this.bizGroupCode = contactBean.bizGroupCode;
        } else {
            this.busiMsgType = getIntent().getStringExtra("busiMsgType");
            this.busiMsgName = getIntent().getStringExtra("busiMsgName");
            this.bizGroupCode = getIntent().getStringExtra("bizGroupCode");
        }

        setTitle(busiMsgName);
        setTitleDetail("全部");

        List<BusinessMsgTable> tables = DaoFactory.getInstance().getBusinessMsgDao().searchByBizType(busiMsgType);
        // The mapped list is stored in BusiMessageData and that same list is handed to the
        // adapter, so every later setNotices call must be followed by re-reading getNotices and
        // calling setNewData.
        BusiMessageData.getInstance().setNotices(BusinessMsgMapper.busiMsgTable2BusiMsgBean(tables));
        datas =  BusiMessageData.getInstance().getNotices();

        noticeRvTemp.setLayoutManager(new LinearLayoutManager(this));
        adapter2 = new NoticeAdapter2(this, datas);
        noticeRvTemp.setAdapter(adapter2);

        NotificationMsg.getInstance().cancelChatNotify();
        NotificationMsg.getInstance().cancelSysMsgNotify();
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        // Clicks at positions past the adapter's item count are ignored, and any exception while
        // handling a click is only printed.
        adapter2.setOnRecyclerViewItemClickListener((view, i) -> {
            if (i < adapter2.getItemCount()) {
                BusiMessageBean busiMessageBean = adapter2.getItem(i);

                try {
                    String busiMsg = busiMessageBean.getDetailUrl();
                    String startstr = "dapp://";
                    // dapp links open the plug-in download screen instead of a web page and do not
                    // mark the message read.
                    if (!TextUtil.isEmpty(busiMsg) && busiMsg.startsWith(startstr)) {
                        String url = CommonClass.TruncateUrlParam(busiMsg);

                        String downloadUrl = url.substring(startstr.length(), url.length());
                        Map<String, String> map = CommonClass.URLRequest(busiMsg);
                        String appId = map.get("appId");
                        String version = map.get("version");
                        map.remove("appId");
                        map.remove("version");

                        SimbaPlusDownLoadActivity.startSimbaPlusDownLoadActivity(this, downloadUrl, appId, version, map);
                    } else {
                        //设置最后一条消息为已读
                        updateMsgQueue();
                        // 跟新消息状态为已读
                        DaoFactory.getInstance().getBusinessMsgDao().updateMsgShowByBusid(busiMessageBean.getBusId());
                        EventBus.getDefault().post(new UpdateShow());
                        // 跳转到WEBVIEW的Activity页面
                        String url = busiMessageBean.getDetailUrl();
                        if (!TextUtil.isEmpty(url)) {
                            boolean isExplorer = false;
                            try {//是否用系统浏览器打开详情
                                // If this boolean resource does not exist, isExplorer stays false
                                // and the detail opens in the in-app web view.
                                isExplorer = getResources().getBoolean(R.bool.is_system_explorer_open_busi_detail);
                            } catch (Resources.NotFoundException nfe){
                                Log.i("notice_debug", "error="+nfe.getLocalizedMessage());
                            }
                            ActivityUtil.toWebViewActivityAppendToken(BusiMessageActivity.this, url,isExplorer);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The long click is always consumed, but the delete dialog appears only for messages with
        // a non-empty busId.
        adapter2.setOnRecyclerViewItemLongClickListener((view, position) -> {
            String busid = adapter2.getItem(position).getBusId();
            if (!TextUtils.isEmpty(busid)) {
                TextDialogBuilder textDialogBuilder = new TextDialogBuilder(getActivity());
                textDialogBuilder.withMessageText("删除消息");
                textDialogBuilder.withMessageTextSize(16);
                textDialogBuilder.withMessageTextGravity(1);
                textDialogBuilder.withButton1Text("取消");
                textDialogBuilder.withButton1TextColor(getActivity().getResources().getColor(R.color.color_008ce9));
                textDialogBuilder.setSystemBar(R.color.status_bar_gray);
                textDialogBuilder.withButton2Text("确认删除");
                textDialogBuilder.withButton2TextColor(getActivity().getResources().getColor(R.color.color_008ce9));
                textDialogBuilder.setButton1Click(v -> {
                    textDialogBuilder.dismiss();
                });
                textDialogBuilder.setButton2Click(v -> {
                    DaoFactory.getInstance().getBusinessMsgDao().deleteByBusId(busid);
                    // initData runs again so the group count reflects the deletion before the
                    // header switch is checked.
                    initData();
                    // Falling below two groups hides the switch and reloads every message of the
                    // type, which also drops any enterprise filter that was active.
                    if (listsData == null || ((listsData.size() + otherCount) < 2)) {
                        mTitleDetail.setVisibility(View.GONE);
                        findViewById(R.id.header_hide_img).setVisibility(View.GONE);
                        UIUtils.setTvDirectionImg(getActivity(), mTitleText, 0, 2);
                        List<BusinessMsgTable> businessMsgTables = DaoFactory.getInstance().getBusinessMsgDao().searchByBizType(busiMsgType);
                        BusiMessageData.getInstance().setNotices(BusinessMsgMapper.busiMsgTable2BusiMsgBean(businessMsgTables));
                    }
                    // The row is removed at its position, and then the adapter is rebound to
                    // BusiMessageData's current list.
                    adapter2.remove(position);
                    datas = BusiMessageData.getInstance().getNotices();
                    adapter2.setNewData(datas);
                    adapter2.notifyDataSetChanged();
                    showEmptyMsg();
                    ToastUtils.display(this, "删除成功");
                    // The table is queried again to keep the chat contact list in step: with no
                    // messages left the contact is removed and the screen closes, otherwise the
                    // contact is replaced by one built from the last message in the result,
                    // carrying this screen's group code.
                    List<BusinessMsgTable> tables = DaoFactory.getInstance().getBusinessMsgDao().searchByBizType(busiMsgType);
                    List<BusiMessageBean> list = BusinessMsgMapper.busiMsgTable2BusiMsgBean(tables);
                    // If no message remains but there is no contact bean, the dialog is only
                    // dismissed and the screen stays open.
                    if(list == null||list.size() == 0){
                        if (contactBean != null){
                            ChatContactData.getInstance().removeContact(contactBean);
                            textDialogBuilder.dismiss();
                            finish();
                            return;
                        }
                    } else{
                        BusiMessageBean busiMessageBean = list.get(list.size() - 1);
                        PushMessageBean pushMessageBean = new PushMessageBean(busiMessageBean);
                        if(bizGroupCode !=null){
                            pushMessageBean.bizGroupCode = bizGroupCode;
                        }
                        ChatContactData.getInstance().replaceContact(pushMessageBean.getContact());
                    }

                    textDialogBuilder.dismiss();

                });
                textDialogBuilder.show();
            }
            return true;
        });

        mTitleLayout.setOnClickListener(view -> {
            //显示机构信息
            if ((listsData != null) && ((listsData.size()+otherCount) >= 2)) {
                if (mBoolweb) {
                    UIUtils.setTvDirectionImg(getActivity(), mTitleText, R.drawable.i_icon_up, 2);
                    fragmentAppViewCompany.setVisibility(View.VISIBLE);
                    // initData rebuilds listsData, so the "全部" and "其他" rows below are added to a
                    // fresh list on each open and do not pile up.
                    initData();

                    if (listsData != null) {
                        if(currentCompany == null){
                            currentCompany = new BusiMessageBean();
                            currentCompany.setEnterName("全部");
                            currentCompany.setEnterId(-1L);
                        }
                        // The "全部" row, with enterprise id -1, is put first unless the first entry
                        // already has id -1.
                        if(listsData.get(0) != null){
                            if(listsData.get(0).getEnterId() != -1L){
                                BusiMessageBean noticeBean = new BusiMessageBean();
                                noticeBean.setEnterName("全部");
                                noticeBean.setEnterId(-1L);
                                listsData.add(0,noticeBean);
                            }
                        }

                        // The "其他" row is appended only when initData found enterprise-id-0
                        // messages and the last row's enterprise id is not already 0.
                        if(showOther){
                            if(listsData.get(listsData.size() -1).getEnterId() != 0L){
                                BusiMessageBean bean = new BusiMessageBean();
                                bean.setEnterName("其他");
                                listsData.add(bean);
                            }
                        }


                        fragmentAppLvCompany.setAdapter(new CompanyAdapter(getActivity(), listsData, currentCompany));
                    }

                    mBoolweb = false;
                } else {
                    mBoolweb = true;

                    fragmentAppViewCompany.setVisibility(View.GONE);
                    UIUtils.setTvDirectionImg(getActivity(), mTitleText, R.drawable.i_icon_down, 2);
                }
            }

        });

        // Tapping the overlay outside the list closes the dropdown and restores the down arrow.
        fragmentAppViewCompany.setOnClickListener(view -> {
            fragmentAppViewCompany.setVisibility(View.GONE);
            mBoolweb = true;
            UIUtils.setTvDirectionImg(getActivity(), mTitleText, R.drawable.i_icon_down, 2);
        });

    }

    @Override
    protected void onLeftBtnClick() {
        // When opened from a notification, the main activity is started before this screen
        // finishes; otherwise the screen just finishes.
        if(this.isNotifyClick){
            //如果是从通知进来的要回到主页
            ActivityUtil.toMainActivity(this);
        }

        finish();
    }

    @Override
    public void onBackPressed(){
        // Back behaves exactly like the header's left button.
        onLeftBtnClick();
    }

    /**
     * Dropdown adapter over listsData; the row whose enterprise id equals the current choice is
     * drawn in the theme colour, and the others in gray.
     */
    public class CompanyAdapter extends BaseAdapter {
        List<BusiMessageBean> mList = new ArrayList<>();
        Context mContext;
        BusiMessageBean mCurrentCompany;

        public CompanyAdapter(Context context, List<BusiMessageBean> list, BusiMessageBean company) {
            mList = list;
            mContext = context;
            mCurrentCompany = company;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int i) {
            return mList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call; the recycled view passed in is not reused.
            View view1 = LayoutInflater.from(mContext).inflate(R.layout.adapter_item_notice_org, viewGroup, false);
            TextView tv = (TextView) view1.findViewById(R.id.item_appCompany_tv);
            final BusiMessageBean bean = mList.get(i);

            if (null != mCurrentCompany && bean.getEnterId() == mCurrentCompany.getEnterId()) {
                tv.setTextColor(mContext.getResources().getColor(R.color.theme_text_color));
            } else {
                tv.setTextColor(mContext.getResources().getColor(R.color.gray));
            }

            tv.setText(bean.getEnterName());

            // Picking a row updates both the outer currentCompany and this adapter's copy, shows
            // the name in the header, closes the dropdown and filters the notices.
            view1.setOnClickListener(v -> {
                currentCompany = bean;
                mCurrentCompany = bean;
                mTitleDetail.setText(bean.getEnterName());
                UIUtils.setTvDirectionImg(getActivity(), mTitleText, R.drawable.i_icon_down, 2);
                fragmentAppViewCompany.setVisibility(View.GONE);
                setEnterParam(mCurrentCompany);
                mBoolweb = true;
            });
            return view1;
        }
    }

    /**
     * A null choice does nothing; enterprise id -1 ("全部") reloads every message of the business
     * type, and any other id queries by type and that id.
     */
    private void setEnterParam(BusiMessageBean companyBean) {
        if (null != companyBean) {
            if(companyBean.getEnterId() == -1L){
                List<BusinessMsgTable> tables = DaoFactory.getInstance().getBusinessMsgDao().searchByBizType(busiMsgType);
                BusiMessageData.getInstance().setNotices(BusinessMsgMapper.busiMsgTable2BusiMsgBean(tables));
            } else {
                List<BusinessMsgTable> tables = DaoFactory.getInstance().getBusinessMsgDao().searchByBizTypeAndEnterId(busiMsgType,companyBean.getEnterId());
                BusiMessageData.getInstance().setNotices(BusinessMsgMapper.busiMsgTable2BusiMsgBean(tables));
            }
            // After the query, the empty view is toggled and the RecyclerView is rebound to the
            // new list.
            datas = BusiMessageData.getInstance().getNotices();
            showEmptyMsg();
            adapter2.setNewData(datas);
            adapter2.notifyDataSetChanged();

        }
    }

    /**
     * Shows the empty prompt instead of the RecyclerView when datas is null or has no items.
     */
    private void showEmptyMsg() {
        if (datas == null || datas.size() == 0) {
            noticeLayoutEmpty.setVisibility(View.VISIBLE);
            noticeRvTemp.setVisibility(View.GONE);
        } else {
            noticeLayoutEmpty.setVisibility(View.GONE);
            noticeRvTemp.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Field-less marker event posted to refresh the displayed notices.
     */
    public static class UpdateShow {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final UpdateShow event) {
        // Rereads BusiMessageData without querying the table, then recomputes the enterprise
        // groups through initData.
        datas = BusiMessageData.getInstance().getNotices();
        adapter2.setNewData(datas);
        adapter2.notifyDataSetChanged();
        showEmptyMsg();
        initData();
    }

    /**
     * Used only inside updateMsgQueue, where it holds the unread count and is reset to 0
     * afterwards.
     */
    private int number = 0;
    private void updateMsgQueue() {
        // The unread count for this type is passed to MsgQueue, so that many pending pushes are
        // cleared under the key.
        number = DaoFactory.getInstance().getBusinessMsgDao().searchUnreadMsgByBizType(busiMsgType, 0);
        //将通知群的消息改成已读
        String key;
        // The group code, when present, keys the queue instead of the business type; the push
        // handler below uses the same rule.
        if(!TextUtil.isEmpty(bizGroupCode)){
            key = bizGroupCode;
        } else {
            key = busiMsgType;
        }
        MsgQueue.getInstance().clearPushMsg(key,number);
        number = 0;
        ChatContactData.getInstance().initChatContacts();
        NotificationMsg.getInstance().cancelChatNotify();
        NotificationMsg.getInstance().cancelSysMsgNotify();
    }

    /**
     * When busiMsgType is null nothing runs, and listsData keeps its previous value, which is null
     * before the first load.
     */
    private void initData() {
        if(busiMsgType !=null){
            List<BusinessMsgTable> tables = DaoFactory.getInstance().getBusinessMsgDao().searchByBizType(busiMsgType);
            listsData = BusinessMsgMapper.busiMsgTable2BusiMsgBean(tables);
            showOther = false ;
            otherCount = 0;
            int len = listsData.size();
            // Trace with enterprise ids [5, 0, 5, 7]: at i 0 the later 5 is dropped, giving [5, 0,
            // 7]; at i 1 the 0 is dropped, showOther and otherCount are set, and i steps back so 7
            // is checked next; the result is [5, 7] with otherCount 1, three groups in total.
            for(int i = 0 ; i < len; i++){
                BusiMessageBean temp = listsData.get(i);
                //替换掉otherCompany，一个业务类型应该只会有一个otherCompany
                if(temp.getEnterId() == 0L){
                    listsData.remove(i);
                    showOther = true ;
                    otherCount = 1 ;
                    // Stepping i and len back keeps the loop on the element that slid into the
                    // removed slot.
                    i--;
                    len--;
                } else {
                    for(int j = i + 1; j < len; j++){
                        if(temp.getEnterId() == listsData.get(j).getEnterId()){
                            listsData.remove(j);
                            j--;
                            len--;
                        }
                    }
                }
            }

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final PushMessageBean messageBean){
        if(messageBean != null){
            // Pushes for other business types are ignored.
            if(!TextUtil.isEmpty(messageBean.msgType) && messageBean.msgType.equals(busiMsgType)){
                String key ;
                if(!TextUtil.isEmpty(bizGroupCode)){
                    key = bizGroupCode;
                } else {
                    key = busiMsgType;
                }

                List<PushMessageBean> pushMessageBeen = MsgQueue.getInstance().getPushMessages(key);
                // The list is refreshed only when MsgQueue holds pending pushes for the key, and
                // the key's queue is then cleared with the one-argument clearPushMsg.
                if(pushMessageBeen != null && pushMessageBeen.size() > 0){
                    datas = BusiMessageData.getInstance().getNotices();
                    adapter2.setNewData(datas);
                    adapter2.notifyDataSetChanged();
                    showEmptyMsg();
                    initData();
                    MsgQueue.getInstance().clearPushMsg(key);
                }
            }
        }

    }

}
