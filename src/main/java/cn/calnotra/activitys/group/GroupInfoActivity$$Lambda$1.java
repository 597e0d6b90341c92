/*
 * Adapts a photo-selection callback to the activity: the factory wraps one GroupInfoActivity, and
 * each selected Uri is passed together with that activity to the static _lambda$modifyGroupFace$0
 * method.
 */
package cn.calnotra.activitys.group;

import android.net.Uri;

import cn.calnotra.dialog.SelectPhotoDialog;

final /* synthetic */ class GroupInfoActivity$$Lambda$1 implements SelectPhotoDialog.SelectCaptureCallBack {
    private final GroupInfoActivity arg$1;

    private GroupInfoActivity$$Lambda$1(GroupInfoActivity groupInfoActivity) {
        this.arg$1 = groupInfoActivity;
    }

    public static SelectPhotoDialog.SelectCaptureCallBack lambdaFactory$(GroupInfoActivity groupInfoActivity) {
        return new GroupInfoActivity$$Lambda$1(groupInfoActivity);
    }

    public void selected(Uri uri) {
        GroupInfoActivity._lambda$modifyGroupFace$0(this.arg$1, uri);
    }
}
