/*
 * Fetches an enterprise file with the deferRequest helper from RxDeferRequest instead of wrap and
 * remoteInvoke. The id and the caller's current version go as positional strings.
 */
package pro.simba.imsdk.request.service.enterservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.imsdk.handler.result.DownloadEnterFileResult;
import pro.simba.imsdk.rx.RxDeferRequest;
import pro.simba.imsdk.service.EnterService;

import rx.Observable;

public class DownloadEnterFileRequest extends RxDeferRequest<DownloadEnterFileResult> {

    public static final String SERVICENAME = EnterService.class.getName();
    public static final String METHODNAME = "downloadEnterFile";

    public Observable<DownloadEnterFileResult> downloadEnterFile(int enterId, int currentVersion) {
        // The list is built at the moment downloadEnterFile is called, not inside a callable.
        List<String> paramList = new ArrayList<>(2);
        paramList.add("" + enterId);
        paramList.add("" + currentVersion);
        // deferRequest receives the service name, method name, parameters and result class, and
        // handles the invoke-and-wait step itself.
        return deferRequest(SERVICENAME, METHODNAME, paramList, DownloadEnterFileResult.class).compose(applySchedulers());
    }
}
