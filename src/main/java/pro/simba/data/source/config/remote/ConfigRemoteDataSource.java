/*
 * Fetches config lists from the server, with one request before login and one after, and keeps the
 * results in memory. Each successful reply is appended to configInfos and indexed by urlType, into
 * noLoginConfigMap for the pre-login request and into configMap for the post-login one. getUrl
 * checks the post-login map first, then the pre-login map, and returns null when neither holds the
 * key. Results reach callers only through IGetConfigsCallback, whose onError fires on a transport
 * error, a non-200 code or a null list.
 */
package pro.simba.data.source.config.remote;

import cn.calnotra.application.SimbaApplication;

import com.apkfuns.logutils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import pro.simba.data.source.config.IConfigDataSource;
import pro.simba.imsdk.handler.result.ConfigsResult;
import pro.simba.imsdk.request.service.RetryWithDelay;
import pro.simba.imsdk.request.service.configservice.GetConfigsNoLoginRequest;
import pro.simba.imsdk.request.service.configservice.GetConfigsRequest;
import pro.simba.imsdk.types.ConfigInfo;

import rx.Subscriber;
import rx.Subscription;

public class ConfigRemoteDataSource implements IConfigDataSource {

    /**
     * Set only by getConfigsRequest; the pre-login subscription is not kept.
     */
    private Subscription subscription;

    /**
     * Every successful reply is appended, so repeated requests add duplicate entries instead of
     * replacing them.
     */
    private List<ConfigInfo> configInfos = new ArrayList<>();

    /**
     * Indexed by urlType, so a later entry with the same urlType replaces an earlier one.
     * ConcurrentHashMap rejects null keys, so an entry with a null urlType would make put throw
     * inside onNext.
     */
    private Map<String, ConfigInfo> noLoginConfigMap = new ConcurrentHashMap<>();

    private Map<String, ConfigInfo> configMap = new ConcurrentHashMap<>();

    /**
     * 获取Config列表 -- 登录前
     */
    public void getConfigsNoLoginRequest(final IGetConfigsCallback callable) {
        int version = 0;
        // Logs whether the network is available before sending; this check does not stop the
        // request.
        LogUtils.i("getConfigsNoLoginRequest  --- isNetWork="
                + RetryWithDelay.isAvailable(SimbaApplication.mContext));
        new GetConfigsNoLoginRequest()
                .getConfigsNoLogin(version).subscribe(new Subscriber<ConfigsResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Every path that reports back checks for a null callback first.
                if(callable != null){
                    callable.onError();
                }
            }

            @Override
            public void onNext(ConfigsResult configsResult) {
                // Only result code 200 counts as success. A 200 with a null config list is
                // reported through onError.
                if (configsResult.getResultCode() == 200) {
                    if (configsResult.getConfigs() != null) {
                        // The list is recorded and indexed before the callback runs, so getUrl
                        // already sees the new values inside onConfigLoaded.
                        configInfos.addAll(configsResult.getConfigs());
                        for (ConfigInfo configInfo : configsResult.getConfigs()) {
                            if (configInfo != null) {
                                noLoginConfigMap.put(configInfo.getUrlType(),configInfo);
                            }
                        }
                        if(callable != null){
                            callable.onConfigLoaded(configsResult.getConfigs());
                        }
                    } else {
                        if(callable != null){
                            callable.onError();
                        }
                    }
                } else {
                    if(callable != null){
                        callable.onError();
                    }
                }
            }
        });
    }

    /**
     * 登录后获取Config
     */
    public void getConfigsRequest(final IGetConfigsCallback callable) {
        int version = 0;
        subscription = new GetConfigsRequest().getConfigs(version)
                .subscribe(new Subscriber<ConfigsResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if(callable!=null) {
                            callable.onError();
                        }
                    }

                    @Override
                    public void onNext(ConfigsResult configsResult) {
                        if (configsResult.getResultCode() == 200) {
                            if (configsResult.getConfigs() != null) {
                                configInfos.addAll(configsResult.getConfigs());
                                for (ConfigInfo configInfo : configsResult.getConfigs()) {
                                    if (configInfo != null) {
                                        configMap.put(configInfo.getUrlType(), configInfo);
                                    }
                                }
                                if(callable != null){
                                    callable.onConfigLoaded(configsResult.getConfigs());
                                }
                            } else {
                                if(callable != null){
                                    callable.onError();
                                }
                            }
                        } else {
                            // Unlike the pre-login path, a non-200 reply logs the server message
                            // before reporting the error.
                            LogUtils.w(configsResult.getResultMessage());
                            if(callable != null){
                                callable.onError();
                            }
                        }
                    }
                });
    }

    @Override
    public String getUrl(String key) {
        // Post-login values win: if both maps hold a key, the URL from configMap is returned, and
        // null means neither map has it.
        if(configMap != null && configMap.containsKey(key)){
            ConfigInfo configInfo = configMap.get(key);
            if(configInfo!=null){
                return configInfo.getUrl();
            }
        }
        if(noLoginConfigMap != null && noLoginConfigMap.containsKey(key)){
            ConfigInfo configInfo = noLoginConfigMap.get(key);
            if(configInfo!=null){
                return configInfo.getUrl();
            }
        }
        return null;
    }

    /**
     * Empties only the pre-login map; configMap and configInfos keep their contents, so post-login
     * keys still resolve.
     */
    public void clearConfig(){
        noLoginConfigMap.clear();
    }
}
