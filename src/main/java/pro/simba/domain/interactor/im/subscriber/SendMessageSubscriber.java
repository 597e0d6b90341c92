/*
 * Records the outcome of sending one chat message. On result code 200 the message is marked sent
 * (status 0) and its time is set from the server timestamp; its rows and contact status are
 * updated, it leaves the pending-msgid cache, and the session timestamp is saved. On any other
 * result, or on an error, it is marked failed (status 1) and stored. Both paths also put it into
 * the send-status cache on the application thread pool, and some failure codes add group handling.
 */
package pro.simba.domain.interactor.im.subscriber;

import cn.calnotra.activitys.event.QuitGroupEvent;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.cache.SendMessageMsgidCache;
import cn.calnotra.data.ChatContactData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.send.ImMessageSendStatusCache;
import cn.calnotra.manager.GroupManager;
import cn.calnotra.util.SimbaMessageGenerator;

import org.greenrobot.eventbus.EventBus;

import pro.simba.data.source.im.mapper.MessageItemMapper;
import pro.simba.domain.interactor.DefaultSubscriber;
import pro.simba.domain.manager.message.SessionTimeStampManager;
import pro.simba.imsdk.handler.result.SendMessageResult;
import pro.simba.imsdk.types.SessionType;

public class SendMessageSubscriber extends DefaultSubscriber<SendMessageResult> {

    /**
     * Mutated in place by both paths; sendFail skips everything when this is null.
     */
    SimbaChatMessage msg;

    public SendMessageSubscriber(SimbaChatMessage msg) {
        this.msg = msg;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        //请求异常, 发送状态设为失败
        sendFail();
        e.printStackTrace();
    }
    @Override
    public void onNext(SendMessageResult sendMessageResult) {
        super.onNext(sendMessageResult);
        //根据服务器返回的结果码处理消息的状态
        if (sendMessageResult != null && sendMessageResult.getResultCode() == 200) {
            sendSuccee(sendMessageResult);
        } else {
            sendFail();
            if (sendMessageResult != null) {
                switch (sendMessageResult.getResultCode()) {
                    case 500://本人已不属于该群
                    case 501://用户不在群组
                        // Only group contacts (type 2) are affected; a 500 or 501 on a one-to-one
                        // chat only marks the message failed.
                        if(msg.mContactType == 2){
                            GroupManager.deleteGroup(msg.mSessionid);
                            EventBus.getDefault().postSticky(new QuitGroupEvent(msg.mSessionid, sendMessageResult.getResultMessage()));
                        }
                        break;
                    case 1404: {
                        // The generated notice is dated mTime + 1, one unit after the failed
                        // message's time.
                        SimbaMessageGenerator.generatorGroupMsg(msg.mSessionid, sendMessageResult.getResultMessage(), msg.mTime + 1, false);
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 发送失败
     */
    private void sendFail() {
        if (msg != null) {
            msg.mMsgSendStatus = 1;
            ChatContactData.getInstance().updateContactMsgSendStatus(msg.getContact(true));
            DaoFactory.getInstance().getMessageItemDao().insert(MessageItemMapper.transformSimbaChatMessage(msg));

            // The cache update runs on the thread pool, so it may happen after this method
            // returns, and the lambda reads msg at that later point.
            SimbaApplication.simbaThreadpool.execute(()-> ImMessageSendStatusCache.getInstance().put(msg.msgid, msg));

        }
    }

    /**
     * 处理发送成功消息保存,并且往内存队列存入当前消息
     */
    private void sendSuccee(SendMessageResult sendMessageResult) {

        SendMessageMsgidCache.getInstance().remove(msg.msgid);
        msg.mMsgSendStatus = 0;
        // mTime is the server timestamp divided by 1000, e.g. 123456 becomes 123, while the
        // session store below receives the undivided value.
        msg.mTime = (sendMessageResult.getTimestamp() / 1000);
        ChatContactData.getInstance().updateContactMsgSendStatus(msg.getContact(true));
        DaoFactory.getInstance().getMessageImageItemDao().updateTimeByMsgId(msg.msgid, msg.mTime);
        DaoFactory.getInstance().getMessageItemDao().insert(MessageItemMapper.transformSimbaChatMessage(msg));

        SimbaApplication.simbaThreadpool.execute(()-> ImMessageSendStatusCache.getInstance().put(msg.msgid, msg));
        saveSessionTimeStamp(sendMessageResult.getTimestamp());
    }

    private void saveSessionTimeStamp(long timestamp) {
        // Starts as the user type, so contact types other than 1 and 2 are stored as user
        // sessions.
        int sessionType = SessionType.SESSION_TYPE_USER.getValue();
        switch (msg.mContactType) {
            case 1://个人
                sessionType = SessionType.SESSION_TYPE_USER.getValue();
                break;
            case 2://群组
                sessionType = SessionType.SESSION_TYPE_GROUP.getValue();
                break;
            default:
                break;
        }
        SessionTimeStampManager.getInstance().save(msg.mSessionid, sessionType, timestamp);
    }
}
