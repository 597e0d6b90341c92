package org.jalrinix.easyclient;

/**
 * What the app hands the video client: how to open its teleconference screen, and who listens to
 * the conference's state meanwhile.
 */
public class EasyclientConfig {

    /**
     * Opens the app's teleconference screen.
     */
    public interface StartConferenceListener {
        void startConference();
    }

    private static EasyclientConfig instance;

    private StartConferenceListener listener;
    private ConferenceStateListener conferenceStateListener;

    public static synchronized EasyclientConfig getInstance() {
        if (instance == null) {
            instance = new EasyclientConfig();
        }
        return instance;
    }

    public void setListener(StartConferenceListener listener) {
        this.listener = listener;
    }

    public StartConferenceListener getListener() {
        return listener;
    }

    public void setConferenceStateListener(ConferenceStateListener conferenceStateListener) {
        this.conferenceStateListener = conferenceStateListener;
    }

    public ConferenceStateListener getConferenceStateListener() {
        return conferenceStateListener;
    }
}
