/*
 * Stores a Context statically and can also install the AppVersionUpdate that UpdateAgent forwards
 * to.
 */
package cn.brameto.versionUpdate;

import android.content.Context;

public class UpdateConfig {
    public static Context mContext;
    public static void init(Context context){
        mContext  = context;
    }
    public static void init(Context context, AppVersionUpdate versionUpdate){
        mContext  = context;
        UpdateAgent.getInstance().setVersionUpdate(versionUpdate);
    }

}
