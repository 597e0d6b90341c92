package cn.calnotra.trafficemergency.service.result;

import cn.calnotra.trafficemergency.service.model.ProvinceInfo;

import java.util.List;

/**
 * The traffic service's answer: code 0 on success, with the list in data.
 */
public class GetProvinceResult {

    private int code;
    private List<ProvinceInfo> data;

    public int getCode() {
        return code;
    }

    public List<ProvinceInfo> getData() {
        return data;
    }
}
