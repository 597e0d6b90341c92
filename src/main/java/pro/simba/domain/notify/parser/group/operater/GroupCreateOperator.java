/*
 * Handles a synced group-creation notice by fetching the group's full details from the server and
 * storing them. Unless this is the first sync after first login, the payload is parsed for the
 * group number and a background group-info request is subscribed to. On a 200 result the info is
 * mapped twice: into a GroupBean put in GroupCacheManager, and into a GroupTable inserted through
 * the group DAO. The result is handled in a callback, so execute can return before the group is
 * stored.
 */
package pro.simba.domain.notify.parser.group.operater;

import cn.calnotra.bean.GroupBean;
import cn.calnotra.cache.GroupCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;

import com.google.gson.Gson;

import pro.simba.data.source.group.mapper.GroupDataMapper;
import pro.simba.db.person.bean.GroupTable;
import pro.simba.db.person.bean.VerifyInfoTable;
import pro.simba.domain.notify.parser.SyncOperator;
import pro.simba.domain.notify.parser.group.sync.GroupCreate;
import pro.simba.imsdk.handler.result.GetGroupInfoResult;
import pro.simba.imsdk.request.service.groupservice.GetGroupInfoRequest;

import rx.Subscriber;

public class GroupCreateOperator implements SyncOperator{
    @Override
    public void execute(VerifyInfoTable verifyInfoTable, boolean isFirstLogin) {
        //若首次同步数据, 则本地不需要存储同步消息
        if (GlobalVarData.getInstance().isFristLogin && isFirstLogin){
            return;
        }

        Gson gson = new Gson();
        final GroupCreate groupCreate = gson.fromJson(verifyInfoTable.getData(), GroupCreate.class);
        GetGroupInfoRequest getGroupInfoRequest = new GetGroupInfoRequest();
        // Completion is ignored and errors are only printed, so a failed fetch leaves the group
        // missing locally, with no retry here.
        getGroupInfoRequest.getGroupInfoObservableToBackground(groupCreate.getGroupNumber()).subscribe(new Subscriber<GetGroupInfoResult>() {
            @Override
            public void onCompleted() {
            }
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(GetGroupInfoResult getGroupInfoResult) {
                // Any other result code, or a null result, leaves both the cache and the database
                // unchanged.
                if(getGroupInfoResult != null && getGroupInfoResult.getResultCode() == 200){
                    GroupBean group = GroupDataMapper.transFormGroup(getGroupInfoResult.getGroupInfo());
                    GroupCacheManager.getInstance().put(group);
                    GroupTable groupTable = GroupDataMapper.tranGroupTable(getGroupInfoResult.getGroupInfo());
                    DaoFactory.getInstance().getGroupDao().insert(groupTable);
                }

            }

        });
    }
}
