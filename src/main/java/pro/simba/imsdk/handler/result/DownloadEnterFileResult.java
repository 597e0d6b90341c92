/*
 * Exposes one EnterFileInfo through a getter and is marked Serializable. The field has no
 * initializer, so it reads null until it is assigned.
 */
package pro.simba.imsdk.handler.result;

import java.io.Serializable;

import pro.simba.imsdk.types.EnterFileInfo;

public class DownloadEnterFileResult extends BaseResult implements Serializable {
    private EnterFileInfo enterFileInfo;

    public DownloadEnterFileResult()
    {}

    public EnterFileInfo getEnterFileInfo() {
        return enterFileInfo;
    }

}
