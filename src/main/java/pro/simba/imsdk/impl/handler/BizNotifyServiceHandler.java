/*
 * Passes each business-notification result to ResultHelper under its request id, keeping no state
 * and making no checks of its own. Inside ResultHelper, a null result is dropped and the result
 * code decides whether the result is logged as a success or an error. Every method here calls the
 * same reqid overload, so a change there affects all of them at once.
 */
package pro.simba.imsdk.impl.handler;

import pro.simba.imsdk.handler.IBizNotifyServiceHandler;
import pro.simba.imsdk.handler.result.BizGroupResult;
import pro.simba.imsdk.handler.result.BizGroupsResult;
import pro.simba.imsdk.handler.result.BizTemplateResult;
import pro.simba.imsdk.handler.result.BizTemplatesResult;
import pro.simba.imsdk.handler.result.BizTypeResult;
import pro.simba.imsdk.handler.result.BizTypesResult;
import pro.simba.imsdk.handler.result.EventTemplateResult;
import pro.simba.imsdk.handler.result.EventTemplatesResult;
import pro.simba.imsdk.handler.result.NotificationsResult;
import pro.simba.imsdk.impl.ResultHelper;

public class BizNotifyServiceHandler implements IBizNotifyServiceHandler {
    @Override
    public void onGetNotifications(int reqid, NotificationsResult notificationsResult) {
        ResultHelper.onNofity(reqid,notificationsResult);
    }

    @Override
    public void onGetBizGroup(int reqid, BizGroupResult bizGroupResult) {
        // Single and list lookups use different result types, so the JSON sent to the callback
        // differs between onGetBizGroup and onGetBizGroups.
        ResultHelper.onNofity(reqid,bizGroupResult);

    }

    @Override
    public void onGetBizGroups(int reqid, BizGroupsResult bizGroupsResult) {
        ResultHelper.onNofity(reqid,bizGroupsResult);
    }

    @Override
    public void onGetBizType(int reqid, BizTypeResult bizTypeResult) {
        ResultHelper.onNofity(reqid,bizTypeResult);

    }

    @Override
    public void onGetBizTypes(int reqid, BizTypesResult bizTypesResult) {
        ResultHelper.onNofity(reqid,bizTypesResult);
    }

    /**
     * Receives the same BizTypesResult type as onGetBizTypes and forwards it the same way, so the
     * two replies can be told apart only by their request id.
     */
    @Override
    public void onGetBizTypesByGroup(int reqid, BizTypesResult bizTypesResult) {
        ResultHelper.onNofity(reqid,bizTypesResult);
    }

    @Override
    public void onGetEventTemplate(int reqid, EventTemplateResult eventTemplateResult) {
        ResultHelper.onNofity(reqid,eventTemplateResult);
    }

    @Override
    public void onGetEventTemplates(int reqid, EventTemplatesResult eventTemplatesResult) {
        // As with every method here, nothing is stored after forwarding, so this class keeps no
        // reference to the result.
        ResultHelper.onNofity(reqid,eventTemplatesResult);
    }

    @Override
    public void onGetBizTemplate(int reqid, BizTemplateResult bizTemplateResult) {
        // Single and list template results also arrive as separate types, BizTemplateResult and
        // BizTemplatesResult.
        ResultHelper.onNofity(reqid,bizTemplateResult);
    }

    @Override
    public void onGetBizTemplates(int reqid, BizTemplatesResult bizTemplatesResult) {
        ResultHelper.onNofity(reqid,bizTemplatesResult);
    }

}
