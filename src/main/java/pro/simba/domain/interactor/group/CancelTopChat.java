/*
 * Cancels pinning of a group chat. As a UseCase it returns GroupRepository.cancelTopChat for the
 * group number in Params, and execCancelTopChat makes the same call for a GroupBean and handles
 * the reply. Success posts a sticky RefreshGroupInfoEvent for the group. Any failure only shows a
 * toast, using the server's message when one is given.
 */
package pro.simba.domain.interactor.group;

import cn.calnotra.activitys.event.RefreshGroupInfoEvent;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;
import cn.calnotra.view.switchbutton.SwitchButton;

import org.greenrobot.eventbus.EventBus;

import pro.simba.data.executor.JobExecutor;
import pro.simba.data.executor.UIThread;
import pro.simba.data.repository.GroupDataRepository;
import pro.simba.domain.executor.PostExecutionThread;
import pro.simba.domain.executor.ThreadExecutor;
import pro.simba.domain.interactor.UseCase;
import pro.simba.domain.repository.GroupRepository;
import pro.simba.imsdk.handler.result.BaseResult;

import rx.Observable;
import rx.Subscriber;

/**
 * 取消群聊置顶
 */

public class CancelTopChat extends UseCase<BaseResult, CancelTopChat.Params> {
    private GroupRepository groupRepository;

    public CancelTopChat(GroupRepository groupRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);

        this.groupRepository = groupRepository;
    }

    public CancelTopChat() {
        super(JobExecutor.getInstance(), UIThread.getInstance());

        this.groupRepository = new GroupDataRepository();
    }

    @Override
    protected Observable<BaseResult> buildUseCaseObservable(Params params) {
        return this.groupRepository.cancelTopChat(params.groupNumber);
    }


    public static class Params {
        private final long groupNumber;

        private Params(long groupNumber) {
            this.groupNumber = groupNumber;
        }

        public static Params toParams(long groupNumber) {
            Params params = new Params(groupNumber);
            return params;
        }
    }

    /**
     * Subscribes to the repository directly, bypassing buildUseCaseObservable and the
     * constructor's executors. A null bean returns before any request is sent.
     */
    public void execCancelTopChat(final GroupBean groupBean, final SwitchButton checkBox) {
        if(groupBean == null) {
            return;
        }
        // Guards against a null repository passed to the injecting constructor.
        if(groupRepository == null){
            groupRepository = new GroupDataRepository();
        }
        groupRepository.cancelTopChat(groupBean.gid)
                .subscribe(new Subscriber<BaseResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A stream error only shows a toast; no event is posted, so listeners keep
                        // their current state.
                        ToastUtils.display(SimbaApplication.mContext,"操作失败");
                    }

                    @Override
                    public void onNext(BaseResult baseResult) {
                        // Only code 200 counts as success here, unlike the reminder call. The
                        // sticky post lets a subscriber that registers later still receive the
                        // refresh.
                        if(baseResult != null && baseResult.getResultCode() == 200){
                            EventBus.getDefault().postSticky(new RefreshGroupInfoEvent(groupBean.gid));
                        }else{
                            // A null result or an empty message falls back to the generic failure
                            // text.
                            if(baseResult != null && !TextUtil.isEmpty(baseResult.getResultMessage())){
                                ToastUtils.display(SimbaApplication.mContext, baseResult.getResultMessage());
                            }else{
                                ToastUtils.display(SimbaApplication.mContext,"操作失败");
                            }
                        }
                    }
                });
    }
}
