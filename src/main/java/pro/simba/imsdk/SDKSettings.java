/*
 * Settings passed to native code through Runtime.initialize: server address and port, a network
 * timeout, device and app details, an sid string and a list of class names. init builds that list
 * from ClassUtil results for four packages, skips null results, and rewrites each dotted name into
 * slash form.
 */
package pro.simba.imsdk;

import android.content.Context;

import java.util.ArrayList;

public class SDKSettings {

    public String serverHost;
    public int serverPort= 0;
    public int networkTimeout= 10000;
    public String userDataPath;
    public String devModel;
    public String systemVersion;
    public String appVersion;
    public String deviceUnique;
    public String sid;
    public ArrayList<String> classNames;

    public void init(Context context) {
        ArrayList<String> temps = new ArrayList<String>();
        // Replaced on every init, so repeated calls do not accumulate names.
        this.classNames = new ArrayList<String>();
        ArrayList<String> list = ClassUtil.getClassName(context, "pro.simba.imsdk.handler");
        if (list != null)
            temps.addAll(list);
        list = ClassUtil.getClassName(context, "pro.simba.imsdk.service");
        if (list != null)
            temps.addAll(list);
        list = ClassUtil.getClassName(context, "pro.simba.imsdk.types");
        if (list != null)
            temps.addAll(list);
        list = ClassUtil.getClassName(context, "pro.simba.imsdk");
        if (list != null)
            temps.addAll(list);

        for (String s : temps) {
            // For example, a.b.C becomes a/b/C.
            String packageDirName = s.replace('.', '/');
            this.classNames.add(packageDirName);
        }

        // With ClassUtil as shown, this prints size:0.
        System.out.println("size:"+temps.size());
    }
}
