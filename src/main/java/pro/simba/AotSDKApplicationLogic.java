package pro.simba;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.apkfuns.logutils.LogUtils;

import java.util.concurrent.Callable;

import pro.simba.imsdk.AotImCoreService;
import pro.simba.imsdk.ServiceReconnectionListener;
import pro.simba.imsdk.service.CoreService;
import pro.simba.imsdk.service.handler.ImSdkNotifyHandler;
import pro.simba.imsdk.service.stub.AotImSdkCallBackStubImpl;

/**
 * The app side of the SDK: starts CoreService with the server addresses, binds it, hands its
 * binder to AotImClient and registers the callback through which results and notifications come
 * back (handed on to the ImSdkNotifyHandler). Calls that AotImClient held while no service was
 * bound run once the binder arrives. When the service comes back after it was lost, the
 * ServiceReconnectionListener is called.
 */
public class AotSDKApplicationLogic {
    private static AotSDKApplicationLogic instance;

    private Context context;
    private ImSdkNotifyHandler sdkNotifyHandler;
    private ServiceReconnectionListener serviceReconnectionListener;
    private final AotImSdkCallBackStubImpl callBack = new AotImSdkCallBackStubImpl();
    /**
     * True from a successful bindService on; the system keeps the binding and connects it again
     * when the service comes back.
     */
    private volatile boolean bound = false;
    /**
     * Set when a connected service is lost, so that the next connection counts as a reconnection.
     */
    private volatile boolean disconnected = false;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            AotImCoreService coreService = AotImCoreService.Stub.asInterface(service);
            if (coreService == null) {
                LogUtils.w("CoreService connected without a binder");
                return;
            }
            try {
                coreService.registerAotImCallback(callBack);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            AotImClient.getInstance().setAotImAuthService(coreService);
            LogUtils.i("CoreService connected");
            runHeldCalls();
            if (disconnected) {
                disconnected = false;
                if (serviceReconnectionListener != null) {
                    serviceReconnectionListener.reconnection();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.w("CoreService disconnected");
            AotImClient.getInstance().setAotImAuthService(null);
            callBack.clear();
            disconnected = true;
        }

        @Override
        public void onBindingDied(ComponentName name) {
            // The binding is gone for good: bind again, which starts the service again.
            unbind();
            onConnection();
        }
    };

    private AotSDKApplicationLogic() {
    }

    public static synchronized AotSDKApplicationLogic getInstance() {
        if (instance == null) {
            instance = new AotSDKApplicationLogic();
        }
        return instance;
    }

    /**
     * Starts CoreService, which then takes the login server address from its saved setting, and
     * binds it.
     */
    public void init(Context context) {
        setContext(context);
        startCoreService(new Intent(this.context, CoreService.class).putExtra(CoreService.ACTION, CoreService.INIT));
        onConnection();
    }

    /**
     * Starts CoreService with the login server's host and port, and binds it.
     */
    public void init(Context context, String serviceHost, int servicePort) {
        setContext(context);
        startCoreService(new Intent(this.context, CoreService.class)
                .putExtra(CoreService.ACTION, CoreService.INIT)
                .putExtra(CoreService.SERVICE_HOST, serviceHost)
                .putExtra(CoreService.SERVICE_PORT, servicePort));
        onConnection();
    }

    /**
     * A binding belongs to the application object that made it, so another one binds anew.
     */
    private synchronized void setContext(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (appContext != this.context) {
            this.context = appContext;
            bound = false;
            disconnected = false;
        }
    }

    /**
     * Passes the IM server's host and port to CoreService.
     */
    public void initImServiceHost(String imServiceHost, int imServicePort) {
        if (context == null) {
            LogUtils.w("initImServiceHost before init");
            return;
        }
        startCoreService(new Intent(context, CoreService.class)
                .putExtra(CoreService.ACTION, CoreService.INIT_IM_ADDRESS)
                .putExtra(CoreService.IM_SERVICE_HOST, imServiceHost)
                .putExtra(CoreService.IM_SERVICE_PORT, imServicePort));
    }

    /**
     * Binds CoreService unless it is bound already. AotImClient calls this when it has no service
     * for a call; the call is held until the binder arrives.
     */
    public synchronized void onConnection() {
        if (bound || context == null) {
            return;
        }
        bound = context.bindService(new Intent(context, CoreService.class), connection, Context.BIND_AUTO_CREATE);
        if (!bound) {
            LogUtils.e("CoreService cannot be bound");
        }
    }

    private synchronized void unbind() {
        if (bound) {
            bound = false;
            try {
                context.unbindService(connection);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    private void startCoreService(Intent intent) {
        try {
            context.startService(intent);
        } catch (IllegalStateException e) {
            // Not allowed to start a service from the background: binding it creates it.
            e.printStackTrace();
        }
    }

    /**
     * Runs each call AotImClient held, in order, and releases the thread waiting for it.
     */
    private void runHeldCalls() {
        AotImClient client = AotImClient.getInstance();
        for (Callable callable : client.getCallables()) {
            try {
                callable.call();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                client.getCallables().remove(callable);
                if (callable instanceof AotImClient.MCallable) {
                    ((AotImClient.MCallable) callable).latch.countDown();
                }
            }
        }
    }

    public Context getContext() {
        return context;
    }

    public ImSdkNotifyHandler getSdkNotifyHandler() {
        return sdkNotifyHandler;
    }

    public void setNotifyHandler(ImSdkNotifyHandler sdkNotifyHandler) {
        this.sdkNotifyHandler = sdkNotifyHandler;
    }

    public void setServiceReconnectionListener(ServiceReconnectionListener serviceReconnectionListener) {
        this.serviceReconnectionListener = serviceReconnectionListener;
    }
}
