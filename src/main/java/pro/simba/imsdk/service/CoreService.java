/*
 * Android Service that hosts the native SDK in its process and hands clients a binder. The first
 * onCreate in a process loads the imsdk library, resolves the server addresses and builds
 * SDKSettings from device data and a log directory. It then initializes Runtime with an SDKHandler
 * and the IM server address. onStartCommand lets callers replace the server or IM address through
 * intent extras; stored addresses in the "<package>_viop" preferences take precedence when they
 * parse as host:port. onBind returns one AotImCoreServiceStubImpl instance for all clients.
 */
package pro.simba.imsdk.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;

import com.apkfuns.logutils.LogUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;

import pro.simba.SDKSettingsUtil;
import pro.simba.imsdk.AotImCoreService;
import pro.simba.imsdk.SDKSettings;
import pro.simba.imsdk.Util;
import pro.simba.imsdk.core.R;
import pro.simba.imsdk.impl.SDKHandler;
import pro.simba.imsdk.service.stub.AotImCoreServiceStubImpl;

public class CoreService extends Service {
    public static String DEFAULT_SERVICE_URL = "";
    public static String DEFAULT_IM_SERVICE_URL= "";
    /**
     * Static and volatile, so the one-time setup in onCreate runs once per process even if the
     * service is recreated. It is set before loading the library, so it stays true even if init
     * throws.
     */
    public static volatile boolean initSDK = false;
    public final static String ACTION = "ACTION";
    public final static String INIT = "initSDK";
    public final static String INIT_IM_ADDRESS = "INIT_IM_ADDRESS";
    public final static String SERVICE_HOST = "SERVICE_HOST";
    public final static String SERVICE_PORT = "SERVER_PORT";
    public final static String IM_SERVICE_HOST = "IM_SERVICE_HOST";
    public final static String IM_SERVICE_PORT = "IM_SERVICE_PORT";

    private String servicehost = "";
    /**
     * Port defaults used when neither the intent nor the stored address supplies one.
     */
    private int servicePort = 10088;
    private String imServiceHost = "";
    private int imServicePort = 4001;
    public final static String LOGIN_ADDR = "login_addr";
    public final static String IM_LOGIN_ADDR = "im_addr";

    @Override
    public void onCreate() {
        super.onCreate();
        if (!initSDK) {
            try {
                initSDK = true;
                System.loadLibrary("imsdk");
                init();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private AotImCoreService.Stub aotImAuthService = new AotImCoreServiceStubImpl();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restarted service can receive a null intent; it is passed straight to the superclass
        // with no setup.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        // onCreate sets initSDK before any onStartCommand, so this branch runs only after
        // setInitSDK(false).
        if (intent.hasExtra(ACTION) &&
                INIT.equals(intent.getStringExtra(ACTION))
                && !initSDK) {
            servicehost = intent.getStringExtra(SERVICE_HOST);
            servicePort = intent.getIntExtra(SERVICE_PORT, 10088);
            // Reads the stored login_addr after the extras, so a stored "b:9000" overrides extras
            // of host "a" and port 10088.
            initServiceAddr();
            LogUtils.i(String.format("servicehost=%s, servicePort=%s, imServiceHost=%s, imServicePort=%s", servicehost, servicePort, imServiceHost, imServicePort));
        } else if(intent.hasExtra(ACTION) &&
                INIT_IM_ADDRESS.equals(intent.getStringExtra(ACTION))){
            imServiceHost = intent.getStringExtra(IM_SERVICE_HOST);
            imServicePort = intent.getIntExtra(IM_SERVICE_PORT, 4001);
            // The default is an empty string, which has no ':' and splits into one part, so the
            // host and port from the extras are kept unless a valid im_addr is stored.
            initImServiceAddr("");
            // The Runtime is told about the new IM address right away, without reinitializing the
            // SDK.
            pro.simba.imsdk.Runtime.initIMSServer(imServiceHost, imServicePort);
            LogUtils.i("imServiceHost:" + imServiceHost + "," + imServicePort);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void init() {
        SDKSettings settings = new SDKSettings();
        // The addresses are resolved first because settings copies servicehost and servicePort
        // from the fields just below.
        initServiceAddr();
        initImServiceAddr(DEFAULT_IM_SERVICE_URL);
        settings.appVersion = SDKSettingsUtil.getVersion(this);
        settings.deviceUnique = SDKSettingsUtil.getIMEI(this);
        settings.networkTimeout = 60000;
        settings.serverHost = servicehost;
        settings.serverPort = servicePort;
        settings.sid = getString(R.string.customstr_client_sid);
        settings.systemVersion = android.os.Build.VERSION.SDK_INT + "";
        settings.userDataPath = initLogFile();
        settings.devModel = Build.MODEL;
        settings.init(this.getApplicationContext());
        // Runtime is initialized before initIMSServer, which needs the settings to be in place.
        pro.simba.imsdk.Runtime.initialize(settings, new SDKHandler());
        pro.simba.imsdk.Runtime.initIMSServer(imServiceHost, imServicePort);
        LogUtils.i(settings);
        CrashReport.putUserData(this, "SDKVersion", Util.getSdkVersion());
    }

    private void initServiceAddr(){
        try {
            String addr = getConfigValue(LOGIN_ADDR, DEFAULT_SERVICE_URL);
            if(addr == null){
                return;
            }
            // Only an exact "host:port" pair is used; text with no colon or with more than one,
            // such as an IPv6 literal, is ignored.
            String[] arrays = addr.split(":");
            if(arrays == null || arrays.length != 2){
                return;
            }
            servicehost = arrays[0];
            // A non-numeric port throws after the host is already assigned, so "h:abc" sets the
            // host to h and keeps the old port.
            servicePort = Integer.parseInt(arrays[1]);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initImServiceAddr(String defaultStr){
        try {
            String addr = getConfigValue(IM_LOGIN_ADDR, defaultStr);
            if(addr == null){
                return;
            }
            String[] arrays = addr.split(":");
            if(arrays == null || arrays.length != 2){
                return;
            }
            imServiceHost = arrays[0];
            imServicePort = Integer.parseInt(arrays[1]);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Falls back to a directory under the app's internal files if the directory could not be
     * created. On failure, an old imsdk_log entry under the data directory is deleted.
     */
    private String initLogFile() {
        File file = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            file = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name) + "/logs");
        } else {
            file = new File("",getString(R.string.app_name));
        }
        // An existing directory is used as it is; fallbacks apply only when mkdirs fails.
        if (!file.exists()) {
            if(!file.mkdirs()){
                String path = Environment.getDataDirectory().getAbsolutePath() +"/"+getString(R.string.app_name)+  "/logs";
                String oldPath = Environment.getDataDirectory().getAbsolutePath() +"/"+getString(R.string.app_name)+"/imsdk_log";
                File oldPathFile = new File(oldPath);
                if(oldPathFile != null && oldPathFile.exists()){
                    oldPathFile.delete();
                }
                file = new File(getFilesDir(), getString(R.string.app_name) + "/logs");
                file.mkdirs();
            }
        }
        return file.getAbsolutePath();
    }

    public boolean isInitSDK() {
        return initSDK;
    }

    /**
     * Changes the process-wide flag; setting it to false allows the setup in onCreate and the INIT
     * branch to run again.
     */
    public void setInitSDK(boolean initSDK) {
        CoreService.initSDK = initSDK;
    }

    @Override
    public IBinder onBind(Intent intent) {

        return aotImAuthService;
    }

    public String getConfigValue(String key, String defaultValue) {
        // MODE_MULTI_PROCESS asks for the file to be reloaded, so values written by another
        // process are seen.
        SharedPreferences sp = getApplication().getSharedPreferences(getApplication().getPackageName() + "_viop", Context.MODE_MULTI_PROCESS);
        return sp.getString(key, defaultValue);
    }
}
