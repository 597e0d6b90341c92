/*
 * Base fragment that listens for call-state broadcasts while it is in the foreground. onCreate
 * builds the receiver handle and sets this fragment as its callback, onResume registers the handle
 * with the activity and onPause unregisters it. The callback methods and the init hooks are empty
 * so that subclasses override only what they need.
 */
package cn.calnotra.activitys.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import cn.calnotra.receiver.AotImCallReceiverHandle;

import com.nostra13.universalimageloader.core.ImageLoader;

public class SimbaBaseFragment extends SupportBaseFragment implements AotImCallReceiverHandle.AotImCallStateBackHandle
{
	protected String TAG = SimbaBaseFragment.class.getName();
	public Context mContext;
	protected AotImCallReceiverHandle mAotImCallReceiverHandle;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Captured once in onCreate, so mContext refers to the activity the fragment was attached
		// to at that time.
		mContext = getActivity();

		//listener receive entity data
		mAotImCallReceiverHandle = new AotImCallReceiverHandle();
		// This fragment gets the handle's callbacks, which are empty here unless a subclass
		// overrides them.
		mAotImCallReceiverHandle.setAotImCallStateBackHandle(SimbaBaseFragment.this);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	/**
	 * Empty hooks; subclasses such as SetFragment call them from onCreateView after inflating.
	 */
	protected void initComponent(View view)
	{

	}

	protected void initComponentValue()
	{

	}

	protected void initEvent()
	{

	}

	@Override
	public void onResume()
	{
		super.onResume();
		mAotImCallReceiverHandle.registerReceive(getActivity());

		// Image loading resumes each time the fragment comes to the front.
		ImageLoader.getInstance().resume();
	}

	@Override
	public void onPause()
	{
		super.onPause();

		mAotImCallReceiverHandle.unRegisterReceive(getActivity());

	}

	@Override
	public void refreshUserData()
	{
	}

	@Override
	public void userStatusChange(int userid)
	{
	}

	@Override
	public void setMenuVisibility(boolean menuVisible)
	{
		super.setMenuVisibility(menuVisible);
	}

	@Override
	public void receiveChatMsg()
	{
	}

	@Override
	public void receiveSysMsg()
	{
	}
}
