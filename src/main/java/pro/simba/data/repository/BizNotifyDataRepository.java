/*
 * Implements the business notification repository by passing every request unchanged to one
 * IBizNotifyDataSource and returning its Observable. It covers groups, types, event templates,
 * business templates and notifications. Each is reached either by a list call or by a single-item
 * call by id.
 */
package pro.simba.data.repository;

import pro.simba.data.source.biznotify.BizNotifyDataStoreFactory;
import pro.simba.data.source.biznotify.IBizNotifyDataSource;
import pro.simba.domain.repository.BizNotifyRepository;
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
 * Business notification repository that forwards to IBizNotifyDataSource.
 */
public class BizNotifyDataRepository implements BizNotifyRepository {

    private final IBizNotifyDataSource bizNotifyDataSource;

    /**
     * Takes its source from BizNotifyDataStoreFactory. The second constructor stores a source the
     * caller supplies, without checking it.
     */
    public BizNotifyDataRepository() {
        bizNotifyDataSource = BizNotifyDataStoreFactory.createBizNotifyDataSource();
    }

    public BizNotifyDataRepository(IBizNotifyDataSource bizNotifyDataSource) {
        this.bizNotifyDataSource = bizNotifyDataSource;
    }

    @Override
    public Observable<BizGroupsResult> getBizGroups() {
        return bizNotifyDataSource.getBizGroups();
    }

    /**
     * The single-item lookups (group, type, event template, business template) take an id plus a
     * short srcVersion, both passed through without change. The list calls take no version.
     */
    @Override
    public Observable<BizGroupResult> getBizGroup(String groupId, short srcVersion) {
        return bizNotifyDataSource.getBizGroup(groupId, srcVersion);
    }

    /**
     * Types can be listed for one group by its id, or all at once with getBizTypes.
     */
    @Override
    public Observable<BizTypesResult> getBizTypesByGroup(String groupId) {
        return bizNotifyDataSource.getBizTypesByGroup(groupId);
    }

    @Override
    public Observable<BizTypesResult> getBizTypes() {
        return bizNotifyDataSource.getBizTypes();
    }

    @Override
    public Observable<BizTypeResult> getBizType(String typeId, short srcVersion) {
        return bizNotifyDataSource.getBizType(typeId, srcVersion);
    }

    /**
     * Event templates and business templates are both listed per type id.
     */
    @Override
    public Observable<EventTemplatesResult> getEventTemplates(String typeId) {
        return bizNotifyDataSource.getEventTemplates(typeId);
    }

    @Override
    public Observable<EventTemplateResult> getEventTemplate(String templateId, short srcVersion) {
        return bizNotifyDataSource.getEventTemplate(templateId, srcVersion);
    }

    @Override
    public Observable<BizTemplatesResult> getBizTemplates(String typeId) {
        return bizNotifyDataSource.getBizTemplates(typeId);
    }

    @Override
    public Observable<BizTemplateResult> getBizTemplate(String templateId, short srcVersion) {
        return bizNotifyDataSource.getBizTemplate(templateId, srcVersion);
    }

    /**
     * Takes no filter, so which notifications come back is decided entirely by the source.
     */
    @Override
    public Observable<NotificationsResult> getNotifications() {
        return bizNotifyDataSource.getNotifications();
    }
}
