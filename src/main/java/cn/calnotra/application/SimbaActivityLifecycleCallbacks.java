/*
 * Tracks activities in StackManager from creation to destruction and, when the is_show_screen_shot
 * resource is true, shows a notice dialog whenever a screenshot is taken while an activity is in
 * front. One screenshot watcher is shared by all activities. It is created on create or resume,
 * given a listener bound to the resumed activity and started on resume, then stopped and dropped
 * on pause.
 */
package cn.calnotra.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import cn.calnotra.activity.R;
import cn.calnotra.dialog.custom.TextDialogBuilder;
import cn.calnotra.listener.ScreenShotListenManager;
import cn.calnotra.util.PackUtils;
import cn.calnotra.util.StackManager;

public class SimbaActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
	
	private ScreenShotListenManager screenShotListenManager;

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		StackManager.put(activity);
		
		//监听手机截屏
		screenShotListenManager = ScreenShotListenManager.newInstance(activity.getApplicationContext());
	}

	@Override
	public void onActivityStarted(Activity activity) {
		
	}

	@Override
	public void onActivityResumed(final Activity activity) {
		//开始监听截屏
		if(activity.getResources().getBoolean(R.bool.is_show_screen_shot)){
			
			// After a pause the field is null, so each resume builds a new watcher here.
			if(null == screenShotListenManager){
				screenShotListenManager = ScreenShotListenManager.newInstance(activity.getApplicationContext());
			}
			
			if(null != screenShotListenManager){
				// The listener captures the activity being resumed, so the dialog opens over the
				// activity that is in front when the screenshot lands.
				screenShotListenManager.setListener(new ScreenShotListenManager.OnScreenShotListener() {
					
					@Override
					public void onShot(String imagePath) {
						final TextDialogBuilder textDialogBuilder = new TextDialogBuilder(activity);
						textDialogBuilder.withCustomTitleText(activity.getResources().getString(R.string.screen_shot_title_text));
						textDialogBuilder.withMessageText(activity.getResources().getString(R.string.screen_shot_text));
						textDialogBuilder.withMessageTextGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
						textDialogBuilder.withButton1Text("确定");
						textDialogBuilder.setButton1Click(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								textDialogBuilder.dismiss();
							}
						});
						textDialogBuilder.show();
					}
				});
				
				screenShotListenManager.startListen();
			}
		}
	}

	@Override
	public void onActivityPaused(Activity activity) {
		//停止截屏监听
		if(null != screenShotListenManager){
			screenShotListenManager.stopListen();
			// Dropping the reference after stopping makes the next resume create and start a fresh
			// watcher rather than restart this one.
			screenShotListenManager = null;
		}
	}

	@Override
	public void onActivityStopped(Activity activity) {
		PackUtils.inRunningForeground();
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		StackManager.poll(activity);
	}

}
