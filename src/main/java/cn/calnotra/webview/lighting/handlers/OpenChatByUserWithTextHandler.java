/*
 * Opens a one-to-one or group chat for user ids sent from a web page, and can store text for that
 * chat in SharePrefs. With one id, the user is resolved from the local cache and from a network
 * lookup, and the cached entry wins when present. With several ids, the current user is dropped,
 * the rest are matched to an existing group that contains all of them plus the current user, and
 * that group's chat opens only if the group is in the group cache. Every path ends in exactly one
 * success or failure callback.
 */
package cn.calnotra.webview.lighting.handlers;

import android.content.Context;

import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.ContactType;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.GroupCacheManager;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.data.GroupData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.util.OpenChatActivityUtil;
import cn.calnotra.util.RegexUtils;
import cn.calnotra.util.SharePrefs;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;
import cn.calnotra.webview.lighting.jsbridge.BridgeHandler;
import cn.calnotra.webview.lighting.jsbridge.CallBackFunction;

import com.google.gson.Gson;

import java.lang.ref.SoftReference;
import java.util.Arrays;

import pro.simba.data.source.user.mapper.UserPublicInfoDataMapper;
import pro.simba.imsdk.handler.result.PublicInfoResult;
import pro.simba.imsdk.request.service.userservice.GetPublicInfoRequest;
import pro.simba.utils.mapper.UserInfoMapper;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 开启与特定用户的聊天
 */
public class OpenChatByUserWithTextHandler implements BridgeHandler {

    /**
     * Set on each call but not read in the code shown.
     */
    SoftReference<Context> softReference;
    CallBackFunction function = null;

    @Override
    public void handler(Context context, String data, CallBackFunction function) {
        try {
            this.function = function;
            softReference = new SoftReference<Context>(context);
            ChatParam param = new Gson().fromJson(data, ChatParam.class);
            // Rejects a body with no ids before any lookup, so later steps can assume userIds has
            // at least one entry.
            if(param == null || param.userIds == null || param.userIds.length == 0){
                MessageHandlersUtil.failCallBack("参数错误", function);
                return;
            }
            int size = param.userIds.length;
            // A single entry is parsed directly as a user id, while the multi-entry branch treats
            // entries as simba ids and maps them to user ids through the user cache.
            if(size == 1){
                long userid = RegexUtils.getLong(param.userIds[0]);

                // Emits the cached user, or null when the cache has no entry or holds one with
                // userid 0; it never completes, and combineLatest below only needs each source to
                // emit once.
                Observable<UserInfoBean> local = Observable.create((Observable.OnSubscribe<UserInfoBean>) subscriber -> {
                    UserInfoBean userInfoBean = UserCacheManager.getInstance().getUserInfoByUserId(userid);
                    if(userInfoBean != null && userInfoBean.userid != 0){
                        subscriber.onNext(userInfoBean);
                    }else{
                        subscriber.onNext(null);
                    }
                });

                Observable<UserInfoBean> net = new GetPublicInfoRequest().getPublicInfo(userid).map(publicInfoResult -> {
                    UserInfoBean ret = null;
                    // Accepts only result code 200 with a non-zero user number. A valid result is
                    // also written to the user table, so later cache lookups can find it.
                    if(publicInfoResult != null && publicInfoResult.getResultCode() == 200 && publicInfoResult.getResult().getUserNumber() != 0){
                        ret = UserPublicInfoDataMapper.transUserInfo(publicInfoResult.getResult());
                        DaoFactory.getInstance().getUserInfoDao().insert(UserInfoMapper.userInfoBean2UserInfoTable(ret));
                    }
                    return ret;
                }).onErrorReturn(throwable -> null);
                // Emits once both sources have emitted and prefers the cached user. For example,
                // cached null and network user gives the network user; if both are null, the
                // subscriber gets null.
                Observable<UserInfoBean> source = Observable.combineLatest(local, net, (userInfoBean, userInfoBean2) -> {
                    UserInfoBean ret;
                    if(userInfoBean == null){
                        if(userInfoBean2 != null){
                            ret = userInfoBean2;
                        }else{
                            ret = null;
                        }
                    }else{
                        ret = userInfoBean;
                    }
                    return ret;
                });
                // The lookups run on the IO scheduler, and the UI work in onNext runs on the main
                // thread.
                source.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<UserInfoBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        MessageHandlersUtil.failCallBack(function);
                    }

                    @Override
                    public void onNext(UserInfoBean userInfoBean) {
                        if(userInfoBean != null && userInfoBean.userid != 0){
                            if(!TextUtil.isEmpty(param.content)){
                                // The content is stored under the string form of a user-type
                                // contact key, before the chat activity opens.
                                SharePrefs.set(context, new ChatContactBean(userInfoBean.userid, ContactType.USERTYPE).toString(), param.content);
                            }
                            OpenChatActivityUtil.openChatActivityByUser(userInfoBean.userid, context);
                            MessageHandlersUtil.succeeCallBack(function);
                        }else{
                            ToastUtils.display(context, "查询不到该用户");
                            MessageHandlersUtil.failCallBack(function);
                        }
                    }
                });
            }else{
                // Size is already known to be at least 2 here, so this check always passes.
                if(param.userIds != null && param.userIds.length > 0){
                    long[] userids = new long[param.userIds.length];
                    int i = 0;
                    for (String userId : param.userIds){
                        // 列表包含了自己的simbaid,然后把自己的simbaid去除了
                        if(RegexUtils.getInt(userId) != GlobalVarData.getInstance().getCurrentSimbaId()){
                            userids[i++] = UserCacheManager.getInstance().getUserIdBySimbaId(RegexUtils.getInt(userId));
                        }
                    }
                    // All entries were the current user, so there is no one else to look up.
                    if(i == 0){
                        MessageHandlersUtil.failCallBack(function);
                        return;
                    }

                    // Trims the unused tail. For example, three entries with one being the current
                    // user give i=2, and only userids[0..1] are passed on.
                    long groupId = validateDiscussion(Arrays.copyOf(userids, i));
                    if(groupId > 0){
                        // The content is stored under the group key before the cache check, so it
                        // is saved even when the group then fails to open.
                        if(!TextUtil.isEmpty(param.content)){
                            ChatContactBean contactBean = new ChatContactBean(ContactType.GROUPTYPE);
                            contactBean.sessionId = groupId;
                            SharePrefs.set(context, contactBean.toString(), param.content);
                        }
                        GroupBean groupBean = GroupCacheManager.getInstance().getGroup(groupId);
                        // Opens the group only if the cache returns the same gid. Otherwise
                        // control falls through to the failure callback.
                        if (groupBean != null && groupBean.gid == groupId) {
                            OpenChatActivityUtil.openChatActivityByGroup(groupId, groupBean.groupName, context);
                            MessageHandlersUtil.succeeCallBack(function);
                            return;
                        }
                    }
                }
                MessageHandlersUtil.failCallBack(function);
            }

        }catch (Exception e){
            MessageHandlersUtil.failCallBack(function);
        }
    }

    /**
     * Gson target for the bridge data. Field names must match the JSON keys, and userIds entries
     * are strings parsed by RegexUtils.
     */
    class ChatParam {
        String title;//会话标题
        String[] userIds;//用户id列表, 最少一个
        String content;//发送内容
    }

    /**
     * 检查是否有已经存在的讨论组
     */
    private long validateDiscussion(long[] selectids) {
        // Copies the selection into an array one slot longer and puts the current user's userid
        // last. For example, {11, 12} becomes {11, 12, me}.
        long[] userids = new long[selectids.length + 1];
        int i = 0;
        for (long id : selectids) {
            userids[i++] = id;
        }
        userids[i] = GlobalVarData.getInstance().getUserid();
        // 检查讨论组里面是否已经包含了用户所选的用户数组所有属性
        long gid = GroupData.getInstance().hasGroupMember(userids);
        // Turns every non-positive lookup result into -1, so the caller's `groupId > 0` test is
        // the only check it needs.
        if (gid <= 0) {
            gid = -1L;
        }
        return gid;
    }

}
