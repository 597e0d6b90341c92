/*
 * Joins a video conference through the TOMMSClient SDK and closes itself when the conference ends.
 * onCreate takes both server hosts from the enterprise config entry of the user's default
 * organization. It reads the session ID and name from the launching intent, registers this
 * activity as the client's data source and listener, and schedules joinConference one second
 * later. The SDK reads the session map, guide flag and logo through the getters; its address
 * callback restores stored addresses and recovers the session, or terminates it.
 */
package cn.calnotra.activitys;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.cache.EnterConfigUrlCache;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.util.SharePrefs;

import com.BriteTor.tommsframework.SDKInterface.ITOMMSClientDataSource;
import com.BriteTor.tommsframework.SDKInterface.ITOMMSClientListener;
import com.BriteTor.tommsframework.SDKInterface.TOMMSClient;

import java.util.HashMap;

public class HDMeetingActivity extends SimbaHeaderActivity implements ITOMMSClientDataSource, ITOMMSClientListener {
    public static final String DTSIP = "dtsip";
    public static final String DTSPORT = "dtsport";
    public static final String CONTENTIP = "contentip";
    public static final String CONTENTPORT = "contentport";
    public static final String SESSIONID = "sessionid";
    public static final String SESSIONNAME = "sessionname";
    public static final String USERID = "userid";
    public static final String USERNAME = "username";
    public static final String USERTYPE = "usertype";
    public static final String USERFUNC = "userfunc";
    public static final String ENABLERECORD = "enablerecord";
    public static final String SESSIONTYPE = "session_type";

    private Context mContext;
    /**
     * Null until joinConference runs, so before the delayed join getSessionInfo returns null and
     * shouldUpdateServerAddress has no map to write into.
     */
    private HashMap<String, String> mSessionInfo = null;
    private boolean mIsShowUserGuide = false;
    private Bitmap mLogo = null;
    private Handler mHandler;
    private Runnable mRunnable;
    String aot_hdmeeting_api;
    String dtsIP;
    String cssIP;
    String dtsPort;
    String cssPort;
    String sessionId;
    String sessionName;
    String userId;
    String userName;
    public TOMMSClient mTOMMSClient;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Assigning flags replaces all existing window flags with keep-screen-on alone, and alpha
        // 0 makes the window fully transparent.
        wl.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        wl.alpha = 0;
        window.setAttributes(wl);

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_hdmeeting);

        mContext = this;


        long enterid = SharePrefs.getDefaultOrg(GlobalVarData.getInstance().getCurrentUserId());
        aot_hdmeeting_api = EnterConfigUrlCache.getInstance().get(enterid,"aot_hdmeeting_api");
        aot_hdmeeting_api = aot_hdmeeting_api.replaceAll("http://","");

        dtsIP = aot_hdmeeting_api;
        cssIP = aot_hdmeeting_api;
        dtsPort = "15601";
        cssPort = "15603";
        sessionId = getIntent().getStringExtra("sessionID");
        sessionName = getIntent().getStringExtra("sessionName");
        userId = GlobalVarData.getInstance().getCurrentUserId() + "";
        userName = GlobalVarData.getInstance().getCurrentUserName();

        // The guide flag and logo are set only if creating the client does not throw; otherwise
        // the getters return false and null.
        try {
            this.mTOMMSClient = new TOMMSClient(mContext);
            this.mTOMMSClient.setTOMMSClientDataSource(this);
            this.mTOMMSClient.setTOMMSClientListener(this);
            this.mIsShowUserGuide = true;
            this.mLogo = BitmapFactory.decodeResource(this.getResources(), R.drawable.meeting);

        } catch(Exception e) {
            e.printStackTrace();
        }

        mRunnable = new Runnable() {
            @Override
            public void run() {
                joinConference();
            }
        };

        // joinConference runs one second later on this thread's looper; onDestroy removes the
        // callback, so leaving within that second does not start the conference.
        mHandler = new Handler();
        mHandler.postDelayed(mRunnable,1000);

    }

    /**
     * The map is assigned to mSessionInfo before startConference is called; usertype, userfunc,
     * enablerecord and sessiontype are fixed values.
     */
    private void joinConference() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put(DTSIP, dtsIP);
        param.put(DTSPORT, dtsPort);
        param.put(CONTENTIP, cssIP);
        param.put(CONTENTPORT, cssPort);
        param.put(SESSIONID, sessionId);
        param.put(SESSIONNAME, sessionName);
        param.put(USERID, userId);
        param.put(USERNAME, userName);
        param.put(USERTYPE, 1 + "");
        param.put(USERFUNC, "4294967295");
        param.put(ENABLERECORD, 0 + "");
        param.put(SESSIONTYPE, 0 + "");
        mSessionInfo = param;

        mTOMMSClient.startConference(mContext);
    }

    @Override
    protected void onDestroy() {

        // Cancels a pending join first, then ends the conference and drops the keep-screen-on
        // flag.
        mHandler.removeCallbacks(mRunnable);
        mTOMMSClient.terminateConference();
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    @Override
    public HashMap<String, String> getSessionInfo() {
        return mSessionInfo;
    }

    @Override
    public boolean isShowUserGuide() {
        return mIsShowUserGuide;
    }

    @Override
    public Bitmap getLogo() {
        return mLogo;
    }

    @Override
    public void shouldUpdateServerAddress(String s) {
        // The argument picks the server to reset: "D" in any case restores the DTS address and "C"
        // the content address, each followed by session recovery; any other value terminates the
        // conference.
        if (s.compareToIgnoreCase("D") == 0) {
            mSessionInfo.put(DTSIP, dtsIP);
            mSessionInfo.put(DTSPORT, dtsPort);
            mTOMMSClient.recoveryConferenceSession();
        } else if (s.compareToIgnoreCase("C") == 0) {
            mSessionInfo.put(CONTENTIP, cssIP);
            mSessionInfo.put(CONTENTPORT, cssPort);
            mTOMMSClient.recoveryConferenceSession();
        } else {
            mTOMMSClient.terminateConference();
        }

    }

    @Override
    public void didFinishedConference() {
        // Closing the activity leads to onDestroy, which calls terminateConference once more.
        finish();
    }
}
