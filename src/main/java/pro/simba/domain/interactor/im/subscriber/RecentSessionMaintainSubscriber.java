/*
 * Applies the local side of a recent-session operation once the server answers. On result code 200
 * a remove option deletes the contact, rebuilds the chat and new-contact lists and posts the
 * integer 4099 as an event, while a badge-clear option does nothing further. On a failed result,
 * or on an error other than a logout, a stick or unstick option is rolled back by setting the
 * contact's isTop to the opposite of what was requested and saving it.
 */
package pro.simba.domain.interactor.im.subscriber;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.data.ChatContactData;
import cn.calnotra.manager.NewContactItemManager;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import pro.simba.domain.exception.UserLogoutException;
import pro.simba.domain.interactor.DefaultSubscriber;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.types.RecentSessionOption;
import pro.simba.imsdk.types.RecentSessionType;

public class RecentSessionMaintainSubscriber extends DefaultSubscriber<BaseResult> {

    RecentSessionOption option;
    RecentSessionType type;
    /**
     * Changed in place by the rollback helpers, so any other holder of this same object sees the
     * new isTop value.
     */
    ChatContactBean contact;

    public RecentSessionMaintainSubscriber(ChatContactBean chatContactBean, RecentSessionType recentSessionType, RecentSessionOption recentSessionOption) {
        contact = chatContactBean;
        type = recentSessionType;
        option = recentSessionOption;
    }

    @Override
    public void onCompleted() {

    }

    /**
     * An error reverts isTop for a stick option, as a failure result does, except after a
     * logout.
     */
    @Override
    public void onError(Throwable e) {
        if (e instanceof UserLogoutException) {
            return;
        }
        if (option == RecentSessionOption.FIX_STICK) {
            onUndoFixSitck();
        } else if (option == RecentSessionOption.UNDO_FIX_STICK) {
            onFixStick();
        }
    }

    @Override
    public void onNext(BaseResult t) {
        super.onNext(t);

        // A null result counts as a failure.
        if (t != null && t.getResultCode() == 200) {
            if (option != null) {
                switch (option) {
                    case REMOVE_CONTACT:
                        onRemoveContact();
                        break;
                    case CLEAR_BADGE:
                        onRemoveBadge();
                        break;
                    default:
                        break;
                }
            }

        } else {

            if (option != null) {
                switch (option) {
                    case FIX_STICK:
                        // The server's message is shown only when the result exists and its
                        // message is non-empty; the rollback runs either way.
                        if (t != null && !TextUtil.isEmpty(t.getResultMessage())) {
                            ToastUtils.display(SimbaApplication.mContext, t.getResultMessage());
                        }
                        onUndoFixSitck();
                        break;
                    case UNDO_FIX_STICK:
                        if (t != null && !TextUtil.isEmpty(t.getResultMessage())) {
                            ToastUtils.display(SimbaApplication.mContext, t.getResultMessage());
                        }
                        onFixStick();
                        break;
                    default:
                        break;
                }

            }
        }
    }

    /**
     * Undoes a failed unstick by setting isTop to 1 and saving the contact through
     * replaceContactAndIsTop.
     */
    private void onFixStick() {
        contact.isTop = 1;
        ChatContactData.getInstance().replaceContactAndIsTop(contact);

    }

    /**
     * Undoes a failed stick by setting isTop to 0 and saving it the same way.
     */
    private void onUndoFixSitck() {

        contact.isTop = 0;
        ChatContactData.getInstance().replaceContactAndIsTop(contact);

    }

    private void onRemoveBadge() {
    }

    /**
     * Order is remove, rebuild the chat list, rebuild the new-contact list, then notify listeners
     * with the integer event.
     */
    private void onRemoveContact() {

        ChatContactData.getInstance().removeContact(contact);
        ChatContactData.getInstance().initChatContacts();
        NewContactItemManager.getInstance().initContacts();
        EventBus.getDefault().post(4099);

    }


}
