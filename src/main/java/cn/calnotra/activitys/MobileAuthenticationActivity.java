/*
 * Hosts the phone verification flow in one container. onCreate shows a bind fragment when the
 * current user has no mobile number, and a modify fragment otherwise. Its @Subscribe method
 * handles MobileAuthenticationEvent on the main thread. A code of 200 swaps in a success fragment,
 * posts a request to reload the user's info, and turns the header's right button into a finish
 * button. The optional COMMIT_STRING extra is kept and exposed through getCommitKey.
 */
package cn.calnotra.activitys;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.activitys.event.UserEvent;
import cn.calnotra.activitys.fragment.AuthenticationSucceeFragment;
import cn.calnotra.activitys.fragment.MobileAuthenticationFragment;
import cn.calnotra.activitys.fragment.ModifyMobileAuthenticationFragment;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.util.TextUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 手机认证
 *
 *
 */
public class MobileAuthenticationActivity extends SimbaHeaderActivity
{
	/**
	 * Intent extra key whose string value initComponent stores in commitKey.
	 */
	public static final String COMMIT_STRING = "commitString";
	private String commitKey;

	protected MobileAuthenticationFragment mMobileAuthenticationFragment;
	protected ModifyMobileAuthenticationFragment modifyMobileFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_normal);
		initComponent();
		initEvent();
		initComponentValue();
		showFragment();
	}

	private void showFragment()
	{
		// If getCurrentUser() returns null, the condition fails and the modify fragment is shown,
		// not the bind one.
		if (GlobalVarData.getInstance().getCurrentUser() != null && TextUtil.isEmpty(GlobalVarData.getInstance().getCurrentUser().mobile))
		{
			showBindFragment();
		}
		else
		{
			showModifyBingMobile();
		}
	}

	private void showModifyBingMobile()
	{
		/**
		 * 显示手机认证
		 */
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		modifyMobileFragment = new ModifyMobileAuthenticationFragment();
		t.replace(R.id.container, modifyMobileFragment);
		// commitAllowingStateLoss lets the replace go through even after the activity's state was
		// saved; the swap may then be lost on restore.
		t.commitAllowingStateLoss();

	}

	private void showBindFragment()
	{
		/**
		 * 显示手机认证
		 */
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		mMobileAuthenticationFragment = new MobileAuthenticationFragment();
		t.replace(R.id.container, mMobileAuthenticationFragment);
		t.commitAllowingStateLoss();
	}

	@Override
	protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void initComponent()
	{
		super.initComponent();
		setTitle("用户认证");

		// commitKey stays null when the extra is absent, and getCommitKey then returns null.
		if (getIntent() != null && getIntent().hasExtra(COMMIT_STRING))
		{
			commitKey = getIntent().getStringExtra(COMMIT_STRING);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MobileAuthenticationEvent event)
	{
		if (event != null)
		{
			// Only code 200 is handled. Any other code, or a null event, leaves the current
			// fragment and header unchanged.
			if (event.code == 200)
			{
				/**
				 * 显示认证成功消息
				 */
				FragmentTransaction t = getSupportFragmentManager().beginTransaction();
				AuthenticationSucceeFragment authenticationSucceeFragment = new AuthenticationSucceeFragment();
				Bundle bundle = new Bundle();
				bundle.putString("param1", "用户认证成功");
				// The three texts go to the success fragment as arguments under the keys param1 to
				// param3; param2 ends with the event's mobile number.
				bundle.putString("param2", "您的" + getResources().getString(R.string.simba) + "登录帐号:" + event.mobile);
				bundle.putString("param3", "本帐号具有最高的管理权限，请妥善保管");
				authenticationSucceeFragment.setArguments(bundle);
				t.replace(R.id.container, authenticationSucceeFragment);
				t.commitAllowingStateLoss();
				// Posts a user-info request for the current id so that subscribers can fetch the
				// user data again, now with the new mobile.
				EventBus.getDefault().post(new UserEvent.UserObtainInfoEvent(GlobalVarData.getInstance().getCurrentSimbaId()));
				// Hides the left header area and shows the right one, whose "完成" button finishes
				// the activity.
				mLeftLayout.setVisibility(View.INVISIBLE);
				mRightLayout.setVisibility(View.VISIBLE);
				mRightBtn.setText("完成");
				mRightBtn.setVisibility(View.VISIBLE);
				mRightBtn.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						finish();
					}
				});
			}
		}
	}

	public String getCommitKey()
	{
		return commitKey;
	}

	/**
	 * EventBus payload: a result code, where 200 means success, and the mobile number shown in the
	 * success text.
	 */
	public static class MobileAuthenticationEvent
	{
		public int code;
		public String mobile;

		public MobileAuthenticationEvent(int code, String mobile)
		{
			this.code = code;
			this.mobile = mobile;
		}
	}
}
