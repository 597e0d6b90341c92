/*
 * Loads and changes two per-group notification switches, one for members entering the group and
 * one for members leaving it, and pushes their state to the view. init stores the group id and
 * fetches the current settings. The two toggle methods then send a new state for that stored id;
 * on any failure they set the view back to the opposite value and show the generic network error
 * toast. Each request runs through its own interactor object held for the presenter's lifetime,
 * and unsubscribeAll calls unsubscribe on all three.
 */
package cn.calnotra.activitys.group.presenter;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.group.view.GroupNoticeSetView;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;

import java.util.List;

import pro.simba.domain.interactor.group.GroupNoticeSetResult;
import pro.simba.domain.interactor.group.JoinGroupNoticeStatus;
import pro.simba.domain.interactor.group.LeaveGroupNoticeStatus;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.handler.result.GroupNoticeActionSetsResult;
import pro.simba.imsdk.types.GroupNoticeActionSet;
import pro.simba.imsdk.types.GroupNotifyState;

import rx.Subscriber;

public class GroupNoticeSetPresenter extends Presenter<GroupNoticeSetView> {
    /**
     * Wire values for the notify state: the toggles send 1 or 0, and a fetched entry counts as
     * enabled only when its state equals 1.
     */
    private static final int ENABLE = 1;
    private static final int DISABLED = 0;
    /**
     * Action-type codes matched against fetched entries; an entry with any other type is skipped.
     */
    private static final int TYPE_ENTER = 1;
    private static final int TYPE_EXIT = 2;

    /**
     * Stays 0 until init runs. Both toggle methods send whatever id is stored here, so init must
     * be called first.
     */
    private long mGroupId;

    private GroupNoticeSetResult mGroupNoticeSetResult = new GroupNoticeSetResult();
    private JoinGroupNoticeStatus mJoinGroupNoticeStatus = new JoinGroupNoticeStatus();
    private LeaveGroupNoticeStatus mLeaveGroupNoticeStatus = new LeaveGroupNoticeStatus();

    public GroupNoticeSetPresenter(GroupNoticeSetView view) {
        super(view);
    }


    /**
     * 获取群设置
     */
    public void init(long groupId) {
        this.mGroupId = groupId;
        updateGroupNoticeSets();
    }

    private void updateGroupNoticeSets() {
        mGroupNoticeSetResult.execute(new Subscriber<GroupNoticeActionSetsResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed fetch leaves both switches untouched and only shows the generic error
                // toast.
                ToastUtils.display(getContext(), TextUtil.getResourceStr(getContext(), R.string.note_for_net_commonerror));
            }

            @Override
            public void onNext(GroupNoticeActionSetsResult baseResult) {
                List<GroupNoticeActionSet> noticeResults = baseResult.getGroupNoticeActionSets();
                // A null or empty list changes nothing in the view. If several entries share one
                // type, each updates the same switch in turn and the last one wins.
                if (noticeResults != null && noticeResults.size() > 0) {
                    for (GroupNoticeActionSet noticeActionSet : noticeResults) {
                        boolean enable;
                        if (ENABLE == noticeActionSet.getNotify_state()) {
                            enable = true;
                        } else {
                            enable = false;
                        }

                        // For example, an entry with type 2 and state 0 calls
                        // updateExitGroupNoticeState(false).
                        if (TYPE_ENTER == noticeActionSet.getActionType()) {
                            mView.updateEnterGroupNoticeState(enable);
                        } else if (TYPE_EXIT == noticeActionSet.getActionType()) {
                            mView.updateExitGroupNoticeState(enable);
                        }
                    }
                }
            }
        }, GroupNoticeSetResult.Params.toParams(mGroupId));
    }


    public void updateJoinGroupNoticeStatus(final boolean enable) {
        // enable=true becomes 1 and false becomes 0, which is then mapped to a GroupNotifyState
        // for the request.
        int statusVal = enable ? ENABLE : DISABLED;
        mJoinGroupNoticeStatus.execute(new Subscriber<BaseResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The switch is set to the opposite of the requested value, so it drops back to
                // where it was before the user's change; for example, enable=true leads to
                // updateEnterGroupNoticeState(false).
                mView.updateEnterGroupNoticeState(!enable);
                ToastUtils.display(getContext(), TextUtil.getResourceStr(getContext(), R.string.note_for_net_commonerror));
            }

            @Override
            public void onNext(BaseResult baseResult) {
                // Only result code 200 confirms the new state. A null result or any other code
                // reverts the switch, just as onError does.
                if (baseResult != null && baseResult.getResultCode() == 200) {
                    mView.updateEnterGroupNoticeState(enable);
                } else {
                    mView.updateEnterGroupNoticeState(!enable);
                    ToastUtils.display(getContext(), TextUtil.getResourceStr(getContext(), R.string.note_for_net_commonerror));
                }
            }
        }, JoinGroupNoticeStatus.Params.toParams(mGroupId, GroupNotifyState.findByValue(statusVal)));
    }

    public void updateLeaveGroupNoticeStatus(final boolean enable) {
        // Same flow as updateJoinGroupNoticeStatus, but it drives the exit switch through the
        // leave interactor.
        int statusVal = enable ? ENABLE : DISABLED;
        mLeaveGroupNoticeStatus.execute(new Subscriber<BaseResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mView.updateExitGroupNoticeState(!enable);
                ToastUtils.display(getContext(), TextUtil.getResourceStr(getContext(), R.string.note_for_net_commonerror));
            }

            @Override
            public void onNext(BaseResult baseResult) {
                if (baseResult != null && baseResult.getResultCode() == 200) {
                    mView.updateExitGroupNoticeState(enable);
                } else {
                    mView.updateExitGroupNoticeState(!enable);
                    ToastUtils.display(getContext(), TextUtil.getResourceStr(getContext(), R.string.note_for_net_commonerror));
                }
            }
        }, LeaveGroupNoticeStatus.Params.toParams(mGroupId, GroupNotifyState.findByValue(statusVal)));
    }


    /**
     * Calls unsubscribe on each of the three interactors, one after another.
     */
    public void unsubscribeAll() {
        if (mGroupNoticeSetResult != null) {
            mGroupNoticeSetResult.unsubscribe();
        }
        if (mJoinGroupNoticeStatus != null) {
            mJoinGroupNoticeStatus.unsubscribe();
        }
        if (mLeaveGroupNoticeStatus != null) {
            mLeaveGroupNoticeStatus.unsubscribe();
        }
    }

}
