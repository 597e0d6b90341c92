package cn.calnotra.trafficemergency.service.result;

/**
 * The traffic service's answer: code 0 on success.
 */
public class GetDeptResult {

    private int code;

    public int getCode() {
        return code;
    }
}
