/*
 * Updates the user's profile by turning a UserEditInfo into a JSON string with toJsonString. That
 * string is the sole parameter of the remote editUserInfo call, and the BaseResult for the request
 * is emitted.
 */
package pro.simba.imsdk.request.service.userservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.UserService;
import pro.simba.imsdk.types.UserEditInfo;

import rx.Observable;

public class EditUserInfoRequest extends RxBaseRequest<BaseResult>
{
    
    public static final String SERVICENAME = UserService.class.getName();
    public static final String METHODNAME  = "editUserInfo";
    
    public EditUserInfoRequest()
    {
        super();
    }
    
    public Observable<BaseResult> editUserInfo(final UserEditInfo userInfo)
    {
        return wrap(() -> {
            List<String> param = new ArrayList<String>(1);
            // The whole object goes as one JSON string inside the list, so the remote side
            // receives a single parameter rather than one per field.
            param.add(toJsonString(userInfo));
            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, param);
            return waitNetWorkProcess(reqid, BaseResult.class);
        }).compose(applySchedulers());
    }
    
}
