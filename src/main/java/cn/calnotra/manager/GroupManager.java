/*
 * Keeps local group records in step with the server. Saving writes a group to the person database
 * through an async session and puts it in the group cache. Deleting removes the chat contact, the
 * member rows and the group row, then posts a QuitGroupEvent. Member loading asks the server only
 * when no member rows are stored. All methods are static and share no fields; they act through DAO
 * singletons, the group cache and the default EventBus.
 */
package cn.calnotra.manager;

import cn.calnotra.activitys.event.ChatActivityCloseEvent;
import cn.calnotra.activitys.event.QuitGroupEvent;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.cache.GroupCacheManager;
import cn.calnotra.data.ChatContactData;
import cn.calnotra.data.GroupData;
import cn.calnotra.db.DaoFactory;

import org.greenrobot.eventbus.EventBus;

import pro.simba.data.source.group.mapper.GroupDataMapper;
import pro.simba.db.person.GroupMemberTableDao;
import pro.simba.db.person.manager.PersonDaoManager;
import pro.simba.domain.interactor.group.subscriber.GetGroupMembersSubscriber;
import pro.simba.imsdk.request.service.groupservice.GetGroupMembersRequest;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class GroupManager {

    /**
     * A null group is ignored. The database write runs on an async session, so it may not be
     * finished when this returns, while the cache is updated at once.
     */
    public static void saveGroupInfo(GroupBean group) {
        if (null != group) {
            PersonDaoManager.getInstance().startAsyncSession().insertOrReplace(GroupDataMapper
                    .groupBean2GroupTable(group));
            GroupCacheManager.getInstance().put(group);
        }
    }

    public static void deleteGroup(final long gid) {
        deleteGroup(gid, false);
    }
    
    /**
     * When isSync is true, the contact removal and the chat-close event are skipped. Member rows
     * are deleted in both modes, whether or not the group is cached.
     */
    public static void deleteGroup(final long gid, boolean isSync){
    	if(!isSync){
    		// The key (gid, type 2) is the one both removeContact and the close event receive.
    		ChatContactBean contactBean = new ChatContactBean(gid, 2);
        	ChatContactData.getInstance().removeContact(contactBean);
            EventBus.getDefault().post(new ChatActivityCloseEvent(contactBean));
    	}
        //delete members
        DaoFactory.getInstance().getGroupMemberDao().deleteByGroupNumber(gid);

        // The group row is removed only when the cache holds this gid. A group missing from the
        // cache keeps its table row.
        GroupBean groupBean = GroupCacheManager.getInstance().getGroup(gid, false);
        if (groupBean != null) {
            if (groupBean.gid == gid) {
                //delete member
                DaoFactory.getInstance().getGroupMemberDao().deleteByGroupNumber(gid);
                //delete group
                PersonDaoManager.getInstance().startAsyncSession().runInTx(new Runnable() {
                    @Override
                    public void run() {
                        PersonDaoManager.getInstance().getSession().getGroupTableDao().deleteByKey(gid);
                        GroupData.getInstance().initGroupData();
                    }
                });
            }
        }
        // Posted in both modes, whether or not the group was cached.
        EventBus.getDefault().post(new QuitGroupEvent(gid));
    }

    /**
     * On an io thread, counts the member rows stored for gid. Only a count of zero sends a server
     * request, with gid narrowed to int; GetGroupMembersSubscriber handles the reply. A group that
     * already has stored members is not refreshed here.
     */
    public static void getGroupMember(final long gid) {
        Observable.just(null).subscribeOn(Schedulers.io()).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                GroupMemberTableDao groupMemberTableDao = PersonDaoManager.getInstance().getSession().getGroupMemberTableDao();
                long groupMemberCount = groupMemberTableDao.queryBuilder().where(GroupMemberTableDao.Properties.GroupNumber.eq(gid)).buildCount().count();
                if (groupMemberCount == 0) {
                    new GetGroupMembersRequest().getGroupMembers((int) gid).subscribe(new GetGroupMembersSubscriber(gid));
                }
            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                // Failures in the count or in starting the request are only printed. The caller
                // never sees them.
                Throwable throwable = (Throwable) o;
                throwable.printStackTrace();
            }
        });
    }

}
