/*
 * Recalls a sent message by issuing a recall-type message that carries the original msgid, and
 * cleans up local side effects of a recalled message. recallMessage goes through the single eager
 * instance, while stopRecallMessage is static.
 */
package pro.simba.domain.manager.message;

import android.content.Context;

import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.util.AudioPlayer;

import pro.simba.domain.interactor.im.subscriber.RecallMsgSubscriber;
import pro.simba.imsdk.request.service.imservice.SendMessageRequest;
import pro.simba.imsdk.types.MessageType;
import pro.simba.imsdk.types.SessionType;

public class RecallMessageManager {

    private static RecallMessageManager ourInstance = new RecallMessageManager();

    public static RecallMessageManager getInstance() {
        return ourInstance;
    }

    private RecallMessageManager() {
    }

    public void recallMessage(String id, int sessionid, SessionType type, Context context) {
        // The recall reuses the send path with an empty body; the message id identifies what is
        // recalled, and RecallMsgSubscriber handles the result.
        new SendMessageRequest().sendMessage(id, sessionid, type,
                MessageType.MSGTYPE_RECALL_MSG, "").subscribe(new RecallMsgSubscriber(id, sessionid, type, context));
    }

    public static void stopRecallMessage(SimbaChatMessage message) {
        try {
            if (message == null) {
                return;
            }
            // For audio, mContent is the audio URL, so playback stops only when this very clip is
            // playing.
            if(message.mMsgType == 3){
                if(AudioPlayer.getInstance().isPlaying(message.mContent)) {
                    AudioPlayer.getInstance().stopPlay();
                }
            }else{
                if(message.mMsgType == 1
                        || message.mMsgType == 2){
                    // Types 1 and 2 can hold image items, so their stored image URL rows are
                    // removed. Any exception in this cleanup is only printed.
                    MessageManager.deleteImageUrlsByid(message.msgid);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
