package org.jalrinix.easyclient;

/**
 * Told by the app's teleconference screens what the conference is doing, so a video screen of
 * the client can show it.
 */
public interface ConferenceStateListener {

    /** The conference's state code (3: in progress). */
    void conferenceState(int state);

    /** Whether the app may show its floating conference window. */
    void windowPermisson(boolean permission);
}
