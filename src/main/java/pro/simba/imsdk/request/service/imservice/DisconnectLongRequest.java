/*
 * Asks the IM service to run disconnectLong through a remote invoke that takes no arguments.
 */
package pro.simba.imsdk.request.service.imservice;

import pro.simba.AotImClient;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.IMService;

import rx.Observable;

public class DisconnectLongRequest extends RxBaseRequest<Integer> {

    public static final String SERVICENAME = IMService.class.getName();
    public static final String METHODNAME = "disconnectLong";

    public Observable<Integer> disconnectLong() {
        return wrap(() -> {
            // There is no waitNetWorkProcess step here, so the Observable emits the int request id
            // itself, autoboxed to Integer, rather than a parsed reply.
            return AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME);
        }).compose(applySchedulersMessage());
    }
}
