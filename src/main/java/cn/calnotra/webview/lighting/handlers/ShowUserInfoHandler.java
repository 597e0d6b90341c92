/*
 * Opens a profile screen for a user id sent by the page as {"userId": ...}, but only when that
 * user is in the local cache. The id string is converted to a long and looked up through
 * UserCacheManager. If it equals the current user id, the own-profile screen opens; otherwise the
 * contact detail screen opens. A user that is missing, or whose id cannot be read, fails with one
 * shared not-found message.
 */
package cn.calnotra.webview.lighting.handlers;

import android.content.Context;
import android.content.Intent;

import cn.calnotra.activitys.MyUserInfoActivity;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.JsonObjecthelper;
import cn.calnotra.util.RegexUtils;
import cn.calnotra.util.TextUtil;
import cn.calnotra.webview.lighting.jsbridge.BridgeHandler;
import cn.calnotra.webview.lighting.jsbridge.CallBackFunction;

import java.lang.ref.SoftReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看用户资料
 */
public class ShowUserInfoHandler implements BridgeHandler {

    SoftReference<Context>softReference;
    CallBackFunction function = null;
    @Override
    public void handler(Context context, String data, CallBackFunction function) {
        try {
            // Both fields are overwritten on every call, so they only hold the latest request's
            // callback and context.
            this.function = function;
            softReference = new SoftReference<>(context);

            JSONObject jsondata = new JSONObject(data);
            String userId = JsonObjecthelper.getString(jsondata, "userId");

            // A missing key and an empty string both end in the same not-found failure.
            if(userId==null||"".equals(userId)){
                MessageHandlersUtil.failCallBack("本地暂无该用户的资料",function);
            }else{

                if (TextUtil.isEmpty(userId)) {
                    MessageHandlersUtil.failCallBack("本地暂无该用户的资料",function);
                }else{
                    long   userid   = 0;
                    try {
                        // Ids that make getLong throw get the same not-found failure, and
                        // processing stops here.
                        userid = RegexUtils.getLong(userId);
                    } catch (Exception e) {
                        MessageHandlersUtil.failCallBack("本地暂无该用户的资料",function);
                        return;
                    }
                    //根据这个ID去本地取用户信息
                    UserInfoBean userinfo = UserCacheManager.getInstance().getUserInfoByUserId(
                            userid);
                    // The cached record must carry the same id that was asked for. A null or
                    // mismatched record counts as not found.
                    if (userinfo != null && userinfo.userid == userid) {
                        //成功之后跳转到用户资料界面

                        if (userinfo.userid == GlobalVarData.getInstance().getCurrentSimbaId()) {
                            Intent intent = new Intent(context, MyUserInfoActivity.class);
                            context.startActivity(intent);
                            MessageHandlersUtil.succeeCallBack(function);
                        }else {
                            // Other users open the contact detail screen with these arguments: the
                            // literal type simba, the cached nick name, the id as decimal text and
                            // an empty last value.
                            ActivityUtil.toContactDeatailActivity(context,"simba",userinfo.getNickName(),""+userinfo.userid,"" );

                            MessageHandlersUtil.succeeCallBack(function);
                        }
                    } else {
                        MessageHandlersUtil.failCallBack("本地暂无该用户的资料",function);
                    }

                }

            }


        } catch (JSONException e) {
            // Malformed JSON is reported as a parameter error rather than as not found.
            e.printStackTrace();
            MessageHandlersUtil.failCallBack("参数错误",function);
        }


    }
}
