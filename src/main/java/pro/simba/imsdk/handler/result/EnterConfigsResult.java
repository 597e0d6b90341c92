/*
 * Carries a list of EnterConfigInfo entries on top of BaseResult. The list starts empty, and
 * setConfigs stores the given list itself rather than a copy.
 */
package pro.simba.imsdk.handler.result;

import java.util.ArrayList;

import pro.simba.imsdk.types.EnterConfigInfo;

public class EnterConfigsResult extends BaseResult {
    private ArrayList<EnterConfigInfo> configs = new ArrayList<>();

    public EnterConfigsResult() {
    }

    public ArrayList<EnterConfigInfo> getConfigs() {
        return configs;
    }

    public void setConfigs(ArrayList<EnterConfigInfo> configs) {
        this.configs = configs;
    }
}
