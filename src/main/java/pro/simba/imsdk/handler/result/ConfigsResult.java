/*
 * Carries a list of ConfigInfo entries plus one integer version on top of BaseResult. The list
 * starts empty and the version at 0. setConfigs keeps the caller's list reference, so the list and
 * the version can be set independently.
 */
package pro.simba.imsdk.handler.result;

import java.util.ArrayList;

import pro.simba.imsdk.types.ConfigInfo;

public class ConfigsResult extends BaseResult {
    private ArrayList<ConfigInfo> configs = new ArrayList<>();
    private int version = 0;
    public ConfigsResult(){}

    public ArrayList<ConfigInfo> getConfigs() {
        return configs;
    }

    public int getVersion() {
        return version;
    }

    public void setConfigs(ArrayList<ConfigInfo> configs) {
        this.configs = configs;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
