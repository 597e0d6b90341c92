/*
 * Bound service that answers requests from another component over a Messenger, dispatching each
 * incoming Message on its what code to one handler method. Handlers read request parameters
 * through a copy of the incoming message and look data up in the app's caches, database,
 * preferences and global singletons. Where they answer, they put a Bundle on that copy, set what
 * to the request code and send it to the sender's replyTo. Other requests send no reply and
 * instead start activities or post EventBus events. Exceptions thrown while handling are caught
 * and printed, either by a handler or by the dispatcher.
 */
package cn.calnotra.activitys.plusapp.messagerservice;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import cn.calnotra.activitys.MyUserInfoActivity;
import cn.calnotra.activitys.chat.ChatActivity;
import cn.calnotra.activitys.event.CancelShowPermissionDialogEvent;
import cn.calnotra.activitys.event.ShowPermissionDialogEvent;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.DepartBean;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.bean.GroupRelationBean;
import cn.calnotra.bean.SelectedDepart;
import cn.calnotra.bean.UserImageBean;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.EnterConfigUrlCache;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.cache.UserImageCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.data.GroupData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.service.OptToMainServiceTool;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.RegexUtils;
import cn.calnotra.util.SharePrefs;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;

import com.apkfuns.logutils.LogUtils;
import com.brameto.model.event.CircleMsgEvent;
import com.brameto.model.event.SmallRedEvent;
import com.quareto.sociax.t4.model.ModelNotification;
import com.quareto.sociax.thinksnsbase.utils.PrefUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pro.simba.data.source.group.mapper.GroupDataMapper;
import pro.simba.db.enter.bean.EnterTable;
import pro.simba.db.person.GroupMemberTableDao;
import pro.simba.db.person.bean.GroupMemberTable;
import pro.simba.db.person.manager.PersonDaoManager;
import pro.simba.utils.ConfigManager;
import pro.simba.utils.mapper.DepartmentMapper;

import rx.Observable;
import rx.functions.Action1;

/**
 * Clients reach this service only through the binder returned by onBind, so each request arrives
 * as a Message on the handler below.
 */
public class MessengerService extends Service {
    /**
     * Request codes matched against Message.what; a reply carries the same code, so the client can
     * pair it with its request. The values are not contiguous: the cancel-alert code 289 sits
     * between 288 and 290, while the show-alert code is 512.
     */
    public static final int MSG_GET_URL_BY_KEY = 276;
    public static final int MSG_GET_USERINFO = 278;
    public static final int MSG_OPEN_CHAT_KEY = 277;
    public static final int MSG_TOKEN = 272;
    public static final int MSG_CHOOSEUSERS = 273;
    public static final int MSG_CALLVIDEO = 274;
    public static final int MSG_GET_TRIBE_MEMBER_LIST = 279;
    public static final int MSG_SHOW_USERINFO = 280;
    public static final int MSG_GET_TRIBE_LIST = 281;
    public static final int SNS_MSG_GET_ENTERS_LIST = 288;
    public static final int MSG_SYSTEM_WINDOW_ALERT = 512;
    public static final int MSG_CANCEL_SYSTEM_WINDOW_ALERT = 289;

    public static final int SNS_MSG_GET_SELF_INFO = 290;
    public static final int SNS_MSG_TSQ_UNREAD = 291;

    /**
     * The Handler uses the no-argument constructor, so it runs on the looper of the thread
     * constructing the service, and requests are handled one at a time in arrival order.
     */
    private Messenger mMessenger = new Messenger(new Handler() {
        @Override
        public void handleMessage(Message msgfromClient) {
            try {
                // Handlers read request extras through msgToClient.getData() and reply on this
                // same object, so its what, data and replyTo start out as the client's.
                Message msgToClient = Message.obtain(msgfromClient);
                switch (msgfromClient.what) {
                    case MSG_TOKEN:
                        onToken(msgfromClient, msgToClient);
                        break;
                    case MSG_CHOOSEUSERS:
                        onChooseMessage(msgfromClient, msgToClient);
                        break;
                    case MSG_CALLVIDEO:
                        onCallVideo(msgfromClient, msgToClient);
                        break;
                    case MSG_GET_URL_BY_KEY:
                        onGetUrlByKey(msgfromClient, msgToClient);
                        break;
                    case MSG_OPEN_CHAT_KEY:
                        onOpenChatWindow(msgfromClient, msgToClient);
                        break;
                    case MSG_GET_USERINFO:
                        onGetUser(msgfromClient, msgToClient);
                        break;
                    case MSG_GET_TRIBE_MEMBER_LIST:
                        onGetTribeMemberList(msgfromClient, msgToClient);
                        break;
                    case MSG_SHOW_USERINFO:
                        onShowUserInfo(msgfromClient, msgToClient);
                        break;
                    case MSG_GET_TRIBE_LIST:
                        onGetTribeList(msgfromClient, msgToClient);
                        break;
                    case MSG_SYSTEM_WINDOW_ALERT:
                        postEventShowPermissionDialog();
                        break;
                    case MSG_CANCEL_SYSTEM_WINDOW_ALERT:
                        postEventCancelShowPermissionDialog();
                        break;
                    case SNS_MSG_GET_ENTERS_LIST:
                        OnEnterIds(msgfromClient, msgToClient);
                        break;
                    case SNS_MSG_GET_SELF_INFO:
                        onGetMyInfo(msgfromClient, msgToClient);
                        break;
                    case SNS_MSG_TSQ_UNREAD:
                        onSetTSQUnreadMessage(msgfromClient, msgToClient);
                        break;
                    default:
                        break;
                }
                // The base Handler.handleMessage does nothing, so this call has no effect on any
                // of the cases above.
                super.handleMessage(msgfromClient);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    });

    /**
     * Sends no reply; it only updates global state and posts events. A missing "unreadmessage"
     * entry makes mdNotification null, and the resulting exception is caught by the dispatcher.
     */
    private void onSetTSQUnreadMessage(Message msgfromClient, Message msgToClient) {
        Bundle usersBundle = msgToClient.getData();
        usersBundle.getBoolean("isSNSUI", false);

        ModelNotification mdNotification = (ModelNotification) usersBundle.getSerializable("unreadmessage");
        // Unread count is the sum of the three counters, for example atme 2 + comment 3 + digg 1 =
        // 6.
        int unReadMsg = mdNotification.getAtme() + mdNotification.getComment() + mdNotification.getDigg();
        GlobalVarData.getInstance().setUnReadCircleMsg(unReadMsg);

        // The stored time is kept per current user under "lasttime:" plus the user id, and reads 0
        // when nothing has been saved yet.
        int lastTime = SharePrefs.getInt(getApplicationContext(), "lasttime:" + GlobalVarData.getInstance().getCurrentSimbaIdStr(), 0);
        Boolean isShowSmallRed = false;
        // With no stored time the red dot stays off; otherwise it turns on when the incoming time
        // differs, for example stored 100 and incoming 120 gives true.
        if (lastTime != 0) {
            isShowSmallRed = lastTime != mdNotification.getLastTime();
        }

        if (isShowSmallRed) {
            GlobalVarData.getInstance().setDiscoverNotice(true);
        } else {
            GlobalVarData.getInstance().setDiscoverNotice(false);
        }

        // SmallRedEvent gets the incoming time, not the stored one, so subscribers can compare
        // against or save it.
        EventBus.getDefault().post(new SmallRedEvent(mdNotification.getLastTime()));

        // Posted sticky so a subscriber that registers later still receives the latest unread
        // count.
        EventBus.getDefault().postSticky(new CircleMsgEvent(unReadMsg));
    }


    /**
     * Replies with the current user's face URL and signature; if there is no current user, the
     * exception is caught here and no reply is sent.
     */
    private void onGetMyInfo(final Message msgfromClient, final Message msgToClient) {
        msgToClient.what = SNS_MSG_GET_SELF_INFO;
        try {
            Bundle myInfo = new Bundle();
            myInfo.putString("headerUrl", GlobalVarData.getInstance().getCurrentUser().faceUrl);
            myInfo.putString("sign", GlobalVarData.getInstance().getCurrentUser().sign);
            msgToClient.setData(myInfo);
            msgfromClient.replyTo.send(msgToClient);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送悬浮窗权限提示
     **/
    private void postEventShowPermissionDialog() {

        // 延迟 500 毫秒后发送
        Observable.just("").delay(500, TimeUnit.MILLISECONDS).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                LogUtils.d("发送悬浮窗权限提示");
                // Sticky so a screen that subscribes after the post still receives the request to
                // show the dialog.
                EventBus.getDefault().postSticky(new ShowPermissionDialogEvent());
            }
        }, throwable -> throwable.printStackTrace());

    }

    /**
     * 取消悬浮窗权限提示
     **/
    private void postEventCancelShowPermissionDialog() {
        LogUtils.d("发送取消悬浮窗权限提示");
        // Removing the sticky event first keeps later subscribers from showing the dialog; the
        // plain post then reaches the subscribers already registered.
        EventBus.getDefault().removeStickyEvent(ShowPermissionDialogEvent.class);
        EventBus.getDefault().post(new CancelShowPermissionDialogEvent());
    }

    /**
     * 直接调用视频
     *
     * @param msgfromClient
     * @param msgToClient
     */
    private void onCallVideo(Message msgfromClient, Message msgToClient) {
        // The same "number" string is passed as both arguments, and no reply is sent.
        String userIdStr = msgToClient.getData().getString("number");

        OptToMainServiceTool.callVideoImediately(userIdStr, userIdStr);
    }

    /**
     * 打开发起会话窗口
     *
     * @param msgfromClient
     * @param msgToClient
     */
    private void onOpenChatWindow(Message msgfromClient, Message msgToClient) {
        LogUtils.d("收到msgToClient");
        // 277 equals MSG_OPEN_CHAT_KEY. The code is set, but this handler never sends the message
        // back.
        msgToClient.what = 277;
        String userIdStr = msgToClient.getData().getString("userId");
        // RegexUtils.getLong turns the string id into the long key for the cache lookup.
        UserInfoBean user = UserCacheManager.getInstance().getUserInfoByUserId(RegexUtils.getLong(userIdStr));
        if (user != null && user.userid != 0) {
            long userId = user.userid;
            // A cached user whose id is 1 or negative opens nothing, and no toast is shown,
            // because only the outer null-or-zero check leads to the toast.
            if (userId > 1) {
                Intent intent = new Intent(MessengerService.this, ChatActivity.class);
                intent.putExtra("contacttype", 1);
                intent.putExtra("userid", userId);
                // NEW_TASK is needed because the activity is started from a Service context rather
                // than from an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MessengerService.this.startActivity(intent);
            }
        } else {
            ToastUtils.display(getApplicationContext(), "本地查询不到该用户");
        }

    }

    /**
     * 获取用户
     *
     * @param msgfromClient
     * @param msgToClient
     */
    private void onGetUser(Message msgfromClient, Message msgToClient) {
        msgToClient.what = 278;
        String userIdStr = msgToClient.getData().getString("userId");
        //用户id为空，使用自己的用户信息
        UserInfoBean userInfo;
        // An empty or absent "userId" selects the logged-in user instead of a cache lookup.
        if (TextUtil.isEmpty(userIdStr)) {
            userInfo = GlobalVarData.getInstance().getCurrentUser();
        } else {
            userInfo = UserCacheManager.getInstance().getUserInfoByUserId(RegexUtils.getLong(userIdStr));
        }
        // A user with id 0 is treated like a missing one and answered with "error" set to true.
        if (userInfo != null && userInfo.userid != 0) {
            try {
                Bundle backBundle = new Bundle();
                // The id goes back as a string, and the signature is sent under "personLabel".
                backBundle.putString("userId", "" + userInfo.userid);
                backBundle.putString("personLabel", userInfo.sign);
                backBundle.putString("faceUrl", userInfo.faceUrl);
                backBundle.putString("name", userInfo.nickname);
                msgToClient.setData(backBundle);
                msgfromClient.replyTo.send(msgToClient);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Bundle backBundle = new Bundle();
            backBundle.putBoolean("error", true);
            msgToClient.setData(backBundle);
            try {
                // If replyTo is null, the NullPointerException is not a RemoteException, so the
                // dispatcher's catch handles it instead.
                msgfromClient.replyTo.send(msgToClient);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据key得到url
     *
     * @param msgfromClient
     * @param msgToClient
     */
    private void onGetUrlByKey(Message msgfromClient, Message msgToClient) {
        msgToClient.what = 276;
        try {
            Bundle bundle = msgToClient.getData();
            // An absent "enterId" reads as 0 via Bundle.getLong. The cached URL then passes
            // through ActivityUtil.urlAppendParam before it is sent back under "url".
            String url = EnterConfigUrlCache.getInstance().get(bundle.getLong("enterId"), bundle.getString("key"));
            url = ActivityUtil.urlAppendParam(url);
            Bundle backBundle = new Bundle();
            backBundle.putString("url", url);
            msgToClient.setData(backBundle);
            msgfromClient.replyTo.send(msgToClient);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取部落/群成员
     *
     * @param msgfromClient
     * @param msgToClient
     */
    private void onGetTribeMemberList(Message msgfromClient, Message msgToClient) {
        msgToClient.what = 279;
        // A missing "tribeId" reads as 0, which takes the error branch below.
        long gid = msgToClient.getData().getLong("tribeId");
        JSONArray jsonArray = new JSONArray();
        Bundle backBundle = new Bundle();
        try {
            if (gid > 0) {
                // Loads every member row whose group number equals the requested tribe id.
                List<GroupMemberTable> groupMemberTables = PersonDaoManager.getInstance().getSession().getGroupMemberTableDao().queryBuilder().where(GroupMemberTableDao.Properties.GroupNumber.eq(gid)).list();
                if (groupMemberTables == null) {
                    return;
                }

                List<GroupRelationBean> list = GroupDataMapper.transformGroupRelationBean(groupMemberTables);
                if (list != null && list.size() > 0) {
                    for (GroupRelationBean groupRelationBean : list) {
                        JSONObject jsonObject = new JSONObject();
                        UserInfoBean userInfoBean = UserCacheManager.getInstance().getUserInfoByUserId(groupRelationBean.userid);
                        // Members that are not in the user cache are skipped, so "list" can be
                        // "[]" even when the group has rows.
                        if (userInfoBean != null) {
                            jsonObject.put("userId", userInfoBean.userid);
                            jsonObject.put("userName", groupRelationBean.username);
                            // "userName" comes from the membership record, not the user cache,
                            // while "userId" and "faceUrl" come from the cached user.
                            jsonObject.put("pow", groupRelationBean.popedom_flag);
                            // The empty-string prefix turns a null face URL into the text "null"
                            // rather than leaving the key out.
                            jsonObject.put("faceUrl", "" + userInfoBean.faceUrl);
                            jsonArray.put(jsonObject);
                        }
                    }
                    backBundle.putString("list", jsonArray.toString());
                } else {
                    backBundle.putBoolean("error", true);
                }
            } else {
                backBundle.putBoolean("error", true);
            }
            msgToClient.setData(backBundle);
            msgfromClient.replyTo.send(msgToClient);
        } catch (Exception e) {
            // Any failure during the lookup or the JSON building replaces the partial result with
            // a bundle holding only "error" set to true.
            e.printStackTrace();
            Bundle errorBundle = new Bundle();
            errorBundle.putBoolean("error", true);
            msgToClient.setData(errorBundle);
            try {
                msgfromClient.replyTo.send(msgToClient);
            } catch (RemoteException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * 打开用户信息界面
     *
     * @param msgfromClient
     * @param msgToClient
     */
    private void onShowUserInfo(Message msgfromClient, Message msgToClient) {
        msgToClient.what = 280;
        // Absent "userId" reads as 0, and a user missing from the cache, or whose id differs, ends
        // the request silently; no reply is ever sent.
        long userId = msgToClient.getData().getLong("userId");
        UserInfoBean user = UserCacheManager.getInstance().getUserInfoByUserId(userId);
        if (user == null || user.userid != userId) {
            return;
        } else {
            // The logged-in user gets their own profile screen, and anyone else gets the contact
            // detail screen.
            if (user.userid == GlobalVarData.getInstance().getCurrentSimbaId()) {
                Intent intent = new Intent(SimbaApplication.mContext, MyUserInfoActivity.class);
                // The application context is not an activity, so NEW_TASK is required to start the
                // activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SimbaApplication.mContext.startActivity(intent);
            } else {
                ActivityUtil.toContactDeatailActivityNewTask(SimbaApplication.mContext, "simba", user.getNickName(), user.userid + "", "");
            }
        }
    }

    /**
     * 获取部落 / 群 列表
     *
     * @param msgfromClient
     * @param msgToClient
     */
    private void onGetTribeList(Message msgfromClient, Message msgToClient) {
        msgToClient.what = 281;
        // The request bundle is reused, so whatever extras the client sent come back alongside
        // "list".
        Bundle groupListBundle = msgToClient.getData();
        // Group data is reloaded before it is read, so each request sees the current groups.
        GroupData.getInstance().initGroupData();
        List<GroupBean> list = GroupData.getInstance().getGroups();
        // putParcelableArrayList needs an ArrayList, so the groups are copied into one; a null
        // group list throws, and the dispatcher catches it.
        ArrayList<GroupBean> arrayList = new ArrayList<GroupBean>();
        for (GroupBean groupBean : list) {
            arrayList.add(groupBean);
        }
        groupListBundle.putParcelableArrayList("list", arrayList);
        msgToClient.setData(groupListBundle);
        try {
            msgfromClient.replyTo.send(msgToClient);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取登录信息
     *
     * @param msgfromClient
     * @param msgToClient
     */
    private void onToken(Message msgfromClient, Message msgToClient) {
        msgToClient.what = 272;
        Bundle tokenAndEnterId = new Bundle();
        // Replies with the IM token and the current enterprise id, plus a host URL under
        // "hostUrl".
        tokenAndEnterId.putString("token", AotImCom.getInstance().getToken());
        tokenAndEnterId.putLong("enterId", GlobalVarData.getInstance().getCurrentEnterId());
        urlPath = PrefUtils.getHostAddress(SimbaApplication.mContext);
        // The preference reads "error" when no host is stored. The configured server URL is then
        // saved, so later requests read it directly. If the configured value is empty, a fixed
        // default is used for this reply only and is not saved.
        if (urlPath.equals("error")) {
            urlPath = ConfigManager.getInstance().getConfigValue("aot_colleague_server_url");
            if (!TextUtils.isEmpty(urlPath)) {
                PrefUtils.saveHostAddress(SimbaApplication.mContext, urlPath);
            } else {
                urlPath = "http://203.0.113.10:8084";
            }
        }
        try {
            tokenAndEnterId.putString("hostUrl", urlPath);
            msgToClient.setData(tokenAndEnterId);
            msgfromClient.replyTo.send(msgToClient);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared field written by every token request and read only within onToken; it keeps the last
     * host URL that was sent.
     */
    String urlPath;

    /**
     * 选择列表中的：人员 / 部门
     *
     * @param msgfromClient
     * @param msgToClient
     */
    private void onChooseMessage(Message msgfromClient, Message msgToClient) {
        msgToClient.what = 273;
        try {
            Bundle usersBundle = msgToClient.getData();
            // A Bundle from another process must be given this class loader before
            // getParcelableArrayList can rebuild the SelectedDepart objects.
            usersBundle.setClassLoader(getClass().getClassLoader());

            // Either list may be absent; it is then skipped and produces an empty JSON array.
            long[] userids = usersBundle.getLongArray("userids");
            ArrayList<SelectedDepart> departids = usersBundle.getParcelableArrayList("departids");

            JSONArray userArray = new JSONArray();
            if (userids != null) {
                for (long userid : userids) {
                    UserInfoBean user = UserCacheManager.getInstance().getUserInfoByUserId(userid);

                    if (user != null) {
                        UserImageBean header = UserImageCacheManager.getInstance().getUserImage(user.userid);
                        if (user != null) {
                            JSONObject json = new JSONObject();
                            try {
                                // The same id is sent under both "userId" and "id", as strings,
                                // with an empty "personLabel".
                                json.put("userId", user.userid + "");
                                json.put("id", user.userid + "");
                                json.put("personLabel", "");
                                json.put("name", user.getNickName());
                                json.put("sex", user.sex);

                                String headUrl = "";
                                // picUrl is preferred; otherwise every ".png" in face becomes
                                // "a.png", for example "h/12.png" becomes "h/12a.png"; with
                                // neither field set, faceUrl is "".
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
            }

            JSONArray departArray = new JSONArray();
            if (departids != null) {
                for (SelectedDepart departid : departids) {
                    // Departments are looked up by department id together with enterprise id, and
                    // those not found are left out.
                    DepartBean departBean = DepartmentMapper.departmentTable2DepartBean(DaoFactory.getInstance().getDepartDao().searchDepart(departid.getDepartId(), departid.getEnterId()));
                    if (departBean != null) {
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
            }
            // Both arrays are always sent, as JSON strings, even when empty ("[]").
            Bundle resuleBundle = new Bundle();
            resuleBundle.putString("userArray", userArray.toString());
            resuleBundle.putString("departArray", departArray.toString());
            msgToClient.setData(resuleBundle);
            msgfromClient.replyTo.send(msgToClient);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replies with the id of every stored enterprise row under "enter_id", in query order; with no
     * rows, the array is empty.
     */
    public void OnEnterIds(Message msgfromClient, Message msgToClient) {
        List<EnterTable> enters = DaoFactory.getInstance().getEnterDao().searchAll();
        // The array is sized to the result list, so the running index fills it exactly.
        long[] enterIdArray = new long[enters.size()];
        int i = 0;
        for (EnterTable table : enters) {
            enterIdArray[i++] = table.getEnterId();
        }

        Bundle bundle = new Bundle();
        bundle.putLongArray("enter_id", enterIdArray);
        msgToClient.setData(bundle);
        msgToClient.what = SNS_MSG_GET_ENTERS_LIST;
        try {
            msgfromClient.replyTo.send(msgToClient);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every client that binds gets the binder of the same Messenger, so all of them share one
        // handler and one message queue.
        return mMessenger.getBinder();
    }

}
