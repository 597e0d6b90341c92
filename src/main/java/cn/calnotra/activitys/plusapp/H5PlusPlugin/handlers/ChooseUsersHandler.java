/*
 * Lets a web page pick users or departments through the app's native selection screens and receive
 * the choice as JSON. The Messenger callback registers an onActivityResult listener, builds an
 * Intent from the page's parameters, and starts the chosen screen with request code 102. When that
 * result arrives, the selected ids are sent to a service as message 273 with a reply Messenger
 * attached. The service's reply, carrying user and department arrays as JSON strings, is combined
 * with the selected user count and returned to the page. The listener is removed after the first
 * request-102 result, so each call handles exactly one selection.
 */
package cn.calnotra.activitys.plusapp.H5PlusPlugin.handlers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import cn.calnotra.activitys.plusapp.H5PlusPlugin.SimbaPluginHandler;
import cn.calnotra.bean.SelectedDepart;
import cn.calnotra.selectmember.SelectDepartsActivity;
import cn.calnotra.selectmember.SelectUserActivity;
import cn.calnotra.util.H5PlusCallbackUtil;

import com.google.gson.Gson;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.common.DHInterface.IWebview;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 选择联系人
 */

public class ChooseUsersHandler implements SimbaPluginHandler {
    /**
     * 选择一个用户
     */
    public static final String SELECTONEUSER = "select_one_user";
    /**
     * 选择一个部门
     */
    public static final String SELECTONEDEPART = "select_one_depart";
    /**
     * Compared with SELECTONEUSER and SELECTONEDEPART in setIntentParam; any other value,
     * including null, selects the multi-select modes.
     */
    private String chooseMode;

    /**
     * Selection options parsed by Gson from the page's JSON; fields missing from the JSON keep
     * their defaults.
     */
    class ChooseUsersParam {
        /**
         * Bit flags: bit 8 asks for departments and bit 1 asks for users.
         */
        int type;
        long[] entIds;
        ArrayList<SelectedDepart> selectedDeparts;
        long[] selectedUsers;
        int max;
        int area;
    }

    @Override
    public void callback(final IWebview pWebview, JSONArray array, final Messenger mService) {
        // The app object is kept so the listener can unregister itself from within its own
        // callback.
        final IApp app = pWebview.obtainFrameView().obtainApp();
        final String callBackID = array.optString(0);
        // Registered before startActivityForResult so that the result of the launched screen is
        // not missed.
        app.registerSysEventListener(new ISysEventListener() {
            @Override
            public boolean onExecute(SysEventType _eventType, Object _args) {
                // Arguments arrive as [requestCode, resultCode, Intent]; they are cast before the
                // event type is checked.
                Object[] args = (Object[]) _args;
                int requestCode = (Integer) args[0];
                int resultCode = (Integer) args[1];
                final Intent data = (Intent) args[2];
                if (_eventType == SysEventType.onActivityResult) {
                    // Results for other request codes are ignored, and the listener stays
                    // registered for a later request-102 result.
                    if (requestCode != 102) {
                        return false;
                    }
                    // Unregisters before handling, so repeated results never reach the page twice.
                    app.unregisterSysEventListener(this, SysEventType.onActivityResult);
                    if (resultCode != Activity.RESULT_OK) {//未成功获取返回值
                        H5PlusCallbackUtil.execCallback(pWebview, callBackID, -1, "获取失败");
                        return false;
                    }
                    switch (requestCode) {
                        case 102:
                            // A null result Intent breaks out without calling back to the page.
                            if (data == null) {
                                break;
                            }
                            long[] userids = data.getLongArrayExtra("userids");
                            final ArrayList<SelectedDepart> departids = data.getParcelableArrayListExtra("departids");
                            final int selectedUserCount = data.getIntExtra("selected_user_count", 0);
                            int requery = data.getIntExtra("requestCode", 0);
                            // Fails only when both id lists are missing; one of the two is enough
                            // to continue.
                            if (userids == null && departids == null) {
                                H5PlusCallbackUtil.execCallback(pWebview, callBackID, -1, "获取失败");
                                return false;
                            }
                            // The service's reply arrives on this Handler through the replyTo
                            // field set below.
                            Messenger mMessenger = new Messenger(new Handler() {
                                @Override
                                public void handleMessage(Message msgFromServer) {
                                    switch (msgFromServer.what) {
                                        // Code 273 carries "userArray" and "departArray" as JSON
                                        // array strings; other codes are ignored.
                                        case 273:
                                            Bundle usersBundle = msgFromServer.getData();
                                            // Sets the class loader before reading so the Bundle
                                            // can unparcel its contents with this app's classes.
                                            usersBundle.setClassLoader(getClass().getClassLoader());
                                            String userArray = usersBundle.getString("userArray");
                                            String departArray = usersBundle.getString("departArray");
                                            JSONArray userArrayJson = new JSONArray();
                                            JSONArray departArrayJson = new JSONArray();
                                            JSONObject object = new JSONObject();
                                            try {
                                                userArrayJson = new JSONArray(userArray);
                                                departArrayJson = new JSONArray(departArray);
                                                object.put("selectedUsers", userArrayJson);
                                                object.put("selectedDeparts", departArrayJson);
                                                // selectedUserCount is taken from the result Intent
                                                // captured earlier, not from the service's reply.
                                                object.put("selectedUserCount", selectedUserCount);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                H5PlusCallbackUtil.execCallback(pWebview, callBackID, -1, "获取失败");
                                                break;
                                            }
                                            H5PlusCallbackUtil.execCallbackSuccee(pWebview, callBackID, object);
                                            break;
                                        default:
                                            break;
                                    }
                                    super.handleMessage(msgFromServer);
                                }
                            });
                            try {
                                // The request uses the same code 273 that the reply is matched
                                // against, and it forwards the ids unchanged from the result
                                // Intent.
                                Message msgFromClient = Message.obtain(null, 273);
                                msgFromClient.replyTo = mMessenger;
                                Bundle sendBundle = new Bundle();
                                sendBundle.putLongArray("userids", userids);
                                sendBundle.putParcelableArrayList("departids", departids);
                                msgFromClient.setData(sendBundle);
                                mService.send(msgFromClient);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                                H5PlusCallbackUtil.execCallback(pWebview, callBackID, -1, "获取失败");
                            }
                            break;
                        default:
                            break;
                    }
                }
                // Always returns false, so the event is not consumed and other listeners still see
                // it.
                return false;
            }
        }, ISysEventListener.SysEventType.onActivityResult);
        Intent intent = new Intent();
        ChooseUsersParam param = null;
        try {
            Gson gson = new Gson();
            // A parse failure leaves param null, which setIntentParam handles with default
            // multi-select user picking.
            param = gson.fromJson(array.optString(1), ChooseUsersParam.class);
        } catch (Exception e) {
        }
        setIntentParam(pWebview.getContext(), intent, param, chooseMode);
        // Request code 102 is the one the listener above waits for.
        pWebview.getActivity().startActivityForResult(intent, 102);

    }

    /**
     * Non-Messenger entry point, unused by this handler.
     */
    @Override
    public void callback(IWebview pWebview, JSONArray array) {

    }


    /**
     * Picks the screen and extras: the department screen only when bit 8 is set and bit 1 is not;
     * otherwise the user screen. For example, type 8 opens departments, while type 9 (8|1) and
     * type 0 both open the user screen.
     */
    private void setIntentParam(Context context, Intent intent, ChooseUsersParam param, String chooseMode) {
        if (param != null) {
            boolean containsDepart = (param.type & 8) != 0;
            boolean containsUser = (param.type & 1) != 0;
            if (containsDepart && !containsUser) {
                intent.setClass(context, SelectDepartsActivity.class);
                if (chooseMode != null && chooseMode.equals(SELECTONEDEPART)) {//选择一个部门
                    // show_type 2 is used for single-department mode and 1 for any other mode.
                    intent.putExtra("show_type", 2);
                } else {
                    intent.putExtra("show_type", 1);
                }
                // Department selection receives only the enterprise ids from param.
                intent.putExtra("enterid", param.entIds);
            } else {
                intent.setClass(context, SelectUserActivity.class);
                intent.putExtra("requestCode", 0);
                if (chooseMode != null && chooseMode.equals(SELECTONEUSER)) {//选择一个用户
                    // Single-user mode sets contact_type 6 and passes none of the preselection or
                    // limit extras.
                    intent.putExtra("contact_type", 6);
                } else {//跨企业选择
                    // Multi-select passes the page's preselected users and departments, enterprise
                    // ids, area and max count to the user screen.
                    intent.putExtra("contact_type", 5);
                    intent.putExtra("userids", param.selectedUsers);
                    intent.putExtra("departids", param.selectedDeparts);
                    intent.putExtra("enter_id", param.entIds);
                    intent.putExtra("choose_area", param.area);
                    intent.putExtra("max", param.max);
                }
            }
        } else {
            // With no parsed parameters, the user screen opens in multi-select mode (contact_type
            // 5) with no preselection.
            intent.setClass(context, SelectUserActivity.class);
            intent.putExtra("contact_type", 5);
            intent.putExtra("requestCode", 0);
        }
    }
}
