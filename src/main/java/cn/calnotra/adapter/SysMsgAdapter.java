/*
 * Displays the message-box list of system messages (friend requests, group invitations and
 * applications, enterprise invitations) and lets the user answer pending ones. getView binds each
 * SysMsgBean to a recycled row, and displayResult then chooses the controls from the message's
 * type, event code and stored result, where 0 means pending. Pending rows get agree or refuse
 * buttons whose listeners call remote interactors. Each reply's result code is turned into a
 * stored result value. That value is written to both the bean and the verify-message DAO, and a
 * sticky SysMsgEvent is posted. The backing list and the loading-dialog builder are state shared
 * by all rows.
 */
package cn.calnotra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calnotra.activitys.event.FriendGroupEvent;
import cn.calnotra.activitys.group.RequestGroupActivity;
import cn.calnotra.activity.R;
import cn.calnotra.activitys.event.SysMsgEvent;
import cn.calnotra.bean.FriendRelationBean;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.bean.GroupSysMsg;
import cn.calnotra.bean.SysMsgBean;
import cn.calnotra.cache.GroupCacheManager;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.dialog.custom.LoadingProgressDialogBuilder;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.util.CommonUtil;
import cn.calnotra.util.ToastUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pro.simba.data.source.friendgroup.mapper.FriendGroupDataMapper;
import pro.simba.data.source.friendgroup.remote.FriendGroupRemoteDataSource;
import pro.simba.data.source.group.mapper.GroupDataMapper;
import pro.simba.db.person.bean.FriendTable;
import pro.simba.db.person.bean.GroupTable;
import pro.simba.db.person.manager.PersonDaoManager;
import pro.simba.domain.interactor.enter.AcceptEnterInvite;
import pro.simba.domain.interactor.enter.RefuseEnterInvite;
import pro.simba.domain.interactor.friendgroup.RefuseUserApplyFriend;
import pro.simba.domain.interactor.group.AcceptGroupApplyUser;
import pro.simba.domain.interactor.group.AcceptUserApplyGroup;
import pro.simba.domain.notify.parser.enter.entity.InviteEnter;
import pro.simba.domain.notify.parser.friend.FriendMsgParser;
import pro.simba.domain.notify.parser.friend.entity.ApplyFriend;
import pro.simba.domain.notify.parser.group.GroupMsgParser;
import pro.simba.domain.notify.parser.group.entity.ApplyGroup;
import pro.simba.domain.notify.parser.group.entity.GroupMsg;
import pro.simba.domain.notify.parser.group.entity.InviteGroup;
import pro.simba.imsdk.handler.result.BaseResult;

import rx.Subscriber;

/**
 * 消息盒子
 */
public class SysMsgAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, show toasts and build the loading dialog, so it must stay valid while
     * replies can still arrive.
     */
    protected Context mContext;
    private LayoutInflater mInflater;
    /**
     * Holds the caller's list itself, not a copy; it is null until setList or add runs, and
     * getCount reports 0 in that case.
     */
    private List<SysMsgBean> list;

    /**
     * Only the builder from the most recent showDialog call is kept, so dismissDialog can close
     * only that one.
     */
    private LoadingProgressDialogBuilder dialogBuilder;

    /**
     * Only the inflater is set up here; the list stays null until setList or add supplies one.
     */
    public SysMsgAdapter(Context ctx) {
        this.mContext = ctx;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Does not call notifyDataSetChanged; the caller must do so for the list view to redraw with
     * the new data.
     */
    public void setList(List<SysMsgBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    protected void showDialog() {
        dialogBuilder = new LoadingProgressDialogBuilder(mContext);
    }

    protected void dismissDialog() {
        if (dialogBuilder != null && dialogBuilder.isShowing()) {
            dialogBuilder.dismiss();
        }
    }
    @Override
    public Object getItem(int position) {
        // Reads straight from the list, so the position must lie between 0 and getCount() - 1.
        return list.get(position);
    }

    @Override
    public long getItemId(int arg0) {
        // Every row reports id 0, so row ids cannot tell items apart.
        return 0;
    }

    /**
     * Creates the list on first use so that adding works before setList; like setList, it leaves
     * refreshing the view to the caller.
     */
    public void add(SysMsgBean msg) {
        if (list == null) {
            list = new ArrayList<SysMsgBean>();
        }
        list.add(msg);
    }

    /**
     * An index at or past the end is ignored instead of throwing, e.g. index 5 on a 5-item list
     * does nothing.
     */
    public void removeItem(int index) {
        if (null != list && list.size() > index) {
            list.remove(index);
        }
    }

    /**
     * Changes only the in-memory beans: every entry whose msgid equals sysmsgid is set, including
     * duplicates, and entries with a null msgid never match. Nothing is persisted and the view is
     * not refreshed here.
     */
    public void changeStatus(String sysmsgid, int result) {
        for (SysMsgBean sysMsgBean : list) {
            if (sysMsgBean.msgid != null && sysMsgBean.msgid.equals(sysmsgid)) {
                sysMsgBean.result = result;
            }
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Standard holder pattern: views are looked up once per inflated row and reused through
        // the tag, so each bind must reset whatever it changes.
        HolderView hold = null;
        if (convertView == null) {
            hold = new HolderView();
            // Inflated without a parent, so the item layout's own root layout parameters are not
            // applied against the list.
            convertView = mInflater.inflate(R.layout.adapter_sysmsg_item, null);
            hold.btnAgree = (Button) convertView.findViewById(R.id.btn_agree);
            hold.btnRefuse = (Button) convertView.findViewById(R.id.btn_refuse);
            hold.viewDivider = convertView.findViewById(R.id.view_divider);
            hold.layoutResult = (LinearLayout) convertView.findViewById(R.id.sysmsg_layout_result);
            hold.mTitleText = (TextView) convertView
                    .findViewById(R.id.sysmsg_text_title);
            hold.mTimeText = (TextView) convertView
                    .findViewById(R.id.sysmsg_text_time);
            hold.mFaceImg = (ImageView) convertView
                    .findViewById(R.id.sysmsg_img_face);
            hold.mNameText = (TextView) convertView
                    .findViewById(R.id.sysmsg_text_name);
            hold.mContentText = (TextView) convertView
                    .findViewById(R.id.sysmsg_text_content);
            hold.mResultText = (TextView) convertView
                    .findViewById(R.id.sysmsg_text_result);
            // The holder rides on the row view so a recycled convertView skips every findViewById
            // call.
            convertView.setTag(hold);
        } else {
            hold = (HolderView) convertView.getTag();
        }
        if (list != null && position <= list.size()) {
            // Hidden on every bind, since a recycled row may carry any earlier state.
            hold.viewDivider.setVisibility(View.GONE);
            final SysMsgBean sysMsg = list.get(position);

            if (sysMsg != null) {
                hold.mTitleText.setText(sysMsg.getTitle());
                hold.mNameText.setText(sysMsg.getSenderName());

                hold.mTimeText.setText(sysMsg.getLastTime());

                hold.mContentText.setText(sysMsg.getContent());
                // Only a pending friend request or enterprise invitation shows refuse.
                hold.btnRefuse.setVisibility(View.GONE);
                //显示结果
                displayResult(sysMsg, hold);
                //头像
                displayImageView(hold.mFaceImg, sysMsg);

            }

        } else {
            // No view is produced for a position the list cannot supply.
            convertView = null;
        }
        return convertView;
    }

    private void displayNewResult(SysMsgBean sysMsg, HolderView hold) {
        if (sysMsg.getResult() == 0) {
            switch (sysMsg.type) {
                case 4: //企业
                    switch (sysMsg.getEventCode()) {
                        case "invite-enter":
                            if (sysMsg.getResult() == 0) {
                            }
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * When the result is 0, the controls come from the type (1 friend, 2 group, 4 enterprise) and
     * the event code. Any other result only shows the label for that stored state: 1 accepted, 2
     * refused, 3 expired, 4 and 5 handled by another admin, 6 join failed.
     */
    private void displayResult(final SysMsgBean sysMsg, final HolderView hold) {
        //待处理
        if (sysMsg.getResult() == 0) {
            switch (sysMsg.type) {
                case 1: //好友
                    switch (sysMsg.getEventCode()) {
                        // A pending friend request hides the result text and shows both buttons,
                        // since the user may accept or refuse it.
                        case "apply-friend"://申请好友
                            hold.mResultText.setVisibility(View.GONE);
                            if(sysMsg.getResult() == 0){
                                hold.btnAgree.setVisibility(View.VISIBLE);
                            } else {
                                hold.btnAgree.setVisibility(View.GONE);
                            }
                            hold.btnRefuse.setVisibility(View.VISIBLE);
                            // Parses the request again on each tap; if parsing fails or canSend
                            // says no, nothing is sent. The refusal carries the apply code, the
                            // user number, 0 and an empty string, and refuseSubscriber handles the
                            // reply.
                            hold.btnRefuse.setOnClickListener(v -> {
                                ApplyFriend fsm = (ApplyFriend) FriendMsgParser.getFriendMsgDetail(sysMsg.getMsgContent(), "apply-friend");
                                if (fsm != null && canSend()) {
                                    new RefuseUserApplyFriend().execute(refuseSubscriber(sysMsg),
                                            RefuseUserApplyFriend.Params.toParams(fsm.getApplyCode(), fsm.getUserNumber(), (short) 0, ""));
                                }
                            });

                            hold.btnAgree.setOnClickListener(v -> {
                                // A tap that follows the previous one too closely is dropped, so a
                                // second accept request is not sent.
                                if (CommonUtil.isFastDoubleClick()) {
                                    return;
                                }
                                if (!AotImCom.getInstance().isOnLine()) {
                                    ToastUtils.display(mContext, R.string.network_disconnect);
                                    return;
                                }
                                // The request details come from the message's JSON content;
                                // without them there is no apply code to send.
                                ApplyFriend fsm = (ApplyFriend) FriendMsgParser.getFriendMsgDetail(sysMsg.getMsgContent(), "apply-friend");
                                if (fsm == null) {
                                    return;
                                }
                                // Checks the local friend table first. If the applicant is already
                                // stored there with the same number, the request is marked
                                // accepted without any network call.
                                FriendTable friend = DaoFactory.getInstance().getFriendDao().load(fsm.getUserNumber());
                                FriendRelationBean fr = FriendGroupDataMapper.transformFriendTable(friend);
                                if (fr != null && fr.userid == fsm.getUserNumber()) {
                                    ToastUtils.display(mContext, String.format("\"%s\"已经是你好友了", fsm.getNickName()));
                                    // Marking the bean and the database as 1 and calling
                                    // notifyDataSetChanged makes displayResult redraw this row as
                                    // accepted.
                                    sysMsg.result = 1;
                                    //更新数据库
                                    DaoFactory.getInstance().getVerifyMsgDao().update(sysMsg.msgid, 1);
                                    notifyDataSetChanged();
                                } else {
                                    if (!AotImCom.getInstance().isOnLine()) {
                                        ToastUtils.display(mContext, R.string.network_disconnect);
                                    } else {
                                        // The user number is cast to int for this call, so numbers
                                        // beyond int range would be truncated.
                                        FriendGroupRemoteDataSource.getInstance().
                                                acceptUserApplyFriend(fsm.getApplyCode(), (int) fsm.getUserNumber(), 0).subscribe(new Subscriber<BaseResult>() {
                                            @Override
                                            public void onCompleted() {
                                                // Posted only on completion, so the friend lists can
                                                // reload after a successful exchange; errors are
                                                // ignored and the row stays pending.
                                                EventBus.getDefault().post(new FriendGroupEvent());
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                            }

                                            @Override
                                            public void onNext(BaseResult baseResult) {
                                                // Friend replies: 200 and 501 store accepted (1),
                                                // 502 stores refused (2), and any other code stores
                                                // expired (3); for example, 404 shows as expired.
                                                if (baseResult.getResultCode() == 200) {
                                                    sysMsg.result = 1;
                                                    hold.mResultText.setText("已同意");
                                                } else if (baseResult.getResultCode() == 502) {
                                                    sysMsg.result = 2;
                                                    hold.mResultText.setText("已拒绝");
                                                } else if (baseResult.getResultCode() == 501) {
                                                    sysMsg.result = 1;
                                                    hold.mResultText.setText("已同意");
                                                } else {
                                                    sysMsg.result = 3;
                                                    hold.mResultText.setText("已失效");
                                                }
                                                // The holder's views are changed directly instead of
                                                // through notifyDataSetChanged. Both buttons are
                                                // hidden and the agree listener is cleared, so a
                                                // finished request cannot be sent again.
                                                hold.btnAgree.setVisibility(View.GONE);
                                                hold.btnAgree.setOnClickListener(null);
                                                hold.btnRefuse.setVisibility(View.GONE);
                                                hold.mResultText.setVisibility(View.VISIBLE);
                                                //更新数据库
                                                DaoFactory.getInstance().getVerifyMsgDao().update(sysMsg.msgid, sysMsg.result);
                                                // Sticky, so a subscriber that registers after this
                                                // reply still receives the latest change to the
                                                // system messages.
                                                EventBus.getDefault().postSticky(new SysMsgEvent());
                                                ToastUtils.display(mContext, baseResult.getResultMessage());
                                            }
                                        });
                                    }
                                }
                            });
                            break;
                        // Any other friend event code gets no buttons and an empty, visible result
                        // text.
                        default:
                            hold.btnAgree.setVisibility(View.GONE);
                            hold.mResultText.setVisibility(View.VISIBLE);
                            hold.mResultText.setText("");
                            break;
                    }
                    break;
                case 2: { //群
                    // gsm gives the group id and name used below. gsmM is the detailed entity for
                    // the event code, cast later to InviteGroup or ApplyGroup depending on which
                    // branch runs.
                    GroupSysMsg gsm = GroupMsgParser.parseHaveCode(sysMsg.getMsgContent(), sysMsg.getSenderTime());
                    GroupMsg gsmM = GroupMsgParser.getGroupMsgDetail(sysMsg.getMsgContent(), sysMsg.getEventCode());
                    switch (sysMsg.getEventCode()) {
                        // Both event codes share the agree button; the listener checks the code
                        // again to decide whether to accept an invitation or approve an applicant.
                        case "invite-group"://邀请加群
                        case "apply-group"://申请加群
                            hold.mResultText.setVisibility(View.GONE);
                            hold.btnAgree.setVisibility(View.VISIBLE);
                            hold.btnAgree.setOnClickListener(v -> {
                                if (CommonUtil.isFastDoubleClick()) {
                                    return;
                                }
                                if (sysMsg.getEventCode().equals("invite-group")) {//邀请
                                    //邀请加入群聊
                                    GroupTable groupTable = PersonDaoManager.getInstance().getSession().getGroupTableDao().load(gsm.groupid);
                                    GroupBean group = GroupDataMapper.transGroupBean(groupTable);
                                    //已经在群中,直接显示
                                    if (group != null && group.gid == gsm.groupid) {
                                        ToastUtils.display(mContext, String.format("已经加入群%s", gsm.groupName));
                                        sysMsg.result = 1;
                                        //更新数据库
                                        DaoFactory.getInstance().getVerifyMsgDao().update(sysMsg.msgid, 1);
                                        EventBus.getDefault().postSticky(new SysMsgEvent());
                                        notifyDataSetChanged();
                                    } else {
                                        Subscriber<BaseResult> subscriber = new Subscriber<BaseResult>() {
                                            @Override
                                            public void onCompleted() {

                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                // Failures report JoinGroupEvent(-1) and leave the
                                                // stored result at 0, so the row stays pending.
                                                EventBus.getDefault().post(new RequestGroupActivity.JoinGroupEvent(-1));
                                                EventBus.getDefault().postSticky(new SysMsgEvent());
                                            }

                                            @Override
                                            public void onNext(BaseResult result) {
                                                // The server's message is toasted whenever one is
                                                // present, for every result code.
                                                if (result != null && result.getResultMessage() != null) {
                                                    ToastUtils.display(mContext, result.getResultMessage());
                                                }
                                                // Invite reply codes: 200 and 501 store accepted
                                                // (1), 502 stores refused (2), and 500 or any other
                                                // code stores expired (3). The bean and the
                                                // database are updated together.
                                                if (result.getResultCode() == 200) {
                                                    sysMsg.result = 1;
                                                    //更新数据库
                                                    DaoFactory.getInstance().getVerifyMsgDao().update(sysMsg.msgid, 1);
                                                    // Codes stored as accepted post JoinGroupEvent(1),
                                                    // and all other codes post JoinGroupEvent(-1).
                                                    EventBus.getDefault().post(new RequestGroupActivity.JoinGroupEvent(1));
                                                } else if (result.getResultCode() == 500) {
                                                    sysMsg.result = 3;
                                                    hold.mResultText.setText("已失效");
                                                    //更新数据库
                                                    DaoFactory.getInstance().getVerifyMsgDao().update(sysMsg.msgid, 3);
                                                    EventBus.getDefault().post(new RequestGroupActivity.JoinGroupEvent(-1));
                                                } else if (result.getResultCode() == 501) {
                                                    sysMsg.result = 1;
                                                    hold.mResultText.setText("已接受");
                                                    //更新数据库
                                                    DaoFactory.getInstance().getVerifyMsgDao().update(sysMsg.msgid, 1);
                                                    EventBus.getDefault().post(new RequestGroupActivity.JoinGroupEvent(1));
                                                } else if (result.getResultCode() == 502) {
                                                    sysMsg.result = 2;
                                                    hold.mResultText.setText("已拒绝");
                                                    //更新数据库
                                                    DaoFactory.getInstance().getVerifyMsgDao().update(sysMsg.msgid, 2);
                                                    EventBus.getDefault().post(new RequestGroupActivity.JoinGroupEvent(-1));
                                                } else {
                                                    sysMsg.result = 3;
                                                    hold.mResultText.setText("已失效");
                                                    //更新数据库
                                                    DaoFactory.getInstance().getVerifyMsgDao().update(sysMsg.msgid, 3);
                                                    EventBus.getDefault().post(new RequestGroupActivity.JoinGroupEvent(-1));
                                                }
                                                // After any reply the agree button and its listener
                                                // are removed and the result label is shown.
                                                hold.btnAgree.setVisibility(View.GONE);
                                                hold.btnAgree.setOnClickListener(null);
                                                hold.mResultText.setVisibility(View.VISIBLE);
                                                EventBus.getDefault().postSticky(new SysMsgEvent());
                                            }
                                        };
                                        AcceptGroupApplyUser acceptGroupApplyUser = new AcceptGroupApplyUser();
                                        // role takes the invitation's user number cast to int and
                                        // is passed as the third parameter, after the invitation
                                        // code and the group id.
                                        int role = (int) ((InviteGroup) gsmM).getUserNumber();
                                        acceptGroupApplyUser.execute(subscriber, AcceptGroupApplyUser.Params.toParams(((InviteGroup) gsmM).getInvitationCode(), gsm.groupid, role));
                                    }
                                } else {
                                    //申请加群
                                    Subscriber<BaseResult> subscriber = new Subscriber<BaseResult>() {
                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            EventBus.getDefault().post(new RequestGroupActivity.JoinGroupEvent(-1));
                                            EventBus.getDefault().postSticky(new SysMsgEvent());
                                        }

                                        @Override
                                        public void onNext(BaseResult result) {
                                            if (result != null && result.getResultMessage() != null) {
                                                ToastUtils.display(mContext, result.getResultMessage());
                                            }
                                            // Application replies use the same mapping as
                                            // invitations: 200 and 501 store 1, 502 stores 2, and
                                            // any other code, such as 500, stores 3.
                                            switch (result.getResultCode()) {
                                                case 200:
                                                case 501:
                                                    sysMsg.result = 1;
                                                    hold.mResultText.setText("已接受");

                                                    //更新数据库
                                                    DaoFactory.getInstance().getVerifyMsgDao().update(sysMsg.msgid, 1);
                                                    break;
                                                case 502:
                                                    sysMsg.result = 2;
                                                    hold.mResultText.setText("已拒绝");

                                                    //更新数据库
                                                    DaoFactory.getInstance().getVerifyMsgDao().update(sysMsg.msgid, 2);
                                                    break;
                                                default:
                                                    sysMsg.result = 3;
                                                    hold.mResultText.setText("已失效");

                                                    //更新数据库
                                                    DaoFactory.getInstance().getVerifyMsgDao().update(sysMsg.msgid, 3);
                                                    break;
                                            }
                                            hold.btnAgree.setVisibility(View.GONE);
                                            hold.btnAgree.setOnClickListener(null);
                                            hold.mResultText.setVisibility(View.VISIBLE);

                                            EventBus.getDefault().postSticky(new SysMsgEvent());
                                        }
                                    };


                                    AcceptUserApplyGroup acceptUserApplyGroup = new AcceptUserApplyGroup();
                                    // Parameter order is the applicant's user number, the apply
                                    // code, then the group id.
                                    acceptUserApplyGroup.execute(subscriber, AcceptUserApplyGroup.Params.toParams(
                                            ((ApplyGroup) gsmM).getUserNumber(), ((ApplyGroup) gsmM).getApplyCode(),
                                            gsm.groupid));
                                }
                            });

                            break;
                        // Other group event codes get no agree button and an empty, visible result
                        // text.
                        default:
                            hold.btnAgree.setVisibility(View.GONE);
                            hold.mResultText.setVisibility(View.VISIBLE);
                            hold.mResultText.setText("");
                            break;
                    }
                } break;
                case 4: { //企业
                    switch (sysMsg.getEventCode()) {
                        case "invite-enter":
                            // The invitation JSON is parsed on every bind, and both listeners
                            // capture the resulting InviteEnter object.
                            Gson gson = new Gson();
                            InviteEnter inviteEnter = gson.fromJson(sysMsg.getMsgContent(), InviteEnter.class);
                            hold.mResultText.setVisibility(View.GONE);
                            hold.btnAgree.setVisibility(View.VISIBLE);
                            hold.btnRefuse.setVisibility(View.VISIBLE);
                            hold.btnRefuse.setOnClickListener(v -> {
                                if (canSend()) {
                                    // The enterprise id is cast to int for the refusal, while the
                                    // accept call below passes it without a cast; the false flag
                                    // and the empty string are fixed.
                                    new RefuseEnterInvite().execute(refuseSubscriber(sysMsg), RefuseEnterInvite.Params.toParams(
                                            (int) inviteEnter.getEnterId(), inviteEnter.getUserNumber(), inviteEnter.getInvitationCode(), false, ""));
                                }
                            });
                            hold.btnAgree.setOnClickListener(v -> {
                                if (CommonUtil.isFastDoubleClick()) {
                                    return;
                                }
                                //邀请加入企业
                                if (!sysMsg.getEventCode().equals("invite-enter")) {
                                    return;
                                }
                                //accept
                                showDialog();
                                Subscriber<BaseResult> subscriber = new Subscriber<BaseResult>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        dismissDialog();
                                    }

                                    @Override
                                    public void onNext(BaseResult result) {
                                        dismissDialog();
                                        // Both buttons are hidden as soon as any reply arrives,
                                        // before the code is read.
                                        hideAndShow(hold.btnAgree, hold.mResultText);
                                        hold.btnRefuse.setVisibility(View.GONE);
                                        // Enterprise codes differ from the friend and group ones:
                                        // 200 and 502 store 1, 500 stores 3, 503 stores 2, 501
                                        // stores 6 (join failed), and other codes store 3. If the
                                        // result or its message is null, the bean keeps 0, and 0
                                        // is what gets persisted.
                                        if (result != null && result.getResultMessage() != null) {
                                            ToastUtils.display(mContext, result.getResultMessage());
                                            if (result.getResultCode() == 200) {
                                                //接受
                                                sysMsg.result = 1;
                                                hold.mResultText.setText("已接受");

                                            } else if (result.getResultCode() == 500) {
                                                //已失效
                                                sysMsg.result = 3;
                                                hold.mResultText.setText("已失效");

                                            } else if (result.getResultCode() == 502) {
                                                sysMsg.result = 1;
                                                hold.mResultText.setText("已接受");

                                            } else if (result.getResultCode() == 503) {
                                                //已拒绝
                                                sysMsg.result = 2;
                                                hold.mResultText.setText("已拒绝");
                                            } else if (result.getResultCode() == 501) {
                                                //加入失败
                                                sysMsg.result = 6;
                                                hold.mResultText.setText("加入失败");
                                            } else {
                                                sysMsg.result = 3;
                                                hold.mResultText.setText("已失效");
                                            }

                                        }
                                        //更新数据库
                                        DaoFactory.getInstance().getVerifyMsgDao().update(sysMsg.msgid, sysMsg.result);
                                        EventBus.getDefault().postSticky(new SysMsgEvent());
                                    }
                                };

                                AcceptEnterInvite acceptEnterInvite = new AcceptEnterInvite();
                                acceptEnterInvite.execute(subscriber, AcceptEnterInvite.Params.toParams(inviteEnter.getEnterId(), inviteEnter.getUserNumber(), inviteEnter.getInvitationCode()));
                            });
                            break;
                        // Other enterprise event codes hide both the agree button and the result
                        // text, and clear the agree listener.
                        default:
                            hold.btnAgree.setVisibility(View.GONE);
                            hold.btnAgree.setOnClickListener(null);
                            hold.mResultText.setVisibility(View.GONE);
                            break;
                    }

                }
                break;
            }
        } else if (sysMsg.result == 3) {
            hold.mResultText.setText("已失效");
            hideAndShow(hold.btnAgree, hold.mResultText);
        } else if (sysMsg.result == 2) {
            hold.mResultText.setText("已拒绝");
            hideAndShow(hold.btnAgree, hold.mResultText);
        } else if (sysMsg.result == 4) {
            hold.mResultText.setText("其他管理员已接受");
            hideAndShow(hold.btnAgree, hold.mResultText);
        } else if (sysMsg.result == 5) {
            hold.mResultText.setText("其他管理员已拒绝");
            hideAndShow(hold.btnAgree, hold.mResultText);
        } else if (sysMsg.result == 1) {
            hold.mResultText.setText("已接受");
            hideAndShow(hold.btnAgree, hold.mResultText);
        } else if (sysMsg.result == 6) {
            hold.mResultText.setText("加入失败");
            hideAndShow(hold.btnAgree, hold.mResultText);
        } else {
            // For unrecognised result values only the agree button is hidden; the result text
            // keeps whatever the row showed before.
            hold.btnAgree.setVisibility(View.GONE);
        }
    }

    /** As the accept buttons check: one request per tap, and only while online. */
    private boolean canSend() {
        if (CommonUtil.isFastDoubleClick()) {
            return false;
        }
        // Unlike the fast-click case, going offline tells the user why nothing happened.
        if (!AotImCom.getInstance().isOnLine()) {
            ToastUtils.display(mContext, R.string.network_disconnect);
            return false;
        }
        return true;
    }

    /**
     * Answers a refusal: 200 marks the row refused (2), any other code expired (3); the row is
     * drawn again from that result.
     */
    private Subscriber<BaseResult> refuseSubscriber(final SysMsgBean sysMsg) {
        // The dialog builder is made when the subscriber is built, which happens on the tap,
        // before the interactor executes.
        showDialog();
        return new Subscriber<BaseResult>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
            }

            @Override
            public void onNext(BaseResult result) {
                dismissDialog();
                if (result != null && result.getResultMessage() != null) {
                    ToastUtils.display(mContext, result.getResultMessage());
                }
                // For example, a null result or code 500 stores 3, and only code 200 stores 2.
                sysMsg.result = result != null && result.getResultCode() == 200 ? 2 : 3;
                DaoFactory.getInstance().getVerifyMsgDao().update(sysMsg.msgid, sysMsg.result);
                EventBus.getDefault().postSticky(new SysMsgEvent());
                // The row is redrawn from the stored result through displayResult, instead of
                // changing the holder directly as the accept paths do.
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Clears the listener as well as hiding the button, because recycled rows would otherwise keep
     * an old request's action.
     */
    final void hideAndShow(Button btn, TextView tv) {
        btn.setVisibility(View.GONE);
        btn.setOnClickListener(null);
        tv.setVisibility(View.VISIBLE);
    }

    /**
     * One instance per inflated row, stored as the view's tag so rebinding reuses these
     * references.
     */
    class HolderView {
        /**
         * 标题
         */
        TextView mTitleText;
        /**
         * 时间
         */
        TextView mTimeText;
        /**
         * 头像
         */
        ImageView mFaceImg;
        /**
         * 名字(角色信息等)
         */
        TextView mNameText;
        /**
         * 内容
         */
        TextView mContentText;

        /**
         * 查看结果layout
         **/
        LinearLayout layoutResult;

        /**
         * 查看结果
         */
        TextView mResultText;

        /**
         * 同意
         */
        Button btnAgree;

        /** 拒绝 */
        Button btnRefuse;

        /** 分隔线 */
        View viewDivider;

    }

    /**
     * 显示图片
     */
    public void displayImageView(ImageView imageview, SysMsgBean sysMsg) {
        if (sysMsg != null) {
            // Groups (type 2) use the cached GroupBean for the message's gid; friends (type 1) use
            // the sender's id and name; types 4 to 7 fall through to one shared organization icon.
            // Any other type leaves the image view unchanged.
            switch (sysMsg.type) {
                case 2: //群
                    GroupBean group = GroupCacheManager.getInstance().getGroup(sysMsg.getGid());
                    SimbaImageLoader.displayGroupIcon(imageview, group);
                    break;
                case 1: //好友
                    SimbaImageLoader.displayUnGrayImage(imageview, sysMsg.getSenderId(), sysMsg.getSenderName());
                    break;
                case 4:

                case 5:

                case 6:

                case 7:
                    SimbaImageLoader.displayImage(imageview, R.drawable.icon_contact_org);
                    break;
            }
        }
    }

}
