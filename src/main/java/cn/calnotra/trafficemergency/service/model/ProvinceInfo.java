package cn.calnotra.trafficemergency.service.model;

/**
 * A province whose cameras can be listed; id -1 stands for the whole country.
 */
public class ProvinceInfo {

    private int provinceId;
    private String provinceName;

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }
}
