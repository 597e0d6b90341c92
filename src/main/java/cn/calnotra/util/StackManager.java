/*
 * Tracks activities through weak references in a static copy-on-write list, so tracking alone does
 * not keep them in memory. put adds one entry per call, poll removes the first entry for that
 * activity, and clear finishes every activity still reachable.
 */
package cn.calnotra.util;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StackManager
{

	private static List<WeakReference<Activity>> stack = new CopyOnWriteArrayList<WeakReference<Activity>>();

	public static void put(Activity activity)
	{
		WeakReference<Activity> reference = new WeakReference<Activity>(activity);
		stack.add(reference);
	}

	public static void poll(Activity activity)
	{
		if (stack == null)
			return;

		// Iteration walks a snapshot of the copy-on-write list, so removing an entry inside the
		// loop does not throw.
		for (WeakReference<Activity> activityWeakReference : stack)
		{
			if (activityWeakReference != null && activityWeakReference.get() != null && activityWeakReference.get().equals(activity))
			{
				stack.remove(activityWeakReference);
				activityWeakReference.clear();
				return;
			}
		}
	}

	public static void clear()
	{
		if (stack == null)
			return;

		for (WeakReference<Activity> activityWeakReference : stack)
		{
			if (activityWeakReference != null && activityWeakReference.get() != null)
			{
				try
				{
					activityWeakReference.get().finish();
					activityWeakReference.clear();

				}
				catch (Exception e)
				{
				}
			}
		}
	}
}
