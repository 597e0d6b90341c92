/*
 * Singleton that resolves config URLs by key, asking the remote source's in-memory maps first and
 * falling back to values stored by the local source. The two request methods fetch configs from
 * the server, one before login and one after, and on success write each entry's URL into local
 * storage under its urlType, so a URL fetched earlier can still be found once the in-memory maps
 * are empty.
 */
package pro.simba.data.source.config;

import java.util.List;

import pro.simba.data.source.config.local.ConfigLocalDataSource;
import pro.simba.data.source.config.remote.ConfigRemoteDataSource;
import pro.simba.imsdk.types.ConfigInfo;

public class ConfigRepository implements IConfigDataSource {

    /**
     * Created eagerly, together with both sources, which every caller then shares.
     */
    private static final ConfigRepository ourInstance = new ConfigRepository();

    ConfigRemoteDataSource configRemoteDataSource = new ConfigRemoteDataSource();

    ConfigLocalDataSource configLocalDataSource = new ConfigLocalDataSource();

    public static ConfigRepository getInstance() {
        return ourInstance;
    }

    private ConfigRepository() {
    }

    @Override
    public String getUrl(String key) {
        String url = null;
        if (configRemoteDataSource != null) {
            url = configRemoteDataSource.getUrl(key);
        }
        // Only a null remote result falls through; the local source returns an empty string rather
        // than null when nothing is stored, so an unknown key yields "" here.
        if (url == null && configLocalDataSource != null) {
            url = configLocalDataSource.getUrl(key);
        }
        return url;
    }

    /**
     * 登录前请求
     */
    public void getConfigsNoLoginRequest() {
        configRemoteDataSource.getConfigsNoLoginRequest(new IGetConfigsCallback() {
            @Override
            public void onConfigLoaded(List<ConfigInfo> configInfos) {
                // A null list or a null entry is skipped, so only real entries reach local
                // storage.
                if (configInfos != null) {
                    for (ConfigInfo configInfo : configInfos) {
                        if (configInfo != null) {
                            configLocalDataSource.saveConfig(configInfo.getUrlType(), configInfo);
                        }
                    }
                }
            }

            // Failures are ignored: nothing is retried and previously stored URLs stay in use.
            @Override
            public void onError() {

            }
        });
    }

    /**
     * 登录后的请求
     */
    public void getConfigsRequest() {
        configRemoteDataSource.getConfigsRequest(new IGetConfigsCallback() {
            @Override
            public void onConfigLoaded(List<ConfigInfo> configInfos) {
                // Same storing step as the pre-login path; post-login entries overwrite stored
                // URLs that have the same urlType.
                if (configInfos != null) {
                    for (ConfigInfo configInfo : configInfos) {
                        if (configInfo != null) {
                            configLocalDataSource.saveConfig(configInfo.getUrlType(), configInfo);
                        }
                    }
                }
            }

            @Override
            public void onError() {

            }
        });
    }
}
