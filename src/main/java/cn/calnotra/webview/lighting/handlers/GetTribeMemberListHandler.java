/*
 * Answers a request for a group's members, read from the local person database by the tribeId in
 * the JSON argument. Rows are mapped to GroupRelationBean, and each member's entry takes userId
 * and faceUrl from the user cache and userName and pow from the relation. The list is sent in both
 * tribeMemberList and responseData with code 200. A missing or non-positive tribeId gets code -1,
 * and malformed JSON gets a plain failure.
 */
package cn.calnotra.webview.lighting.handlers;

import android.content.Context;

import cn.calnotra.bean.GroupRelationBean;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.webview.lighting.jsbridge.BridgeHandler;
import cn.calnotra.webview.lighting.jsbridge.CallBackFunction;

import com.google.gson.JsonParser;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pro.simba.data.source.group.mapper.GroupDataMapper;
import pro.simba.db.person.GroupMemberTableDao;
import pro.simba.db.person.bean.GroupMemberTable;
import pro.simba.db.person.manager.PersonDaoManager;

/**
 * 获取群成员列表
 */

public class GetTribeMemberListHandler implements BridgeHandler {
    @Override
    public void handler(Context context, String data, CallBackFunction function) {

        try {
            JSONObject jsonObject = new JSONObject(data);

            JSONArray jsonArray = new JSONArray();
            TribeBaseResultData target = new TribeBaseResultData();
            if (jsonObject != null) {
                // optLong returns 0 when tribeId is absent or not a number, and the check below
                // treats 0 as invalid.
                long groupNumber = jsonObject.optLong("tribeId");
                if (groupNumber <= 0) {
                    target.code = -1;
                    // In this branch the list is the text "[]" rather than a parsed array, and
                    // responseData is left unset.
                    target.tribeMemberList = jsonArray.toString();
                    target.descript = "本地无该群组的成员";
                    MessageHandlersUtil.callBack(target, function);
                    return;
                } else {
                    List<GroupMemberTable> groupMemberTableList = PersonDaoManager.getInstance()
                            .getSession().getGroupMemberTableDao().queryBuilder().where(
                                    GroupMemberTableDao.Properties.GroupNumber.eq(groupNumber)).list();

                    if (null == groupMemberTableList) {
                        return;
                    }
                    List<GroupRelationBean> groupRelations =
                            GroupDataMapper.transformGroupRelationBean(groupMemberTableList);

                    if (groupRelations != null) {
                        for (GroupRelationBean item : groupRelations) {
                            JSONObject jsonObject1 = new JSONObject();

                            // Members the user cache cannot resolve are left out, so the list can
                            // be shorter than the group.
                            UserInfoBean userInfoBean = UserCacheManager.getInstance().getUserInfoByUserId(item.userid);
                            if (userInfoBean != null) {
                                jsonObject1.put("userId", userInfoBean.userid);

                                jsonObject1.put("userName", item.username);
                                jsonObject1.put("pow", item.popedom_flag);
                                // Joining to an empty string turns a null faceUrl into the text
                                // "null".
                                jsonObject1.put("faceUrl", "" + userInfoBean.faceUrl);

                                jsonArray.put(jsonObject1);
                            }
                        }
                    }
                }
            }
            target.code = 200;
            target.tribeMemberList = JsonParser.parseString(jsonArray.toString());
            target.responseData = target.tribeMemberList;
            MessageHandlersUtil.callBack(target, function);
        } catch (JSONException e) {
            e.printStackTrace();
            MessageHandlersUtil.failCallBack(function);
        }

    }


    /**
     * Adds tribeMemberList beside the shared result fields, so the member list is also carried
     * under its own key.
     */
    class TribeBaseResultData extends BaseResultData{
        Object tribeMemberList;
    }
}
