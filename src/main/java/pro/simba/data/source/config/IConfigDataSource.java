/*
 * Contract for resolving a config URL by key, plus the callback used when configs arrive from the
 * server.
 */
package pro.simba.data.source.config;

import java.util.List;

import pro.simba.imsdk.types.ConfigInfo;

public interface IConfigDataSource {

    String getUrl(String key);

    interface IGetConfigsCallback{
        void onConfigLoaded(List<ConfigInfo> configInfos);
        void onError();
    }
}
