package cn.calnotra.activitys.base;

import android.app.Activity;
import android.os.Bundle;

import cn.calnotra.lib.ActivityHelper;
import cn.calnotra.lib.ActivityProxy;
import cn.calnotra.lib.ajax.Ajax;
import cn.calnotra.lib.ajax.OnErrorListener;
import cn.calnotra.lib.ajax.OnSuccessListener;
import cn.calnotra.lib.ajax.Response;

/**
 * Header screen that also acts as an ActivityProxy and receives Ajax callbacks. Success and error
 * do nothing unless a subclass overrides them.
 */
public class SimbaHeaderOrgActivity  extends SimbaHeaderActivity implements ActivityProxy, OnSuccessListener, OnErrorListener
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public ActivityHelper getHelper() {
		return actHelper;
	}
	
	@Override
	protected void onDestroy()
	{
		// actHelper is created in the parent's onCreate, so it is set here. Its teardown runs in the
		// parent's onDestroy.
		super.onDestroy();
	}

	@Override
	public void onSuccess(Object v, Response response)
	{
	}

	@Override
	public void onError(Ajax ajax, Response response)
	{
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	
	
}
