/*
 * Creates an enterprise through the "createEnter" remote method, sending name, short name,
 * industry and website. The reply is returned as a CreateEnterResult.
 */
package pro.simba.imsdk.request.service.enterservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.CreateEnterResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.EnterService;

import rx.Observable;

public class CreateEnterRequest extends RxBaseRequest<CreateEnterResult> {

    public static final String SERVICENAME = EnterService.class.getName();

    public static final String METHODNAME = "createEnter";

    public Observable<CreateEnterResult> createEnter(String enterName,String shortName,int industryId,String website) {
        return wrap(() -> {
            // The slot order is enterName, shortName, industryId and website. Only industryId is
            // converted, so 5 is sent as "5"; the strings, including null ones, are passed through
            // unchanged.
            List<String> params = new ArrayList<>(4);
            params.add(enterName);
            params.add(shortName);
            params.add("" + industryId);
            params.add(website);

            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, params);
            CreateEnterResult result = waitNetWorkProcess(reqid, CreateEnterResult.class);
            return result;
        }).compose(applySchedulers());
    }

}
