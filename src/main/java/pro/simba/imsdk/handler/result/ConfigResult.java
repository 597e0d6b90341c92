/*
 * Couples one ConfigInfo with an integer version on top of BaseResult. The config starts as an
 * empty new object and the version at 0, and each is replaced only through its own setter.
 */
package pro.simba.imsdk.handler.result;

import pro.simba.imsdk.types.ConfigInfo;

public class ConfigResult extends BaseResult {
    private ConfigInfo config = new ConfigInfo();
    private int version = 0;
    public ConfigResult() {
    }

    public ConfigInfo getConfig() {
        return config;
    }

    public int getVersion() {
        return version;
    }

    public void setConfig(ConfigInfo config) {
        this.config = config;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
