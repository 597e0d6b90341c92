package pro.simba.imsdk.service;

import java.util.ArrayList;

public final class ConfigService {

    public static native int getConfigsNoLogin(int catalog);

    public static native int getConfigs(int catalog);

    public static native int getConfig(String field, int catalog);

    public static native int getLatestVersion(String app);

    public static native int getIndustrys();

    public static native int getIndustryDepts(int industryId);

    public static native int getIndustryDutys(int industryId);

    /**
     * This takes an ArrayList rather than a List, so callers must pass that concrete type.
     */
    public static native int getEnterConfigs(ArrayList<Integer> enterTypes);
}
