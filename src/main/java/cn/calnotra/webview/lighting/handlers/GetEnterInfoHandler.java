/*
 * Returns a company record to the page. With no entId in the JSON argument it uses the current
 * company from the global data singleton; otherwise it looks the id up in the company cache.
 * Before answering, the record's entId field is copied from its enterId, so the page reads the id
 * under that name. A missing company, or a cached one whose enterId is 0, gets a 202 failure.
 */
package cn.calnotra.webview.lighting.handlers;

import android.content.Context;

import cn.calnotra.bean.CompanyBean;
import cn.calnotra.cache.CompanyCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.util.RegexUtils;
import cn.calnotra.util.TextUtil;
import cn.calnotra.webview.lighting.jsbridge.BridgeHandler;
import cn.calnotra.webview.lighting.jsbridge.CallBackFunction;

import com.google.gson.Gson;

/**
 * 获取企业信息
 */

public class GetEnterInfoHandler implements BridgeHandler {

    private static final String TAG = GetEnterInfoHandler.class.getName();
    /**
     * 获取企业信息
     *{"entId":"12335"} 如果该对象有entId,表示查询其他企业的数据，
     * 如果没有，则表示查询当前企业的数据
     *
     * @param context
     * @param data
     * @param function
     */
    @Override
    public void handler(Context context, String data, CallBackFunction function) {

        // Gson gives null for a null or empty argument, and an empty DataParam then sends the call
        // down the current-company branch.
        DataParam param = new Gson().fromJson(data, DataParam.class);
        if(param == null){
            param = new DataParam();
        }
        BaseResultData baseResultData = new BaseResultData();
        if(param != null){
            if(TextUtil.isEmpty(param.entId)){
                //表示查询当前企业
                CompanyBean company = GlobalVarData.getInstance().getCurrentCompany();
                if(company != null){
                    company.entId = company.enterId;
                    baseResultData.responseData = company;
                    MessageHandlersUtil.callBack(baseResultData, function);
                }else{
                    MessageHandlersUtil.failCallBack(202, "您查询的数据不存在",function);
                }
            }else{

                // The string id is converted by RegexUtils.getLong before the cache lookup, and a
                // returned record with enterId 0 is treated the same as none.
                CompanyBean company = CompanyCacheManager.getInstance().getCompany(RegexUtils.getLong(param.entId));
                if(company != null && company.enterId != 0){
                    company.entId = company.enterId;
                    //查询到相应的企业数据
                    baseResultData.responseData = company;
                    MessageHandlersUtil.callBack(baseResultData, function);
                }else{
                    MessageHandlersUtil.failCallBack(202, "您查询的数据不存在",function);

                }
            }
        }
    }

    /**
     * Shape of the JSON argument; only entId is read.
     */
    class DataParam {
        String entId;
    }
}
