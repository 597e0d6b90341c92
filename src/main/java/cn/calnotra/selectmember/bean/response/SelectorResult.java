/*
 * Wraps a SelectorResponseBean payload together with an int code. Nothing here checks the code or
 * requires the payload to be set, so getResponseData can return null.
 */
package cn.calnotra.selectmember.bean.response;

import cn.calnotra.activitys.base.bean.BaseBean;

public class SelectorResult extends BaseBean{

    private int code;
    private SelectorResponseBean responseData;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public SelectorResponseBean getResponseData() {
        return responseData;
    }

    public void setResponseData(SelectorResponseBean responseData) {
        this.responseData = responseData;
    }
}
