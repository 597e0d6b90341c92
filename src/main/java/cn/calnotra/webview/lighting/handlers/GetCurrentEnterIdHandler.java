/*
 * Answers a bridge call with the enterprise id of the company currently held in the global data
 * singleton, or with a 202 failure when no company is set.
 */
package cn.calnotra.webview.lighting.handlers;

import android.content.Context;

import cn.calnotra.bean.CompanyBean;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.webview.lighting.jsbridge.BridgeHandler;
import cn.calnotra.webview.lighting.jsbridge.CallBackFunction;

/**
 * 获取用户当前所在的企业id
 */
public class GetCurrentEnterIdHandler implements BridgeHandler {


    @Override
    public void handler(Context context, String data, CallBackFunction function) {

        BaseResultData baseResultData = new BaseResultData();
        // Read at call time, so the answer follows whichever company is current when the page
        // asks.
        CompanyBean company = GlobalVarData.getInstance().getCurrentCompany();
        if(company != null){
            baseResultData.responseData = company.enterId;
            MessageHandlersUtil.callBack(baseResultData, function);
        }else{
            MessageHandlersUtil.failCallBack(202, "您查询的数据不存在",function);

        }
    }
}
