/*
 * Loads the members of one group, saves their avatars and member rows locally, and posts refresh
 * events. buildUseCaseObservable gives the raw request for the base UseCase, while
 * execGetGroupMembers subscribes directly and does the storing itself. Existing member rows for
 * the group are not deleted first, so rows are only inserted or replaced.
 */
package pro.simba.domain.interactor.group;

import cn.calnotra.activitys.event.RefreshGroupInfoEvent;
import cn.calnotra.activitys.event.RefreshGroupListEvent;
import cn.calnotra.cache.LastMsgSpannableCache;
import cn.calnotra.cache.UserImageCacheManager;
import cn.calnotra.image.DiscussionImageHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pro.simba.data.executor.IoThread;
import pro.simba.data.executor.JobExecutor;
import pro.simba.data.repository.GroupDataRepository;
import pro.simba.data.source.group.mapper.GroupDataMapper;
import pro.simba.db.person.bean.GroupMemberTable;
import pro.simba.db.person.bean.UserImageTable;
import pro.simba.db.person.manager.PersonDaoManager;
import pro.simba.domain.executor.PostExecutionThread;
import pro.simba.domain.executor.ThreadExecutor;
import pro.simba.domain.interactor.UseCase;
import pro.simba.domain.repository.GroupRepository;
import pro.simba.imsdk.handler.result.GroupMembersResult;
import pro.simba.imsdk.types.GroupMember;

import rx.Observable;
import rx.Subscription;

/**
 * 获取群成员
 */

public class GetGroupMembers extends UseCase<GroupMembersResult,GetGroupMembers.Params> {

    private GroupRepository groupRepository;

    public GetGroupMembers(GroupRepository groupRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.groupRepository = groupRepository;
    }

    /**
     * Defaults: work on JobExecutor, results observed on IoThread, and a new GroupDataRepository.
     */
    public GetGroupMembers() {
        super(JobExecutor.getInstance(), IoThread.getInstance());
        this.groupRepository = new GroupDataRepository();
    }

    @Override
    protected Observable<GroupMembersResult> buildUseCaseObservable(Params params) {
        return groupRepository.getGroupMembers(params.groupNumber);
    }


    /**
     * 执行获取群成员操作
     */
    public void execGetGroupMembers(long groupNumber)
    {
        // No schedulers are applied here, so this callback runs on whichever thread the
        // repository's observable emits on.
        Subscription subscription = groupRepository.getGroupMembers(groupNumber).subscribe(groupMembersResult -> {
            // The data is stored only for a 200 reply; on an error the trace is printed and
            // neither event is posted.
            if(groupMembersResult!=null && groupMembersResult.getResultCode()==200)
            {
                List<GroupMember> list=groupMembersResult.getResult();
                if(list!=null) //归档成员头像
                {
                    List<UserImageTable> userImageTables = new ArrayList<>();
                    for (GroupMember groupMember : list) {
                        UserImageTable userImageTable = new UserImageTable();
                        userImageTable.setPicUrl(groupMember.getAvatar());
                        userImageTable.setUserid(groupMember.getUserMember());
                        userImageTables.add(userImageTable);
                    }
                    UserImageCacheManager.getInstance().saveUserImages(userImageTables);

                    // The discussion image is cleared only when the reply carries a member list.
                    DiscussionImageHelper.clearDiscussionImage(groupMembersResult.getGroupNumber());
                }
                List<GroupMemberTable> groupMemberTables = GroupDataMapper.tranGroupMemberTables(list,groupMembersResult.getGroupNumber());
                // Uses the requested group number, while the lines above use the number returned
                // in the reply.
                LastMsgSpannableCache.getInstance().clearByGid(groupNumber);
                // The info event is posted from inside the async transaction, after the insert
                // call.
                PersonDaoManager.getInstance().startAsyncSession().runInTx(() -> {
                    PersonDaoManager.getInstance().getSession().getGroupMemberTableDao().insertOrReplaceInTx(groupMemberTables);
                    EventBus.getDefault().post(new RefreshGroupInfoEvent(groupNumber));
                });
            }
            // Posted even for a null or failed reply, and right after the transaction is queued,
            // so it can arrive before the member rows are written.
            EventBus.getDefault().post(new RefreshGroupListEvent());
        }, throwable -> {
            throwable.printStackTrace();
        });
       addSubscription(subscription);
    }

    /**
     * The constructor is private, so toParams is the only way to build one.
     */
    public static class Params {
        private final long groupNumber;

        private Params(long groupNumber) {
            this.groupNumber = groupNumber;
        }

        /**
         * 构造参数对象
         */
        public static Params toParams(long groupNumber) {
            return new Params(groupNumber);
        }
    }
}
