package pro.simba.imsdk.request.service.userservice;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.UserAuthenticationResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.UserService;

import rx.Observable;

/**
 * Carrier authentication request. The balance, flow and reference fields listed in the method doc
 * come back in UserAuthenticationResult. A value of -1 there means no reference value.
 */
public class UserAuthenticationRequest extends RxBaseRequest<UserAuthenticationResult> {
    public final static String SERVICENAME = UserService.class.getName();
    public final static String METHODNAME = "userAuthentication";


    /**
     * 运营商认证,在nginx代理的时候,保证每次请求IP一致.
     * 5位识别码用于区分各个开通IM的应用.各个应用的识别码由接口开发人员指定.
     * @param identificationNumber
     * @return Observable<UserAuthenticationResult>
     *            code:请求状态(200:成功)
     *            Ydreturnorder:恒悦通请求服务单号
     *            Ydcustid:登录恒悦通的用户名
     *            Ydledgerquery: 账号查询余额
     *            Ydresidualflows: 套餐剩余流量 \r\n (-1为无此参考值)\r\n (余额状态,为0的时候才返回为可用, 如果为1则Ydresidualflows为无流量数)
     *            Ydbalance: 账户余额 \r\n(-1为无此参考值)
     *            Ydstatus: 余额状态 \r\n 0:任务余额状态正常, 1:余额不足
     *              Ydsfzhbz: 身份证号,\r\n需要判断调用后是否已实名制了,判断方法如下：
     *                      IsNullOrEmpty(身份证号)
     *                      身份证号长度是18位
     *                     //满足以上2个条件时即为已经实名制.始终为空
     *              Ydcallingcount:待机时长:(分)
     *              Ydcallingprice:待机时长单位价格（分钟）
     *              Refcallcount: 参考通话时长\r\n(-1为无此参考值)
     *              Refcallprice: 参考通话时长计费单价(-1为无此参考值)
     *              Refflowcount: 参考流量数(-1为无此参考值)
     *              Refflowprice: 参考流量数计费单位(-1为无此参考值)
     *              Ydrbrand: 参考品牌(-1为无此参考值)
     *              Refmprice: 参考套餐价格(-1为无此参考值)
     *              Reflandline: 开户归属地(-1为无此参考值)
     *
     */
    public Observable<UserAuthenticationResult> userAuthentication(String identificationNumber) {
        return wrap((Callable<UserAuthenticationResult>)()->{
            // Initial capacity neither limits nor pads the list, so the server receives a single
            // argument.
            List<String> args=new ArrayList<>(2);
            // No length or format check is made here. The 5-digit identification number is sent
            // exactly as passed.
            args.add(identificationNumber);
            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, args);
            return waitNetWorkProcess(reqid,UserAuthenticationResult.class);
        }).compose(applySchedulers());
    }
}
