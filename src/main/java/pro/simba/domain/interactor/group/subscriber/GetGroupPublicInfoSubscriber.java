/*
 * On a 200 reply with a result, posts RefreshSysMsgEvent and caches the group's public info. Codes
 * 500 and 502 are only logged, with no local deletion, and other codes change nothing.
 */
package pro.simba.domain.interactor.group.subscriber;

import cn.calnotra.bean.GroupBean;
import cn.calnotra.cache.GroupCacheManager;

import com.apkfuns.logutils.LogUtils;

import org.greenrobot.eventbus.EventBus;

import pro.simba.data.source.group.mapper.GroupDataMapper;
import pro.simba.domain.event.RefreshSysMsgEvent;
import pro.simba.domain.interactor.DefaultSubscriber;
import pro.simba.imsdk.handler.result.GroupPublicInfoResult;

public class GetGroupPublicInfoSubscriber extends DefaultSubscriber<GroupPublicInfoResult>{

    /**
     * Used only in the log line.
     */
    int gid;

    public GetGroupPublicInfoSubscriber(int gid) {
        this.gid = gid;
    }

    @Override
    public void onNext(GroupPublicInfoResult getGroupInfoResult) {

        if (getGroupInfoResult != null) {
            if (getGroupInfoResult.getResultCode() == 200 && getGroupInfoResult.getResult() != null) {
                // The event is posted before the mapped group is put into the cache.
                EventBus.getDefault().post(new RefreshSysMsgEvent());
                GroupBean group = GroupDataMapper.transFormGroup(getGroupInfoResult.getResult());
                GroupCacheManager.getInstance().put(group);
            } else if (getGroupInfoResult.getResultCode() == 502 || getGroupInfoResult.getResultCode() == 500) {
                LogUtils.i(String.format("GetGroupInfoSubscriber,gid=%s,code=%s,message=%s", gid, getGroupInfoResult.getResultCode(), getGroupInfoResult.getResultMessage()));
            }

        }
    }
}
