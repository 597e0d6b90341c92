/*
 * Routes in-app IM broadcasts to one AotImCallStateBackHandle callback and, for a recent video
 * invite, opens VideoPhoneActivity. The static sendBroadcast overloads build intents on
 * SIMBA_BROAD_ACTION_IM that only this app's package receives. onReceive unpacks the state code
 * and param, and for state 257 only, the parcelable BusiMessageBean; handleState then picks the
 * callback by state. An instance needs a callback from setAotImCallStateBackHandle and a call to
 * registerReceive before events arrive. isRegister allows only one registration per instance until
 * unRegisterReceive.
 */
package cn.calnotra.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import cn.calnotra.activitys.videophone.view.VideoPhoneActivity;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.application.SimbaConfiguration;
import cn.calnotra.bean.BusiMessageBean;
import cn.calnotra.util.RegexUtils;

import java.io.Serializable;

public class AotImCallReceiverHandle extends BroadcastReceiver {

	private static final String TAG = "AotImCallReceiverHandle" ;


    /**
     * Extra keys shared by the senders below and by onReceive. Renaming a key on one side alone
     * makes the receiver read the defaults, 0 or null.
     */
    public  static final String USERKEY  = "userkey";
    public  static final String STATE  = "state";
    public  static final String PARAM  = "param";
    public  static final String SERIALIZABLEPARAM  = "serializable";
    public  static final String PARCELABLE  = "parcelable";
    /**
     * True between registerReceive and unRegisterReceive, so repeated calls neither register twice
     * nor unregister a receiver that is not registered.
     */
    private boolean isRegister= false;
    public static interface AotImCallStateBackHandle
    {

        public void userStatusChange(int state);
        public void receiveSysMsg();
        public void receiveChatMsg();
        public void refreshUserData();
    }
    /**
     * May be null; handleState then skips every callback, but state 257 still opens a recent video
     * call.
     */
    private AotImCallStateBackHandle mAotImCallStateBackHandle;
    public void setAotImCallStateBackHandle(AotImCallStateBackHandle callStateBackHandle)
    {
        this.mAotImCallStateBackHandle =  callStateBackHandle;
    }
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Exceptions and Errors are logged here, so a throw while reading extras or dispatching
        // does not leave onReceive.
        try{
            if(intent!=null)
            {
                // A broadcast without STATE reads 0, which handleState ignores.
                int state = intent.getIntExtra(STATE, 0);
                String param  = intent.getStringExtra(PARAM);
                int userKey = intent.getIntExtra(USERKEY, 0);
                Object obj = intent.getSerializableExtra(SERIALIZABLEPARAM);
                // 257: system message, carries a BusiMessageBean
                if(state == 257)
                {
                    // Only state 257 reads the bean. Every other state passes null, so the video
                    // check in handleState can only run for 257.
                    BusiMessageBean busiBean = intent.getParcelableExtra(PARCELABLE);
                    handleState(context,state,param,busiBean);
                }
                else
                {
                    handleState(context, state,param,null);
                }

            }
        }
        catch (Exception ex)
        {
            Log.e(TAG, "onReceive failed", ex);
        }
        catch (Error err)
        {
            Log.e(TAG, "onReceive failed", err);
        }
    }



    public void handleState(Context context,int state,String param, BusiMessageBean busi)
    {
        // Codes 48 and 49 share one branch; unknown codes, including the default 0, do nothing.
        switch (state) {

            case 48:
            case 49:
                if(mAotImCallStateBackHandle!= null)
                {


                    // The callback receives param as converted by RegexUtils.getInt.
                    mAotImCallStateBackHandle.userStatusChange(RegexUtils.getInt(param));
                }
                break;
            case 16:
                if(mAotImCallStateBackHandle!= null)
                {
                    mAotImCallStateBackHandle.refreshUserData();
                }
                break;
            case 256:
                if(mAotImCallStateBackHandle!= null)
                {
                    mAotImCallStateBackHandle.receiveChatMsg();
                }
                break;
            case 257:
                if(mAotImCallStateBackHandle!= null)
                {
                    mAotImCallStateBackHandle.receiveSysMsg();
                }
                // The bean is null when a 257 broadcast carried no PARCELABLE extra, for example
                // one sent through sendBroadcast(int, String).
                if (busi!=null)
                {
                    if (busi.getMsgType().equals("video")) {
                        long sendTime = busi.getSendTime();
                        // sendTime is treated as seconds, to match milliseconds divided by 1000.
                        // For example, sendTime 1000 with sysTime 1060 gives 60 and opens the
                        // call, and sysTime 1061 gives 61 and does not. A sendTime ahead of the
                        // device clock gives a negative difference and passes.
                        long sysTime = System.currentTimeMillis() / 1000;
                        // only open the video call if the invite is at most 60 seconds old
                        if (sysTime - sendTime <= 60) {
                            VideoPhoneActivity.startActivity(context, busi);
                        }
                    }
                }



                break;
            default:
                break;
        }
    }

    /**
     * Each overload targets SIMBA_BROAD_ACTION_IM and sets this app's package, so only receivers
     * inside the app get the intent. SimbaApplication.mContext must be set before any call.
     */
    public static void sendBroadcast(int state,String param,int userkey)
    {
        Intent intent = new Intent();
        intent.setAction(SimbaConfiguration.SIMBA_BROAD_ACTION_IM);
        intent.setPackage(SimbaApplication.mContext.getPackageName());
        intent.putExtra(STATE, state);
        intent.putExtra(PARAM, param);
        intent.putExtra(USERKEY,userkey);
        SimbaApplication.mContext.sendBroadcast(intent);
    }
    public static void sendBroadcast(int state,String param)
    {
        Intent intent = new Intent();
        intent.setAction(SimbaConfiguration.SIMBA_BROAD_ACTION_IM);
        intent.setPackage(SimbaApplication.mContext.getPackageName());
        intent.putExtra(STATE, state);
        intent.putExtra(PARAM, param);
        SimbaApplication.mContext.sendBroadcast(intent);
    }
    /**
     * The value goes under SERIALIZABLEPARAM, not PARCELABLE, so handleState gets a null bean for
     * it even with state 257.
     */
    public static void sendBroadcast(int state,Serializable busi)
    {
        Intent intent = new Intent();
        intent.setAction(SimbaConfiguration.SIMBA_BROAD_ACTION_IM);
        intent.setPackage(SimbaApplication.mContext.getPackageName());
        intent.putExtra(STATE, state);
        intent.putExtra(SERIALIZABLEPARAM, busi);
        SimbaApplication.mContext.sendBroadcast(intent);
    }
    /**
     * A BusiMessageBean argument selects this overload over the Serializable one because it is the
     * more specific type. Pair it with state 257 so that onReceive reads the bean.
     */
    public static void sendBroadcast(int state,BusiMessageBean busi)
    {
        Intent intent = new Intent();
        intent.setAction(SimbaConfiguration.SIMBA_BROAD_ACTION_IM);
        intent.setPackage(SimbaApplication.mContext.getPackageName());
        intent.putExtra(STATE, state);
        intent.putExtra(PARCELABLE, busi);
        SimbaApplication.mContext.sendBroadcast(intent);
    }
    /**
     * Same as sendBroadcast(state, "", 0): an empty param and user key 0.
     */
    public static void sendBroadcast(int state)
    {
        sendBroadcast(state,"",0);
    }
    public void registerReceive(Context ctx){
        if(!isRegister)
        {
            IntentFilter filter = new IntentFilter();
            filter.addAction(SimbaConfiguration.SIMBA_BROAD_ACTION_IM);
            // From API 33 the receiver is registered as not exported, so broadcasts from other
            // apps do not reach it.
            if (Build.VERSION.SDK_INT >= 33) {
                ctx.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                ctx.registerReceiver(this,filter);
            }
            isRegister= true;
        }

    }

    public void unRegisterReceive(Context ctx)
    {
        // A null context skips unregistering and leaves isRegister true.
        if(ctx!=null )
        {
            if(isRegister)
            {
                ctx.unregisterReceiver(this);
                isRegister= false;
            }

        }
    }
}
