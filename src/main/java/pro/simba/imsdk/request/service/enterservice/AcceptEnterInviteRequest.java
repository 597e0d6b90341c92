/*
 * Sends an "acceptEnterInvite" call to the enterprise service through the client singleton's
 * remoteInvoke, and returns the typed BaseResult as an Observable. The parameters are built and
 * the call is made inside the lambda given to wrap, and the base class's applySchedulers
 * transformer is composed on afterwards.
 */
package pro.simba.imsdk.request.service.enterservice;

import java.util.ArrayList;
import java.util.List;

import pro.simba.AotImClient;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.service.EnterService;

import rx.Observable;

public class AcceptEnterInviteRequest extends RxBaseRequest<BaseResult> {

    public static final String SERVICENAME = EnterService.class.getName();

    public static final String METHODNAME = "acceptEnterInvite";

    public Observable<BaseResult> acceptEnterInvite (int enterId, int reqUserNumber, String invitationCode) {
        return wrap(() -> {
            // Entries are positional, so their order is the order remoteInvoke receives. The two
            // ints become decimal strings (7 becomes "7"), the invitation code goes in as given,
            // and the list grows past its initial capacity of 2 for the third entry.
            List<String> params = new ArrayList<>(2);
            params.add("" + enterId);
            params.add("" + reqUserNumber);
            params.add(invitationCode);

            int reqid = AotImClient.getInstance().remoteInvoke(SERVICENAME, METHODNAME, params);
            // The id returned by remoteInvoke is what links this call to its response, which
            // waitNetWorkProcess hands back as a BaseResult.
            BaseResult result = waitNetWorkProcess(reqid, BaseResult.class);
            return result;
        }).compose(applySchedulers());
    }

}
