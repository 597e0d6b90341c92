/*
 * Settings screen that hosts a SetFragment in the container view. On first creation it adds a new
 * fragment; after recreation it reuses the one the fragment manager restored, so mSetFragment
 * always points at the instance being shown.
 */
package cn.calnotra.activitys;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.activitys.fragment.SetFragment;

/**
 * 设置
 */
public class SysConfigActivity extends SimbaHeaderActivity {

    protected SetFragment mSetFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normal);
        initComponent();
        initEvent();
        initComponentValue();

        // Replacing only when there is no saved state avoids stacking a second fragment over the
        // restored one.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            mSetFragment = new SetFragment();
            ft.replace(R.id.container, mSetFragment);
            // commitAllowingStateLoss allows the commit even if the activity state has already
            // been saved.
            ft.commitAllowingStateLoss();
        } else {
            mSetFragment = (SetFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
    }

    @Override
    protected void initComponent() {
        super.initComponent();
        setTitle("设置");
    }

}
