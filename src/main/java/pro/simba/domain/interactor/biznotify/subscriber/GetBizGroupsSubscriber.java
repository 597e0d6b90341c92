/*
 * Turns a successful notifications result into event-template, business-group, business-type and
 * business-template rows, then queues one database transaction that replaces the stored contents
 * of those tables. The four lists are mapped on the calling thread, and a greenDAO async session
 * writes them later on its worker thread. A null result or any code other than 200 is ignored,
 * errors are only printed, and completion does nothing.
 */
package pro.simba.domain.interactor.biznotify.subscriber;

import java.util.List;

import pro.simba.data.source.biznotify.mapper.BizNotifyDataMapper;
import pro.simba.db.person.bean.BizGroupTable;
import pro.simba.db.person.bean.BizTemplateTable;
import pro.simba.db.person.bean.BizTypeTable;
import pro.simba.db.person.bean.EventTemplateTable;
import pro.simba.db.person.manager.PersonDaoManager;
import pro.simba.domain.interactor.DefaultSubscriber;
import pro.simba.imsdk.handler.result.NotificationsResult;

public class GetBizGroupsSubscriber extends DefaultSubscriber<NotificationsResult> {

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onNext(NotificationsResult notificationsResult) {
        if(notificationsResult != null && notificationsResult.getResultCode() == 200){
            // All four lists are mapped here, before the transaction is queued, so the lambda
            // below only captures finished lists and does no mapping on the worker thread.
            List<EventTemplateTable> eventTemplateTableList = BizNotifyDataMapper.EventTemplate2Table(notificationsResult.getEventTemplates());
            List<BizGroupTable> bizGroupTableList = BizNotifyDataMapper.bizGroup2Table(notificationsResult.getBizGroups());
            List<BizTypeTable> bizTypeTableList = BizNotifyDataMapper.bizType2Table(notificationsResult.getBizTypes());
            List<BizTemplateTable> bizTemplateTableList = BizNotifyDataMapper.bizTemplate2Table(notificationsResult.getBizTemplates());
             PersonDaoManager.getInstance().startAsyncSession().runInTx(()->{
                 // Each table is wiped and refilled only when its list is non-null: a null list
                 // keeps the old rows, while an empty list leaves the table empty. Example: groups
                 // present but a null type list replaces the groups and keeps the stored types.
                 if(bizGroupTableList != null) {
                     PersonDaoManager.getInstance().getSession().getBizGroupTableDao().deleteAll();
                     PersonDaoManager.getInstance().getSession().getBizGroupTableDao().insertOrReplaceInTx(bizGroupTableList);
                 }
                 if(bizTypeTableList != null) {
                     PersonDaoManager.getInstance().getSession().getBizTypeTableDao().deleteAll();
                     PersonDaoManager.getInstance().getSession().getBizTypeTableDao().insertOrReplaceInTx(bizTypeTableList);
                 }
                 if(bizTemplateTableList != null) {
                     PersonDaoManager.getInstance().getSession().getBizTemplateTableDao().deleteAll();
                     PersonDaoManager.getInstance().getSession().getBizTemplateTableDao().insertOrReplaceInTx(bizTemplateTableList);
                 }
                 if(eventTemplateTableList != null){
                     PersonDaoManager.getInstance().getSession().getEventTemplateTableDao().deleteAll();
                     PersonDaoManager.getInstance().getSession().getEventTemplateTableDao().insertOrReplaceInTx(eventTemplateTableList);
                 }
             });

        }
    }
}
