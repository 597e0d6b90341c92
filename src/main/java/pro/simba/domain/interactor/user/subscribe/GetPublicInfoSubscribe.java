/*
 * Stores the public info of a user returned by a PublicInfoResult request. A result is used only
 * when its code is 200 and it holds a non-zero user number. The result is mapped twice: once to a
 * UserInfoBean for the image table and the DAO insert, and once to a UserInfoTable for an
 * asynchronous insertOrReplace. The local user-name cache is cleared afterwards.
 */
package pro.simba.domain.interactor.user.subscribe;

import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.cache.UserImageCacheManager;
import cn.calnotra.db.DaoFactory;

import pro.simba.data.source.user.mapper.UserDataMapper;
import pro.simba.data.source.user.mapper.UserPublicInfoDataMapper;
import pro.simba.db.person.bean.UserImageTable;
import pro.simba.db.person.bean.UserInfoTable;
import pro.simba.db.person.manager.PersonDaoManager;
import pro.simba.imsdk.handler.result.PublicInfoResult;
import pro.simba.utils.mapper.UserInfoMapper;

import rx.Subscriber;

/**
 * onCompleted and onError are empty, so a failed request ends with no effect and no log.
 */
public class GetPublicInfoSubscribe extends Subscriber<PublicInfoResult> {


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onNext(PublicInfoResult publicInfoResult) {
        if(publicInfoResult != null && publicInfoResult.getResultCode() == 200 && publicInfoResult.getResult() != null &&
                publicInfoResult.getResult().getUserNumber() != 0) {
            UserInfoBean userInfoBean = UserPublicInfoDataMapper.transUserInfo(publicInfoResult.getResult());
            if (userInfoBean != null) {
                // 缓存头像图片地址
                UserImageTable userImageTable = new UserImageTable(userInfoBean.userid, userInfoBean.faceUrl);
                UserImageCacheManager.getInstance().saveUserImage(userImageTable);
                UserInfoTable userInfoTable = UserDataMapper.transUserInfo(publicInfoResult.getResult());
                // insertOrReplace runs on an asynchronous session, so it can finish after the
                // synchronous DAO insert and the cache clear below.
                PersonDaoManager.getInstance().startAsyncSession().insertOrReplace(userInfoTable);
                // 缓存用户信息
                DaoFactory.getInstance().getUserInfoDao().insert(UserInfoMapper.userInfoBean2UserInfoTable(userInfoBean));

                // 清除本地用户名缓存
                UserCacheManager.getInstance().clearUserNameCache();
            }
        }
    }

}
