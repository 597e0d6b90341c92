package pro.simba.domain.repository;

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

/**
 * Declares lookups of Biz groups, Biz types, event templates, Biz templates and notifications.
 * Each returns an RxJava 1 Observable of its result type.
 */
public interface BizNotifyRepository {
    Observable<BizGroupsResult> getBizGroups();

    /**
     * The single-item getters take a short srcVersion, so a caller must keep the version within
     * -32768 to 32767 before the call.
     */
    Observable<BizGroupResult> getBizGroup(String groupId, short srcVersion);

    /**
     * getBizTypesByGroup narrows by groupId, while getBizTypes takes no argument.
     */
    Observable<BizTypesResult> getBizTypesByGroup(String groupId);

    Observable<BizTypesResult> getBizTypes();

    Observable<BizTypeResult> getBizType(String typeId, short srcVersion);

    Observable<EventTemplatesResult> getEventTemplates(String typeId);

    Observable<EventTemplateResult> getEventTemplate(String templateId, short srcVersion);

    Observable<BizTemplatesResult> getBizTemplates(String typeId);

    Observable<BizTemplateResult> getBizTemplate(String templateId, short srcVersion);

    Observable<NotificationsResult> getNotifications();
}
