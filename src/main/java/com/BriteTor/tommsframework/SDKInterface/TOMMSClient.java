package com.BriteTor.tommsframework.SDKInterface;

import android.content.Context;

import com.BriteTor.tommsframework.TommsClient;

/**
 * The meeting framework's entry for host apps, under the names the host calls: it is TommsClient,
 * which holds the data source and listener and starts the meeting screens.
 */
public class TOMMSClient extends TommsClient {

    public TOMMSClient(Context context) {
        super(context);
    }

    public void setTOMMSClientDataSource(ITOMMSClientDataSource dataSource) {
        setDataSource(dataSource);
    }

    public void setTOMMSClientListener(ITOMMSClientListener listener) {
        setListener(listener);
    }

    /**
     * Joins the session that the data source describes.
     */
    public void startConference(Context context) {
        startMeeting(context);
    }

    /**
     * Joins the session again, with the session info as the data source now gives it.
     */
    public void recoveryConferenceSession() {
        restartSession();
    }

    /**
     * Leaves the conference and closes the meeting screens.
     */
    public void terminateConference() {
        resetConferenceState();
    }
}
