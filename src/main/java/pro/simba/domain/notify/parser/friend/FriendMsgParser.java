/*
 * Turns a friend-verification record into side effects based on its event code. parseFriendMsg
 * first calls checkNoticeMsg: the two sync codes are handed to their operators and produce no
 * notice, while every other code does. For a notice, the JSON payload is parsed by
 * getFriendMsgDetail into a SysMsgBean. Accept events also add the friend and an add-friend chat.
 * The record is stored if its message ID is new, and only outside sync mode is the bean queued,
 * prompted and announced.
 */
package pro.simba.domain.notify.parser.friend;

import cn.calnotra.activitys.event.SysMsgEvent;
import cn.calnotra.bean.SysMsgBean;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.msg.MsgQueue;
import cn.calnotra.manager.FriendManager;
import cn.calnotra.receiver.AotImCallReceiverHandle;
import cn.calnotra.util.MsgPromptUtil;
import cn.calnotra.util.SimbaMessageGenerator;

import com.google.gson.Gson;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pro.simba.db.person.bean.VerifyInfoTable;
import pro.simba.domain.notify.parser.friend.entity.ApplyFriend;
import pro.simba.domain.notify.parser.friend.entity.ApplyFriendAccept;
import pro.simba.domain.notify.parser.friend.entity.ApplyFriendAcceptSync;
import pro.simba.domain.notify.parser.friend.entity.ApplyFriendRefuse;
import pro.simba.domain.notify.parser.friend.entity.ApplyFriendRefuseSync;
import pro.simba.domain.notify.parser.friend.entity.FriendMsg;
import pro.simba.domain.notify.parser.friend.operater.ApplyFriendAcceptSyncOperator;
import pro.simba.domain.notify.parser.friend.operater.ApplyFriendRefuseSyncOperator;

public class FriendMsgParser {

    /**
     * sm stays null for the two sync codes, so the storing and announcing block below is skipped
     * for them. When isSync is true, the record is saved with isShow set to true and no queue,
     * prompt, event or broadcast follows.
     */
    public static void parseFriendMsg(VerifyInfoTable verifyInfoTable, boolean isSync) {
        SysMsgBean sm = null;

        if(checkNoticeMsg(verifyInfoTable,isSync) ){
            sm = new SysMsgBean(getFriendMsgDetail(verifyInfoTable.getData(), verifyInfoTable.getEventCode()),
                    verifyInfoTable.getData(), verifyInfoTable.getContent(),
                    verifyInfoTable.getEventCode(), verifyInfoTable.getSendTime());

            // The cast to ApplyFriendAccept holds because getFriendMsgDetail picks that class for
            // this same event code.
            if("apply-friend-accept".equals(verifyInfoTable.getEventCode())) {
                FriendManager.addFriend(sm.getFsm().getUserNumber(),
                        ((ApplyFriendAccept)sm.getFsm()).getNickName(), 0);

                //生成好友添加成功的单聊消息框
                SimbaMessageGenerator.generatorAddFriendMsg(sm.getFsm().getUserNumber(), verifyInfoTable.getMsgId(),
                        verifyInfoTable.getContent(), verifyInfoTable.getSendTime(), isSync);

                // The tip count and the friend chat entry are created only when countFlag is 1 and
                // the record is not a sync replay.
                if(verifyInfoTable.getCountFlag() == 1 && !isSync) {//不同步
                    MsgQueue.getInstance().friendMsgTipsCount(sm.getFsm().getUserNumber());
                    MsgQueue.getInstance().createFriendChat(sm.getSenderTime(),sm.getFsm().getUserNumber(), sm.getContent());
                }
            }
        }

        if(sm != null){
            sm.setSyncMsg(isSync);
            sm.isUpdateContact = !isSync;
            sm.setBiztype(verifyInfoTable.getBizTypeCode());
            verifyInfoTable.setIsShow(isSync);

            //如果本地未出现该条记录，则插入新的好友验证消息
            if(DaoFactory.getInstance().getVerifyMsgDao().search(verifyInfoTable.getMsgId()) == null) {
                DaoFactory.getInstance().getVerifyMsgDao().insert(verifyInfoTable);
            }

            // The bean is attached to the queue before the prompt, the SysMsgEvent post and the
            // broadcast run.
            if(!isSync) {
                MsgQueue.getInstance().attach(sm);
                MsgPromptUtil.prompt(sm);
                EventBus.getDefault().post(new SysMsgEvent());
                AotImCallReceiverHandle.sendBroadcast(257);//发送广播
            }
        }
    }

    /**
     * Returns false only for the two sync codes, after their operators have run. For apply-friend,
     * older pending duplicates are purged first. Any other code, including an unknown one, yields
     * true.
     */
    private static boolean checkNoticeMsg(VerifyInfoTable verifyInfoTable, boolean isSync) {
        boolean isNotice = false;

        switch (verifyInfoTable.getEventCode()) {
            case "apply-friend-accept-sync":
                new ApplyFriendAcceptSyncOperator().execute(verifyInfoTable, isSync);
                break;

            case "apply-friend-refuse-sync":
                new ApplyFriendRefuseSyncOperator().execute(verifyInfoTable, isSync);
                break;

            case  "apply-friend":
                checkSameMsg(verifyInfoTable);
                isNotice = true;
                break;

            case "apply-friend-accept":
                isNotice = true;
                break;

            default:
                isNotice = true;
                break;
        }

        return isNotice;
    }

    /**
     * 如果有相同的申请好友消息， 则删除未处理的申请则保留新的申请
     */
    private static void checkSameMsg(VerifyInfoTable verifyInfoTable) {
        // Scans every stored record. A row is deleted when its event code matches, its result is 0
        // and its payload has the same user number; both payloads are re-parsed for each matching
        // row.
        List<VerifyInfoTable> list = DaoFactory.getInstance().getVerifyMsgDao().search();

        for(VerifyInfoTable vmt : list){
            if(vmt.getEventCode().equals(verifyInfoTable.getEventCode()) && vmt.getResult() == 0){
                FriendMsg newApplyFriend = getFriendMsgDetail(verifyInfoTable.getData(), verifyInfoTable.getEventCode());
                FriendMsg oldApplyFriend = getFriendMsgDetail(vmt.getData(), vmt.getEventCode());
                // For example, a new request from user 42 deletes a pending request from 42, but
                // keeps one from 43 and any already handled request from 42.
                if(newApplyFriend.getUserNumber() == oldApplyFriend.getUserNumber()){
                    DaoFactory.getInstance().getVerifyMsgDao().delete(vmt.getMsgId());
                }
            }

        }
    }


    /**
     * Each of the five known event codes selects its payload class, and a fresh Gson parses the
     * data into it; any other code returns null.
     */
    public static FriendMsg getFriendMsgDetail(String data, String eventCode) {
        Gson gson = new Gson();

        FriendMsg fsm = null;

        switch (eventCode) {
            case "apply-friend-accept-sync":
                fsm = gson.fromJson(data, ApplyFriendAcceptSync.class);
                break;

            case "apply-friend-refuse-sync":
                fsm = gson.fromJson(data, ApplyFriendRefuseSync.class);
                break;

            case "apply-friend":
                fsm = gson.fromJson(data, ApplyFriend.class);
                break;

            case "apply-friend-accept":
                fsm = gson.fromJson(data, ApplyFriendAccept.class);
                break;

            case "apply-friend-refuse":
                fsm = gson.fromJson(data, ApplyFriendRefuse.class);
                break;

        }

        return fsm;

    }
}
