/*
 * Sends the token login to the remote AuthService and turns the reply into a LoginResult stream.
 * The deferred body takes the shared login lock, invokes the remote method, re-invokes while it
 * returns -2, and then hands the reqid and the lock to waitNetWorkProcess. loginWrap maps certain
 * result codes to a LoginReconnectionException error and releases the lock if the body throws.
 */
package pro.simba.imsdk.request.service.authservice;

import android.os.Looper;

import com.apkfuns.logutils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.locks.ReentrantLock;

import pro.simba.AotImClient;
import pro.simba.imsdk.exceptions.LoginReconnectionException;
import pro.simba.imsdk.handler.result.LoginResult;
import pro.simba.imsdk.service.AuthService;

import rx.Observable;

public class AuthenticationRequest extends AuthRequest<LoginResult> {


    public static final String SERVICENAME = AuthService.class.getName();

    public static final String METHODNAME = "Authentication";

    public Observable<LoginResult> authentication(long userid, String token, String privateKey) {
        // The class-level monitor only covers building the Observable; the deferred body runs
        // later, on subscription, outside this block.
        synchronized (AuthenticationRequest.class) {
            return loginWrap(() -> {
                //上锁：防止并发请求到方法
                ReentrantLock reentrantLock = lock();
                if (reentrantLock == null) {
                    // A null here reaches loginWrap, which emits null as the result instead of an
                    // error.
                    return null;
                }
                // Arguments go in fixed order: user id as a decimal string, token, then private
                // key.
                List<String> params = new ArrayList<>(3);
                params.add(userid + "");
                params.add(token);
                params.add(privateKey);
                int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, params);
                LogUtils.v("快速登录:reqid=" + reqid);

                int count = 0;
                // Example: if every call returns -2, the loop sleeps 500 ms and re-invokes at
                // count 1 and 2, then sleeps once more and breaks at count 3, so there are at most
                // three calls and the last -2 still goes on to waitNetWorkProcess.
                while (reqid == -2) {
                    Thread.sleep(500);
                    ++count;
                    if (count > 2) {
                        break;
                    }
                    reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, params);
                }

                Object object = waitNetWorkProcess(reqid, LoginResult.class, reentrantLock);
                // Any non-LoginResult object is reported as null.
                return (object != null && object instanceof LoginResult) ? (LoginResult) object : null;
            }).compose(applyLoginSchedulers());
        }
    }

    /**
     * 不能在该方法绑定重试逻辑
     */
    private Observable<LoginResult> loginWrap(Callable<LoginResult> loginClient) {
        // Deferred so the login runs on each subscription, on the thread chosen by the caller's
        // schedulers rather than at build time.
        return Observable.defer(() -> {
            LoginResult loginResult;
            try {
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    LogUtils.e("rx请求在主线程");
                }
                //调用请求
                loginResult = loginClient.call();
                // A null result skips the code check and is emitted as is.
                if (loginResult != null && reconnection(loginResult.getResultCode())) {
                    return Observable.error(new LoginReconnectionException(loginResult.getResultCode(), loginResult.getResultMessage()));
                }
            } catch (Exception e) {
                // A throw after lock() (an interrupted retry sleep, a failing remote call) would keep it held.
                unLock();
                return Observable.error(e);
            }
            return Observable.just(loginResult);
        });
    }


    /**
     * True only for the six listed codes, which turn an otherwise returned result into a
     * LoginReconnectionException.
     */
    private boolean reconnection(int resultCode) {
        boolean result = false;
        switch (resultCode){
            case 2508:
            case 2509:
            case 2510:
            case 2513:
            case 2514:
            case 2003:
                result = true;
        }
        return result;
    }
}
