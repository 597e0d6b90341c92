/*
 * For the notification action, the foreground package decides what happens. Nothing happens when
 * this app is in front. When the launcher is in front and a task of this app is running,
 * MainActivity is relaunched as from the launcher; otherwise MainActivity is started plainly. The
 * launcher package is looked up once and kept in a static field, and failures are printed and
 * swallowed.
 */
package cn.calnotra.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.calnotra.activitys.LoginActivity;
import cn.calnotra.activitys.MainActivity;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.util.PackUtils;
import cn.calnotra.util.StackManager;

import java.util.Iterator;
import java.util.List;

/**
 * The action "cn.calnotra.activity.notifi" brings the app forward. Any other action, null included,
 * logs out: it clears the stack, empties the account and opens LoginActivity.
 */
public class FaceOutBroadcastReceiver extends BroadcastReceiver {

	private static final String TAG = FaceOutBroadcastReceiver.class.getName();
	/**
	 * Shared by all instances for the life of the process; a null lookup result is retried on the
	 * next call.
	 */
	private static String launchPackName = null;
	private void initLaunchPackName(Context context)
	{
		if (launchPackName == null)
		{
			launchPackName = PackUtils.getLauncherPackageName(context);
		}
	}


	@Override
	public void onReceive(Context context, Intent intent) {
		try {

			String action = intent.getAction();
			if(action!=null &&  action.equals("cn.calnotra.activity.notifi"))
			{
				String currentPackname = PackUtils.getPackageName(context);
				String topPackName = PackUtils.getTopPackageName(context);
				// Without a known foreground package, nothing happens.
				if (topPackName==null)
					return;


				// When this app is already in front, nothing is started.
				if(!topPackName.equals(currentPackname))
				{

					initLaunchPackName(context);
					// launcher is in front: bring our task back if it is still running
					if ((launchPackName != null) && launchPackName.equals(topPackName))
					{
						ActivityManager activityManager = (ActivityManager) context
								.getSystemService(Context.ACTIVITY_SERVICE);
						// Looks at up to 30 running tasks and stops at the first whose top
						// activity belongs to this app. If none does, nothing is started.
						List<ActivityManager.RunningTaskInfo> recentList = activityManager.getRunningTasks(30);
						for(Iterator<ActivityManager.RunningTaskInfo> i = recentList.iterator();i.hasNext();){

							ActivityManager.RunningTaskInfo infoStack = i.next();
							String packName = infoStack.topActivity.getPackageName();
							if(packName.equals(currentPackname))
							{
								startMainActivityLauncher(context);
								break;
							}

						}
					}



				else
				{
					// Reached when the foreground package is neither this app nor the cached
					// launcher, including when the launcher lookup returned null.
					startMainActivity(context);
				}
				}

			}
			else
			{
				StackManager.clear();
				GlobalVarData.getInstance().setEmptyAccount();
				Intent i = new Intent(context, LoginActivity.class);
				// NEW_TASK is needed because a receiver's context is not an activity.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("param", 1);
				context.startActivity(i);
			}

		}catch(RuntimeException e)
		{
			e.printStackTrace();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

	}

	private static void startMainActivityLauncher(Context context)
	{
		Intent startIntent = new Intent(context,MainActivity.class);

		// MAIN with the LAUNCHER category mirrors the intent a launcher sends for the app, so a
		// running task is brought forward as when its icon is tapped.
		startIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		startIntent.setAction(Intent.ACTION_MAIN);
		startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
                            Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED|
                            Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY );

		context.startActivity(startIntent);
	}
	private static void startMainActivity(Context context)
	{
		Intent startActivityIntent = new Intent();

		startActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
				Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		startActivityIntent.setClass(context,MainActivity.class);
		context.startActivity(startActivityIntent);
	}
}
