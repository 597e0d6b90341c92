/*
 * Starts AotImService one second after any broadcast this receiver gets, with "parameter" set to
 * "boot" in the start intent. The start is posted to the Handler the constructor binds to the main
 * Looper, so it runs on the main thread whichever thread built the receiver.
 */
package cn.calnotra.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import cn.calnotra.service.AotImService;

public class BootBroadcastReceiver extends BroadcastReceiver {
	
	/**
	 * Equals this class's fully qualified name.
	 */
	public static final String GRAY_WAKE_ACTION = BootBroadcastReceiver.class.getName();
	
	Handler mHandlerMain;
	public BootBroadcastReceiver () {
		mHandlerMain = new Handler(Looper.getMainLooper());
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			
			mHandlerMain.postDelayed(() -> {
                Intent myintent = new Intent(context, AotImService.class);
                myintent.putExtra("parameter", "boot");
                myintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startService(myintent);
            }, 1 * 1000L);
			
			
			
		}catch(RuntimeException e)
		{
			e.printStackTrace();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}
}
