/*
 * Reads the group id and the current name from the intent, puts the name into the edit field and
 * waits for the save button. onRightBtnClick checks the trimmed input and sends the rename. On a
 * 200 result it starts refreshFriendGroups and closes at once. The refresh keeps running after
 * finish and announces its end through a sticky event.
 */
package cn.calnotra.activitys.friendgroup;

import android.os.Bundle;
import android.view.View;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.AlertValueBaseActivity;
import cn.calnotra.activitys.event.FriendGroupEvent;
import cn.calnotra.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import pro.simba.data.executor.JobExecutor;
import pro.simba.data.executor.UIThread;
import pro.simba.domain.interactor.friendgroup.GetFriendGroupList;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.handler.result.FriendsResult;
import pro.simba.imsdk.request.service.friendservice.EditFriendGroupRequest;

import rx.Subscriber;
import rx.Subscription;

/**
 * Renames the friend group given by the "fgid" and "groupname" extras. On success the friend
 * groups are fetched again and a FriendGroupEvent tells the friend list to redraw.
 */
public class ModifyFriendGroupActivity extends AlertValueBaseActivity {

    /**
     * 0 when the intent carries no "fgid" extra.
     */
    private long fgid;
    private String groupName;
    private Subscription subscription;
    private GetFriendGroupList getFriendGroupList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fgid = getIntent().getLongExtra("fgid", 0);
        groupName = getIntent().getStringExtra("groupname");
        setTitle("修改分组名称");
        mRightBtn.setText(R.string.save);
        mRightBtn.setVisibility(View.VISIBLE);
        mAlertEdit.setText(groupName);
        // Places the cursor after the old name, so typing appends to it.
        mAlertEdit.setSelection(mAlertEdit.getText().length());
    }

    @Override
    protected void onRightBtnClick() {
        super.onRightBtnClick();
        final String name = mAlertEdit.getText().toString().trim();
        // Whitespace-only names become empty after trim and are refused here.
        if (name.length() == 0) {
            ToastUtils.display(this, "分组名称不能为空");
            return;
        }
        // An unchanged name closes without a request. A null groupName never matches, so that case
        // always goes to the server.
        if (name.equals(groupName)) {
            finish();
            return;
        }
        // The dialog is dismissed again in both onError and onNext.
        showLoadingDialog();
        subscription = new EditFriendGroupRequest().editFriendGroup((int) fgid, name).subscribe(new Subscriber<BaseResult>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                dismissLoadingDialog();
                ToastUtils.display(ModifyFriendGroupActivity.this, "修改失败");
            }

            @Override
            public void onNext(BaseResult baseResult) {
                dismissLoadingDialog();
                // 200 is the only code taken as success. Any other code, or a null result, shows
                // the server message or the fallback text.
                if (baseResult != null && baseResult.getResultCode() == 200) {
                    refreshFriendGroups();
                    ToastUtils.display(ModifyFriendGroupActivity.this, "修改成功");
                    finish();
                } else {
                    ToastUtils.display(ModifyFriendGroupActivity.this,
                            baseResult == null || baseResult.getResultMessage() == null ? "修改失败" : baseResult.getResultMessage());
                }
            }
        });
        addSubscribe(subscription);
    }

    /**
     * Both terminal paths post the same sticky FriendGroupEvent, so the friend list redraws even
     * when the fetch fails. Because the event is sticky, a list that registers later still
     * receives it. onNext ignores the returned data.
     */
    private void refreshFriendGroups() {
        getFriendGroupList = new GetFriendGroupList(JobExecutor.getInstance(), UIThread.getInstance());
        getFriendGroupList.execute(new Subscriber<FriendsResult>() {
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
            }
        }, null);
    }
}
