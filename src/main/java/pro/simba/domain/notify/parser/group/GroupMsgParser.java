package pro.simba.domain.notify.parser.group;

import cn.calnotra.activitys.event.GroupForbidEvent;
import cn.calnotra.activitys.event.SysMsgEvent;
import cn.calnotra.bean.GroupSysMsg;
import cn.calnotra.bean.SysMsgBean;
import cn.calnotra.data.CurrentChatData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.msg.MsgQueue;
import cn.calnotra.receiver.AotImCallReceiverHandle;
import cn.calnotra.util.MsgPromptUtil;
import cn.calnotra.util.SimbaMessageGenerator;
import cn.calnotra.util.TimeUtils;

import com.google.gson.Gson;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import pro.simba.db.person.bean.VerifyInfoTable;
import pro.simba.domain.notify.parser.group.entity.ApplyGroup;
import pro.simba.domain.notify.parser.group.entity.ApplyGroupAccept;
import pro.simba.domain.notify.parser.group.entity.ApplyGroupRefuse;
import pro.simba.domain.notify.parser.group.entity.CancelManagerGroup;
import pro.simba.domain.notify.parser.group.entity.DissolveGroup;
import pro.simba.domain.notify.parser.group.entity.ForbidtalkGroup;
import pro.simba.domain.notify.parser.group.entity.GroupMsg;
import pro.simba.domain.notify.parser.group.entity.GroupNameChange;
import pro.simba.domain.notify.parser.group.entity.InviteGroup;
import pro.simba.domain.notify.parser.group.entity.InviteGroupAccept;
import pro.simba.domain.notify.parser.group.entity.InviteGroupRefuse;
import pro.simba.domain.notify.parser.group.entity.JoinGroup;
import pro.simba.domain.notify.parser.group.entity.QuitGroup;
import pro.simba.domain.notify.parser.group.entity.RemoveGroup;
import pro.simba.domain.notify.parser.group.entity.SetManagerGroup;
import pro.simba.domain.notify.parser.group.operater.ApplyGroupAcceptSyncOperator;
import pro.simba.domain.notify.parser.group.operater.ApplyGroupRefuseSyncOperator;
import pro.simba.domain.notify.parser.group.operater.InviteGroupAcceptSyncOperator;
import pro.simba.domain.notify.parser.group.operater.InviteGroupRefuseSyncOperator;

public class GroupMsgParser {
    static Gson gson = new Gson();

    /**
     * 解析并保存群消息事件
     * 只保存通知类型的消息
     *
     * @param isSync     是否是同步消息
     * @param mustShow   是否必须显示
     */
    public static void parseGroupMsg(VerifyInfoTable dbEntity, boolean isSync, boolean mustShow) {
        boolean showMsg;

        // 事件处理,并记录通知消息
        showMsg = checkNoticeMsg(dbEntity, isSync, mustShow);

        if (showMsg) {
            // show msg
            SysMsgBean sm = new SysMsgBean(getGroupMsgDetail(dbEntity.getData(), dbEntity.getEventCode()), dbEntity.getData(), dbEntity.getContent(), dbEntity.getEventCode(), dbEntity.getSendTime());
            sm.setSyncMsg(isSync);

            sm.isUpdateContact = !isSync;
            sm.setBiztype(dbEntity.getBizTypeCode());
            dbEntity.setIsShow(isSync);

            if (DaoFactory.getInstance().getVerifyMsgDao().search(dbEntity.getMsgId()) == null) {
                //保存尚未记录的通知
                DaoFactory.getInstance().getVerifyMsgDao().insert(dbEntity);
            }

            if (!isSync) {
                //显示提示
                MsgQueue.getInstance().attach(sm);
                MsgPromptUtil.prompt(sm);
                EventBus.getDefault().post(new SysMsgEvent());
                AotImCallReceiverHandle.sendBroadcast(257);
            }
        }
    }

    /**
     * 检测通知事件，弹出事件提示
     *
     * @return 是否是通知类消息
     */
    private static boolean checkNoticeMsg(VerifyInfoTable table, boolean isSync, boolean mustShow) {
        boolean isNotice = false; // 是否是通知类消息
        boolean showTips = false; // 是否显示群通知提示
        GroupMsg gsm = null;
        boolean isRepeat = false; // 通知消息是否重复

        switch (table.getEventCode()) {
            case "invite-group-accept-sync":
                new InviteGroupAcceptSyncOperator().execute(table, isSync);
                break;
            case "invite-group-refuse-sync":
                new InviteGroupRefuseSyncOperator().execute(table, isSync);
                break;
            case "apply-group-accept-sync":
                new ApplyGroupAcceptSyncOperator().execute(table, isSync);
                break;
            case "apply-group-refuse-sync":
                new ApplyGroupRefuseSyncOperator().execute(table, isSync);
                break;
            case "invite-group":
            case "apply-group":
                //删除同一群中未处理的旧记录
                deleteOldMsg(table);
                isNotice = true;
                break;
            case "invite-group-accept":
                gsm = gson.fromJson(table.getData(), InviteGroupAccept.class);
                isNotice = true;
                break;
            case "apply-group-accept":
                gsm = gson.fromJson(table.getData(), ApplyGroupAccept.class);
                showTips = true;
                isNotice = true;
                break;
            case "join-group":
                //进群提示
                gsm = gson.fromJson(table.getData(), JoinGroup.class);
                showTips = true;
                break;
            case "quit-group":
                //退群提示
                gsm = gson.fromJson(table.getData(), QuitGroup.class);
                showTips = true;
                break;
            case "remove-group":
                isNotice = true;
                //移除群成员
                gsm = gson.fromJson(table.getData(), RemoveGroup.class);
                break;
            case "forbidtalk-group":
                //禁言
            case "unforbidtalk-group":
                //取消禁言
            case "forbidtalk-all-group":
                //全员禁言
            case "unforbidtalk-all-group":
                //取消全员禁言
            case "add-group-speakers-list":
            case "remove-group-speakers-list":
                gsm = gson.fromJson(table.getData(), ForbidtalkGroup.class);
                showTips = true;
                isNotice = false;
                //群禁言设置
                EventBus.getDefault().postSticky(new GroupForbidEvent());
                break;
            case "group-name-change":
                showTips = true;
                isNotice = false;
                gsm = gson.fromJson(table.getData(), GroupNameChange.class);
                break;

            default:
                isNotice = true;
                break;
        }

        // 显示群提示
        if (showTips) {
            int count = SimbaMessageGenerator.generatorGroupMsg(gsm.getGroupNumber(), table.getMsgId(), table.getContent(), table.getSendTime(), isSync, mustShow);
            if (count == 0) {
                isRepeat = true;
            }
        }

        if (table.getCountFlag() == 1 && gsm != null && !isSync && !isRepeat) {
            if (CurrentChatData.getInstance().getCurrentChatContact() == null) {
                MsgQueue.getInstance().groupMsgTipsCount(gsm.getGroupNumber());
            }
            if (CurrentChatData.getInstance().getCurrentChatContact() != null && CurrentChatData.getInstance().getCurrentChatContact().sessionId != gsm.getGroupNumber()) {
                MsgQueue.getInstance().groupMsgTipsCount(gsm.getGroupNumber());
            }
        }
        return isNotice;
    }

    //删除同一群中同类型、未处理的旧邀请或申请记录
    private static void deleteOldMsg(VerifyInfoTable table){
        List<VerifyInfoTable> list = DaoFactory.getInstance().getVerifyMsgDao().searchByType(table.getBizTypeCode());

        long newApplicantId = getApplicantGroupApplicantId(table);

        for (VerifyInfoTable data : list) {
            //只处理同类型且未处理的记录
            if (data.getEventCode().equals(table.getEventCode()) && data.getResult() == 0) {

                //提示信息解析
                GroupMsg newGroup = getGroupMsgDetail(table.getData(), table.getEventCode());
                GroupMsg oldGroup = getGroupMsgDetail(data.getData(), data.getEventCode());

                if (newGroup.getGroupNumber() != oldGroup.getGroupNumber()) {
                    continue;
                }

                //邀请：同一群的旧记录直接删除
                if (!"apply-group".equals(table.getEventCode())){
                    DaoFactory.getInstance().getVerifyMsgDao().delete(data.getMsgId());
                    continue;
                }

                //申请：同一申请人的旧记录才删除
                long oldApplicantId = getApplicantGroupApplicantId(data);
                if (oldApplicantId == newApplicantId) {
                    DaoFactory.getInstance().getVerifyMsgDao().delete(data.getMsgId());
                }
            }
        }
    }

    //申请入群事件中的申请人id，其他事件为0
    private static long getApplicantGroupApplicantId(VerifyInfoTable table){
        long applicantId = 0;
        if("apply-group".equals(table.getEventCode())) {
            try {
                applicantId = new JSONObject(table.getData()).optLong("userNumber");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return applicantId;
    }

    /**
     * 解析群简要信息，有邀请码
     */
    public static GroupSysMsg parseHaveCode(String jsonData, long sendTime) {

        GroupSysMsg sgm = null;
        try {
            JSONObject bean = new JSONObject(jsonData);

            sgm = new GroupSysMsg();
            sgm.groupName = bean.optString("groupName");
            sgm.groupid = bean.optLong("groupNumber");
            sgm.adminUserid = bean.optLong("userNumber");
            sgm.adminName = bean.optString("nickName");
            sgm.setInvitationCode(bean.optString("invitationCode"));
            sgm.time = TimeUtils.getTime(sendTime+"");
            sgm.type = 0;
            sgm.result = 0;
            sgm.content = bean.optString("data");
        } catch (Exception e) {
            sgm = null;
        }

        return sgm;
    }

    /**
     * 解析出groupNumber字段值，解析失败返回0
     */
    public static long parseGroupId(String jsonData) {
        long groupId;
        try {
            JSONObject bean = new JSONObject(jsonData);
            groupId = bean.optLong("groupNumber");
        } catch (Exception e) {
            e.printStackTrace();
            groupId = 0;
        }
        return groupId;
    }

    /**
     * 按事件编码解析群消息详情，未知事件返回null
     */
    public static GroupMsg getGroupMsgDetail(String jsonData, String eventCode) {
        Gson gson = new Gson();
        GroupMsg gsm = null;

        switch (eventCode) {
            case "invite-group":
                //邀请人 被邀请人
                gsm = gson.fromJson(jsonData, InviteGroup.class);
                break;
            case "apply-group":
                //申请者
                gsm = gson.fromJson(jsonData, ApplyGroup.class);
                break;
            case "apply-group-accept":
                //同意群申请
                gsm = gson.fromJson(jsonData, ApplyGroupAccept.class);
                break;
            case "apply-group-refuse":
                //拒绝群申请
                gsm = gson.fromJson(jsonData, ApplyGroupRefuse.class);
                break;
            case "invite-group-accept":
                gsm = gson.fromJson(jsonData, InviteGroupAccept.class);
                break;
            case "invite-group-refuse":
                gsm = gson.fromJson(jsonData, InviteGroupRefuse.class);
                break;
            case "join-group":
                gsm = gson.fromJson(jsonData, JoinGroup.class);
                break;
            case "quit-group":
                gsm = gson.fromJson(jsonData, QuitGroup.class);
                break;
            case "remove-group":
                gsm = gson.fromJson(jsonData, RemoveGroup.class);
                break;
            case "dissolve-group":
                gsm = gson.fromJson(jsonData, DissolveGroup.class);
                break;
            case "set-manager-group":
                gsm = gson.fromJson(jsonData, SetManagerGroup.class);
                break;
            case "cancel-manager-group":
                gsm = gson.fromJson(jsonData, CancelManagerGroup.class);
                break;

            default:
                break;
        }

        return gsm;
    }
}
