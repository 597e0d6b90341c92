package com.BriteTor.tommsframework.SDKInterface;

/**
 * What the meeting framework tells the host app: that a server address ("D" the data server, "C"
 * the content server) must be given again before the session is recovered, and that the
 * conference has ended.
 */
public interface ITOMMSClientListener {
    void shouldUpdateServerAddress(String codeName);

    void didFinishedConference();
}
