/*
 * Holds the contact and message list of the current chat in a lazily created singleton, and
 * decides whether sending to a group is blocked. validateSendChatRight returns true after showing
 * a toast when the contact is type 2 and its cached group has message receiving turned off. It
 * returns false in every other case, including a null contact or a group missing from the cache.
 */
package cn.calnotra.data;

import android.content.Context;

import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.cache.GroupCacheManager;
import cn.calnotra.util.ToastUtils;

import java.util.List;

public class CurrentChatData {

    private static CurrentChatData instance = null;

    private CurrentChatData() {

    }

    public static CurrentChatData getInstance() {
        if (instance == null) {
            instance = new CurrentChatData();
        }
        return instance;
    }

    private ChatContactBean mContact;
    public List<SimbaChatMessage> mList;

    public ChatContactBean getCurrentChatContact() {
        return mContact;
    }

    public void setCurrentChatContact(ChatContactBean contact) {
        mContact = contact;
    }

    public void clearCurrentChatContact() {
        mContact = null;
    }

    public void clear() {
        mContact = null;
        // The list is emptied before the reference is dropped, so any other holder of the same
        // list also sees it empty.
        if(mList != null) mList.clear();
        mList = null;
    }

    public boolean validateSendChatRight(Context mContext,
                                          ChatContactBean contact) {
        /**
         * 如果群消息已被屏蔽，提示不能发送信息
         */
        if (contact != null && contact.type == 2) {
            GroupBean groupBean = GroupCacheManager.getInstance().getGroup(
                    contact.sessionId);
            if (groupBean != null && !groupBean.isReceiveMsg()) {
                if (contact.type == 2) {
                    ToastUtils
                            .display(mContext,
                                    "\u5bf9\u4e0d\u8d77\uff0c\u7531\u4e8e\u5c4f\u853d\u4e86\u8be5\u7fa4\u6d88\u606f\uff0c\u4e0d\u80fd\u5411\u8be5\u7fa4\u53d1\u9001\u6d88\u606f");
                }
                return true;
            }
        }
        return false;
    }
}
