/*
 * Asks the IM service to kick out a device of the given DeviceType and waits for a BaseResult
 * reply.
 */
package pro.simba.imsdk.request.service.imservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.IMService;
import pro.simba.imsdk.types.DeviceType;

import rx.Observable;

public class KickoutDeviceRequest extends RxBaseRequest<BaseResult> {

    public static final String SERVICENAME = IMService.class.getName();
    public static final String METHODNAME = "kickoutDevice";

    public Observable<BaseResult> kickoutDevice(DeviceType deviceType) {
        return wrap(() -> {
            List<String> args = new ArrayList<>(1);
            // The device type is the only argument, serialized with toJsonString.
            args.add(toJsonString(deviceType));
            // remoteInvoke returns a request id, and waitNetWorkProcess uses it to pick out this
            // call's reply.
            int reqId = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, args);
            return waitNetWorkProcess(reqId, BaseResult.class);
        }).compose(applySchedulersMessageIo());
    }
}
