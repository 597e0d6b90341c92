/*
 * Resolves a configuration URL by its type key through a memory LruCache. On a miss it checks the
 * personal config table and then the global one. A found value is cached and returned; otherwise
 * "" is returned. clear() empties the cache.
 */
package pro.simba.domain.manager;

import android.util.LruCache;

import cn.calnotra.db.DaoFactory;

import pro.simba.imsdk.types.ConfigInfo;

public class ConfigInfoManager {
    private static ConfigInfoManager ourInstance = new ConfigInfoManager();

    /**
     * sizeOf is not overridden, so each entry counts as 1 and the limit 1*1024*1024 means up to
     * 1048576 entries, not bytes.
     */
    LruCache<String, String> cache = new LruCache<String, String>(1*1024*1024);

    public static ConfigInfoManager getInstance() {
        return ourInstance;
    }

    private ConfigInfoManager() {
    }

    public String getConfigValue(String urlType){
        String result = "";
        // A cache hit skips both tables. A personal-table match is returned before the global
        // table is searched.
        if(cache.get(urlType) != null) {
            result = cache.get(urlType);
        } else {
            ConfigInfo configInfo = DaoFactory.getInstance().getPersonConfigInfoDao().search(urlType);
            // A row counts only if its urlType equals the key exactly; a row with a null or
            // different type falls through to the global table.
            if(configInfo != null && configInfo.getUrlType() != null && configInfo.getUrlType().equals(urlType)){
                // Android's LruCache.put throws on a null value, so a matching row with a null url
                // throws NullPointerException here.
                cache.put(urlType, configInfo.getUrl());
                return configInfo.getUrl();
            } else {
                configInfo = DaoFactory.getInstance().getGlobarConfigInfoDao().search(urlType);
                if(configInfo != null && configInfo.getUrlType() != null && configInfo.getUrlType().equals(urlType)) {
                    cache.put(urlType, configInfo.getUrl());
                    return configInfo.getUrl();
                }
            }
        }

        // Misses are not cached, so a key found in neither table hits both tables again on every
        // call and returns "".
        return result;
    }

    public void clear(){
        cache.evictAll();
    }

}
