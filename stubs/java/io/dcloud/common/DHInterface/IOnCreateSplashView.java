// Stand-in for the DCloud H5+ runtime (io.dcloud), a vendor host for packaged web apps that is not
// rebuilt: the host's splash while a web app loads.
package io.dcloud.common.DHInterface;

import android.content.Context;

public interface IOnCreateSplashView {
    /** Called when a web app starts loading; null shows no splash. */
    Object onCreateSplash(Context context);

    /** Called once the web app's first page has loaded. */
    void onCloseSplash();
}
