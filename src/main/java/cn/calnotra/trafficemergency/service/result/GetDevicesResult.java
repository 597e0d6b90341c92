package cn.calnotra.trafficemergency.service.result;

import cn.calnotra.trafficemergency.service.model.DeviceInfo;

import java.util.List;

/**
 * The traffic service's answer: code 0 on success, with the list in data.
 */
public class GetDevicesResult {

    private int code;
    private List<DeviceInfo> data;

    public int getCode() {
        return code;
    }

    public List<DeviceInfo> getData() {
        return data;
    }
}
