/*
 * Fetches the signed-in user's group list and, in the full path, every group's members, then
 * rebuilds local storage from the server replies. execGetGroup only fetches the list and hands it
 * to GetGroupListSubscriber. execGetGroupAndGroupMember runs a chain: composeGroupBeans turns a
 * successful list into GroupTable rows and rewrites the group table. transformerGroupBean then
 * splits those rows into batches of at most ten group numbers, and each batch becomes one members
 * request. Each members reply is written to the avatar cache, user info and member tables. A
 * result code of 200 counts as success throughout, and anything else is skipped.
 */
package pro.simba.domain.interactor.group;

import cn.calnotra.activitys.event.RefreshGroupListEvent;
import cn.calnotra.activitys.event.RefreshGroupEvent;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.GroupCacheManager;
import cn.calnotra.cache.LastMsgCacheManager;
import cn.calnotra.cache.LastMsgSpannableCache;
import cn.calnotra.cache.UserImageCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.data.GroupData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.image.DiscussionImageHelper;
import cn.calnotra.util.SharePrefs;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.async.AsyncSession;

import pro.simba.data.executor.IoThread;
import pro.simba.data.executor.JobExecutor;
import pro.simba.data.repository.GroupDataRepository;
import pro.simba.data.source.group.mapper.GroupDataMapper;
import pro.simba.db.person.GroupMemberTableDao;
import pro.simba.db.person.bean.GroupMemberTable;
import pro.simba.db.person.bean.GroupTable;
import pro.simba.db.person.bean.UserImageTable;
import pro.simba.db.person.manager.PersonDaoManager;
import pro.simba.domain.executor.PostExecutionThread;
import pro.simba.domain.executor.ThreadExecutor;
import pro.simba.domain.interactor.DefaultSubscriber;
import pro.simba.domain.interactor.UseCase;
import pro.simba.domain.interactor.group.subscriber.GetGroupListSubscriber;
import pro.simba.domain.repository.GroupRepository;
import pro.simba.imsdk.handler.result.GroupMembersResult;
import pro.simba.imsdk.handler.result.GroupsMembersResult;
import pro.simba.imsdk.handler.result.UserGroupsResult;
import pro.simba.imsdk.request.service.groupservice.GetGroupsMembersRequest;
import pro.simba.imsdk.types.GroupMember;
import pro.simba.utils.mapper.UserInfoMapper;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

/**
 * 拉取群列表和群成员
 */

public class GetGroupList extends UseCase<UserGroupsResult, Void> {

    /**
     * Source of every list and members observable used here; set once by a constructor.
     */
    private GroupRepository groupRepository;

    public GetGroupList(GroupRepository groupRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.groupRepository = groupRepository;
    }

    public GetGroupList(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.groupRepository = new GroupDataRepository();
    }

    /**
     * Defaults: work runs on JobExecutor, results are observed on IoThread, and a new
     * GroupDataRepository is used.
     */
    public GetGroupList() {
        super(JobExecutor.getInstance(), IoThread.getInstance());
        this.groupRepository = new GroupDataRepository();
    }

    /**
     * The base UseCase's request path; the argument is ignored and the repository is always asked
     * with 0.
     */
    @Override
    protected Observable<UserGroupsResult> buildUseCaseObservable(Void aVoid) {
        return groupRepository.getGroupList(0);
    }


    /**
     * List only, with no member loading; the subscription is handed to addSubscription along with
     * the others this use case creates.
     */
    public void execGetGroup() {
        Subscription subscription = groupRepository.getGroupList(0).compose(applySchedulers()).subscribe(new GetGroupListSubscriber());
        addSubscription(subscription);
    }

    /**
     * 当前登录人的所有群信息
     * 并加载所有群成员
     */
    public void execGetGroupAndGroupMember() {
        // Up to 1024 list replies are buffered; in RxJava 1 overflowing that buffer signals an
        // error. flatMap merges the batch replies, so they can arrive in any order.
        Subscription subscription = groupRepository.getGroupList(0)
                .onBackpressureBuffer(1024)
                .compose(composeGroupBeans())
                .observeOn(postExecutionThread.getScheduler())
                .compose(transformerGroupBean())
                .observeOn(postExecutionThread.getScheduler())
                .flatMap(groupBeans -> new GetGroupsMembersRequest().getGroupsMembers(groupBeans))
                .observeOn(postExecutionThread.getScheduler())
                .doOnNext(groupsMembersResult -> {
                    // A null or failed batch reply is dropped without an error, and later batches
                    // still run.
                    if (groupsMembersResult == null || groupsMembersResult.getResultCode() != 200) {
                        return;
                    }
                    // Rows from every group in this batch reply are collected first, so the
                    // database is written in a single transaction per reply.
                    ArrayList<GroupMembersResult> groupMembersResults = groupsMembersResult.getResult();
                    List<UserInfoBean> allUserInfoBeans = new ArrayList<>();
                    List<GroupMemberTable> allGroupMemberTables = new ArrayList<>();
                    List<UserImageTable> userImageTables = new ArrayList<>();
                    List<Long> groupNumbers = new ArrayList<>();
                    if (null != groupMembersResults) {
                        for (GroupMembersResult groupMembersResult : groupMembersResults) {
                            // Groups with an error code or number 0 are skipped entirely, so their
                            // member rows, caches and stored version stay as they were.
                            if (groupMembersResult.getResultCode() != 200 || groupMembersResult.getGroupNumber() == 0) {
                                continue;
                            }
                            // Only the numbers collected here have their old member rows deleted
                            // in the transaction below.
                            groupNumbers.add((long) groupMembersResult.getGroupNumber());
                            LastMsgSpannableCache.getInstance().clearByGid(groupMembersResult.getGroupNumber());
                            List<GroupMember> list = groupMembersResult.getResult();
                            //转换后的数据先放进这个临时变量，最后统一插数据库

                            List<UserInfoBean> users = GroupDataMapper.transform(list);
                            // Each member's avatar URL is saved against its user id; a null member
                            // list adds no avatars, but the group is still processed.
                            if (null != list) {
                                for (GroupMember groupMember : list) { //归档成员头像
                                    UserImageTable userImageTable = new UserImageTable();
                                    userImageTable.setPicUrl(groupMember.getAvatar());
                                    userImageTable.setUserid(groupMember.getUserMember());
                                    userImageTables.add(userImageTable);
                                }
                            }

                            if (null != users) {
                                allUserInfoBeans.addAll(users);
                            }
                            // The group's discussion image is cleared for every group that passed
                            // the status check.
                            DiscussionImageHelper.clearDiscussionImage(groupMembersResult.getGroupNumber());

                            List<GroupMemberTable> groupMemberTables = GroupDataMapper.tranGroupMemberTables(list, groupMembersResult.getGroupNumber());
                            if (null != groupMemberTables) {
                                allGroupMemberTables.addAll(groupMemberTables);
                            }
                            // Stores the group version under a key built from the current id and
                            // the group number; for example, id 5 and group 123 give
                            // "5_groupVersion123".
                            SharePrefs.set(SimbaApplication.mContext, GlobalVarData.getInstance().getCurrentSimbaId() + "_groupVersion" + groupMembersResult.getGroupNumber(), groupMembersResult.getVersion());
                        }
                        // Avatars are saved once per batch reply, after the loop, and the
                        // last-message cache is cleared once for the whole reply.
                        UserImageCacheManager.getInstance().saveUserImages(userImageTables);
                        LastMsgCacheManager.clear();
                        // Upserts user info, deletes every stored member of the processed groups,
                        // then inserts the new member rows. The order matters: running the delete
                        // last would remove the fresh rows, and without it members who left would
                        // remain. The transaction is queued on the async session, so this callback
                        // returns before the writes finish.
                        PersonDaoManager.getInstance().startAsyncSession().runInTx(() -> {
                            PersonDaoManager.getInstance().getSession().getUserInfoTableDao().insertOrReplaceInTx(UserInfoMapper.userInfoBean2UserInfoTable(allUserInfoBeans));
                            PersonDaoManager.getInstance().getSession().getGroupMemberTableDao().queryBuilder().where(GroupMemberTableDao.Properties.GroupNumber.in(groupNumbers)).buildDelete().executeDeleteWithoutDetachingEntities();
                            PersonDaoManager.getInstance().getSession().getGroupMemberTableDao().insertOrReplaceInTx(allGroupMemberTables);
                        });
                    }
                })
                .compose(applySchedulers())
                .subscribe(new DefaultSubscriber() {
                    // Runs only after every batch has completed; after an error, neither the event
                    // nor the "getgroups" timestamp in milliseconds is written.
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        EventBus.getDefault().post(new RefreshGroupEvent());
                        SharePrefs.set(SimbaApplication.mContext, "getgroups", System.currentTimeMillis());
                    }
                });


        addSubscription(subscription);
    }

    /**
     * Splits a group list into batches of ten group numbers, each narrowed from long to int,
     * sleeping 100 ms per group. For example, 23 groups give batches of 10, 10 and 3 and take
     * about 2.3 seconds. The sleep blocks the thread that delivers the list.
     */
    private Observable.Transformer<List<GroupTable>, ArrayList<Integer>> transformerGroupBean() {
        return groupTableTransformer -> groupTableTransformer.lift(subscriber -> {
            return new Subscriber<List<GroupTable>>() {
                @Override
                public void onCompleted() {
                    subscriber.onCompleted();

                }

                @Override
                public void onError(Throwable e) {
                    subscriber.onError(e);
                }

                @Override
                public void onNext(List<GroupTable> list) {
                    ArrayList<Integer> arrayList;
                    if (null != list) {
                        arrayList = new ArrayList<>();
                        for (GroupTable group : list) {
                            arrayList.add((int) group.getGroupNumber());
                            // A fresh list is started after each emit, so a batch already passed
                            // downstream is not changed.
                            if (arrayList.size() == 10) {
                                subscriber.onNext(arrayList);
                                arrayList = new ArrayList<>();
                            }
                            // If interrupted, the trace is printed and batching goes on.
                            try {
                                //简单的限流 老接口
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        // Emits the remainder under ten; when the count is an exact multiple of
                        // ten, or the list is empty, nothing more is sent.
                        if (arrayList.size() != 0) {
                            subscriber.onNext(arrayList);
                        }
                    }
                    // Completes downstream after the first list, so any later list from upstream
                    // produces no batches; a null list completes with no batches.
                    subscriber.onCompleted();
                }
            };
        });
    }


    /**
     * Converts a successful list reply into GroupTable rows, replaces all stored groups with them
     * and passes the rows on. A null or non-200 reply completes downstream at once, so no member
     * requests are made.
     */
    private Observable.Transformer<UserGroupsResult, List<GroupTable>> composeGroupBeans() {
        return groupsResultListTransformer -> groupsResultListTransformer.lift(subscriber -> {
            return new Subscriber<UserGroupsResult>() {
                @Override
                public void onCompleted() {
                    subscriber.onCompleted();
                }

                @Override
                public void onError(Throwable e) {
                    subscriber.onError(e);
                }

                @Override
                public void onNext(UserGroupsResult userGroupsResult) {
                    if (null == userGroupsResult || userGroupsResult.getResultCode() != 200) {
                        subscriber.onCompleted();
                        return;
                    }
                    List groupInfos = userGroupsResult.getResult();
                    if (null != groupInfos) {
                        //根据当前最新群列表重建群表
                        List<GroupTable> groupBeens = GroupDataMapper.transGroupTables(groupInfos);
                        // All groups are deleted before inserting, so groups absent from the new
                        // list are removed locally.
                        DaoFactory.getInstance().getGroupDao().deleteAll();
                        DaoFactory.getInstance().getGroupDao().inserts(groupBeens);
                        GroupCacheManager.getInstance().clearNoUserGroup();
                        // The inserts run on the async session: GroupData reloads after them there.
                        AsyncSession asyncSession = PersonDaoManager.getInstance().startAsyncSession();
                        // Tells listeners the group list changed once GroupData has reloaded; the
                        // listener runs after the transaction, so no event is posted while it
                        // holds the database.
                        asyncSession.setListener(operation -> EventBus.getDefault().post(new RefreshGroupListEvent()));
                        asyncSession.runInTx(() -> GroupData.getInstance().initGroupData());
                        // Emits the rows once and completes straight away, so downstream gets
                        // exactly one list per successful reply.
                        subscriber.onNext(groupBeens);
                        subscriber.onCompleted();
                    }
                }
            };
        });
    }

}
