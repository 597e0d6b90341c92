/*
 * Shows the about screen by placing an AboutSimbaFragment in the container of the normal layout,
 * titled from the about string. After recreation, onCreate keeps a reference to the fragment the
 * fragment manager restored instead of building a new one.
 */
package cn.calnotra.activitys;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.activitys.fragment.AboutSimbaFragment;

/**
 * 关于界面
 */
public class AboutActivity  extends SimbaHeaderActivity {
	protected AboutSimbaFragment mAboutFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_normal);
		initComponent();
		initEvent();
		initComponentValue();

		// A null bundle means a first start; otherwise the fragment manager has already put the
		// old fragment back, so it is only looked up.
		if (savedInstanceState == null) {
			FragmentTransaction t = getSupportFragmentManager().beginTransaction();
			mAboutFragment = new AboutSimbaFragment();
			t.replace(R.id.container, mAboutFragment);
			// commitAllowingStateLoss does not throw if state was already saved, but the
			// transaction may then be lost on restore.
			t.commitAllowingStateLoss();
		} else {
			mAboutFragment = (AboutSimbaFragment) getSupportFragmentManager().findFragmentById(R.id.container);
		}
	}
	@Override
	protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// Runs after onCreate on recreation and builds a fresh fragment only if none was restored.
		if (mAboutFragment == null) {
			FragmentTransaction t = getSupportFragmentManager().beginTransaction();
			mAboutFragment = new AboutSimbaFragment();
			t.replace(R.id.container, mAboutFragment);
			t.commitAllowingStateLoss();
		}
	}
	@Override
	protected void initComponent() {
		super.initComponent();
		setTitle(getString(R.string.about));

		mTitleText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}
}
