/*
 * A handler that also receives an activity result's Intent and request type.
 */
package cn.calnotra.webview.lighting.jsbridge;

import android.app.Activity;
import android.content.Intent;

public interface CallBackBridgeHandler extends BridgeHandler {

    void callback(Activity activity, Intent data, int requestType);
}
