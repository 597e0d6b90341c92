/*
 * Forwards each configuration, industry and version result to ResultHelper under its request id,
 * adding no logic of its own. Whether a result counts as a success or an error depends only on the
 * result code checked there.
 */
package pro.simba.imsdk.impl.handler;

import pro.simba.imsdk.handler.IConfigServiceHandler;
import pro.simba.imsdk.handler.result.ConfigResult;
import pro.simba.imsdk.handler.result.ConfigsResult;
import pro.simba.imsdk.handler.result.EnterConfigsResult;
import pro.simba.imsdk.handler.result.IndustryDeptsResult;
import pro.simba.imsdk.handler.result.IndustryDutysResult;
import pro.simba.imsdk.handler.result.IndustrysResult;
import pro.simba.imsdk.handler.result.VersionResult;
import pro.simba.imsdk.impl.ResultHelper;

public class ConfigServiceHandler implements IConfigServiceHandler {
    private static final String TAG = ConfigServiceHandler.class.getSimpleName();

    /**
     * Shares the ConfigsResult type with onGetConfigs, so the callback sees the same JSON shape
     * from both, and only the request id separates them.
     */
    @Override
    public void onGetConfigsNoLogin(int reqid, ConfigsResult configsResult) {
        ResultHelper.onNofity(reqid, configsResult);
    }

    /**
     * Takes a distinct EnterConfigsResult, so its JSON differs from that of the two ConfigsResult
     * callbacks.
     */
    @Override
    public void onGetEnterConfigs(int reqid, EnterConfigsResult enterConfigsResult) {
        ResultHelper.onNofity(reqid, enterConfigsResult);
    }

    @Override
    public void onGetConfigs(int reqid, ConfigsResult configsResult) {
        ResultHelper.onNofity(reqid, configsResult);
    }

    /**
     * 获取行业列表、部门、职务结果
     *
     * @param industrysResult
     */
    @Override
    public void onGetIndustrys(int reqid, IndustrysResult industrysResult) {
        // Industries, departments and duties each have their own result type and their own
        // callback.
        ResultHelper.onNofity(reqid, industrysResult);
    }

    /**
     * 查询存量数据行业下部门列表结果
     *
     * @param industryDeptsResult
     */
    @Override
    public void onGetIndustryDepts(int reqid, IndustryDeptsResult industryDeptsResult) {
        ResultHelper.onNofity(reqid, industryDeptsResult);
    }

    /**
     * 查询存量数据行业下职位列表结果
     *
     * @param industryDutysResult
     */
    @Override
    public void onGetIndustryDutys(int reqid, IndustryDutysResult industryDutysResult) {
        ResultHelper.onNofity(reqid, industryDutysResult);
    }

    /**
     * 查询版本号结果
     *
     * @param versionResult
     */
    @Override
    public void onGetLatestVersion(int reqid, VersionResult versionResult) {
        // No version comparison happens here; the result is serialised as received.
        ResultHelper.onNofity(reqid, versionResult);
    }

    /**
     * 获取应用的自定义配置信息
     *
     * @param configResult
     */
    @Override
    public void onGetConfig(int reqid, ConfigResult configResult) {
        // Takes the singular ConfigResult, unlike onGetConfigs, so the two produce differently
        // shaped JSON.
        ResultHelper.onNofity(reqid, configResult);
    }
}
