/*
 * Contract for fetching business-notification metadata as RxJava Observables of SDK results:
 * groups, types, business templates and event templates, each either singly by code and short
 * version or as a full collection, plus the types within one group and the notification list.
 */
package pro.simba.data.source.biznotify;

import pro.simba.imsdk.handler.result.BizGroupResult;
import pro.simba.imsdk.handler.result.BizGroupsResult;
import pro.simba.imsdk.handler.result.BizTemplateResult;
import pro.simba.imsdk.handler.result.BizTemplatesResult;
import pro.simba.imsdk.handler.result.BizTypeResult;
import pro.simba.imsdk.handler.result.BizTypesResult;
import pro.simba.imsdk.handler.result.EventTemplateResult;
import pro.simba.imsdk.handler.result.EventTemplatesResult;
import pro.simba.imsdk.handler.result.NotificationsResult;

import rx.Observable;

public interface IBizNotifyDataSource {

    Observable<BizGroupResult> getBizGroup(String groupCode, short version);

    Observable<BizGroupsResult> getBizGroups();

    Observable<BizTemplateResult> getBizTemplate(String bizTypeCode, short version);

    /**
     * Unlike the single-item lookups, the template list methods take the version as a String
     * rather than a short.
     */
    Observable<BizTemplatesResult> getBizTemplates(String version);

    Observable<BizTypeResult> getBizType(String typeCode, short version);

    Observable<BizTypesResult> getBizTypes();

    Observable<BizTypesResult> getBizTypesByGroup(String groupCode);

    Observable<EventTemplateResult> getEventTemplate(String bizTypeCode, short version);

    Observable<EventTemplatesResult> getEventTemplates(String version);

    Observable<NotificationsResult> getNotifications();
}
