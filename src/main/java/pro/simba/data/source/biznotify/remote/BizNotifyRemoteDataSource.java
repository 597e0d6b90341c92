/*
 * Answers business-notification lookups by building a new request object for each call and
 * returning that request's Observable unchanged. Nothing is cached or shared between calls, and
 * this class adds no scheduling, retry or error handling, so those come from the request classes
 * and from how the caller subscribes. Single-item lookups take a code and a short version, while
 * list lookups take no argument or a parent code.
 */
package pro.simba.data.source.biznotify.remote;

import pro.simba.data.source.BaseDataSource;
import pro.simba.data.source.biznotify.IBizNotifyDataSource;
import pro.simba.imsdk.handler.result.BizGroupResult;
import pro.simba.imsdk.handler.result.BizGroupsResult;
import pro.simba.imsdk.handler.result.BizTemplateResult;
import pro.simba.imsdk.handler.result.BizTemplatesResult;
import pro.simba.imsdk.handler.result.BizTypeResult;
import pro.simba.imsdk.handler.result.BizTypesResult;
import pro.simba.imsdk.handler.result.EventTemplateResult;
import pro.simba.imsdk.handler.result.EventTemplatesResult;
import pro.simba.imsdk.handler.result.NotificationsResult;
import pro.simba.imsdk.request.service.biznotifyservice.GetBizGroupRequest;
import pro.simba.imsdk.request.service.biznotifyservice.GetBizGroupsRequest;
import pro.simba.imsdk.request.service.biznotifyservice.GetBizTemplateRequest;
import pro.simba.imsdk.request.service.biznotifyservice.GetBizTemplatesRequest;
import pro.simba.imsdk.request.service.biznotifyservice.GetBizTypeRequest;
import pro.simba.imsdk.request.service.biznotifyservice.GetBizTypesByGroupRequest;
import pro.simba.imsdk.request.service.biznotifyservice.GetBizTypesRequest;
import pro.simba.imsdk.request.service.biznotifyservice.GetEventTemplateRequest;
import pro.simba.imsdk.request.service.biznotifyservice.GetEventTemplatesRequest;
import pro.simba.imsdk.request.service.biznotifyservice.GetNotificationsRequest;

import rx.Observable;

public class BizNotifyRemoteDataSource extends BaseDataSource implements IBizNotifyDataSource {

    @Override
    public Observable<NotificationsResult> getNotifications() {

        // Returns whatever the request's getNotifications yields; this lookup takes no filter.
        return new GetNotificationsRequest().getNotifications();

    }

    @Override
    public Observable<BizGroupResult> getBizGroup(String groupCode, short version) {
        // The code and version go straight to the request; no null or range check is made here.
        return new GetBizGroupRequest().getBizGroup(groupCode, version);
    }

    @Override
    public Observable<BizGroupsResult> getBizGroups() {
        // Each call creates its own request instance, so concurrent callers never share one.
        return new GetBizGroupsRequest().getBizGroups();
    }

    @Override
    public Observable<BizTypeResult> getBizType(String typeCode, short version) {
        return new GetBizTypeRequest().getBizType(typeCode, version);
    }

    @Override
    public Observable<BizTypesResult> getBizTypes() {
        return new GetBizTypesRequest().getBizTypes();
    }

    @Override
    public Observable<BizTypesResult> getBizTypesByGroup(String groupCode) {
        // Unlike getBizTypes, this narrows the type list to one group code, and both return
        // BizTypesResult.
        return new GetBizTypesByGroupRequest().getBizTypesByGroup(groupCode);
    }

    @Override
    public Observable<EventTemplateResult> getEventTemplate(String eventCode, short version) {
        return new GetEventTemplateRequest().getEventTemplate(eventCode, version);
    }

    @Override
    public Observable<EventTemplatesResult> getEventTemplates(String bizTypeCode) {
        // Event templates and biz templates are both listed per biz type code, but through
        // separate requests with separate result types.
        return new GetEventTemplatesRequest().getEventTemplates(bizTypeCode);
    }

    @Override
    public Observable<BizTemplateResult> getBizTemplate(String templateCode, short version) {
        return new GetBizTemplateRequest().getBizTemplate(templateCode, version);
    }

    @Override
    public Observable<BizTemplatesResult> getBizTemplates(String bizTypeCode) {
        return new GetBizTemplatesRequest().getBizTemplates(bizTypeCode);
    }
}
