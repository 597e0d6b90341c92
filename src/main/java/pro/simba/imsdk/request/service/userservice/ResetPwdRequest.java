/*
 * Resets a user's password through the user service and emits the BaseResult for the request id.
 * It sends the mobile, commit key, user number and new password as a four-element string list.
 */
package pro.simba.imsdk.request.service.userservice;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.UserService;

import rx.Observable;

public class ResetPwdRequest extends RxBaseRequest<BaseResult>
{
    public static final String SERVICENAME = UserService.class.getName();
    public static final String METHODNAME  = "resetPwd";
    
    public ResetPwdRequest()
    {
        super();
    }
    
    public Observable<BaseResult> resetPwd(final String mobile, final String commitKey, final int userNumber, final String password)
    {
        return wrap(new Callable<BaseResult>()
        {
            @Override
            public BaseResult call() throws Exception
            {
                // The order is positional: mobile, commitKey, userNumber, password.
                List<String> param = new ArrayList<>(4);
                param.add(mobile);
                param.add(commitKey);
                // The int user number becomes its decimal string so the list stays a List<String>;
                // for example 1005 is sent as "1005".
                param.add("" + userNumber);
                param.add(password);
                int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, param);
                return waitNetWorkProcess(reqid, BaseResult.class);
            }
        }).compose(applySchedulers());
    }
}
