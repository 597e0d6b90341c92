package com.quareto.sociax.loginUtil;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.apkfuns.logutils.LogUtils;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.model.ModelNotification;
import com.quareto.sociax.thinksnsbase.bean.SimbaDataFromSns;

/**
 * The social module's line to the app's main process (its messenger service): sign-in data
 * (token, server, the user's face and sign), the user's enterprises, opening a chat, and the
 * circle's unread counts.
 */
public class LoginSnsUtil {

    /** Message codes of the app's MessengerService. */
    public static final int MSG_TOKEN = 272;
    public static final int MSG_OPEN_CHAT_KEY = 277;
    public static final int SNS_MSG_GET_ENTERS_LIST = 288;
    public static final int SNS_MSG_GET_SELF_INFO = 290;
    public static final int SNS_MSG_TSQ_UNREAD = 291;

    /** The broadcast that LoginReceiver signs in to the social server on. */
    public static final String ACTION_SNS_LOGIN = "android.intent.action.snsLogin";

    private static LoginSnsUtil instance;

    private Messenger service;
    private final Messenger replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onReply(msg);
        }
    });
    /** What was asked before the service was bound, sent once it is. */
    private final java.util.List<Message> pending = new java.util.ArrayList<Message>();
    private boolean binding;
    /** Sign-in in progress: the token and server, waiting for the user's face and sign. */
    private Bundle loginData;

    public static synchronized LoginSnsUtil getInstance() {
        if (instance == null) {
            instance = new LoginSnsUtil();
        }
        return instance;
    }

    /**
     * Signs in to the social server: asks the app for the token and the server, then for the
     * user's face and sign, then broadcasts the sign-in.
     */
    public void loginSns() {
        send(Message.obtain(null, MSG_TOKEN), null);
    }

    /** Signs in again, e.g. after the user's enterprises changed. */
    public void exeLogin() {
        loginSns();
    }

    public void getMyInfo() {
        send(Message.obtain(null, SNS_MSG_GET_SELF_INFO), null);
    }

    public void getEnterIds() {
        send(Message.obtain(null, SNS_MSG_GET_ENTERS_LIST), null);
    }

    /** Opens the app's chat with the user whose IM id is userId. */
    public void goChat(String userId) {
        Bundle data = new Bundle();
        data.putString("userId", userId);
        send(Message.obtain(null, MSG_OPEN_CHAT_KEY), data);
    }

    public void sendUnread(ModelNotification notification) {
        Bundle data = new Bundle();
        data.putSerializable("unreadmessage", notification);
        send(Message.obtain(null, SNS_MSG_TSQ_UNREAD), data);
    }

    private synchronized void send(Message msg, Bundle data) {
        if (data != null) {
            msg.setData(data);
        }
        msg.replyTo = replyTo;
        if (service != null) {
            try {
                service.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return;
        }
        pending.add(msg);
        bind();
    }

    private void bind() {
        Class<?> serviceClass = Quareto.getInstance().simbaMessengerService;
        Context context = Quareto.getContext();
        if (binding || serviceClass == null || context == null) {
            return;
        }
        binding = context.bindService(new Intent(context, serviceClass), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                synchronized (LoginSnsUtil.this) {
                    binding = false;
                    if (binder == null) {
                        LogUtils.e("messenger service gave no binder");
                        return;
                    }
                    service = new Messenger(binder);
                    for (Message msg : pending) {
                        try {
                            service.send(msg);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    pending.clear();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                synchronized (LoginSnsUtil.this) {
                    service = null;
                }
            }
        }, Context.BIND_AUTO_CREATE);
    }

    private void onReply(Message msg) {
        Bundle data = msg.getData();
        switch (msg.what) {
            case MSG_TOKEN:
                loginData = data;
                getMyInfo();
                break;
            case SNS_MSG_GET_SELF_INFO:
                Quareto.getInstance().myLocalPicUrl = data.getString("headerUrl");
                Quareto.getInstance().myLocalSign = data.getString("sign");
                if (loginData != null) {
                    Intent intent = new Intent(ACTION_SNS_LOGIN);
                    intent.setPackage(Quareto.getContext().getPackageName());
                    intent.putExtra("hostUrl", loginData.getString("hostUrl"));
                    intent.putExtra("im_token", loginData.getString("token"));
                    intent.putExtra("HeadUrl", data.getString("headerUrl"));
                    intent.putExtra("sign", data.getString("sign"));
                    loginData = null;
                    Quareto.getContext().sendBroadcast(intent);
                }
                break;
            case SNS_MSG_GET_ENTERS_LIST:
                long[] enterIds = data.getLongArray("enter_id");
                SimbaDataFromSns.enterIdArray = enterIds;
                Quareto.getInstance().enterIdArray = enterIds;
                break;
            default:
                break;
        }
    }
}
