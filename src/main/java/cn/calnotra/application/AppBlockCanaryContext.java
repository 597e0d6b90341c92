/*
 * Gives BlockCanary the app's version name, the current user id and the network type to tag each
 * block report, and a folder under the app's base path for its logs.
 */
package cn.calnotra.application;

import cn.calnotra.data.GlobalVarData;
import cn.calnotra.util.NetWorkUtils;
import cn.calnotra.util.PackUtils;

import com.github.moduth.blockcanary.BlockCanaryContext;

/**
 * 主线程卡顿检测（BlockCanary）的配置：版本、当前用户、网络类型，卡顿日志放在应用目录的 block 子目录。
 */
public class AppBlockCanaryContext extends BlockCanaryContext {

    @Override
    public String provideQualifier() {
        return PackUtils.getVersionName(SimbaApplication.mContext);
    }

    @Override
    public String provideUid() {
        return GlobalVarData.getInstance().getCurrentSimbaIdStr();
    }

    @Override
    public String provideNetworkType() {
        // Wi-Fi maps to "wifi" and mobile to "mobile"; any other result of netWorkAvailable is
        // reported as "none".
        switch (NetWorkUtils.netWorkAvailable(SimbaApplication.mContext)) {
            case NetWorkUtils.NETWORK_WIFI:
                return "wifi";
            case NetWorkUtils.NETWORK_MOBILE:
                return "mobile";
            default:
                return "none";
        }
    }

    @Override
    public String providePath() {
        // The path is built from the base path, e.g. a base path X gives "/X/block/".
        return "/" + SimbaConfiguration.DEFAULT_BASE_PATH + "/block/";
    }
}
