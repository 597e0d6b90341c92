/*
 * Sends a one-to-one text message to a user and brings local state in line with it.
 * sendTextImMessage stops with a toast when the IM connection is offline or the user is not in the
 * cache. Otherwise it builds the message, registers the contact, sends it and stores it in the
 * database whatever the send result. It then appends the message to the open chat if that chat is
 * with this user, updates the last-message cache and posts a refresh event for the chat screen.
 */
package cn.calnotra.util;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.chat.ChatActivity;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.LastMsgCacheManager;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.data.ChatContactData;
import cn.calnotra.data.CurrentChatData;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.im.util.GeneratorMsgIdUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import pro.simba.data.source.im.mapper.MessageItemMapper;
import pro.simba.domain.manager.message.MessageManager;

public class AotImUtils {

    /**
     * 发送消息
     */
    public static void sendTextImMessage(int userId, String msg){

        boolean sucess = AotImCom.getInstance().isOnLine();
        if (!sucess) {
            ToastUtils.displayInMid(SimbaApplication.mContext, R.string.link_has_been_disconnected);
            return;
        }

        //查询用户信息
        UserInfoBean userInfo = UserCacheManager.getInstance().getUserInfoByUserId(userId);
        // A cached entry whose userid differs from the requested id is treated the same as no
        // entry.
        if (userInfo == null || userInfo.userid != userId) {

            ToastUtils.display(SimbaApplication.mContext, "未找到该用户");
            return;
        }

        //构建消息体
        SimbaChatMessage msgItem = AotImUtils.obtainMessage(msg, userInfo.userid,userInfo.userid);

       //构建联系人
        ChatContactBean contact = ChatContactData.getInstance().addContactByMsg(msgItem);

        MessageManager.buildMessageContent(msgItem);
        //网络请求发送消息
        sucess = MessageManager.sendChatMessage(msgItem);
        //修改消息的发送状态
        if(!sucess){
            // The message is still stored and shown when sending fails; only its send status and
            // the contact's status change.
            msgItem.mMsgSendStatus = 1;//修改为发送失败状态
            ChatContactData.getInstance().updateContactMsgSendStatus(msgItem.getContact(true));
        }
        //消息保存到数据库
        DaoFactory.getInstance().getMessageItemDao().insert(MessageItemMapper.transformSimbaChatMessage(msgItem));

        //刷新内存
        ChatContactBean curContact = CurrentChatData.getInstance().getCurrentChatContact();
        // Appended only when the open chat is a single chat (type 1) with this user; the list is
        // created on first use.
        if (contact != null && curContact != null && curContact.type == 1 &&
                curContact.sessionId == userInfo.userid) {
            if(CurrentChatData.getInstance().mList == null){
                CurrentChatData.getInstance().mList = new ArrayList<SimbaChatMessage>();
            }
            CurrentChatData.getInstance().mList.add(msgItem);
        }

        //最近消息提示
        LastMsgCacheManager.getInstance().putCache(contact, msgItem);
        //刷新聊天界面
        EventBus.getDefault().post(new ChatActivity.RefreshChatUI());
    }

    //组装文本消息
    private static SimbaChatMessage obtainMessage(String msg, long simbaId, long userId) {

        SimbaChatMessage msgItem = new SimbaChatMessage();
        msgItem.mTime = GeneratorMsgIdUtil.getSDKNoewTime();
        msgItem.mContent = msg;
        msgItem.mContactType = 1; //联系人类型:单聊
        // Both mSimbaid and mSessionid get the target user's id as passed by sendTextImMessage,
        // while mFromId is the logged-in user.
        msgItem.mSimbaid = simbaId;
        msgItem.mMsgType = 1; //消息类型:文本
        msgItem.mFromId = GlobalVarData.getInstance().getCurrentUserId();
        msgItem.msgid = GeneratorMsgIdUtil.generator(); //生成消息id
        msgItem.mSessionid = userId;
        msgItem.mShow = 1;

        return msgItem;
    }
}
