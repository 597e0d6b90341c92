/*
 * Reports one device type with an IMStatus on top of BaseResult. Neither field has an initializer,
 * so both getters return null until the setters run.
 */
package pro.simba.imsdk.handler.result;

import pro.simba.imsdk.types.DeviceType;
import pro.simba.imsdk.types.IMStatus;

public class DeviceStatusUpdateResult extends BaseResult {
    /**
     * Package-private, so code in this package can assign these fields directly without the
     * setters.
     */
    DeviceType deviceType ;
    IMStatus status ;
    public DeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public IMStatus getStatus() {
        return status;
    }

    public void setStatus(IMStatus status) {
        this.status = status;
    }
}
