/*
 * Handles the server result of recalling one message. It reloads the message by id from the local
 * store, and on result code 200 stops its recall tracking, rewrites it as a recall notice, saves
 * it and refreshes the chat contact list. Either way it posts a RecallMessageEvent, with status 1
 * on success and -1 otherwise. A progress dialog is built in onStart and dismissed by whichever
 * callback comes first.
 */
package pro.simba.domain.interactor.im.subscriber;

import android.content.Context;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.event.RecallMessageEvent;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.data.ChatContactData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.dialog.custom.ProgressDialogBuilder;

import org.greenrobot.eventbus.EventBus;

import pro.simba.data.source.im.mapper.MessageItemMapper;
import pro.simba.domain.interactor.DefaultSubscriber;
import pro.simba.domain.manager.message.RecallMessageManager;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.types.SessionType;

public class RecallMsgSubscriber extends DefaultSubscriber<BaseResult> {

    String msgid;
    int sessionid;
    SessionType sessionType;
    Context context;
    ProgressDialogBuilder pDialog;

    public RecallMsgSubscriber(String msgid, int sessionid, SessionType sessionType, Context context) {
        this.msgid = msgid;
        this.sessionid = sessionid;
        this.sessionType = sessionType;
        this.context = context;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog is built from the context passed to the constructor, so that context must be
        // usable for UI when onStart runs.
        pDialog = new ProgressDialogBuilder(context, R.color.status_bar_gray);
        pDialog.isCancelable(true).isCancelableOnTouchOutside(true);
    }

    @Override
    public void onCompleted() {
        super.onCompleted();
        onDismissDialog();
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        onDismissDialog();
    }

    @Override
    public void onNext(BaseResult t) {

        super.onNext(t);

        onDismissDialog();

        // Looked up before the result check so that the event in both branches carries the
        // message; the later checks treat msg as possibly null.
        SimbaChatMessage msg = MessageItemMapper.transformMessageItem(DaoFactory
                .getInstance().getMessageItemDao().search(msgid));


        if (t != null && t.getResultCode() == 200) {

            RecallMessageManager.stopRecallMessage(msg);
            if (msg != null) {
                //撤回成功之后保存状态
                msg.mMsgType = 8;
                msg.mContent = "你撤回了一条消息";
            }

            if (msg != null) {
                DaoFactory.getInstance().getMessageItemDao().insert(MessageItemMapper.transformSimbaChatMessage(msg));
                ChatContactData.getInstance().replaceContact(msg.getContact());
            }
            // The contact list is rebuilt even when no local message was found.
            ChatContactData.getInstance().initChatContacts();
            EventBus.getDefault().post(new RecallMessageEvent(msg, 1,msgid, sessionid, sessionType));
        } else {
            // A null result also takes this branch and posts status -1.
            EventBus.getDefault().post(new RecallMessageEvent(msg, -1,msgid, sessionid, sessionType));
        }

        // A second dismissal does nothing, because onDismissDialog clears pDialog after the first.
        onDismissDialog();

    }

    /**
     * Nulling the reference makes every later call a no-op, so onNext, onCompleted and onError can
     * all call this safely in any order.
     */
    private void onDismissDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

}
