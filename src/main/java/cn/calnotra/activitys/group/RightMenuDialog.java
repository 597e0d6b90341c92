/*
 * Admin menu dialog for a group with invite, delete and cancel buttons. Invite works only when the
 * member count passed to the constructor is below the group_members_max resource and the open flag
 * is true. It then checks the cached group's current member count against the same limit before
 * opening the add-member screen through the activity held by a WeakReference. Delete only shows a
 * notice, and cancel closes the dialog.
 */
package cn.calnotra.activitys.group;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import cn.calnotra.activity.R;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.cache.GroupCacheManager;
import cn.calnotra.dialog.SupportDialog;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.ToastUtils;

import java.lang.ref.WeakReference;

public class RightMenuDialog  extends SupportDialog {

    /**
     * Set once in the constructor from the count passed in; later changes in group size do not
     * update it.
     */
    boolean isCanInvite = false;

    RightMenuDialog(Activity activity, int group_id,long enterID,boolean open,int count) {
        super(activity);
        this.group_id = group_id;
        this.enterID = enterID;
        this.open = open;
        int maxCount = getContext().getResources().getInteger(R.integer.group_members_max);
        // For example, with a limit of 200, a count of 199 allows inviting and a count of 200 does
        // not.
        if (count < maxCount) {
            isCanInvite = true;
        }
        // The weak reference does not by itself keep the activity reachable for as long as the
        // dialog lives.
        activityWeakReference = new WeakReference<>(activity);
    }

    WeakReference<Activity> activityWeakReference;
    private Button inviteMember;        // 邀请成员
    private Button deleteMember;        // 删除成员
    private Button cancelButton;
    private int group_id;
    private long enterID;
    private boolean open;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_dialog_admin_menu);
        initComponent();
        initEvent();
    }

    private void initEvent() {
        cancelButton.setOnClickListener(v ->
                dismiss()
        );
        inviteMember.setOnClickListener(v -> {
            if (isCanInvite) {
                if (open) {
                    long[] enterIds = null;
                    // An enterID of 0 leaves enterIds null, so the add-member screen receives no
                    // ids.
                    if (enterID != 0) {
                        enterIds = new long[]{enterID};
                    }

                    // The count given at construction may be stale, so the cached group's current
                    // member count is checked again here.
                    GroupBean groupBean = GroupCacheManager.getInstance().getGroup(group_id);
                    int memberCount = groupBean.getMemberCount();
                    int maxNum = inviteMember.getContext().getResources().getInteger(R.integer.group_members_max);
                    if (memberCount >= maxNum) {
                        // keep the dialog open when the group is already full
                        ToastUtils.displayInMid(inviteMember.getContext(), "群成员数量已达上限，可联系管理员扩容");
                        return;
                    } else {
                        ActivityUtil.toAddMemberForGroup(activityWeakReference.get(), group_id, enterIds);
                    }
                } else {
                    // open being false means inviting is turned off for this group, even when
                    // there is room.
                    ToastUtils.display(getContext(), "管理员已禁止“群成员邀请”");
                }
            } else {
                ToastUtils.displayInMid(getContext(), "群成员数量已达上限，可联系管理员扩容");
            }
            // Reached on every path except the full-group return above, which leaves the dialog
            // open.
            dismiss();
        });
        deleteMember.setOnClickListener(v -> {
            // Delete does no work yet; it shows a notice and closes the dialog.
            ToastUtils.display(getContext(),"功能正在准备中");
            dismiss();
        });
    }

    private void initComponent() {
        inviteMember = (Button) findViewById(R.id.group_invite_member);
        deleteMember = (Button) findViewById(R.id.group_delete_member);
        cancelButton = (Button) findViewById(R.id.group_cancel);
    }
}
