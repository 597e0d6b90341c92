// Stand-in for the DCloud H5+ runtime (io.dcloud), a vendor host for packaged web apps that is not
// rebuilt: the base of a native feature (plug-in). The runtime makes one per web app, calls
// onStart, then calls its public methods (IWebview, JSONArray) by the action names the page's
// script asks for; the array starts with the callback id.
package io.dcloud.common.DHInterface;

import android.content.Context;
import android.os.Bundle;

public class StandardFeature {

    public void onStart(Context pContext, Bundle pSavedInstanceState, String[] pRuntimeArgs) {
    }
}
