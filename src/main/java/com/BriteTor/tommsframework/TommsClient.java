/*
 * Keeps a host-supplied data source and listener in static fields and passes them to the meeting
 * framework. The getters read session info, the guide flag and the logo from the data source, and
 * the notify methods forward events to the listener. startMeeting builds launch parameters before
 * it opens either the guide screen or the meeting screen. The constructor loads video config and
 * hands its context to the media and meeting managers. It never stores itself in instance, so
 * getInstance builds a second object from the saved static context, which is null until some
 * constructor has run.
 */
package com.BriteTor.tommsframework;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.BriteTor.tommsframework.SDKInterface.ITOMMSClientDataSource;
import com.BriteTor.tommsframework.SDKInterface.ITOMMSClientListener;

import java.util.HashMap;

public class TommsClient
{
    /**
     * Static, so every TommsClient object shares the one instance, context, data source and
     * listener; the setters write these statics through this.
     */
    private static TommsClient instance;
    private static Context context;
    private static ITOMMSClientDataSource dataSource;
    private static ITOMMSClientListener listener;

    private static final String TAG = TommsClient.class.getSimpleName();

    /**
     * Lazily creates the singleton from the static context, so with no earlier constructor call
     * the managers are initialised with a null context.
     */
    public static TommsClient getInstance() {
        if (instance == null) {
            instance = new TommsClient(context);
        }
        return instance;
    }

    /**
     * Each construction overwrites the shared context and re-initialises video config and both
     * managers.
     */
    public TommsClient(Context context) {
        this.context = context;
        VideoConfig.loadFromContext(context);
        MediaManager.getInstance().initContext(context);
        MeetingManager.getInstance().initContext(context);
    }

    public void setDataSource(ITOMMSClientDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void setListener(ITOMMSClientListener listener) {
        this.listener = listener;
    }

    public HashMap<String, String> getSessionInfo() {
        // With no data source set, session info is null, the guide flag is false and the logo is
        // null.
        return dataSource != null ? dataSource.getSessionInfo() : null;
    }

    public boolean isShowUserGuide() {
        return dataSource != null ? dataSource.isShowUserGuide() : false;
    }

    public Bitmap getLogo() {
        return dataSource != null ? dataSource.getLogo() : null;
    }

    /**
     * The listener is optional, so these notifications are silently dropped until setListener is
     * called.
     */
    public void updateServerAddress(String codeName) {
        if (listener != null) {
            listener.shouldUpdateServerAddress(codeName);
        }
    }

    public void notifyConferenceFinished() {
        if (listener != null) {
            listener.didFinishedConference();
        }
    }

    /**
     * Launch parameters are rebuilt from current session info first. The guide opens only when the
     * data source asks for it, the guide has not been shown yet, and the session type is not
     * contents; every other case opens the meeting screen.
     */
    public void startMeeting(Context context) {
        MeetingManager.getInstance().createLaunchParams(getSessionInfo());
        MediaManager m = MediaManager.getInstance();
        if (isShowUserGuide()) {
            if (!m.isGuideShown()
                    && MeetingManager.getInstance().sessionInfo.sessionType != MeetingManager.SessionType2.SessionType_Contents) {
                Intent intent1 = new Intent(context, GuideActivity.class);
                context.startActivity(intent1);
            }
            else {
                Intent intent2 = new Intent(context, MeetingActivity.class);
                context.startActivity(intent2);
            }
        }
        else {
            Intent intent3 = new Intent(context, MeetingActivity.class);
            context.startActivity(intent3);
        }
    }

    public void restartSession() {
        // Launch parameters are rebuilt before the disconnect, so whatever follows the disconnect
        // sees the fresh session info.
        MeetingManager.getInstance().createLaunchParams(getSessionInfo());
        MeetingManager.getInstance().disconnectConference();
    }

    public void resetConferenceState() {
        MeetingManager.getInstance().postEmptyMessage(85);
    }

}
