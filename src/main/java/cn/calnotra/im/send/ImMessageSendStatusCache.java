/*
 * Keeps, for each message id, the send status of a message in flight and an optional listener to
 * tell when a send result arrives. put(mid, msg) records the status and posts a
 * MessageSendCheckEvent on EventBus. callback hands the message to the registered listener on the
 * main thread and then drops that listener. remove forgets both the status and the listener for an
 * id.
 */
package cn.calnotra.im.send;

import android.os.Handler;
import android.os.Looper;

import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.util.TextUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 保存正在发送的消息的ID和状态；如果发送成功那么移除；
 */
public class ImMessageSendStatusCache {
    // mid,listener
    private Map<String, MessageSendStatusListener> callMap = Collections.synchronizedMap(new HashMap<String, MessageSendStatusListener>());

    // mid,status
    public Map<String, Integer> mCahce = new HashMap<String, Integer>();

    private static ImMessageSendStatusCache instance = null;

    private ImMessageSendStatusCache() {

    }


    public static ImMessageSendStatusCache getInstance() {
        if (instance == null) {
            instance = new ImMessageSendStatusCache();
        }
        return instance;
    }

    public void clear() {
        mCahce.clear();
        callMap.clear();
    }

    /**
     * 添加到发送状态管理
     *
     * @param mid
     * @param msg
     */
    public void put(String mid, SimbaChatMessage msg) {
        // An empty or null id is ignored entirely: nothing is stored and no check event is posted.
        if (TextUtil.isEmpty(mid)) {
            return;
        }
        mCahce.put(mid, msg.mMsgSendStatus);
        EventBus.getDefault().post(new MessageSendCheckEvent(msg));
    }

    /**
     * 发送检查更新
     */
    public static class MessageSendCheckEvent {
        public SimbaChatMessage msg;

        public MessageSendCheckEvent(SimbaChatMessage msg) {
            this.msg = msg;
        }
    }

    /**
     * 获取消息状态
     *
     * @param mid
     * @return
     */
    public int get(String mid) {
        // -1 means no status is held for the id, which includes the case of an empty id.
        if (TextUtil.isEmpty(mid) || !mCahce.containsKey(mid))
            return -1;

        return mCahce.get(mid);
    }

    /**
     * 移除消息状态及回调
     *
     * @param mid
     */
    public void remove(String mid) {
        if (TextUtil.isEmpty(mid)) {
            return;
        }

        if (mCahce.containsKey(mid)) {
            mCahce.remove(mid);
        }

        if (callMap.containsKey(mid)) {
            callMap.remove(mid);
        }
    }

    public void put(String mid, MessageSendStatusListener listener) {
        callMap.put(mid, listener);
    }

    public void callback(String mid, SimbaChatMessage msg) {
        if (callMap.containsKey(mid)) {
            final MessageSendStatusListener listener = callMap.get(mid);
            if (listener != null) {
                // The listener runs later on the main looper, not inside callback, and only after
                // refresh returns is the entry keyed by msg.msgid removed.
                handler.post(()-> {
                    listener.refresh(msg);

                    callMap.remove(msg.msgid);
                });
            }
        }

    }

    private Handler handler = new Handler(Looper.getMainLooper());

    public interface MessageSendStatusListener {
        void refresh(SimbaChatMessage msg);
    }
}
