/*
 * Applies a successful avatar change locally once the server reports result code 200 for the
 * current user. The new URL goes into the user image cache and its table. The current user's info
 * is written again, and the logged-in account row gets the URL when it belongs to the same user.
 * The old bitmap for that URL is evicted from ImageLoader's memory cache. Two EventBus events then
 * tell listeners that user info changed.
 */
package pro.simba.domain.interactor.user.subscribe;

import cn.calnotra.activitys.event.UserEvent;
import cn.calnotra.bean.UserImageBean;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.cache.UserImageCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.greenrobot.eventbus.EventBus;

import pro.simba.db.common.bean.AccountTable;
import pro.simba.db.person.bean.UserImageTable;
import pro.simba.domain.interactor.DefaultSubscriber;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.utils.mapper.UserInfoMapper;

public class EditAvatarSubscribe extends DefaultSubscriber<BaseResult> {

    /**
     * The URL is fixed at construction, so each onNext applies this same avatar address.
     */
    String picUrl;

    public EditAvatarSubscribe(String picUrl){
        this.picUrl = picUrl;
    }

    @Override
    public void onNext(BaseResult baseResult) {
        super.onNext(baseResult);
        // Any other result code, a null result or no current user leaves every cache untouched;
        // only super.onNext runs.
        if(baseResult != null && baseResult.getResultCode() == 200){
            UserInfoBean userInfoBean = GlobalVarData.getInstance().getCurrentUser();
            if(userInfoBean != null){
                // 缓存头像图片地址
                UserImageTable userImageTable = new UserImageTable(userInfoBean.userid, picUrl);
                UserImageCacheManager.getInstance().saveUserImage(userImageTable);

                // 缓存用户信息
                DaoFactory.getInstance().getUserInfoDao().insert(UserInfoMapper.userInfoBean2UserInfoTable(userInfoBean));
                UserCacheManager.getInstance().put(userInfoBean);

                UserImageBean userImageBean = new UserImageBean();
                userImageBean.picUrl = picUrl;
                userImageBean.userId = userInfoBean.userid;

                // 当前登录账号的头像也一并更新
                AccountTable accountTable = GlobalVarData.getInstance().getAccount();
                // getUserId() is unboxed with longValue(), so an account row with a null user id
                // throws NullPointerException here.
                if(accountTable != null && accountTable.getUserId().longValue() == userInfoBean.userid){
                    accountTable.setPicUrl(picUrl);
                    DaoFactory.getInstance().getAccountDao().insert(accountTable);
                }

                // The in-memory image entry is updated after the database writes above.
                UserImageCacheManager.getInstance().put(userImageBean);

                ImageLoader loader = ImageLoader.getInstance();
                // All memory-cached sizes keyed by picUrl are dropped, so the next display loads
                // the image again instead of showing a stale bitmap.
                MemoryCacheUtils.removeFromCache(picUrl, loader.getMemoryCache());

                //发送通知
                UserEvent.UpdateUserInfoEvent updateSetting = new UserEvent.UpdateUserInfoEvent(0, baseResult.getResultMessage(), baseResult.getResultCode());
                // The update event carries 0 plus the server's own message and result code.
                EventBus.getDefault().post(updateSetting);

                // The second event carries the current simba id from GlobalVarData.
                UserEvent.UserObtainInfoEvent event = new UserEvent.UserObtainInfoEvent(0, GlobalVarData.getInstance().getCurrentSimbaId());
                EventBus.getDefault().post(event);
            }
        }
    }
}
