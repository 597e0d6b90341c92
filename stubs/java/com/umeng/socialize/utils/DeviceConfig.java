// Stand-in for Umeng Share 6.x (com.umeng.socialize), a vendor share SDK not on Maven Central:
// the application context, which the SDK keeps once a ShareAction is made.
package com.umeng.socialize.utils;

import android.content.Context;

public class DeviceConfig {
    public static Context context;
}
