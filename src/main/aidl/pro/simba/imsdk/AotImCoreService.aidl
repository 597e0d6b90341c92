package pro.simba.imsdk;

import pro.simba.imsdk.IAotImSdkCallBack;

/**
 * The calls that AotImClient makes on CoreService (served by AotImCoreServiceStubImpl).
 */
interface AotImCoreService {
    boolean isLoginSuccee();

    void registerAotImCallback(IAotImSdkCallBack callback);

    int remoteInvokeArgs(String serviceName, String methodName, in List<String> args);

    int remoteInvoke(String serviceName, String methodName);

    int remoteInvokeParam(String serviceName, String methodName, String param);

    String makeUniqueMsgId();

    long getNowTimeSeconds(String methodName);

    void initImServer(String ip, int port);
}
