/*
 * Subscriber that records the user id when it is created and rejects results once another user has
 * taken over. onNext throws UserLogoutException when the recorded id is nonzero and differs from
 * the current one, and an id of zero skips that check. isCancel asks the same question ahead of
 * time and also answers true when no user is current.
 */
package pro.simba.domain.interactor;

import cn.calnotra.data.GlobalVarData;

import com.alipay.tscenter.biz.rpc.vkeydfp.result.BaseResult;

import pro.simba.domain.exception.UserLogoutException;

import rx.Subscriber;

/**
 * 默认的Subscriber，当前用户切换后拦截结果
 */
public class DefaultSubscriber<T> extends Subscriber<T> {

    long currentUserid;

    public DefaultSubscriber() {
        currentUserid = GlobalVarData.getInstance().getUserid();
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onNext(T t) {
        if (currentUserid != 0 && currentUserid != GlobalVarData.getInstance().getUserid()) {
            throw new UserLogoutException();
        }

        if (t instanceof BaseResult) {
        }
    }

    public boolean isCancel() {
        return (null == GlobalVarData.getInstance().getCurrentUser() || (currentUserid != 0 && currentUserid != GlobalVarData.getInstance().getCurrentUserId()));
    }
}
