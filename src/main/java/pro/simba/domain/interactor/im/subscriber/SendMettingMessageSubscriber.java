/*
 * Handles the server result of a meeting message sent to a user session. On result code 200 it
 * drops the msgid from the pending cache, saves the session timestamp under the user session type
 * and generates a local user message of type 14. On any other result, or on an error, it posts a
 * RefreshUserEvent for the session with the values 7 and 2.
 */
package pro.simba.domain.interactor.im.subscriber;

import cn.calnotra.cache.SendMessageMsgidCache;
import cn.calnotra.im.util.GeneratorMsgIdUtil;
import cn.calnotra.trafficemergency.support.TrafficUserEvent;
import cn.calnotra.util.SimbaMessageGenerator;

import org.greenrobot.eventbus.EventBus;

import pro.simba.domain.interactor.DefaultSubscriber;
import pro.simba.domain.manager.message.SessionTimeStampManager;
import pro.simba.imsdk.handler.result.SendMessageResult;
import pro.simba.imsdk.types.SessionType;

public class SendMettingMessageSubscriber extends DefaultSubscriber<SendMessageResult> {

    String msgid;
    long sessionid;
    String content;

    public SendMettingMessageSubscriber(String msgid, long sessionid, String content) {
        this.msgid = msgid;
        this.sessionid = sessionid;
        this.content = content;
    }


    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

        //请求异常, 按发送失败处理
        sendFail();

        e.printStackTrace();
    }

    @Override
    public void onNext(SendMessageResult sendMessageResult) {
        // A null result also counts as a failure and posts the refresh event.
        super.onNext(sendMessageResult);
        //根据服务器返回的结果码处理发送结果
        if (sendMessageResult != null && sendMessageResult.getResultCode() == 200) {
            sendSuccee(sendMessageResult);
        } else {
            sendFail();

        }
    }

    /**
     * 发送失败
     */
    private void sendFail() {

        EventBus.getDefault().post(new TrafficUserEvent.RefreshUserEvent(sessionid, 7, 2));
    }

    /**
     * 发送成功, 保存会话时间并生成本地消息
     */
    private void sendSuccee(SendMessageResult sendMessageResult) {

        SendMessageMsgidCache.getInstance().remove(msgid);
        saveSessionTimeStamp(sendMessageResult.getTimestamp());

        // The local message is stamped with the SDK's current time, not with the server timestamp
        // saved just above.
        SimbaMessageGenerator.generatorUserMsg(msgid, sessionid, content, 14, GeneratorMsgIdUtil.getSDKNoewTime()
                , false);

    }

    private void saveSessionTimeStamp(long timestamp) {
        // Always uses the user session type, since this subscriber holds no session type of its
        // own.
        SessionTimeStampManager.getInstance().save(sessionid, SessionType.SESSION_TYPE_USER.getValue(), timestamp);
    }
}
