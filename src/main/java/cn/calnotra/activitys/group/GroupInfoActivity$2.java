/*
 * Rx subscriber for a disband-group request with the same flow as the leave-group subscriber: the
 * loading dialog shows on start and closes on a result or error. With code 200 or 502, group gid
 * is deleted locally, a message is shown and the activity finishes; otherwise the server message
 * or a fallback failure text appears.
 */
package cn.calnotra.activitys.group;

import cn.calnotra.util.ToastUtils;

import pro.simba.data.source.group.local.GroupLocalDataSource;
import pro.simba.imsdk.handler.result.BaseResult;

import rx.Subscriber;

class GroupInfoActivity$2 extends Subscriber<BaseResult> {
    final /* synthetic */ GroupInfoActivity groupInfoActivity;

    GroupInfoActivity$2(GroupInfoActivity groupInfoActivity) {
        this.groupInfoActivity = groupInfoActivity;
    }

    public void onStart() {
        super.onStart();
        this.groupInfoActivity.showLoadingDialog();
    }

    public void onCompleted() {
    }

    public void onError(Throwable th) {
        this.groupInfoActivity.dismissLoadingDialog();
    }

    public void onNext(BaseResult baseResult) {
        this.groupInfoActivity.dismissLoadingDialog();
        // A null result skips the toast, and any code other than 200 or 502 keeps the activity
        // open.
        if (baseResult == null || !(baseResult.getResultCode() == 200 || baseResult.getResultCode() == 502)) {
            if (baseResult != null) {
                ToastUtils.display(this.groupInfoActivity.getActivity(), baseResult.getResultMessage() == null ? "解散群失败" : baseResult.getResultMessage());
            }
            return;
        }
        GroupLocalDataSource.deleteGroup(this.groupInfoActivity.gid);
        ToastUtils.display(this.groupInfoActivity.getActivity(), baseResult.getResultMessage() == null ? "解散群成功" : baseResult.getResultMessage());
        this.groupInfoActivity.finish();
    }
}
