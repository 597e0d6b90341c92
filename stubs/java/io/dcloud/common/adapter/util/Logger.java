// Stand-in for the DCloud H5+ runtime (io.dcloud), a vendor host for packaged web apps that is not
// rebuilt: its log.
package io.dcloud.common.adapter.util;

import android.util.Log;

public class Logger {

    public static void i(String msg) {
        Log.i("DCloud", msg);
    }
}
