// Stand-in for the DCloud H5+ runtime (io.dcloud), a vendor host for packaged web apps that is not
// rebuilt: a web view of a running web app, as features see it.
package io.dcloud.common.DHInterface;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

public interface IWebview {
    Context getContext();

    Activity getActivity();

    IFrameView obtainFrameView();

    IApp obtainApp();

    /** The Android web view that shows the page. */
    WebView obtainWebview();
}
