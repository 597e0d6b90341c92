/*
 * Callbacks for configuration replies: configs with and without login, Enter configs, a single
 * config, the latest version, and industry, department and duty lists.
 */
package pro.simba.imsdk.handler;

import pro.simba.imsdk.handler.result.ConfigResult;
import pro.simba.imsdk.handler.result.ConfigsResult;
import pro.simba.imsdk.handler.result.EnterConfigsResult;
import pro.simba.imsdk.handler.result.IndustryDeptsResult;
import pro.simba.imsdk.handler.result.IndustryDutysResult;
import pro.simba.imsdk.handler.result.IndustrysResult;
import pro.simba.imsdk.handler.result.VersionResult;

public interface IConfigServiceHandler {
    /**
     * Shares ConfigsResult with onGetConfigs, so only the callback name tells the two deliveries
     * apart.
     */
    void onGetConfigsNoLogin(int code,ConfigsResult result);
    void onGetConfigs(int code,ConfigsResult result);
    void onGetEnterConfigs(int code,EnterConfigsResult result);
    void onGetConfig(int code, ConfigResult result);
    void onGetLatestVersion(int code,VersionResult result);
    void onGetIndustrys(int code,IndustrysResult result);
    void onGetIndustryDepts(int code,IndustryDeptsResult result);
    void onGetIndustryDutys(int code,IndustryDutysResult result);
}
