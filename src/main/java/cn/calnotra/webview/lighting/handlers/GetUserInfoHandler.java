/*
 * Returns basic profile data for a user: the current user when the argument is empty or has no
 * userId, otherwise the user cache entry for that id. The reply is a hand-built JSON string
 * holding code 200 and userId, personLabel, faceUrl and name. A missing user, or one whose userid
 * is 0, gets a 202 failure, and any Exception or Error is printed and answered with a failure.
 */
package cn.calnotra.webview.lighting.handlers;

import android.content.Context;

import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.util.RegexUtils;
import cn.calnotra.util.TextUtil;
import cn.calnotra.webview.lighting.jsbridge.BridgeHandler;
import cn.calnotra.webview.lighting.jsbridge.CallBackFunction;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户信息
 */

public class GetUserInfoHandler implements BridgeHandler {
    @Override
    public void handler(Context context, String data, CallBackFunction function) {

        BaseResultData baseResultData = new BaseResultData();
        try{
            UserInfoBean userInfo = null;
            if(TextUtil.isEmpty(data)){
                userInfo = GlobalVarData.getInstance().getCurrentUser();
            }else{
                // An argument that Gson reads as null, such as the text null, is reported as bad
                // parameters before any lookup.
                DataParam param = new Gson().fromJson(data, DataParam.class);
                if(param == null){
                    MessageHandlersUtil.failCallBack("参数有误", function);
                    return;
                }

                if(TextUtil.isEmpty(param.userId)){
                    userInfo = GlobalVarData.getInstance().getCurrentUser();
                }else{
                    userInfo = UserCacheManager.getInstance().getUserInfoByUserId(RegexUtils.getLong(param.userId));
                }
            }

            if(userInfo != null && userInfo.userid != 0){
                JSONObject user = new JSONObject();
                try {
                    // A JSONException while filling the user object is only printed, and the reply
                    // still goes out with whatever fields were set.
                    user.put("userId", userInfo.userid);
                    user.put("personLabel", userInfo.sign);
                    user.put("faceUrl", userInfo.faceUrl);
                    user.put("name", userInfo.nickname);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                baseResultData.code = 200;
                baseResultData.responseData = user;
                // The reply is written out by hand as a JSON string with code and responseData,
                // rather than sending baseResultData.
                JSONObject target = new JSONObject();
                target.put("code",baseResultData.code);
                target.put("responseData",user);
                MessageHandlersUtil.callBack(target.toString(), function);
            }else{
                MessageHandlersUtil.failCallBack(202, "您查询的数据不存在",function);
            }

        }catch(Exception e){
            e.printStackTrace();
            MessageHandlersUtil.failCallBack(baseResultData, function);
        } catch (Error e){
            e.printStackTrace();
            MessageHandlersUtil.failCallBack(baseResultData, function);
        }
    }

    class DataParam {
        String userId;
    }
}
