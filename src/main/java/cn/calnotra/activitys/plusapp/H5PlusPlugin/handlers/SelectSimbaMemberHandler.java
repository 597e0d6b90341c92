/*
 * Lets the page pick users and departments in SelectUserActivity and returns their details as
 * JSON. The Messenger overload registers an onActivityResult listener, then starts the picker with
 * request code 102, already chosen IDs, a maximum count and the current user. On a code-102 result
 * the listener removes itself and sends the picked IDs to the service behind mService in a Message
 * with what 273. It then waits for a reply on its own Messenger. The reply's JSON strings are
 * reshaped and sent to the page as the success payload.
 */
package cn.calnotra.activitys.plusapp.H5PlusPlugin.handlers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import cn.calnotra.activitys.plusapp.H5PlusPlugin.SimbaPluginHandler;
import cn.calnotra.bean.SelectMemberItem;
import cn.calnotra.bean.SelectedDepart;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.selectmember.SelectUserActivity;
import cn.calnotra.util.H5PlusCallbackUtil;
import cn.calnotra.util.JsonObjecthelper;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.common.DHInterface.IWebview;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectSimbaMemberHandler implements SimbaPluginHandler{

    @Override
    public void callback(IWebview pWebview, JSONArray array, Messenger mService) {
        // Final so the listener and the reply handler inside it report to the same callback.
        final String callBackID=array.optString(0);
        final IApp app = pWebview.obtainFrameView().obtainApp();
        // Held in a variable because it is unregistered by identity, both from inside itself and
        // from the catch at the end.
        final ISysEventListener listener = new ISysEventListener(){
            @Override
            public boolean onExecute(SysEventType sysEventType, Object pArgs) {
                // pArgs is an Object array of request code, result code and the returned Intent.
                Object[] _args = (Object[]) pArgs;
                int requestCode=(int)_args[0];
                int resultCode=(int)_args[1];
                Intent data = (Intent) _args[2];
                if(sysEventType==ISysEventListener.SysEventType.onActivityResult){
                    if (requestCode != 102) {
                        return false;
                    }
                    // The picker's result removes the listener, so one pick leads to one callback
                    // path.
                    app.unregisterSysEventListener(this,
                            SysEventType.onActivityResult);

                    // Any code other than RESULT_OK, such as a cancelled pick, is answered with -1
                    // before the Intent is read.
                    if (resultCode != Activity.RESULT_OK) {
                        H5PlusCallbackUtil.execCallback(pWebview, callBackID, -1, "获取失败");
                        return false;
                    }
                    // Results with another request code are passed over above.
                    if(requestCode==102){
                        final long[] userids=data.getLongArrayExtra("userids");
                        final ArrayList<SelectedDepart> departids = data.getParcelableArrayListExtra("departids");
                        // Defaults to 0 when the picker does not set it; it is carried into the
                        // reply payload as selectedUserCount.
                        int selectedUserCount = data.getIntExtra("selected_user_count", 0);
                        int requestCode1=data.getIntExtra("requestCode", 0);

                        //数据不存在
                        if (userids==null && departids==null) {
                            H5PlusCallbackUtil.execCallback(pWebview, callBackID, -1, "获取失败");
                            return false;
                        }

                        // Handler() binds to the Looper of the thread running this listener, so
                        // the service's reply is handled on that thread.
                        Messenger mMessenger = new Messenger(new Handler() {

                            @Override
                            public void handleMessage(Message msgFromServer) {

                                switch (msgFromServer.what) {
                                // 273: selected member details returned by the service
                                case 273:
                                    Bundle usersBundle = msgFromServer.getData();
                                    // The class loader is set before any value is read so the
                                    // bundle from the service can be unparcelled.
                                    usersBundle.setClassLoader(this.getClass().getClassLoader());
                                    String userArray = usersBundle.getString("userArray");
                                    String departArray = usersBundle.getString("departArray");

                                    // Both arrays are replaced by the parsed strings; a parse
                                    // failure goes to the catch before anything is sent.
                                    JSONArray selectedUsers = new JSONArray();
                                    JSONArray selectedDeparts = new JSONArray();
                                    JSONObject subObject = new JSONObject();

                                    try {
                                        selectedUsers = new JSONArray(userArray);
                                        selectedDeparts = new JSONArray(departArray);
                                        subObject.put("selectedUsers", selectedUsers);
                                        subObject.put("selectedDeparts", selectedDeparts);
                                        subObject.put("selectedUserCount", selectedUserCount);
                                        if (selectedUsers!=null){
                                            JSONArray selectMembers  = new JSONArray();
                                            for (int i=0;i<selectedUsers.length();i++){
                                                // Each user is copied into selectMembers under new
                                                // keys. userId, parsed as a number, becomes accNbr
                                                // and faceUrl becomes headUrl, while name and sex
                                                // keep their keys; for example userId "42" gives
                                                // accNbr 42.
                                                JSONObject user = selectedUsers.getJSONObject(i);

                                                long accNbr = Long.parseLong(user.getString("userId"));
                                                String headUrl = user.getString("faceUrl");
                                                String name = user.getString("name");
                                                int sex = user.getInt("sex");

                                                JSONObject member = new JSONObject();
                                                member.put("accNbr",accNbr);
                                                member.put("headUrl",headUrl);
                                                member.put("name",name);
                                                member.put("sex",sex);
                                                selectMembers.put(member);
                                            }
                                            subObject.put("selectMembers",selectMembers);
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        H5PlusCallbackUtil.execCallback(pWebview, callBackID, -1, "获取失败");
                                        break;
                                    }

                                    // Sent as success only when parsing completed.
                                    H5PlusCallbackUtil.execCallbackSuccee(pWebview, callBackID,subObject);

                                    break;

                                default:
                                    break;
                                }

                                super.handleMessage(msgFromServer);
                            }
                        });


                        Message msgFromClient;
                        try {
                            // The request reuses what 273, the value the reply handler matches,
                            // and replyTo gives the service the Messenger to answer on.
                            msgFromClient = Message.obtain(null, 273);
                            msgFromClient.replyTo = mMessenger;
                            Bundle sendBundle = new Bundle();
                            // Either array may be null here; only the case with both missing was
                            // rejected above.
                            sendBundle.putLongArray("userids", userids);
                            sendBundle.putParcelableArrayList("departids", departids);

                            msgFromClient.setData(sendBundle);
                            mService.send(msgFromClient);

                        } catch (RemoteException e) {
                            e.printStackTrace();
                            H5PlusCallbackUtil.execCallback(pWebview, callBackID, -1, "获取失败");
                        }
							}
						}
                        return false;
            }
        };
        app.registerSysEventListener(listener, ISysEventListener.SysEventType.onActivityResult);
        // A missing index 1 gives an empty string, which fails to parse and takes the catch at the
        // end.
        String data=array.optString(1);
        try {
            JSONObject json=new JSONObject(data);
            String existUserIds= JsonObjecthelper.getString(json,"existUserIds");
            int maxCount=JsonObjecthelper.getInt(json,"maxCount");
            Intent intent2 = new Intent(pWebview.getContext(),SelectUserActivity.class);
            // Fixed extras for the picker. The code the listener checks comes from
            // startActivityForResult below, not from the requestCode extra.
            intent2.putExtra("contact_type", 4);
            intent2.putExtra("requestCode", 0);
            //已经存在的ID
            if(existUserIds==null || existUserIds.isEmpty()){
            }else {
                // For example "11,22,33" gives userids {11, 22, 33}, passed to the picker; each
                // non-empty part, trimmed, must parse as a long.
                String[] nwordArray = existUserIds.split(",");
                ArrayList<Long> idList = new ArrayList<Long>();
                for (String part : nwordArray) {
                    if (!part.trim().isEmpty()) {
                        idList.add(Long.parseLong(part.trim()));
                    }
                }
                // Copied into a primitive long array because the userids extra is sent as long[].
                final long userids[] = new long[idList.size()];
                for(int i=0; i<userids.length; i++)
                {
                    userids[i] = idList.get(i);
                }
                intent2.putExtra("userids", userids); 
            }

            intent2.putExtra("max", maxCount);
            ArrayList<SelectMemberItem> disableSelectList=new ArrayList<SelectMemberItem>();
            // The current user's ID, wrapped as a SelectMemberItem, goes in a one-item list under
            // enable_select_items.
            disableSelectList.add(SelectMemberItem.createUserMember(GlobalVarData.getInstance().getCurrentUserId()));
            intent2.putExtra("enable_select_items",disableSelectList); 
            // Request code 102 is the one the listener waits for.
            pWebview.getActivity().startActivityForResult(intent2,
                    102);



        } catch (JSONException e) {
            // On invalid JSON the picker never opens, so the listener is removed.
            e.printStackTrace();
            app.unregisterSysEventListener(listener, ISysEventListener.SysEventType.onActivityResult);
            H5PlusCallbackUtil.execCallback(pWebview, callBackID, -1, "获取失败");
        }
    }

    /**
     * Empty; this handler works only through the Messenger overload.
     */
    @Override
    public void callback(IWebview pWebView, JSONArray array) {
		
    }

}
