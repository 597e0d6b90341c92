/*
 * Callbacks for business notification queries: templates, event templates, groups and types, each
 * with a list form and a single-item form, plus notifications.
 */
package pro.simba.imsdk.handler;

import pro.simba.imsdk.handler.result.BizGroupResult;
import pro.simba.imsdk.handler.result.BizGroupsResult;
import pro.simba.imsdk.handler.result.BizTemplateResult;
import pro.simba.imsdk.handler.result.BizTemplatesResult;
import pro.simba.imsdk.handler.result.BizTypeResult;
import pro.simba.imsdk.handler.result.BizTypesResult;
import pro.simba.imsdk.handler.result.EventTemplateResult;
import pro.simba.imsdk.handler.result.EventTemplatesResult;
import pro.simba.imsdk.handler.result.NotificationsResult;

public interface IBizNotifyServiceHandler {
    void onGetBizTemplates(int code, BizTemplatesResult result);

    void onGetBizTemplate(int code, BizTemplateResult result);

    void onGetEventTemplates(int code, EventTemplatesResult result);

    void onGetEventTemplate(int code, EventTemplateResult result);

    void onGetBizGroups(int code, BizGroupsResult result);

    void onGetBizGroup(int code, BizGroupResult result);

    void onGetBizTypes(int code, BizTypesResult result);

    void onGetBizType(int code, BizTypeResult result);

    /**
     * Types fetched by group arrive in the same BizTypesResult as onGetBizTypes, so one parsing
     * path can serve both.
     */
    void onGetBizTypesByGroup(int code, BizTypesResult result);

    /**
     * Only notifications lack a single-item counterpart.
     */
    void onGetNotifications(int code, NotificationsResult result);
}
