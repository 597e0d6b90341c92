/*
 * Fetches another user's public profile by user number and skips the call while another lookup for
 * the same user holds its lock. RequestEngin returns a ReentrantLock keyed by the method name plus
 * the user number. The lock is taken before the remote call and then passed to waitNetWorkProcess
 * with the request id. A second method adds the message-IO schedulers on top of the normal ones
 * for background use.
 */
package pro.simba.imsdk.request.service.userservice;

import com.apkfuns.logutils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.PublicInfoResult;
import pro.simba.imsdk.request.service.RequestEngin;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.UserService;

import rx.Observable;

public class GetPublicInfoRequest extends RxBaseRequest<PublicInfoResult>
{
    public static final String SERVICENAME = UserService.class.getName();
    public static final String METHODNAME = "getPublicInfo";

    public Observable<PublicInfoResult> getPublicInfo(final long userNumber)
    {
        return wrap(() -> {
            // The callable returns this null when the user number is not positive, when no lock is
            // returned, or when the lock is already held.
            PublicInfoResult result = null;

            if (userNumber > 0)
            {
                // A held lock means a request for this user is already running, so this one is skipped
                java.util.concurrent.locks.ReentrantLock lock = RequestEngin.getInstance().getLockForUri(METHODNAME + "_" + userNumber);
                if (lock != null)
                {
                    if (lock.isLocked())
                    {
                        LogUtils.d(String.format("getPublicInfo %s  islocked", userNumber));
                    }
                    else
                    {
                        lock.lock();
                        List<String> param = new ArrayList<>(1);
                        // The number is sent as a decimal string; for user 42 the lock key is
                        // getPublicInfo_42 and the parameter is "42".
                        param.add("" + userNumber);
                        int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, param);
                        result = waitNetWorkProcess(reqid, PublicInfoResult.class, lock);
                    }
                }
            }
            return result;
        }).compose(applySchedulers());
    }

    public Observable<PublicInfoResult> getPublicInfoObservableToBackground(long userNumber)
    {
        return getPublicInfo(userNumber)
                .compose(applySchedulersMessageIo());
    }
}
