/*
 * Sends a setGroupAlias call for a group number and an alias, and returns an Observable of
 * BaseResult. The request is built inside defer, so it runs once per subscription and never before
 * one.
 */
package pro.simba.imsdk.request.service.groupservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.GroupService;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * 设置群聊别名
 */
public class SetGroupAliasRequest extends RxBaseRequest<BaseResult> {
    public static final String SERVICENAME = GroupService.class.getName() ;
    public static final String METHODNAME = "setGroupAlias";

    public Observable<BaseResult> setGroupAlias(int groupNumber, String alias){
        return Observable.defer(()->{
            List<String> params = new ArrayList<String>(2) ;
            params.add(groupNumber + "");
            // The alias is added unchanged as the second string, after the decimal group number. A
            // null alias becomes a null element, since ArrayList accepts nulls.
            params.add(alias);
            int reqId = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, params);
            PublishSubject<BaseResult> subject = PublishSubject.create();
            put(reqId, subject, BaseResult.class) ;
            return subject ;
        }).compose(applySchedulers()) ;
    }
}
