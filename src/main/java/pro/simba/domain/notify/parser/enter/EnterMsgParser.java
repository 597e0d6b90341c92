/*
 * Turns enterprise notification rows into system-message beans, choosing the data class by event
 * code. Sync events are handed to operator classes without building a bean. Rows with a bean are
 * stored once by message id. Only live (non-sync) rows are then queued, prompted, announced with
 * SysMsgEvent and broadcast. Before a new invite-enter row is stored, older unanswered invites
 * from the same enterprise and user are deleted.
 */
package pro.simba.domain.notify.parser.enter;

import cn.calnotra.activitys.event.SysMsgEvent;
import cn.calnotra.bean.SysMsgBean;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.msg.MsgQueue;
import cn.calnotra.receiver.AotImCallReceiverHandle;
import cn.calnotra.util.MsgPromptUtil;

import com.google.gson.Gson;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pro.simba.db.person.bean.VerifyInfoTable;
import pro.simba.domain.notify.parser.enter.entity.ApplyEnter;
import pro.simba.domain.notify.parser.enter.entity.ApplyEnterAccept;
import pro.simba.domain.notify.parser.enter.entity.ApplyEnterRefuse;
import pro.simba.domain.notify.parser.enter.entity.DismissEnter;
import pro.simba.domain.notify.parser.enter.entity.DissolveEnter;
import pro.simba.domain.notify.parser.enter.entity.EnterMsg;
import pro.simba.domain.notify.parser.enter.entity.InviteEnter;
import pro.simba.domain.notify.parser.enter.entity.InviteEnterAccept;
import pro.simba.domain.notify.parser.enter.entity.InviteEnterRefuse;
import pro.simba.domain.notify.parser.enter.entity.LeaveEnter;
import pro.simba.domain.notify.parser.enter.operater.ApplyEnterAcceptSyncOperator;
import pro.simba.domain.notify.parser.enter.operater.ApplyEnterRefuseSyncOperator;
import pro.simba.domain.notify.parser.enter.operater.DismissEnterOperator;
import pro.simba.domain.notify.parser.enter.operater.InviteEnterAcceptSyncOperator;
import pro.simba.domain.notify.parser.enter.operater.InviteEnterRefuseSyncOperator;

/**
 * 企业消息通知
 */
public class EnterMsgParser {
    /**
     * 解析并将list显示
     *
     * @param verify
     * @param isSync
     */
    public static void parseEnterMsg(VerifyInfoTable verify, boolean isSync) {
        // The bean stays null for the four *-sync codes, so those rows are handled only by their
        // operators and are neither stored nor shown here.
        SysMsgBean sm = null;
        Gson gson = new Gson();
        switch (verify.getEventCode()) {
            case "apply-enter":
                ApplyEnter ae = gson.fromJson(verify.getData(), ApplyEnter.class);
                sm = new SysMsgBean(ae, verify.getData(), verify.getContent(), verify.getEventCode(), verify.getSendTime());
                break;
            case "apply-enter-accept-sync":
                new ApplyEnterAcceptSyncOperator().execute(verify, isSync);
                break;
            case "apply-enter-refuse-sync":
                new ApplyEnterRefuseSyncOperator().execute(verify, isSync);
                break;
            case "invite-enter-accept-sync":
                new InviteEnterAcceptSyncOperator().execute(verify, isSync);
                break;
            case "invite-enter-refuse-sync":
                new InviteEnterRefuseSyncOperator().execute(verify, isSync);
                break;
            // dismiss-enter runs its operator and also produces a visible bean.
            case "dismiss-enter":
                new DismissEnterOperator().execute(verify, isSync);
                sm = new SysMsgBean(getEnterMsgDetail(verify.getData(), verify.getEventCode()), verify.getData(), verify.getContent(), verify.getEventCode(), verify.getSendTime());
                break;
            // Any other code, including unknown ones, builds a bean; getEnterMsgDetail returns
            // null for codes it does not list, so such beans carry no detail object.
            default:
                if ("invite-enter".equals(verify.getEventCode())) {
                    checkSameMsg(verify);
                }
                sm = new SysMsgBean(getEnterMsgDetail(verify.getData(), verify.getEventCode()), verify.getData(),
                        verify.getContent(), verify.getEventCode(), verify.getSendTime());
                break;
        }
        if (sm != null) {
            // A sync row is marked as sync, does not update the contact list, and is flagged as
            // shown; a live row is the opposite on each point.
            sm.setSyncMsg(isSync);
            sm.isUpdateContact = !isSync;
            sm.setBiztype(verify.getBizTypeCode());
            verify.setIsShow(isSync);

            // The insert is skipped when the id is already stored, so calling this twice for one
            // message keeps a single row.
            if (DaoFactory.getInstance().getVerifyMsgDao().search(verify.getMsgId()) == null) {
                DaoFactory.getInstance().getVerifyMsgDao().insert(verify);
            }

            //离线数据不显示
            if (!isSync) {
                MsgQueue.getInstance().attach(sm);
                MsgPromptUtil.prompt(sm);
                EventBus.getDefault().post(new SysMsgEvent());//通知添加一条
                AotImCallReceiverHandle.sendBroadcast(257);
            }
        }
    }

    /**
     * Loads every stored row. For each one with the same event code and result 0, it decodes both
     * as InviteEnter and deletes the stored row when enterId and userNumber both match. It runs
     * before the new row is inserted in parseEnterMsg.
     */
    private static void checkSameMsg(VerifyInfoTable moble) {
        // 处理邀请申请未响应重复多条消息问题
        List<VerifyInfoTable> verifyList = DaoFactory.getInstance().getVerifyMsgDao().search();
        for (VerifyInfoTable reSearch : verifyList) {
            if (reSearch.getEventCode().equals(moble.getEventCode()) && reSearch.getResult() == 0) {
                InviteEnter newApplyFriend = (InviteEnter) getEnterMsgDetail(moble.getData(), moble.getEventCode());
                InviteEnter oldApplyFriend = (InviteEnter) getEnterMsgDetail(reSearch.getData(), reSearch.getEventCode());
                if (newApplyFriend.getEnterId() == oldApplyFriend.getEnterId() && newApplyFriend.getUserNumber() == oldApplyFriend.getUserNumber()) {
                    DaoFactory.getInstance().getVerifyMsgDao().delete(reSearch.getMsgId());
                }
            }
        }
    }


    /**
     * 获取企业相关详细数据
     *
     * @param data
     * @param eventCode
     */
    public static EnterMsg getEnterMsgDetail(String data, String eventCode) {
        // Returns null for codes not listed here, including apply-enter, which parseEnterMsg
        // decodes itself.
        Gson gson = new Gson();
        EnterMsg esg = null;
        switch (eventCode) {
            case "invite-enter":
                esg = gson.fromJson(data, InviteEnter.class);
                break;
            case "apply-enter-accept":
                esg = gson.fromJson(data, ApplyEnterAccept.class);
                break;
            case "apply-enter-refuse":
                esg = gson.fromJson(data, ApplyEnterRefuse.class);
                break;
            case "invite-enter-accept":
                esg = gson.fromJson(data, InviteEnterAccept.class);
                break;
            case "invite-enter-refuse":
                esg = gson.fromJson(data, InviteEnterRefuse.class);
                break;
            case "leave-enter":
                esg = gson.fromJson(data, LeaveEnter.class);
                break;
            case "dismiss-enter":
                esg = gson.fromJson(data, DismissEnter.class);
                break;
            case "dissolve-enter":
                esg = gson.fromJson(data, DissolveEnter.class);
                break;
        }
        return esg;
    }

}
