/*
 * Runs the enterprise service's "advancedSearchEnter" call with a search key and a structured
 * filter. The filter object is flattened into a string entry, and the reply is typed as
 * SearchEnterResult.
 */
package pro.simba.imsdk.request.service.enterservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.SearchEnterResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.EnterSearchParam;
import pro.simba.imsdk.service.EnterService;

import rx.Observable;

public class AdvancedSearchEnterRequest extends RxBaseRequest<SearchEnterResult> {

    public static final String SERVICENAME = EnterService.class.getName();

    public static final String METHODNAME = "advancedSearchEnter";

    public Observable<SearchEnterResult> advancedSearchEnter(String searchKey, EnterSearchParam searchParam) {
        return wrap(() -> {
            List<String> params = new ArrayList<>(2);
            params.add(searchKey);
            // The EnterSearchParam object cannot go into the list of strings directly, so
            // toJsonString turns it into text that fills the second slot.
            params.add(toJsonString(searchParam));

            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, params);
            SearchEnterResult result = waitNetWorkProcess(reqid, SearchEnterResult.class);
            return result;
        }).compose(applySchedulers());
    }

}
