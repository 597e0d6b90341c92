/*
 * Main-screen base that hosts an H5PlusFragment and forwards activity events to its mEntryProxy.
 * Options-menu creation and key down, up and long-press events go to the proxy only while
 * mPreFragmentId equals H5PLUS_FRAGMENT_ID. They fall back to default handling when the proxy
 * returns false or is missing. Configuration changes and activity results are passed to the proxy
 * whenever it exists, whatever fragment is current.
 */
package cn.calnotra.activitys.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.fragment.main.H5PlusFragment;

import io.dcloud.common.DHInterface.IOnCreateSplashView;
import io.dcloud.common.DHInterface.ISysEventListener;

public class MainOncePlusActivity extends BaseFragmentActivity implements IOnCreateSplashView {

    FrameLayout contentLayout;
    protected H5PlusFragment mH5PlusFragment;

    /**
     * 引导显示组件
     */
    View splashView = null;

    /**
     * 消息页面
     */
    public static final int MESSAGE_FRAGMENT_ID = 1;
    /**
     * Fragment ids compared against mPreFragmentId. In this class only H5PLUS_FRAGMENT_ID decides
     * whether events are forwarded.
     */
    public static final int CONTACT_FRAGMENT_ID = 3;
    public static final int APP_FRAGMENT_ID = 4;
    public static final int DISCOVER_FRAGMENT_ID = 5;
    public static final int H5_FRAGMENT_ID = 6;
    public static final int MY_FRAGMENT_ID = 7;
    public static final int H5PLUS_FRAGMENT_ID = 8;


    /**
     * -1 means no fragment is selected yet, so nothing is forwarded until it is set to
     * H5PLUS_FRAGMENT_ID (8).
     */
    public int mPreFragmentId = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initComponent() {
        super.initComponent();
        contentLayout = (FrameLayout) findViewById(R.id.mainlayout);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The proxy gets the menu only if the fragment and proxy exist and the H5+ page is the
        // current one; in every other case the default menu handling runs.
        if (mH5PlusFragment != null && mH5PlusFragment.mEntryProxy != null && mPreFragmentId == H5PLUS_FRAGMENT_ID) {
            return mH5PlusFragment.mEntryProxy.onActivityExecute(this, ISysEventListener.SysEventType.onCreateOptionMenu, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        if (mH5PlusFragment != null && mH5PlusFragment.mEntryProxy != null && mPreFragmentId == H5PLUS_FRAGMENT_ID) {
            // The key code and event are wrapped as Object[]{keyCode, event}. If the proxy returns
            // false, for example for a key it does not consume, the default handling runs.
            ret = mH5PlusFragment.mEntryProxy.onActivityExecute(this, ISysEventListener.SysEventType.onKeyDown, new Object[]{keyCode, event});
            if (!ret) {// 默认按键处理
                ret = super.onKeyDown(keyCode, event);
            }
        } else {
            // When the H5+ page is not current, the proxy is skipped entirely.
            return super.onKeyDown(keyCode, event);
        }
        return ret;

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        boolean ret;
        if (mH5PlusFragment != null && mH5PlusFragment.mEntryProxy != null && mPreFragmentId == H5PLUS_FRAGMENT_ID) {
            // Same forwarding as onKeyDown, this time for key release.
            ret = mH5PlusFragment.mEntryProxy.onActivityExecute(this, ISysEventListener.SysEventType.onKeyUp, new Object[]{keyCode, event});
            if (!ret) {// 默认按键处理
                ret = super.onKeyUp(keyCode, event);
            }
        } else {
            return super.onKeyUp(keyCode, event);
        }

        return ret;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {

        boolean ret;
        if (mH5PlusFragment != null && mH5PlusFragment.mEntryProxy != null && mPreFragmentId == H5PLUS_FRAGMENT_ID) {
            // Same forwarding for long presses, with the same fallback to default handling.
            ret = mH5PlusFragment.mEntryProxy.onActivityExecute(this, ISysEventListener.SysEventType.onKeyLongPress, new Object[]{keyCode, event});
            if (!ret) {// 默认按键处理
                ret = super.onKeyLongPress(keyCode, event);
            }
        } else {
            return super.onKeyLongPress(keyCode, event);
        }
        return ret;

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            // The orientation is read from current resources rather than newConfig. The proxy is
            // notified before super, and any exception from either is printed and swallowed.
            int orientation = getResources().getConfiguration().orientation;
            if (mH5PlusFragment != null && mH5PlusFragment.mEntryProxy != null) {
                mH5PlusFragment.mEntryProxy.onConfigurationChanged(this, orientation);
            }
            super.onConfigurationChanged(newConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The result is forwarded as Object[]{requestCode, resultCode, data}. Without a proxy,
        // this method does nothing with it.
        if (mH5PlusFragment != null && mH5PlusFragment.mEntryProxy != null) {
            mH5PlusFragment.mEntryProxy.onActivityExecute(this, ISysEventListener.SysEventType.onActivityResult, new Object[]{requestCode, resultCode, data});
        }


    }

    @Override
    public Object onCreateSplash(Context context) {

        // Returning null supplies no custom splash view.
        return null;
    }

    @Override
    public void onCloseSplash() {

    }
}
