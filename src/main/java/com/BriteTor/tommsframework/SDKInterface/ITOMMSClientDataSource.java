package com.BriteTor.tommsframework.SDKInterface;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * What the host app hands the meeting framework: the session to join (server addresses and ports,
 * session and user ids and names, user type and rights), whether to show the user guide first,
 * and the logo to show.
 */
public interface ITOMMSClientDataSource {
    HashMap<String, String> getSessionInfo();

    boolean isShowUserGuide();

    Bitmap getLogo();
}
