/*
 * Turns meeting-invitation messages into type-14 user messages. The Gson-mapped body's op (0
 * invite, 1 accept, 2 refuse) and whether the current user sent it choose the text. For live
 * messages from other users, the parser also acts. An invite is either refused automatically with
 * an op-2 reply, in which case null is returned and nothing is shown, or recorded as the pending
 * inviter and announced by local broadcast. Accept and refuse events are passed to the
 * TrafficUserEvent callback when one is set. The shared ChatRoomOperation fields refuseInvite and
 * currentInviteUser decide refusal.
 */
package cn.calnotra.im.parser;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.im.protocol.InvitationMeetingMessageBody;
import cn.calnotra.trafficemergency.support.ChatRoomOperation;
import cn.calnotra.trafficemergency.support.TrafficUserEvent;
import cn.calnotra.util.SimbaMessageGenerator;

import com.google.gson.Gson;

import pro.simba.AotImClient;
import pro.simba.domain.interactor.im.subscriber.SendMettingMessageSubscriber;
import pro.simba.domain.manager.message.MessageManager;

/**
 * 会商消息类型解析器
 */ 
public class MettingMessageParser extends AbstractImMessageParser {


    @Override
    protected SimbaChatMessage doParse() {
        String body = messageItem.getContent();
        InvitationMeetingMessageBody meetingMessageBody = new Gson().fromJson(body, InvitationMeetingMessageBody.class);
        // An op outside 0 to 2 leaves the text empty, but a message is still generated.
        String content = "";
        switch (meetingMessageBody.getOp()) {
            case 0:
                content = meetingMessageBody.getSender() == GlobalVarData.getInstance().getCurrentSimbaId() ? "你发起了一个应急会商邀请" : "对方发起了一个应急会商邀请";
                break;
            case 1:
                content = meetingMessageBody.getSender() == GlobalVarData.getInstance().getCurrentSimbaId() ? "你已同意加入应急会商" : "对方已同意加入应急会商";
                break;
            case 2:
                content = meetingMessageBody.getSender() == GlobalVarData.getInstance().getCurrentSimbaId() ? "你已拒绝加入应急会商" : "对方已拒绝加入应急会商";

                break;
        }
        // The timestamp is integer-divided by 1000, so 2,999 becomes 2.
        SimbaChatMessage simbaChatMsg = SimbaMessageGenerator.generatorUserMsg(messageItem.getMsgid(),messageItem.getSessionId(),
                content,14,messageItem.getTimestamp()/1000L,isSync);

        // Synced messages and messages sent by the current user only produce text. This keeps
        // replayed history from re-sending replies or re-opening the invite prompt.
        if (!isSync && meetingMessageBody.getSender()!=GlobalVarData.getInstance().getCurrentSimbaId()) {
            try {

                switch (meetingMessageBody.getOp()) {
                    case 0:
                        //已拒绝邀请，或已有其他人的邀请时自动回复拒绝；否则弹框
                        if (ChatRoomOperation.getInstance().refuseInvite || (ChatRoomOperation.getInstance().currentInviteUser!=0L&&meetingMessageBody.getSender() != ChatRoomOperation.getInstance().currentInviteUser)) {
                            String msgid = AotImClient.getInstance().makeUniqueMsgId();
                            // Sends an op-2 (refuse) reply to the inviter, with the same meeting
                            // id, enterprise and department.
                            MessageManager.sendMeetingMsg(msgid, meetingMessageBody.getId(), "", meetingMessageBody.getSender(), AotImClient.getInstance().getNowTimeSeconds(), 2, meetingMessageBody.getEnterid() , meetingMessageBody.getDeptid())
                                    .subscribe(new SendMettingMessageSubscriber(msgid, meetingMessageBody.getSender(), "你已拒绝加入应急会商"));
                            // Returning null means an auto-refused invite leaves no entry in the
                            // chat.
                            simbaChatMsg = null;

                        } else {

                            // The inviter is recorded before broadcasting. Invites from anyone
                            // else are then auto-refused until this field is set back to 0.
                            ChatRoomOperation.getInstance().currentInviteUser = meetingMessageBody.getSender();
                            Intent intent = new Intent("trafficInviteAction");
                            intent.putExtra("trafficInviteData", meetingMessageBody);
                            LocalBroadcastManager.getInstance(SimbaApplication.mContext).sendBroadcast(intent);

                        }
                        break;
                    case 1:
                    case 2:
                        // Accept (op 1) is reported as 222 and refuse (op 2) as 111.
                        int enventType = meetingMessageBody.getOp() == 1 ? 222 : 111;
                        if (null!= TrafficUserEvent.getInstance().getCallback()) {
                            TrafficUserEvent.getInstance().getCallback()
                                    .onUserImEvent(enventType,meetingMessageBody.getId(),meetingMessageBody.getSender());
                        }
                        break;
                }
            } catch (Exception e) {
                // Failures in the reply, broadcast or callback are only printed. The generated
                // message is still returned.
                e.printStackTrace();
            }
        }
        return simbaChatMsg;
    }
}
