/*
 * Requests binding information for a list of user numbers. The list is wrapped in a Param object,
 * which toJsonString turns into the single argument passed to remoteInvoke.
 */
package pro.simba.imsdk.request.service.userservice;

import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.UserBindingInfosResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.UserService;

import rx.Observable;

public class GetUserBindingInfosRequest extends RxBaseRequest<UserBindingInfosResult>
{
    /**
     * This uses the simple class name, while the other requests pass the fully qualified name from
     * getName.
     */
    public static final String SERVICENAME = UserService.class.getSimpleName();
    public static final String METHODNAME = "getUserBindingInfos";
    
    public Observable<UserBindingInfosResult> getUserBindingInfos(List<Integer> userNumbers)
    {
        return wrap(() -> {
            Param param = new Param(userNumbers);
            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, toJsonString(param));
            return waitNetWorkProcess(reqid, UserBindingInfosResult.class);
        })
                .compose(applySchedulers());
    }
    
    public static class Param
    {
        public List<Integer> userNumbers;
        
        /**
         * The constructor is package-private, so only code in this package can create a Param.
         */
        Param(List<Integer> userNumbers)
        {
            this.userNumbers = userNumbers;
        }
    }
}
