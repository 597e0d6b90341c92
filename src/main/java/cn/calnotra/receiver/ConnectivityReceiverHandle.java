/*
 * Reports each connectivity change to one callback as available or unavailable. The verdict comes
 * from NetWorkUtils.isAvailable at delivery time, not from the broadcast's extras. Build the
 * receiver with a ContextWrapper, set the callback, then call registerReceive for
 * CONNECTIVITY_ACTION. cancelRegisterReceive unregisters it and drops the context, so a second
 * cancel does nothing and registerReceive cannot run afterwards.
 */
package cn.calnotra.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import cn.calnotra.util.NetWorkUtils;

public class ConnectivityReceiverHandle extends BroadcastReceiver {

    private ContextWrapper ctx;
    public ConnectivityReceiverHandle(ContextWrapper ctx)
    {
        this.ctx = ctx;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        // With no callback set, broadcasts are ignored.
        if(callBackHandler!= null)
        {
            if(NetWorkUtils.isAvailable(context))
            {
                callBackHandler.onNetIsAviable();
            }
            else
            {
                callBackHandler.onNetIsUnaviable();
            }
        }



    }
    public static interface ConnectivityCallBackHandle
    {
            public void onNetIsUnaviable();
            public void onNetIsAviable();
    }
    ConnectivityCallBackHandle callBackHandler= null;

    public void registerReceive(){
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        ctx.registerReceiver(this,filter);
    }

    public void cancelRegisterReceive(){
        if(ctx!=null)
        {
            ctx.unregisterReceiver(this);
            ctx = null;
        }
    }
    public void setConnectivityCallBackHandle(ConnectivityCallBackHandle callBackHandler)
    {
        this.callBackHandler = callBackHandler;
    }
}
