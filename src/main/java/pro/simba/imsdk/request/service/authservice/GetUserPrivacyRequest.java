/*
 * Asks the AuthService getUserPrivacy method for the current privacy settings with no arguments,
 * then waits for the reply as a UserPrivacyResult inside wrap with the ordinary schedulers.
 */
package pro.simba.imsdk.request.service.authservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.UserPrivacyResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.AuthService;

import rx.Observable;

public class GetUserPrivacyRequest extends RxBaseRequest<UserPrivacyResult> {

    public static final String SERVICENAME = AuthService.class.getName();

    public static final String METHODNAME = "getUserPrivacy";

    public Observable<UserPrivacyResult> getUserPrivacy() {
        return wrap(() -> {
            // Always sent empty; the capacity of 1 does not add an element.
            List<String> params = new ArrayList<>(1);
            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, params);
            return waitNetWorkProcess(reqid, UserPrivacyResult.class);
        }).compose(applySchedulers());
    }

}
