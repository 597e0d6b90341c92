/*
 * Java entry points into the native imsdk library. The static block loads the library once, when
 * the class is first initialized, so every native method here can resolve.
 */
package pro.simba.imsdk;

import pro.simba.imsdk.handler.ISDKHandler;

public final class Runtime {
    private final static String TAG = Runtime.class.getName();

    static {
        System.loadLibrary("imsdk");
    }

    public static String version = "V1.0 2017-08-14 09:24";

    public static native void initIMSServer(String serverHost, int serverPort);

    public static native void initialize(pro.simba.imsdk.SDKSettings setting, ISDKHandler h);

    public static native void shutdown();
}
