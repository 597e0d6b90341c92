/*
 * Sends a list of user privacy settings to the AuthService editUserPrivacy method and emits the
 * BaseResult that comes back. The list is wrapped in a Param object and passed through
 * toJsonString as one argument, and the call runs inside wrap with the ordinary schedulers.
 */
package pro.simba.imsdk.request.service.authservice;

import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.AuthService;
import pro.simba.imsdk.types.UserPrivacy;

import rx.Observable;

public class EditUserPrivacyRequest extends RxBaseRequest<BaseResult> {

    /**
     * Built from the simple class name of AuthService.
     */
    public static final String SERVICENAME = AuthService.class.getSimpleName();

    public static final String METHODNAME = "editUserPrivacy";


    public Observable<BaseResult> editUserPrivacy(final List<UserPrivacy> userPrivacies) {
        return wrap(() -> {
            Param param = new Param(userPrivacies);
            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, toJsonString(param));
            return waitNetWorkProcess(reqid, BaseResult.class);
        }).compose(applySchedulers());
    }




    /**
     * Holder whose single public field carries the list as given, without copying it.
     */
    public static class Param {
        public Param(List<UserPrivacy> userPrivacies) {
            this.userPrivacies = userPrivacies;
        }
        public List<UserPrivacy> userPrivacies;
    }
}
