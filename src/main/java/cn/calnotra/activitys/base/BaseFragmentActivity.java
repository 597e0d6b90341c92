/*
 * Activity base that adds an ActivityHelper and a call-state broadcast receiver on top of
 * BaseActivity. onCreate creates the helper, registers the receiver with this activity as its
 * callback handle, and turns auto-login on. onDestroy unregisters the receiver after
 * BaseActivity's teardown, so the receiver lives for the activity's whole lifetime. The receiver
 * callbacks are empty defaults for subclasses to override.
 */
package cn.calnotra.activitys.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import cn.calnotra.lib.ActivityHelper;
import cn.calnotra.lib.ActivityProxy;
import cn.calnotra.receiver.AotImCallReceiverHandle;
import cn.calnotra.util.SharePrefs;

public class BaseFragmentActivity extends BaseActivity implements AotImCallReceiverHandle.AotImCallStateBackHandle, ActivityProxy {
    private ActivityHelper mHelper;
    protected AotImCallReceiverHandle mAotImCallReceiverHandle;
    /**
     * Created during construction on the main thread, so runnables posted to it run on the UI
     * thread.
     */
    protected Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mHelper = new ActivityHelper(this);

        mAotImCallReceiverHandle = new AotImCallReceiverHandle();
        // The handle is set before registering so a broadcast that arrives right away already has
        // a callback.
        mAotImCallReceiverHandle.setAotImCallStateBackHandle(this);
        mAotImCallReceiverHandle.registerReceive(this);

        setIsAuto();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    protected void setIsAuto() {
        SharePrefs.setAutoLogin(this, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate; nothing unregisters it in onStop.
        mAotImCallReceiverHandle.unRegisterReceive(this);
    }

    @Override
    protected void initComponent() {
        super.initComponent();
    }

    public void initComponentValue() {
    }

    @Override
    public void initEvent() {
        super.initEvent();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void receiveChatMsg() {

    }

    @Override
    public void refreshUserData() {

    }

    @Override
    public void userStatusChange(int userId) {

    }

    @Override
    public void receiveSysMsg() {

    }

    @Override
    public ActivityHelper getHelper() {
        return mHelper;
    }

    @Override
    public Activity getActivity() {
        return this;
    }




}
