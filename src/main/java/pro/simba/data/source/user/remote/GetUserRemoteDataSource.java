/*
 * Fetches a user's public profile from the IM service by user number and turns a successful reply
 * into a UserInfoBean. A GetPublicInfoRequest produces an observable of PublicInfoResult, and the
 * anonymous Observer acts only in onNext, with completion and errors producing no action. The
 * class is reached through a lazily created single instance.
 */
package pro.simba.data.source.user.remote;

import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.util.PinYinHelper;

import pro.simba.imsdk.handler.result.PublicInfoResult;
import pro.simba.imsdk.request.service.userservice.GetPublicInfoRequest;
import pro.simba.imsdk.types.UserPublicInfo;

import rx.Observer;

public class GetUserRemoteDataSource {
    private static GetUserRemoteDataSource instance = null;

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static GetUserRemoteDataSource getInstance() {
        if (instance == null) {
            instance = new GetUserRemoteDataSource();
        }

        return instance;
    }

    /**
     * 获取用户的公开信息
     * @param userid
     */
    public void getUserPublicInfo(int userid) {
        GetPublicInfoRequest request = new GetPublicInfoRequest();
        request.getPublicInfo(userid)
                .subscribe(new Observer<PublicInfoResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(PublicInfoResult publicInfoResult) {
                        if (publicInfoResult == null) {
                            return;
                        }

                        int resultCode = publicInfoResult.getResultCode();
                        // Only a result code of 200 with a non-null payload goes on; any other
                        // code, such as 404, stops here with nothing built.
                        if (resultCode != 200 || publicInfoResult.getResult() == null) {
                            return;
                        }

                        UserPublicInfo publicInfo = publicInfoResult.getResult();
                        UserInfoBean user = new UserInfoBean();
                        user.faceUrl = publicInfo.getAvatar();
                        user.userid = publicInfo.getUserNumber();
                        user.nickname = publicInfo.getNickName();

                        // Pinyin fields are set only when the helper returns exactly two strings,
                        // the first into pinyin and the second into pinyin2; otherwise both stay
                        // unset.
                        String[] arrays = PinYinHelper.getPinYinToArrays(user.nickname);
                        if (arrays != null && arrays.length == 2) {
                            user.pinyin = arrays[0];
                            user.pinyin2 = arrays[1];
                        }
                    }
                });
    }
}
