/*
 * Sets a group's identity-verification mode by sending EditGroupIdentityVerificationRequest
 * directly, with no repository or executors, and returns the Subscription so the caller controls
 * its lifetime. On a 200 reply it updates the cached group if one is cached, writes it to the
 * group table, and posts a sticky RefreshGroupInfoEvent. A 500 reply that carries a message
 * removes the group locally.
 */
package pro.simba.domain.interactor.group;

import cn.calnotra.activitys.event.RefreshGroupInfoEvent;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.cache.GroupCacheManager;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.manager.GroupManager;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import pro.simba.data.source.group.mapper.GroupDataMapper;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.request.service.groupservice.EditGroupIdentityVerificationRequest;
import pro.simba.imsdk.types.GroupIdentityVerification;

import rx.Subscriber;
import rx.Subscription;

public class EditGroupIdentityVerification {
    public Subscription execEditGroupIdentityVerification(final long gid, final int identity) {
        // The int is turned into a GroupIdentityVerification for the request, but the raw int is
        // what is later stored on the bean.
        GroupIdentityVerification identityVerification = GroupIdentityVerification.findByValue(identity);
        return
        new EditGroupIdentityVerificationRequest().editGroupIdentityVerification((int) gid, identityVerification).subscribe(new Subscriber<BaseResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.display(SimbaApplication.mContext, "设置失败");
            }

            @Override
            public void onNext(BaseResult baseResult) {
                if (baseResult != null && baseResult.getResultCode() == 200) {
                    ToastUtils.display(SimbaApplication.mContext, "设置成功");
                    // The group is looked up in GroupCacheManager by gid. If it is not cached,
                    // nothing is written to the database, though the refresh event is still
                    // posted.
                    GroupBean groupBean = GroupCacheManager.getInstance().getGroup(gid);
                    if (groupBean != null) {
                        groupBean.identityVerification = identity;

                        DaoFactory.getInstance().getGroupDao().insert(GroupDataMapper.groupBean2GroupTable(groupBean));
                    }
                    // Here the refresh event is posted only on success. The failure branches post
                    // nothing.
                    EventBus.getDefault().postSticky(new RefreshGroupInfoEvent(gid));

                } else if (baseResult != null && !TextUtil.isEmpty(baseResult.getResultMessage())) {

                    ToastUtils.display(SimbaApplication.mContext, baseResult.getResultMessage());

                    if (baseResult.getResultCode() == 500) {
                        GroupManager.deleteGroup(gid);
                    }
                } else {
                    ToastUtils.display(SimbaApplication.mContext, "设置失败");
                }
            }
        });
    }
}
