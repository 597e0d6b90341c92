package pro.simba.imsdk;

import android.os.ParcelFileDescriptor;

/**
 * Results and notifications that CoreService hands back to the app (see CallbackUtil).
 */
interface IAotImSdkCallBack {
    void callback(int reqid, String result);

    void callbackSubpackage(int reqid, int index, int total, int length, String result);

    void callback2(String method, int reqid, String result);

    void callbackParcelFileDescriptor(int reqid, in ParcelFileDescriptor parcelFileDescriptor, int length);

    void nofity(String method, String result);
}
