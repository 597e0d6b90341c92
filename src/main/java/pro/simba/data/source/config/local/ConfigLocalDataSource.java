/*
 * Stores config URLs through SharePrefs, prefixing every key with the current user's Simba id so
 * each user keeps a separate set of values.
 */
package pro.simba.data.source.config.local;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.util.SharePrefs;

import pro.simba.data.source.config.IConfigDataSource;
import pro.simba.imsdk.types.ConfigInfo;

public class ConfigLocalDataSource implements IConfigDataSource {

    @Override
    public String getUrl(String key) {
        return SharePrefs.get(SimbaApplication.mContext, getUserKey(key), "");
    }

    public void saveConfig(String key, ConfigInfo configInfo) {
        if(configInfo!=null) {
            SharePrefs.set(SimbaApplication.mContext, getUserKey(key), configInfo.getUrl());
        }
    }

    private String getUserKey(String key){
        // Example: id string "1001" and key "upload" give "1001_upload".
        return GlobalVarData.getInstance().getCurrentSimbaIdStr() + "_" + key;
    }
}
