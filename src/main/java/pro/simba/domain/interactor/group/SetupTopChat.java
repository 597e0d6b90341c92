/*
 * Sends the pin-to-top request for one group, either as a standard use case through
 * buildUseCaseObservable or directly through execSetupTopChat. The direct path subscribes to the
 * repository's setupTopChat observable for a GroupBean. On code 200 it posts a sticky
 * RefreshGroupInfoEvent for the gid; otherwise it shows the server message or a generic failure
 * toast. No field of the bean is changed here.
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
 * 置顶群
 */
public class SetupTopChat extends UseCase<BaseResult, SetupTopChat.Params> {

    private GroupRepository groupRepository;

    public SetupTopChat(GroupRepository groupRepository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.groupRepository = groupRepository;
    }

    public SetupTopChat() {

        super(JobExecutor.getInstance(), UIThread.getInstance());
        groupRepository = new GroupDataRepository();
    }


    @Override
    protected Observable<BaseResult> buildUseCaseObservable(Params params) {
        return this.groupRepository.setupTopChat(params.groupNumber);
    }

    public static class Params {
        private final long groupNumber;

        private Params(long groupNumber) {
            this.groupNumber = groupNumber;
        }

        public static Params toParams(long groupNumber) {
            return new Params(groupNumber);
        }
    }

    /**
     * Subscribes directly on the repository observable rather than through the superclass
     * executors, so callbacks run on that observable's scheduler; a null bean does nothing, and a
     * null repository is replaced by a new GroupDataRepository.
     */
    public void execSetupTopChat(GroupBean groupBean, SwitchButton checkBox) {
        if(groupBean!=null){
            if(groupRepository==null) groupRepository = new GroupDataRepository();
            groupRepository.setupTopChat(groupBean.gid).subscribe(new Subscriber<BaseResult>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // A transport error only shows the generic toast and posts no event.
                    ToastUtils.display(SimbaApplication.mContext, "操作失败");
                }

                @Override
                public void onNext(BaseResult baseResult) {
                    if (baseResult != null && baseResult.getResultCode() == 200) {
                        // Sticky posting keeps the last event of this type in EventBus, so a
                        // subscriber that registers later still receives it. Only code 200 counts
                        // as success here, while the reminder path also accepts 503.
                        EventBus.getDefault().postSticky(new RefreshGroupInfoEvent(groupBean.gid));
                    } else {
                        // A null result or one with empty message text falls through to the
                        // generic failure toast.
                        if (baseResult != null && !TextUtil.isEmpty(baseResult.getResultMessage())) {
                            ToastUtils.display(SimbaApplication.mContext, baseResult.getResultMessage());
                        } else {
                            ToastUtils.display(SimbaApplication.mContext, "操作失败");
                        }
                    }

                }
            });
        }
    }
}
