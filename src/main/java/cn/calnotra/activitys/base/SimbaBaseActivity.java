/*
 * Activity base that adds swipe-back control, a loading dialog and a call-state receiver whose
 * registration follows receiverType. onStart registers the receiver, creating it on the first
 * call. It is unregistered in onStop when receiverType is 0, or in onDestroy when it is 1, with
 * isRegistReceiverBroad tracking the current state. onCreate also turns on auto-login and creates
 * the ActivityHelper that onDestroy releases.
 */
package cn.calnotra.activitys.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import cn.calnotra.dialog.custom.LoadingProgressDialogBuilder;
import cn.calnotra.lib.ActivityHelper;
import cn.calnotra.lib.ActivityProxy;
import cn.calnotra.receiver.AotImCallReceiverHandle;
import cn.calnotra.util.SharePrefs;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public class SimbaBaseActivity extends BaseActivity implements AotImCallReceiverHandle.AotImCallStateBackHandle,ActivityProxy {
    /**
     * 侧滑关闭
     */
    private SwipeBackLayout mSwipeBackLayout;
    /**
     * Created on the first showLoadingDialog call and reused after that.
     */
    private Dialog loadDialog;

    protected ActivityHelper actHelper;

    protected boolean isAutoLink = true;
    protected AotImCallReceiverHandle mAotImCallReceiverHandle;
    /**
     * 0,在stop中注销receiver，默认
     * 1,在destroy中注销receiver；
     */
    protected int receiverType = 0;

    public String TAG = SimbaBaseActivity.class.getSimpleName();

    protected boolean isRegistReceiverBroad = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cached for the swipe setters below and for onResume, all of which assume onCreate has
        // already run.
        mSwipeBackLayout = getSwipeBackLayout();

        setIsAutoLogin();

        actHelper = new ActivityHelper(this);
    }

    public void showLoadingDialog()
    {
        if (loadDialog ==null) {
            loadDialog = new LoadingProgressDialogBuilder(this);
        }
        loadDialog.show();
    }

    protected void registReceiverBroad() {
        // On the first start the receiver is created and registered. Later starts re-register it
        // only for type 0, which onStop unregistered. For example, with type 1 it stays registered
        // from the first start until onDestroy.
        if (mAotImCallReceiverHandle == null) {
            mAotImCallReceiverHandle = new AotImCallReceiverHandle();
            mAotImCallReceiverHandle.setAotImCallStateBackHandle(this);
            mAotImCallReceiverHandle.registerReceive(this);
            isRegistReceiverBroad = true;
        } else {
            if (receiverType == 0) {
                mAotImCallReceiverHandle.registerReceive(this);
                isRegistReceiverBroad = true;
            }
        }
    }

    public void dismissLoadingDialog()
    {
        if (loadDialog !=null) {
            loadDialog.dismiss();
        }
    }

    protected void setNoSwipBackEnabled()
    {
        mSwipeBackLayout.setEnableGesture(false);
    }

    protected void setSwipBack(boolean flag)
	{
		mSwipeBackLayout.setEnabled(flag);
	}

    protected void setIsAutoLogin() {
        SharePrefs.setAutoLogin(this, true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        registReceiverBroad();
    }

    @Override
    protected void onDestroy() {
        // BaseActivity's teardown (EventBus, dialogs, subscriptions) runs first, then the helper
        // and loading dialog are released.
        super.onDestroy();

        actHelper.onDestroy();

        dismissLoadingDialog();

        // Only type 1 is unregistered here, because type 0 was already unregistered in onStop.
        if (receiverType == 1) {
            if (isRegistReceiverBroad) {
                if (mAotImCallReceiverHandle != null) {
                    mAotImCallReceiverHandle.unRegisterReceive(this);
                }
                isRegistReceiverBroad = false;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back always finishes this activity directly.
        finish();
    }

    @Override
    protected void initComponent() {
    }

    protected void initComponentValue() {
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Left-edge swipe tracking is enabled again on every resume.
        mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The dialog is dismissed on pause unless the activity is finishing; in that case
        // onDestroy dismisses it.
        if(loadDialog !=null && !this.isFinishing()){
            loadDialog.dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

		// With type 0 the receiver listens only between onStart and onStop; the flag keeps a
		// second stop from unregistering it twice.
		if (receiverType == 0) {
			if (isRegistReceiverBroad) {
            if (mAotImCallReceiverHandle != null) {
                mAotImCallReceiverHandle.unRegisterReceive(this);
            }
            isRegistReceiverBroad = false;
        }
    }
    }

    @Override
    public void refreshUserData() {

    }

    @Override
    public void userStatusChange(int userId) {

    }

    @Override
    public void receiveChatMsg() {

    }

    @Override
    public void receiveSysMsg() {

    }

    @Override
    public ActivityHelper getHelper() {
        return actHelper;
    }

    @Override
    public Activity getActivity() {
        return this;
    }


}
