/*
 * Carries VoIP call events from static senders to one CallStateBackHandle through in-package
 * broadcasts on SIMBA_BROAD_ACTION_VOIP. It also restarts ringing or vibration when the ringer
 * mode changes while a line is ringing. Each sendBroad method packs a state code, a line number
 * and a string param; onReceive unpacks them and handleState maps the code to a callback method.
 * An instance is built with a Context, given a callback through setCallHandle and then registered.
 * cancelRegisterReceive unregisters it and drops the context.
 */
package cn.calnotra.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.application.SimbaConfiguration;
import cn.calnotra.service.VoipService;

import com.brameto.push.RomUtil;
import com.dalromex.AudioSession;
import com.dalromex.Phone;

public class CallReceiverHandle extends BroadcastReceiver {
    /**
     * State codes written by the senders and matched in handleState. Both sides use these
     * constants, so each value must stay distinct.
     */
    private final static  int State_handleRefreshCallRecord = 1;
    private final static  int State_handleConnectedTimeAndStates =2;
    private final static  int State_onLineClosed =8;
    private final static  int State_onConnected = 9;
    private final static  int State_onCalloutRing =11;

    private final static  int State_onCalloutFalse=13;
    private final static  int  State_onChangeResolution=15;
    private final static  int  State_onChangeUI=16;
    private final static  int  State_onMicOpenFalse=17;
    private final static  int  State_onStreamLost=18;
    /**
     * Context used to register and unregister; it is null after cancelRegisterReceive.
     */
    Context ctx =null;
    /**
     * When null, handleState drops every call event; the ringer-mode handling does not use it.
     */
    CallStateBackHandle callHandle = null;
    public CallReceiverHandle(Context ctx)
    {
        this.ctx = ctx;
    }
    @Override
    public void onReceive(Context context, Intent intent)
    {
        int state = intent.getIntExtra("state", 0);
        int line = intent.getIntExtra("line", 1);
        String param  = intent.getStringExtra("param");
		handleState(state,line,param);

        if (AudioManager.RINGER_MODE_CHANGED_ACTION.equals(intent.getAction())) {
            handleRingerModeChange(context);
        }

    }


	private void handleRingerModeChange(Context context) {

        // Acts only while the current line is ringing.
        if (Phone.getInstanceOpt().getCurrentLineState().isRing()) {

            // Ring and vibration are both stopped first, so the switch restarts only what the new
            // mode allows. Silent leaves both off, vibrate starts vibration only, and normal plays
            // the ring and may add vibration.
            AudioSession.instance.stop_ring();

            AudioSession.instance.cancelVibrate();

            AudioManager audioManager = VoipService.getAudioManager();

            switch (audioManager.getRingerMode()) {
                case AudioManager.RINGER_MODE_SILENT:
                    break;
                case AudioManager.RINGER_MODE_VIBRATE:
                    AudioSession.instance.startVibrate();
                    break;
                case AudioManager.RINGER_MODE_NORMAL:
                    AudioSession.instance.playCallinRing();

                    // vendor-specific "vibrate when ringing" settings
                    boolean vibrate = true;
                    // RomUtil chooses which system setting decides vibration in normal mode. A
                    // setting that is absent reads as 0, which turns vibration off.
                    if (RomUtil.isMiui()) {
                        if(Settings.System.getInt(context.getContentResolver(), "vibrate_in_normal", 0) != 1) {
                            vibrate = false;
                        }
                    } else if(RomUtil.isSmartisan()){
                        if (Settings.Global.getInt(context.getContentResolver(),
                                "telephony_vibration_enabled", 0)!= 1) {
                            vibrate = false;
                        }
                    }else {
                        if (Settings.System.getInt(context.getContentResolver(),
                                "vibrate_when_ringing", 0)!= 1) {
                            vibrate = false;
                        }
                    }

                    if(vibrate){
                        AudioSession.instance.startVibrate();
                    }

                    break;
                default:
                    break;
            }
        }
	}


	/**
	 * One callback per state code, called by handleState. Registration passes no Handler, so they
	 * run on the main thread.
	 */
	public static interface CallStateBackHandle
    {
        void handleRefreshCallRecord();
        void handleConnectedTimeAndStates(int line);
        void onCalloutRing(int line,String param);
        void onConnected(int line,String param);
        void onLineClosed(int line,String param);
        void onCalloutFalse(int line,String param);
        void onChangeResolution(int line,String param);
        void onStreamLost(int line);
        void onMicOpenFalse();
        void onChangeUI(boolean isLandscrape);
    }
    public void setCallHandle(CallStateBackHandle callHandle)
    {
        this.callHandle =  callHandle;
    }

    private void handleState(int callState, int line, String param)
    {
        // Without a callback the event is lost, not queued.
        if(callHandle!= null) {
            // Exceptions and Errors from a callback are printed here, so they do not leave
            // onReceive and the ringer check after handleState still runs.
            try {
                switch (callState) {
                    case State_handleRefreshCallRecord:
                        callHandle.handleRefreshCallRecord();
                        break;
                    case State_handleConnectedTimeAndStates:
                        callHandle.handleConnectedTimeAndStates(line);
                        break;
                    case State_onCalloutRing:
                        callHandle.onCalloutRing(line, param);
                        break;
                    case State_onCalloutFalse:
                        callHandle.onCalloutFalse(line, param);
                        break;
                    case State_onConnected:
                        callHandle.onConnected(line, param);
                        break;
                    case State_onLineClosed:
                        callHandle.onLineClosed(line, param);
                        break;

                    case State_onChangeResolution:
                        callHandle.onChangeResolution(line, param);
                        break;
                    case State_onMicOpenFalse:
                        callHandle.onMicOpenFalse();
                        break;
                    case State_onStreamLost:
                        callHandle.onStreamLost(line);
                        break;
                    case State_onChangeUI:
                        // Boolean.valueOf gives true only for "true" in any letter case; "false",
                        // an empty string and null all give false.
                        callHandle.onChangeUI(Boolean.valueOf(param));
                        break;
                    default:

                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
        }
    }





    /**
     * Needs ctx to be non-null, so it cannot follow cancelRegisterReceive. Each call registers the
     * receiver again.
     */
    public void registerReceive(){
        IntentFilter filter = new IntentFilter();
        filter.addAction(SimbaConfiguration.SIMBA_BROAD_ACTION_VOIP);
        filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
        if (Build.VERSION.SDK_INT >= 33) {
            ctx.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            ctx.registerReceiver(this,filter);
        }
    }
    public void cancelRegisterReceive(){
        // Clearing ctx makes a second call do nothing instead of unregistering twice.
        if(ctx!=null)
        {
            ctx.unregisterReceiver(this);
            ctx = null;
        }
    }

    /**
     * setPackage limits delivery to receivers in this app; SimbaApplication.mContext must already
     * be set.
     */
    private  static void sendBroad(int state,int line,String param)
    {

        Intent i = new Intent();
        i.setAction(SimbaConfiguration.SIMBA_BROAD_ACTION_VOIP);
        i.setPackage(SimbaApplication.mContext.getPackageName());
        i.putExtra("state", state);
        i.putExtra("param", param);
        i.putExtra("line", line);
        SimbaApplication.mContext.sendBroadcast(i);
    }

    /**
     * The intent is built at call time and sent 500 ms later. The Handler binds to the calling
     * thread's Looper, so the caller must run on a thread that has a Looper.
     */
    private  static void sendDelayedBroad(final int state, final int line, final String param) {

        final Intent i = new Intent();
        i.setAction(SimbaConfiguration.SIMBA_BROAD_ACTION_VOIP);
        i.setPackage(SimbaApplication.mContext.getPackageName());
        i.putExtra("state", state);
        i.putExtra("param", param);
        i.putExtra("line", line);

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SimbaApplication.mContext.sendBroadcast(i);
            }
        }, 500);

    }

    public static void sendBroad_handleRefreshCallRecord()
    {
        // Line -1 is sent, but the refresh callback takes no line.
        sendBroad(State_handleRefreshCallRecord, -1,"");
    }
    public static void sendBroad_handleConnectedTimeAndStates(int line)
    {
        sendBroad(State_handleConnectedTimeAndStates, line, "");
    }


    public static void sendBroad_onLineClosed(int line, String reason) {
        // Only line-closed goes through the delayed path. It reaches the callback about 500 ms
        // after this call, while the other events are sent at once.
        sendDelayedBroad(State_onLineClosed, line, reason);
    }

    public static void sendBroad_onConnected(int line)
    {
        sendBroad(State_onConnected, line, "");
    }

    public static void sendBroad_onCalloutRing(int line)
    {
        sendBroad(State_onCalloutRing, line, "");
    }

    public static void sendBroad_onCalloutFalse(int line, String reason)
    {
        sendBroad(State_onCalloutFalse, line, reason);
    }


    /**
     * Uses an action that registerReceive does not filter for and sends no state, so this receiver
     * never handles it. The ip argument travels as "param".
     */
    public static void sendBroad_onIncomingCall(int line, String ip)
    {
        Intent intent = new Intent();
        intent.setAction("cn.calnotra.activity.action.voip.call");
        intent.setPackage(SimbaApplication.mContext.getPackageName());
        intent.putExtra("param", ip);
        intent.putExtra("line", line);
        SimbaApplication.mContext.sendBroadcast(intent);
    }
    public static void sendBroadOnChangeResolution(int line,String resolutionSize)
    {
        sendBroad(State_onChangeResolution, line, resolutionSize);
    }

    public static void sendBroadOnStreamLost(int line)
    {
        sendBroad(State_onStreamLost,line,"");
    }
    public static void sendBroadOnMicOpenFalse()
    {
        sendBroad(State_onMicOpenFalse, 0,"");
    }
    public static void sendBroad_onChangeUI(boolean isLandscreen)
    {
        // The flag travels as "true" or "false" and handleState turns it back with
        // Boolean.valueOf; the line is fixed at 1.
        sendBroad(State_onChangeUI, 1, String.valueOf(isLandscreen));
    }


}
