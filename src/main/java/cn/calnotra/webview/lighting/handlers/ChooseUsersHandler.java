/*
 * Lets a web page pick users or departments from the contacts directory and get them back as JSON.
 * handler parses the page's options, and setIntentParam uses the type bit mask to choose between
 * the department picker and the user picker, which start with request code 102. callback turns the
 * returned user ids and department ids into records from the user, avatar and department stores,
 * then replies with code 200. The page's CallBackFunction is kept in a field between the two
 * calls, so callback answers whichever request handler saw last.
 */
package cn.calnotra.webview.lighting.handlers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.calnotra.bean.DepartBean;
import cn.calnotra.bean.SelectedDepart;
import cn.calnotra.bean.UserImageBean;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.cache.UserImageCacheManager;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.selectmember.SelectDepartsActivity;
import cn.calnotra.selectmember.SelectUserActivity;
import cn.calnotra.util.SimbaLog;
import cn.calnotra.util.TextUtil;
import cn.calnotra.webview.lighting.jsbridge.CallBackBridgeHandler;
import cn.calnotra.webview.lighting.jsbridge.CallBackFunction;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pro.simba.utils.mapper.DepartmentMapper;

public class ChooseUsersHandler implements CallBackBridgeHandler {

    /**
     * Mode values compared against chooseMode in setIntentParam: SELECTONEUSER selects
     * contact_type 6 and SELECTONEDEPART selects show_type 2.
     */
    public static final String SELECTONEUSER = "select_one_user";
    public static final String SELECTONEDEPART = "select_one_depart";
    /**
     * Passed to setIntentParam on every handler call. When null, the pickers open with show_type 1
     * or contact_type 5.
     */
    private String chooseMode;
    private static final String TAG = ChooseUsersHandler.class.getName();

    CallBackFunction function = null;

    @Override
    public void handler(Context context, String data, CallBackFunction function) {
        SimbaLog.i(TAG, "data:" + data);
        this.function = function;
        Intent intent = new Intent();
        // A null parse result, such as from an empty data string, sends the default user picker
        // with contact_type 5.
        ChooseUsersParam chooseUsersParam = new Gson().fromJson(data, ChooseUsersParam.class);
        setIntentParam(context, intent, chooseUsersParam, chooseMode);
        ((Activity) context).startActivityForResult(intent, 102);
    }

    @Override
    public void callback(Activity context, Intent data, int resultCode) {
        // Any result other than RESULT_OK, including a cancel, is answered with a failure so the
        // page is not left waiting.
        if (resultCode != Activity.RESULT_OK) {
            MessageHandlersUtil.failCallBack("获取失败", function);
            return;
        }
        long[] userids = data.getLongArrayExtra("userids");

        ArrayList<SelectedDepart> departids = data.getParcelableArrayListExtra("departids");
        // Taken as the picker reports it, not recounted. It can exceed the number of users listed
        // below when some ids are missing from the cache.
        int selectedUserCount = data.getIntExtra("selected_user_count", 0);
        data.getIntExtra("requestCode", 0);
        // Only both arrays missing counts as failure. An empty selection still replies 200 as long
        // as either array is present.
        if (userids == null && departids == null) {

            MessageHandlersUtil.failCallBack("获取失败", function);
            return;
        }
        JSONArray userArray = new JSONArray();
        if(userids != null ){
            if (userids.length > 0) {
                for (long userid : userids) {
                    // Ids unknown to UserCacheManager are dropped from the reply.
                    UserInfoBean user = UserCacheManager.getInstance().getUserInfoByUserId(userid);
                    if (user == null) {
                        continue;
                    }
                    UserImageBean header = UserImageCacheManager.getInstance().getUserImage(user.userid);
                    if (user == null) {
                        continue;
                    }
                    JSONObject json = new JSONObject();
                    try {
                        // userId and id carry the same value as strings, e.g. userid 42 becomes
                        // "42".
                        json.put("userId", user.userid + "");
                        json.put("id", user.userid + ""); // 保留
                        json.put("personLabel", user.sign); // 保留
                        json.put("name", user.getNickName());
                        // picUrl wins. Otherwise face is used with .png replaced by a.png, e.g.
                        // "h/42.png" gives "h/42a.png". With no image record, or both fields
                        // empty, the URL stays an empty string.
                        String headUrl = "";
                        if (header != null) {
                            if (!TextUtil.isEmpty(header.picUrl)) {
                                headUrl = header.picUrl;
                            } else if (!TextUtil.isEmpty(header.face)) {
                                headUrl = header.face.replace(".png", "a.png");
                            }

                        }

                        json.put("faceUrl", headUrl);
                        userArray.put(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        JSONArray departArray = new JSONArray();
        if (departids != null) {
            for (SelectedDepart departid : departids) {
                DepartBean departBean = null;
                // Entries with a null SelectedDepart or an empty departId are skipped, as are ids
                // the department lookup does not resolve. The lookup uses both departId and
                // enterId.
                if (departid != null && !TextUtil.isEmpty(departid.getDepartId())) {

                    departBean = DepartmentMapper.departmentTable2DepartBean(DaoFactory.getInstance().getDepartDao().searchDepart(departid.getDepartId(), departid.getEnterId()));

                }
                if (departBean == null) {
                    continue;
                }
                JSONObject object = new JSONObject();
                try {
                    object.put("enterId", departBean.enterId);
                    object.put("departId", departBean.departId);
                    object.put("departName", departBean.departName);
                    departArray.put(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Reply shape: {code:200, responseData:{selectedUsers:[...], selectedDeparts:[...],
        // selectedUserCount:n}}.
        JSONObject jsonObject = new JSONObject();
        JSONObject subObject = new JSONObject();
        try {
            jsonObject.put("code", 200);
            subObject.put("selectedUsers",userArray);
            subObject.put("selectedDeparts",departArray);
            subObject.put("selectedUserCount", selectedUserCount);
            jsonObject.put("responseData",subObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MessageHandlersUtil.callBack(jsonObject.toString(), function);

    }

    private void setIntentParam(Context context, Intent intent, ChooseUsersParam chooseUsersParam, String chooseMode) {
        if(chooseUsersParam != null) {
            // type is a bit mask: 8 enables department selection, 1 enables user selection
            boolean dept_selector_enable = (chooseUsersParam.type & 8) != 0;
            boolean user_selector_enable = (chooseUsersParam.type & 1) != 0;
            // Only the department bit without the user bit opens the department picker. Type 8
            // goes there, while 9 (both bits), 1 or 0 open the user picker.
            if (dept_selector_enable && !user_selector_enable) {
                intent.setClass(context, SelectDepartsActivity.class);
                if (chooseMode != null && chooseMode.equals(SELECTONEDEPART)) {
                    intent.putExtra("show_type", 2);
                } else {
                    intent.putExtra("show_type", 1);
                }
                // entIds is sent as enterid here and as enter_id to the user picker below.
                intent.putExtra("enterid", chooseUsersParam.entIds);
            } else {
                intent.setClass(context, SelectUserActivity.class);
                intent.putExtra("requestCode", 0);
                // In single-user mode none of the preselection, area or max values are forwarded.
                if (chooseMode != null && chooseMode.equals(SELECTONEUSER)) {
                    intent.putExtra("contact_type", 6);
                } else {


                    intent.putExtra("contact_type", 5);
                    intent.putExtra("userids", chooseUsersParam.selectedUsers);
                    intent.putExtra("departids", chooseUsersParam.selectedDeparts);
                    intent.putExtra("enter_id", chooseUsersParam.entIds);
                    intent.putExtra("choose_area", chooseUsersParam.area);
                    intent.putExtra("max", chooseUsersParam.max);
                }
            }
        }else {
            // With no parsed options the user picker opens in contact_type 5 with no preselection.
            intent.setClass(context, SelectUserActivity.class);
            intent.putExtra("contact_type", 5);
            intent.putExtra("requestCode", 0);
        }

    }



    /**
     * Gson target for handler's data. type is the bit mask read in setIntentParam.
     */
    class ChooseUsersParam {
        long[] selectedUsers; //所有已选中的用户id

        ArrayList<SelectedDepart> selectedDeparts; //所有已选中的部门id
        int max;
        int area;
        long[] entIds;

        int type;
    }

}
