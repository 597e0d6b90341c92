/*
 * Sends a new avatar URL to the user service as a one-element parameter list and emits the
 * BaseResult returned for that call's request id.
 */
package pro.simba.imsdk.request.service.userservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.UserService;

import rx.Observable;

public class EditAvatarRequest extends RxBaseRequest<BaseResult>
{
    public static final String SERVICENAME = UserService.class.getName();
    public static final String METHODNAME  = "editAvatar";
    
    public Observable<BaseResult> editAvatar(final String url)
    {
        return wrap(() -> {
            // The capacity of 1 fits the single URL argument, and a null url is still added as a
            // list element.
            List<String> param = new ArrayList<>(1);
            param.add(url);
            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, param);
            return waitNetWorkProcess(reqid, BaseResult.class);
        }).compose(applySchedulers());
    }
}
