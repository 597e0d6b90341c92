/*
 * Client for the bound IM core service: each method forwards a call to it and turns remote
 * failures into fallback values. remoteInvoke and makeUniqueMsgId go through wrap or wrapToString.
 * When no service is set, those methods request a connection, queue the call in callables and
 * block up to TIMEOUT milliseconds on its latch. Nothing in this class runs queued calls or counts
 * a latch down; getCallables exposes the queue and logout empties it. The other methods call the
 * service directly and return 0, false, null or nothing when it is absent.
 */
package pro.simba;

import android.os.RemoteException;
import android.util.LruCache;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import pro.simba.imsdk.AotImCoreService;

/**
 * 调用IMCoreService提供的服务
 *
 */
public class AotImClient {
    /**
     * Wait limit in milliseconds for a queued call's latch in waitConnect.
     */
    public final static int TIMEOUT = 5000;
    AotImCoreService aotImAuthService;
    private static AotImClient instance = null;
    /**
     * Calls made while no service was set; copy-on-write so it can be read while callers add to
     * it.
     */
    private List<Callable> callables = new CopyOnWriteArrayList<Callable>();
    /**
     * Together with methodCache, maps a call result to the service and method that produced it.
     * Only the list-argument remoteInvoke fills them, and each holds up to 65536 entries before
     * dropping the least recently used.
     */
    LruCache<Integer, String> serviceCache = new LruCache<Integer, String>(65536);
    LruCache<Integer, String> methodCache = new LruCache<Integer, String>(65536);

    private AotImClient() {
    }

    /**
     * Only drops queued calls; threads already blocked in waitConnect keep waiting until their
     * timeout.
     */
    public void logout(){
        if (callables != null){
            callables.clear();
        }
    }

    public List<Callable> getCallables() {
        return callables;
    }

    /**
     * Creates the shared instance on first call; every caller then gets that one object.
     */
    public static AotImClient getInstance() {
        if (instance == null) {
            instance = new AotImClient();
        }
        return instance;
    }

    public void setAotImAuthService(AotImCoreService aotImAuthService) {
        this.aotImAuthService = aotImAuthService;
    }

    /**
     * Returns the service's integer result, or -2 when the call fails or a queued call is never
     * run. A null args list falls back to the two-argument remote call.
     */
    public int remoteInvoke(final String serviceName, final String methodName, final List<String> args) {

        MCallable<Integer> callable = new MCallable<Integer>() {
            @Override
            public Integer call() throws Exception {
                if (aotImAuthService != null) {
                    try {
                        if (args != null){
                            result = aotImAuthService.remoteInvokeArgs(serviceName, methodName, args);
                            serviceCache.put(result, serviceName);
                            methodCache.put(result, methodName);
                        }else {
                            result = aotImAuthService.remoteInvoke(serviceName, methodName);
                            serviceCache.put(result, serviceName);
                            methodCache.put(result, methodName);
                        }

                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                return result;
            }
        };
        return wrap(callable);
}

    /**
     * Same as the list form but with no arguments and no cache entries.
     */
    public int remoteInvoke(final String serviceName, final String methodName) {

        MCallable<Integer> callable = new MCallable<Integer>() {
            @Override
            public Integer call() throws Exception {
                if (aotImAuthService != null) {
                    try {
                        result = aotImAuthService.remoteInvoke(serviceName, methodName);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                return result;
            }
        };
        return wrap(callable);

    }
    /**
     * A null param falls back to the plain two-argument remote call; the result rules match the
     * list form.
     */
    public int remoteInvoke(final String serviceName, final String methodName, final String param) {

        MCallable<Integer> callable = new MCallable<Integer>() {
            @Override
            public Integer call() throws Exception {
                if (aotImAuthService != null) {
                    try {
                        if (param != null){
                            result = aotImAuthService.remoteInvokeParam(serviceName, methodName, param);
                        }else {
                            result = aotImAuthService.remoteInvoke(serviceName, methodName);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                return result;
            }
        };

        return wrap(callable);
    }

    /**
     * Returns the service's id, or null when the remote call fails. With no service, the call is
     * queued and this returns null unless the queued call has been run.
     */
    public String makeUniqueMsgId() {
        MCallable<String> callable = new MCallable<String>() {
            @Override
            public String call() throws Exception {
                if (aotImAuthService != null) {
                    try {
                        data = aotImAuthService.makeUniqueMsgId();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                return data;
            }
        };
        return wrapToString(callable);
    }

    /**
     * Calls the service directly with no queueing or waiting; null when the service is absent or
     * the call fails.
     */
    public String synMakeUniqueMsgId() {
        String data = null;
        if (aotImAuthService != null) {
            try {
                data = aotImAuthService.makeUniqueMsgId();


            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * Result is 0 when no service is set or the remote call throws. A zero or negative reply falls
     * back to the local clock in milliseconds.
     */
    public long getNowTimeSeconds() {
        long time = 0;
        String timeType = "getNowTimeMilliseconds";
        if (aotImAuthService != null) {
            try {
                time = aotImAuthService.getNowTimeSeconds(timeType);
                if (time <= 0) {
                    time = System.currentTimeMillis();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return time;
    }
    /**
     * Returns false when there is no service or the remote call fails.
     */
    public boolean isLoginSuccee(){
        if (aotImAuthService != null) {
            try {
                return aotImAuthService.isLoginSuccee();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * A zero or negative reply falls back to the local clock scaled to microseconds, e.g. 1,500 ms
     * becomes 1,500,000.
     */
    public long getNowTimeMicroseconds() {
        long time = 0;
        String timeType = "getNowTimeMicroseconds";
        if (aotImAuthService != null) {
            try {
                time = aotImAuthService.getNowTimeSeconds(timeType);
                if (time <= 0) {
                    time = System.currentTimeMillis() * 1000;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return time;
    }

    /**
     * Does nothing when no service is set; the address is not kept for later.
     */
    public void initServiceUrl(String serviceUrl, int port) {
        try {
            if (aotImAuthService != null) {
                aotImAuthService.initImServer(serviceUrl, port);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * With a service, runs the call at once and maps any exception to -2. Without one, it triggers
     * a connection, queues the call and waits. If the latch is not released within 5000 ms, the
     * untouched result of -2 is returned.
     */
    private Integer wrap(MCallable<Integer> callable) {
        Integer integer = -2;
        if (aotImAuthService != null) {
            try {
                integer = callable.call();
            } catch (Exception e) {
                e.printStackTrace();
                integer = -2;
            }
        }else{
            AotSDKApplicationLogic.getInstance().onConnection();
            callables.add(callable);
            callable.waitConnect();
            integer = (Integer) callable.result;
        }
        return integer;
    }

    /**
     * String counterpart of wrap: exceptions give "", and a queued call yields whatever is in data
     * after waiting, which stays null unless the call ran.
     */
    private String wrapToString(MCallable<String> callable) {
        String s = "";
        if (aotImAuthService != null) {
            try {
                s = callable.call();
            } catch (Exception e) {
                e.printStackTrace();
                s = "";
            }
        }else{
            AotSDKApplicationLogic.getInstance().onConnection();
            callables.add(callable);
            callable.waitConnect();
            s = callable.data;
        }
        return s;
    }

    /**
     * A queued call with a one-shot latch. result defaults to -2, the failure value for integer
     * calls, and data holds the result of string calls.
     */
    abstract class MCallable<T> implements Callable<T> {
        public final CountDownLatch latch = new CountDownLatch(1);
        public int result = -2;
        public T data;

        /**
         * Returns true if the latch was released within TIMEOUT, false on timeout or interruption.
         */
        public boolean waitConnect() {
            synchronized (this){
                try {
                    return latch.await(TIMEOUT, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return false;
            }
        }
    }
}
