/*
 * Integer result codes shared by the SDK: positive codes such as OK (200) and the 5xx errors, and
 * negative codes for local connection, service lookup, method mapping, invocation,
 * duplicate-request and login failures.
 */
package pro.simba.imsdk;

public class Constant {
    public static final int OK = 200;
    public static final int LOGIN_CANCEL = 2800;

    public static final int SET_FORBIDTALK_ERROR = 501;
    public static final int BLACK_WHITE_PERMS_ERROR = 502;
    public static final int PASSWORD_ERROR = 508;

    public static final int CONNECT_FAIL = -2;//网络连接失败
    public static final int SERVICE_ERROR = -401;//service服务错误
    public static final int SERVICE_METHOD_ERROR = -402;//service服务方法不存在
    public static final int METHOD_MAPPING_FAIL = -403;//service代理方法映射错误
    public static final int INVOKE_FAIL = -404;//service调用出错
    public static final int INVOKE_ERROR = -405;//匹配方法和参数出错
    public static final int REPEATREQUEST = -406;//重复请求
    /**
     * Login codes continue the negative series, from -410 to -412.
     */
    public static final int LOGIN_FAIL = -410;
    public static final int LOGIN_RElOGIN = -411;
    public static final int LOCKED = -412;
}
