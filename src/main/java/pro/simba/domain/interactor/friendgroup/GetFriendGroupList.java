/*
 * Loads the friend group list and signals the outcome through EventBus. buildUseCaseObservable
 * takes the repository's FriendsResult stream and lifts FriendGroupOperator onto it. The
 * no-argument execute subscribes with null params and a subscriber that posts a sticky
 * FriendGroupEvent. Unlike the other use cases, the default constructor delivers on IoThread
 * rather than UIThread.
 */
package pro.simba.domain.interactor.friendgroup;

import cn.calnotra.activitys.event.FriendGroupEvent;

import org.greenrobot.eventbus.EventBus;

import pro.simba.data.executor.IoThread;
import pro.simba.data.executor.JobExecutor;
import pro.simba.data.repository.FriendGroupDataRepository;
import pro.simba.domain.executor.PostExecutionThread;
import pro.simba.domain.executor.ThreadExecutor;
import pro.simba.domain.interactor.UseCase;
import pro.simba.domain.interactor.friendgroup.operator.FriendGroupOperator;
import pro.simba.domain.repository.FriendGroupRepository;
import pro.simba.imsdk.handler.result.FriendsResult;

import rx.Observable;
import rx.Subscriber;

/**
 * 好友列表加载
 */
public class  GetFriendGroupList  extends UseCase<FriendsResult,Void> {
    private FriendGroupRepository friendGroupRepository;

    public GetFriendGroupList(FriendGroupRepository friendGroupRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.friendGroupRepository = friendGroupRepository;
    }

    public GetFriendGroupList(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.friendGroupRepository = new FriendGroupDataRepository();
    }

    public GetFriendGroupList() {
        super(JobExecutor.getInstance(), IoThread.getInstance());
        friendGroupRepository = new FriendGroupDataRepository();
    }

    public void execute(){
        // The same sticky event is posted for each item, for completion and for an error, so
        // listeners cannot tell these apart. For example, a stream that emits one result and then
        // completes posts two events, while an error posts one. Because the event is sticky, the
        // last one also reaches subscribers that register later.
        execute(new Subscriber<FriendsResult>() {
            @Override
            public void onCompleted() {
                EventBus.getDefault().postSticky(new FriendGroupEvent());
            }

            @Override
            public void onError(Throwable e) {
                EventBus.getDefault().postSticky(new FriendGroupEvent());
            }

            @Override
            public void onNext(FriendsResult friendsResult) {
                EventBus.getDefault().postSticky(new FriendGroupEvent());
            }
        },null);

    }

    @Override
    protected Observable<FriendsResult> buildUseCaseObservable(Void aVoid) {
        // The Void argument is ignored, which is why execute can pass null.
        return friendGroupRepository.getFriendGroup()
                .compose((Observable.Transformer<FriendsResult,FriendsResult>) friendsResultObservable ->
                        friendsResultObservable.lift(new FriendGroupOperator()));
    }
}
