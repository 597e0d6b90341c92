package cn.calnotra.activitys.fragment.main;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.BizGroupActivity;
import cn.calnotra.activitys.MultiDeviceActivity;
import cn.calnotra.activitys.event.NetEvent;
import cn.calnotra.activitys.event.RefreshChatContactEvent;
import cn.calnotra.activitys.search.seek.SeekActivity;
import cn.calnotra.application.EventConstant;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.ContactType;
import cn.calnotra.data.ChatContactData;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.dialog.custom.StringArrayDailogBuilder;
import cn.calnotra.im.msg.MsgQueue;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.notification.NotificationMsg;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.OpenChatActivityUtil;
import cn.calnotra.util.SmoothScrollUtil;
import cn.calnotra.util.TextUtil;
import cn.calnotra.view.bouncecircle.BounceCircle;
import cn.calnotra.view.bouncecircle.RoundNumber;
import cn.calnotra.view.widget.emojitextview.ChatContentTextUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pro.simba.domain.manager.message.RecentSessionMaintainManager;

/**
 * The message tab: the recent sessions of ChatContactData, newest first with pinned ones on top,
 * after a row for the PC while it is signed in. A tap opens the chat (or the verification box, the
 * merged notices, the device screen); a long press offers pinning and removing; dragging a badge
 * away marks that session read.
 */
public class MessageFragment extends BaseMainFragment {

    public static final String TAG = "MSG";

    private ListView mListView;
    private TextView mNoDataText;
    private BounceCircle mCircle;
    private ChatContactAdapter mAdapter;
    /**
     * While MainActivity reports the network gone, the list starts with a "disconnected" row.
     */
    private boolean mNetDown;

    public static MessageFragment newInstance() {
        return new MessageFragment();
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initComponent(view);
        initEvent();
        ChatContactData.getInstance().initChatContacts();
    }

    @Override
    protected void initComponent(View view) {
        fragmentid = 1;
        super.initComponent(view);
        mTitleText.setText(R.string.main_tab_msg);
        headerLayoutLeft.setVisibility(View.GONE);
        mRightImg1.setVisibility(View.VISIBLE);
        mRightImg1.setImageResource(android.R.drawable.ic_menu_search);
        mRightImg2.setVisibility(View.GONE);

        mListView = (ListView) view.findViewById(R.id.message_listview);
        mNoDataText = (TextView) view.findViewById(R.id.message_tv_nodata);
        mCircle = (BounceCircle) view.findViewById(R.id.circle);
        mAdapter = new ChatContactAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        refreshList();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mListView.setOnItemClickListener((parent, view, position, id) -> openContact((ChatContactBean) mAdapter.getItem(position)));
        mListView.setOnItemLongClickListener((parent, view, position, id) -> {
            showContactMenu((ChatContactBean) mAdapter.getItem(position));
            return true;
        });
        mCircle.setFinishListener(contactBean -> {
            MsgQueue.getInstance().clearContactMsg(contactBean);
            RecentSessionMaintainManager.clearBadgeContact(contactBean);
            NotificationMsg.getInstance().cancelNotifyAll();
            DaoFactory.getInstance().getMessageItemDao().updateMsgIsShow(contactBean.getSessionId(), contactBean.type);
            contactBean.unReadCount = 0;
            refreshList();
        });
    }

    private void openContact(ChatContactBean contact) {
        if (contact == null) {
            return;
        }
        switch (contact.type) {
            case ContactType.SYSTEMMSGTYPE:
                ActivityUtil.toActivity(getActivity(), BizGroupActivity.class);
                break;
            case ContactType.PUSHMSGTYPE:
                ActivityUtil.toBusiMsgListActivity(getActivity(), contact);
                break;
            case ContactType.MULTIDEVICETYPE:
                ActivityUtil.toActivity(getActivity(), MultiDeviceActivity.class);
                break;
            case ContactType.NETWORK_DISCONNECT:
                break;
            default:
                OpenChatActivityUtil.openChatActivityByContact(contact, getActivity());
                break;
        }
    }

    private void showContactMenu(final ChatContactBean contact) {
        // The PC's row is no session: it is neither pinned nor removed.
        if (contact == null || contact.type == ContactType.MULTIDEVICETYPE) {
            return;
        }
        StringArrayDailogBuilder dialog = new StringArrayDailogBuilder(getActivity());
        dialog.isCancelable(true);
        dialog.isCancelableOnTouchOutside(true);
        dialog.withItems(new StringArrayDailogBuilder.StringItem(contact.getIsTop() ? "取消置顶" : "置顶会话", () -> {
            ChatContactData.getInstance().toggleSetTopStatus(contact);
            refreshList();
        }));
        dialog.withItems(new StringArrayDailogBuilder.StringItem("删除会话", () -> {
            ChatContactData.getInstance().removeRemoteContact(contact);
            refreshList();
        }));
        dialog.show();
    }

    /**
     * Shows the current sessions, or the empty note when there are none, and updates the badge.
     */
    private void refreshList() {
        if (mAdapter == null) {
            return;
        }
        mAdapter.setList(ChatContactData.getInstance().getChatContacts());
        // Set only while the resource flag is_open_multi_device is on.
        if (GlobalVarData.getInstance().isOnlinePC) {
            ChatContactBean pc = new ChatContactBean(0, ContactType.MULTIDEVICETYPE);
            pc.contactName = "电脑已登录";
            mAdapter.mList.add(0, pc);
        }
        if (mNetDown) {
            mAdapter.mList.add(0, new ChatContactBean(0, ContactType.NETWORK_DISCONNECT));
        }
        mAdapter.notifyDataSetChanged();
        boolean empty = mAdapter.getCount() == 0;
        mNoDataText.setVisibility(empty ? View.VISIBLE : View.GONE);
        mListView.setVisibility(empty ? View.GONE : View.VISIBLE);
        EventBus.getDefault().post(EventConstant.REFRESH_MSG_COUNT);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshChatContactEvent event) {
        refreshList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NetEvent.NetStateEvent event) {
        mNetDown = event == NetEvent.NetStateEvent.Unaviable;
        refreshList();
    }

    /**
     * Broadcast 257: a system notice, or the PC signed in or out.
     */
    @Override
    public void receiveSysMsg() {
        super.receiveSysMsg();
        refreshList();
    }

    @Override
    public void receiveChatMsg() {
        super.receiveChatMsg();
        refreshList();
    }

    @Override
    public void refreshUserData() {
        super.refreshUserData();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshList();
    }

    @Override
    public void rightImgClick1() {
        ActivityUtil.toActivity(getActivity(), SeekActivity.class);
    }

    /**
     * A tap on the message tab while it shows scrolls back to the top.
     */
    @Override
    protected void repeatClick() {
        if (mListView != null && mListView.getFirstVisiblePosition() > 0) {
            SmoothScrollUtil.smoothScrollToPositionFromTop(mListView, 0);
        }
    }

    public void hide() {
    }

    /**
     * The message tab has no menu of its own for the back key to close.
     */
    public boolean isCanKeyBack() {
        return false;
    }

    public void onkeyBack() {
    }

    /**
     * Rows of the session list.
     */
    class ChatContactAdapter extends BaseAdapter {

        private final Context mContext;
        private final List<ChatContactBean> mList = new ArrayList<>();

        ChatContactAdapter(Context context) {
            mContext = context;
        }

        void setList(List<ChatContactBean> list) {
            mList.clear();
            if (list != null) {
                for (ChatContactBean contact : list) {
                    if (contact != null) {
                        mList.add(contact);
                    }
                }
            }
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return position >= 0 && position < mList.size() ? mList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HolderView holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_chatcontact_item, parent, false);
                holder = new HolderView();
                holder.imageView = (ImageView) convertView.findViewById(R.id.adapter_chatcontact_item_img_icon);
                holder.nameText = (TextView) convertView.findViewById(R.id.adapter_chatcontact_item_text_name);
                holder.msgContentText = (TextView) convertView.findViewById(R.id.adapter_chatcontact_item_text_msgcontent);
                holder.timeText = (TextView) convertView.findViewById(R.id.adapter_chatcontact_item_text_time);
                holder.frontView = (ViewGroup) convertView.findViewById(R.id.front);
                holder.msgCountNumber = (RoundNumber) convertView.findViewById(R.id.adapter_chatcontact_item_number_count);
                holder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.adapter_chatcontact_item_layout_bottom);
                convertView.setTag(holder);
            } else {
                holder = (HolderView) convertView.getTag();
            }
            ChatContactBean contact = mList.get(position);
            holder.nameText.setText(contact.getContactName());
            if (contact.type == ContactType.USERTYPE) {
                SimbaImageLoader.displayImage(holder.imageView, contact.sessionId);
            } else {
                holder.imageView.setImageResource(android.R.drawable.sym_action_chat);
            }
            if (TextUtil.isEmpty(contact.content)) {
                holder.msgContentText.setText("");
            } else {
                holder.msgContentText.setText(ChatContentTextUtil.getSimpleChatContent(contact.content, contact));
            }
            holder.timeText.setText(contact.time == 0 ? "" : contact.getLastTime());
            holder.frontView.setActivated(contact.getIsTop());
            if (contact.unReadCount <= 0) {
                holder.msgCountNumber.setVisibility(View.INVISIBLE);
            } else {
                holder.msgCountNumber.setMessage(contact.unReadCount > 99 ? "99+" : "" + contact.unReadCount);
                holder.msgCountNumber.setVisibility(View.VISIBLE);
                mCircle.attach(holder.msgCountNumber, contact);
            }
            return convertView;
        }
    }

    class HolderView {
        LinearLayout bottomLayout;
        ImageView imageView;
        TextView nameText;
        TextView msgContentText;
        TextView timeText;
        RoundNumber msgCountNumber;
        ViewGroup frontView;
    }
}
