/*
 * Serves remote clients through a Binder stub by turning string requests into calls on the SDK's
 * static service methods and returning each call's request ID, or a negative code on failure.
 * remoteInvoke and remoteInvokeArgs take a fully qualified class name and go through invokeImSdk,
 * which checks the package, applies filter, loads the class through initCls and converts each
 * string argument with getMethodParam before calling Method.invoke. remoteInvokeParam instead
 * takes a short service name and a JSON parameter, and hand-written switches parse that JSON into
 * a request Param before calling the service directly. Every entry point first waits briefly in
 * waitSDKInit. Shared state is the Gson instance, the clsList class cache and the invokeMethodTime
 * throttle map, and the error codes run from -401 to -406 plus -411.
 */
package pro.simba.imsdk.service.stub;

import android.os.RemoteException;
import android.util.LruCache;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

import pro.simba.imsdk.AotImCoreService;
import pro.simba.imsdk.IAotImSdkCallBack;
import pro.simba.imsdk.Util;
import pro.simba.imsdk.data.ClientData;
import pro.simba.imsdk.impl.ResultHelper;
import pro.simba.imsdk.request.service.authservice.EditUserPrivacyRequest;
import pro.simba.imsdk.request.service.configservice.GetEnterConfigsRequest;
import pro.simba.imsdk.request.service.enterservice.GetDepartmentInfosRequest;
import pro.simba.imsdk.request.service.enterservice.GetEnterUserInfosRequest;
import pro.simba.imsdk.request.service.enterservice.GetEnterVersionsRequest;
import pro.simba.imsdk.request.service.enterservice.InviteUsersJoinEnterRequest;
import pro.simba.imsdk.request.service.enterservice.RemoveUserFromDeptRequest;
import pro.simba.imsdk.request.service.groupservice.AddBlackListRequest;
import pro.simba.imsdk.request.service.groupservice.AddGroupRequest;
import pro.simba.imsdk.request.service.groupservice.AddWhiteListRequest;
import pro.simba.imsdk.request.service.groupservice.GetGroupPublicInfosRequest;
import pro.simba.imsdk.request.service.groupservice.GetGroupsMembersRequest;
import pro.simba.imsdk.request.service.groupservice.InviteUsersJoinGroupRequest;
import pro.simba.imsdk.request.service.groupservice.RemoveBlackListRequest;
import pro.simba.imsdk.request.service.groupservice.RemoveWhiteListRequest;
import pro.simba.imsdk.request.service.userservice.GetUserBindingInfosRequest;
import pro.simba.imsdk.service.AuthService;
import pro.simba.imsdk.service.CallbackUtil;
import pro.simba.imsdk.service.ConfigService;
import pro.simba.imsdk.service.CoreService;
import pro.simba.imsdk.service.EnterService;
import pro.simba.imsdk.service.GroupService;
import pro.simba.imsdk.service.IMService;
import pro.simba.imsdk.service.MethodConstant;
import pro.simba.imsdk.service.UserService;

public class AotImCoreServiceStubImpl extends AotImCoreService.Stub {

    /**
     * Shared by getMethodParam and the invoke* helpers to parse JSON parameters, and by
     * remoteInvokeArgs to serialize the argument list for the call log.
     */
    Gson gson = new Gson();
    /**
     * Caches the result of Class.forName by name, including null for a name that did not resolve,
     * so a missing class is not looked up again. It is read and written only inside the
     * synchronized initCls.
     */
    HashMap<String, Class> clsList = new HashMap<String, Class>();

    /**
     * Maps a call key built by filter to the time in milliseconds of its last accepted call. The
     * cache is capped at 1024 * 128 = 131072 entries, and the least recently used entries are
     * evicted past that.
     */
    LruCache<String, Long> invokeMethodTime = new LruCache<String, Long>(1024 * 128);

    /**
     * Cuts MethodConstant's fully qualified name at its last dot, so
     * "pro.simba.imsdk.service.MethodConstant" becomes "pro.simba.imsdk.service".
     */
    private static final String SERVICE_PACKAGE = MethodConstant.class.getName()
            .substring(0, MethodConstant.class.getName().lastIndexOf('.'));

    @Override
    public boolean isLoginSuccee() {
        return ClientData.getInstance().isLoginSuccee();
    }

    /**
     * Polls CoreService.initSDK every 100 ms for at most 10 successful sleeps, about one second,
     * and then returns whether or not the SDK is ready. The counter advances only after an
     * uninterrupted sleep.
     */
    private void waitSDKInit() {
        int sbFlag = 0;
        while (!CoreService.initSDK
                && sbFlag < 10) {
            try {
                Thread.sleep((long) 100);
                sbFlag++;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 注册回调
     */
    @Override
    public void registerAotImCallback(IAotImSdkCallBack callback)
            throws RemoteException {
        // Later results for request IDs are delivered through the callbacks held by CallbackUtil.
        CallbackUtil.getInstance().register(callback);
    }

    /**
     * Each string in args is converted to the declared parameter type by getMethodParam. Any
     * Exception or Error, including the IllegalArgumentException that Method.invoke throws for a
     * mismatched argument, is turned into -405 here.
     */
    @Override
    public int remoteInvokeArgs(String serviceName, String methodName,
                                List<String> args) throws RemoteException {
        int reqid = -1;
        try {
            waitSDKInit();
            if (serviceName == null) {
                LogUtils.w("serviceName is null");
                return -401;
            }
            if (methodName == null) {
                LogUtils.w("methodName is null");
                return -402;
            }
            // args.toArray() yields an Object[] of Strings, which fills invokeImSdk's varargs
            // parameter one element per method parameter.
            reqid = invokeImSdk(serviceName, methodName,
                    args.toArray());
            LogUtils.i(String.format(
                    "reqid=%s,serviceName=%s, methodName=%s", reqid, serviceName,
                    methodName));
            // The log entry is stored even when reqid is a negative error code such as -403 or
            // -406.
            CallbackUtil.getInstance().put(reqid,
                    new CallbackUtil.CallMethodLog(serviceName, methodName, gson.toJson(args)));
        } catch (Exception e) {
            e.printStackTrace();
            reqid = -405;
        } catch (Error e) {
            e.printStackTrace();
            reqid = -405;
        }
        return reqid;
    }

    /**
     * There is no try/catch here, so any runtime exception that invokeImSdk does not handle
     * reaches the remote caller.
     */
    @Override
    public int remoteInvoke(String serviceName, String methodName)
            throws RemoteException {
        LogUtils.w(serviceName + "," + methodName);
        if (serviceName == null) {
            return -401;
        }
        if (methodName == null) {
            return -402;
        }
        waitSDKInit();
        // With no arguments pars has length 0, so invokeImSdk can only invoke an overload of
        // methodName that takes no parameters.
        int reqid = invokeImSdk(serviceName, methodName);
        LogUtils.i(String.format("reqid=%s,serviceName=%s, methodName=%s",
                reqid, serviceName, methodName));
        CallbackUtil.getInstance().put(reqid,
                new CallbackUtil.CallMethodLog(serviceName, methodName, ""));
        return reqid;
    }

    /**
     * Aot 远程接口调用
     *
     * @param serviceName : imsdk服务
     * @param methodName  : 方法名
     * @param param       : json 格式的参数
     * @return 请求ID
     * @throws RemoteException
     */
    @Override
    public int remoteInvokeParam(String serviceName, String methodName,
                                 String param) throws RemoteException {
        // The default of -402 is what an unrecognized serviceName returns, because the switch
        // below has no default branch.
        int reqid = -402;
        if (serviceName == null) {
            LogUtils.w("serviceName is null");
            return -401;
        }
        if (methodName == null) {
            LogUtils.w("methodName           is null");
            return -402;
        }
        waitSDKInit();
        // serviceName is matched against short names such as "UserService", unlike invokeImSdk,
        // which needs the fully qualified class name. Switching on a null String would throw,
        // which is why the null checks come first.
        switch (serviceName) {
            case "AuthService":
                reqid = invokeAuthService(methodName, param);
                break;
            case "EnterService":
                reqid = invokeEnterService(methodName, param);
                break;
            case "GroupService":
                reqid = invokeGroupService(methodName, param);
                break;
            case "UserService":
                reqid = invokeUserService(methodName, param);
                break;
            case "ConfigService":
                reqid = invokeConfigService(methodName, param);
                break;
        }
        LogUtils.i(String.format(
                "remoteInvokeParam,reqid=%s,serviceName=%s, methodName=%s,param=%s",
                reqid, serviceName, methodName, param));
        return reqid;
    }

    /**
     * [按方法名调用 ConfigService]. <br/>
     *
     * @param methodName
     * @param param
     * @return
     */
    private int invokeConfigService(String methodName, String param) {
        int reqid;
        switch (methodName) {
            case "getEnterConfigs":
                // param must be a JSON object whose fields match GetEnterConfigsRequest.Param, and
                // its enterIds are passed on unchanged.
                GetEnterConfigsRequest.Param gecParam = gson
                        .fromJson(param, GetEnterConfigsRequest.Param.class);
                reqid = ConfigService.getEnterConfigs(gecParam.enterIds);
                break;
            default:
                // An unknown method shares -402 with a null methodName.
                reqid = -402;
                LogUtils.e(String.format(
                        "invokeGroupService,methodName=%s not mapping,param=%s",
                        methodName, param));
        }
        return reqid;
    }

    /**
     * [按方法名调用 GroupService]. <br/>
     *
     * @param methodName
     * @param param
     * @return
     */
    private int invokeGroupService(String methodName, String param) {
        int reqid;
        switch (methodName) {
            case "addGroup":
                AddGroupRequest.Param agps = gson
                        .fromJson(param, AddGroupRequest.Param.class);
                // enterId is narrowed with an int cast, so a value outside the int range would
                // wrap.
                reqid = GroupService.addGroup(agps.groupName, agps.internal,
                        (int) agps.enterId, agps.openIvitation,
                        agps.avatar, agps.userNumbers);
                break;
            case "getGroupsMembers":
                GetGroupsMembersRequest.Param ggmParam = gson
                        .fromJson(param, GetGroupsMembersRequest.Param.class);
                reqid = GroupService.getGroupsMembers(ggmParam.groupNumbers);
                break;
            case "inviteUsersJoinGroup":
                InviteUsersJoinGroupRequest.Param iujgParam = gson.fromJson(param,
                        InviteUsersJoinGroupRequest.Param.class);
                reqid = GroupService.inviteUsersJoinGroup(iujgParam.groupNumber,
                        iujgParam.userNumbers, iujgParam.remark);
                break;
            case "getGroupPublicInfos":
                GetGroupPublicInfosRequest.Param ggpParam = gson
                        .fromJson(param, GetGroupPublicInfosRequest.Param.class);
                reqid = GroupService.getGroupPublicInfos(ggpParam.groupNumbers);
                break;
            case "addBlacklist":
                AddBlackListRequest.Param addBlackParam = gson
                        .fromJson(param, AddBlackListRequest.Param.class);
                // duration is passed through as parsed, and its unit is left to GroupService.
                reqid = GroupService.addBlacklist(addBlackParam.groupNumber,
                        addBlackParam.reqUserNumberList, addBlackParam.duration);
                break;
            case "removeBlacklist":
                RemoveBlackListRequest.Param removeBlackParam = gson
                        .fromJson(param, RemoveBlackListRequest.Param.class);
                reqid = GroupService.removeBlacklist(removeBlackParam.groupNumber,
                        removeBlackParam.reqUserNumberList);
                break;

            case "addWhitelist":
                AddWhiteListRequest.Param addWhiteParam = gson
                        .fromJson(param, AddWhiteListRequest.Param.class);
                reqid = GroupService.addWhitelist(addWhiteParam.groupNumber,
                        addWhiteParam.reqUserNumberList);
                break;
            case "removeWhitelist":
                RemoveWhiteListRequest.Param removeWhiteParam = gson
                        .fromJson(param, RemoveWhiteListRequest.Param.class);
                reqid = GroupService.removeWhitelist(removeWhiteParam.groupNumber,
                        removeWhiteParam.reqUserNumberList);
                break;


            default:
                reqid = -402;
                LogUtils.e(String.format(
                        "invokeGroupService,methodName=%s not mapping,param=%s",
                        methodName, param));
        }
        return reqid;
    }

    /**
     * [按方法名调用 AuthService]. <br/>
     *
     * @param methodName
     * @param param
     * @return
     */
    private int invokeAuthService(String methodName, String param) {
        int reqid;
        switch (methodName) {
            case "editUserPrivacy":
                EditUserPrivacyRequest.Param eupParam = gson
                        .fromJson(param, EditUserPrivacyRequest.Param.class);
                reqid = AuthService.editUserPrivacy(eupParam.userPrivacies);
                break;

            default:
                reqid = -402;
                LogUtils.e(String.format(
                        "invokeAuthService,methodName=%s not mapping,param=%s",
                        methodName, param));
        }
        return reqid;
    }

    /**
     * [按方法名调用 UserService]. <br/>
     *
     * @param methodName
     * @param param
     * @return
     */
    private int invokeUserService(String methodName, String param) {
        int reqid;
        switch (methodName) {
            case "getUserBindingInfos":
                GetUserBindingInfosRequest.Param ubiParam = gson
                        .fromJson(param, GetUserBindingInfosRequest.Param.class);
                // The userNumbers field must parse into the List<Integer> that
                // UserService.getUserBindingInfos declares.
                reqid = UserService.getUserBindingInfos(ubiParam.userNumbers);
                break;
            default:
                reqid = -402;
                LogUtils.e(String.format(
                        "invokeUserService,methodName=%s not mapping,param=%s",
                        methodName, param));
        }
        return reqid;
    }

    /**
     * [按方法名调用 EnterService]. <br/>
     *
     * @param methodName
     * @param param
     * @return
     */
    private int invokeEnterService(String methodName, String param) {
        // Like the other invoke* helpers, an unmapped method here returns -402.
        int reqid = -402;
        // Every case parses param into its own request Param and passes the fields positionally,
        // so the field order must match the EnterService signatures.
        switch (methodName) {
            case "getDepartmentInfos":
                GetDepartmentInfosRequest.Param getDepartmentParam = gson.fromJson(param, GetDepartmentInfosRequest.Param.class);
                reqid = EnterService.getDepartmentInfos(getDepartmentParam.enterId, getDepartmentParam.deptIds);
                break;
            case "getEnterVersions":
                GetEnterVersionsRequest.Param getEnterVersionParam = gson.fromJson(param, GetEnterVersionsRequest.Param.class);
                reqid = EnterService.getEnterVersions(getEnterVersionParam.enterIds);
                break;
            case "removeUserFromDept":
                RemoveUserFromDeptRequest.Param removeUserParam = gson.fromJson(param, RemoveUserFromDeptRequest.Param.class);
                reqid = EnterService.removeUserFromDept(removeUserParam.enterId, removeUserParam.deptId, removeUserParam.userNumbers);
                break;
            case "getEnterUserInfos":
                GetEnterUserInfosRequest.Param getEnterUerParam = gson.fromJson(param, GetEnterUserInfosRequest.Param.class);
                reqid = EnterService.getEnterUserInfos(getEnterUerParam.enterId, getEnterUerParam.userNumbers);
                break;
            case "inviteUsersJoinEnter":
                InviteUsersJoinEnterRequest.Param inviteUsersParams = gson.fromJson(param, InviteUsersJoinEnterRequest.Param.class);
                reqid = EnterService.inviteUsersJoinEnter(inviteUsersParams.mobiles, inviteUsersParams.userNames, inviteUsersParams.enterId, inviteUsersParams.deptId);
                break;

            default:
                LogUtils.e(String.format(
                        "invokeEnterService,methodName=%s not mapping,param=%s",
                        methodName, param));
        }
        return reqid;
    }


    @Override
    public String makeUniqueMsgId() throws RemoteException {
        waitSDKInit();
        return IMService.makeUniqueMsgId();
    }

    /**
     * methodName picks the clock unit, so the returned value may be seconds, milliseconds or
     * microseconds despite the variable's name. For example, "getNowTimeMilliseconds" returns
     * Util.getNowTimeMilliseconds(), and any unrecognized name falls back to seconds.
     */
    @Override
    public long getNowTimeSeconds(String methodName) throws RemoteException {
        long seconds;
        waitSDKInit();
        switch (methodName) {
            case "getNowTimeSeconds":
                seconds = Util.getNowTimeSeconds();
                break;
            case "getNowTimeMicroseconds":
                seconds = Util.getNowTimeMicroseconds();
                break;
            case "getNowTimeMilliseconds":
                seconds = Util.getNowTimeMilliseconds();
                break;
            default:
                seconds = Util.getNowTimeSeconds();
        }
        return seconds;
    }

    @Override
    public void initImServer(String ip, int port) throws RemoteException {
        waitSDKInit();
        pro.simba.imsdk.Runtime.initIMSServer(ip, port);
    }

    /**
     * It is synchronized because clsList is a plain HashMap and Binder calls can arrive on several
     * threads. A ClassNotFoundException is printed and null is cached and returned, which
     * invokeImSdk maps to -403.
     */
    protected synchronized Class initCls(String serviceName) {
        Class cls = null;
        if (clsList.containsKey(serviceName)) {
            cls = clsList.get(serviceName);
        } else {
            try {
                cls = Class.forName(serviceName);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            clsList.put(serviceName, cls);
        }
        return cls;
    }

    /**
     * 已登录时拦截重复登录，同一调用 1 秒内重复时拦截；返回 -1 表示放行
     */
    private int filter(String serviceName, String methodName, Object... pars) {
        // Returning -1 lets the call proceed. The login methods return -411 when a login has
        // already succeeded, after first re-sending the stored login result as an ON_LOGIN_RESULT
        // notification carrying -411. The listed read methods return -406 when the same call
        // repeats within one second.
        if (methodName != null) {
            switch (methodName) {
                case "loginWithAccountPwd":
                    if (ClientData.getInstance().isLoginSuccee()) {
                        ResultHelper.onNofity(MethodConstant.ON_LOGIN_RESULT, -411, ClientData.getInstance().getLoginResult());
                        return -411;
                    }
                    break;
                case "Authentication":
                    if (ClientData.getInstance().isLoginSuccee()) {
                        ResultHelper.onNofity(MethodConstant.ON_LOGIN_RESULT, -411, ClientData.getInstance().getLoginResult());
                        return -411;
                    }
                    break;
                case "getUserInfo":
                case "getEnterInfo":
                case "getUserEnters":
                case "getUserGroups":
                case "getFriends":
                case "getLatestVersion":
                case "getEnterVersion":
                case "getEnterPublicInfo":
                case "getEnterUserInfo":
                case "getGroupInfo":
                case "getGroupsMembers":
                case "getGroupMembers":
                case "getSyncMessage":
                case "getConfigs":
                case "getConfigsNoLogin":
                case "getEnterConfigs":
                case "getSessionList":
                case "getPublicInfo":
                    // The key concatenates serviceName, methodName and each argument's toString
                    // with no separator, for example "pro.simba.imsdk.service.UserService" +
                    // "getPublicInfo" + "123".
                    StringBuffer sb = new StringBuffer();
                    sb.append(serviceName);
                    sb.append(methodName);
                    for (Object object : pars) {
                        sb.append(object);
                    }
                    String key = sb.toString();
                    long invokeTime = -1;
                    // The timestamp is refreshed only when the call is allowed, so the window is
                    // measured from the last accepted call. For example, a call accepted at t=0
                    // makes a repeat at t=500 return -406, and a repeat at t=1200 passes and
                    // resets the time.
                    if (invokeMethodTime.get(key) != null) {
                        invokeTime = invokeMethodTime.get(key);
                        if ((System.currentTimeMillis() - invokeTime) < 1000) {
                            return -406;
                        }
                    }
                    invokeMethodTime.put(key, System.currentTimeMillis());
                    break;
            }
        }
        return -1;
    }

    /**
     * Accepts only a class directly inside SERVICE_PACKAGE. "pro.simba.imsdk.service.UserService"
     * passes, "pro.simba.imsdk.service.handler.ImSdkNotifyHandler" fails because it contains a
     * further dot, the bare prefix fails the length check, and null is rejected.
     */
    private boolean isServiceClassName(String serviceName) {
        String prefix = SERVICE_PACKAGE + ".";
        return serviceName != null && serviceName.startsWith(prefix)
                && serviceName.length() > prefix.length()
                && serviceName.indexOf('.', prefix.length()) < 0;
    }

    /**
     * The package check runs before filter, so a rejected name never touches the throttle map. The
     * return value is the int the target method returned, or -403 for an unknown or unmatched
     * method, -404 for a non-int result or a reflective failure, or the code from filter.
     */
    public int invokeImSdk(String serviceName, String methodName,
                           Object... pars) {
        if (!isServiceClassName(serviceName)) {
            LogUtils.e(String.format(
                    "serviceName=%s,methodName=%s not mapping", serviceName,
                    methodName));
            return -403;
        }
        int reqid = filter(serviceName, methodName, pars);
        if (reqid == -1) {
            try {
                Class cls = initCls(serviceName);
                if (cls == null) {
                    return -403;
                }
                // getMethods lists public methods, including inherited ones such as those of
                // Object. The first method with a matching name and a usable arity wins, in
                // whatever order the array happens to have.
                Method[] methods = cls.getMethods();
                if (methods == null) {
                    return -401;
                }
                for (Method method : methods) {
                    if (method.getName().equals(methodName)) {
                        // 参数类型
                        Class<?>[] parsmeterTypes = method.getParameterTypes();
                        Object obj;
                        // A name match whose parameter count differs from pars is skipped and the
                        // search goes on. If no overload fits, the loop ends and -403 is returned.
                        if (parsmeterTypes.length == pars.length && pars.length > 0) {
                            Object[] objs = new Object[parsmeterTypes.length];
                            for (int i = 0; i < parsmeterTypes.length; i++) {
                                String className = parsmeterTypes[i].getName();
                                objs[i] = getMethodParam(className, pars[i]);
                            }
                            // The receiver argument is ignored for static methods, so passing cls
                            // works. A native int return arrives boxed as Integer, and a void
                            // method yields null, which gives -404.
                            obj = method.invoke(cls, objs);
                            if (obj instanceof Integer) {
                                return (int) obj;
                            }
                            return -404;
                        }
                        if (parsmeterTypes.length == 0) {
                            obj = method.invoke(cls);
                            if (obj instanceof Integer) {
                                return (int) obj;
                            }
                            return -404;
                        }

                    }
                }
                LogUtils.e(String.format(
                        "serviceName=%s,methodName=%s not mapping", serviceName,
                        methodName));
                return -403;
            } catch (IllegalAccessException e) {
                LogUtils.w(e);
            } catch (InvocationTargetException e) {
                LogUtils.w(e);
            }
            reqid = -404;
        }
        return reqid;
    }

    /**
     * className comes from Class.getName, so primitives appear as "int", "long" and so on. Any
     * other type is parsed from JSON with Gson into the raw class, so generic element types are
     * not available to the parser.
     */
    private Object getMethodParam(String className, Object value) {
        Object object = null;
        try {
            switch (className) {
                case "int":
                    object = Integer.parseInt((String) value);
                    break;
                case "short":
                    object = Short.parseShort((String) value);
                    break;
                case "long":
                    object = Long.parseLong((String) value);
                    break;
                case "byte":
                    object = Byte.parseByte((String) value);
                    break;
                case "float":
                    object = Float.parseFloat((String) value);
                    break;
                case "double":
                    object = Double.parseDouble((String) value);
                    break;
                case "char":
                    object = ((String) value).charAt(0);
                    break;
                case "boolean":
                    object = Boolean.parseBoolean((String) value);
                    break;
                case "java.lang.String":
                    object = value;
                    break;
                default:
                    try {
                        Class cls = Class.forName(className);
                        object = gson.fromJson((String) value, cls);
                    } catch (IllegalStateException e) {
                        LogUtils.w(String.format("className=%s,value=%s", className, value));
                    }

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            object = value;
        }
        return object;
    }
}
