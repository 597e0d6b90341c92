/*
 * Applies organization changes (departments, company info, enterprise membership, member counts)
 * to local storage through the DaoFactory DAOs, then refreshes in-memory contact data and posts
 * EventBus notifications. The edit and delete methods write storage first, rebuild the contact
 * list with NewContactItemManager, and post their finish event last, so listeners reload the
 * updated data. A full department delete cascades to member relations, to users left in no
 * department (with their chats and queued messages), and to child departments. The count methods
 * recompute memberCounts either downward from root departments or upward from given departments,
 * and batch-write only rows whose count changed.
 */
package cn.calnotra.manager;

import android.util.Log;

import cn.calnotra.activitys.event.FriendGroupEvent;
import cn.calnotra.activitys.newteleconference.rx.RxManager;
import cn.calnotra.application.EventConstant;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.CompanyBean;
import cn.calnotra.bean.DepartBean;
import cn.calnotra.bean.DepartRelationBean;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.data.ChatContactData;
import cn.calnotra.data.FriendGroupData;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.data.GroupData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.msg.MsgQueue;
import cn.calnotra.receiver.AotImCallReceiverHandle;
import cn.calnotra.util.EventBusUtil;
import cn.calnotra.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pro.simba.data.source.enter.mapper.EnterDataMapper;
import pro.simba.db.enter.bean.DepartmentTable;
import pro.simba.db.enter.bean.DeptMemberTable;
import pro.simba.db.enter.bean.EnterTable;
import pro.simba.db.enter.bean.EnterUserTable;
import pro.simba.domain.notify.parser.syncmsg.enter.model.Dept;
import pro.simba.imsdk.types.EnterUserInfo;
import pro.simba.utils.mapper.DepartmentMapper;
import pro.simba.utils.mapper.DeptMemberMapper;
import pro.simba.utils.mapper.EnterMapper;

import rx.functions.Action1;

public class OrganizationEditManager {

    /**
     * Only this value selects the full cascading delete in deleteDepart; any other value is handed
     * to the depart DAO's deleteOneDepart as it is.
     */
    public static final int TYPE_OPT_DELETE_DEPART_ALL=2;//删除部门存储层

    /**
     * Maps the bean to a table row and updates it, then rebuilds the contact list before
     * announcing the edit.
     */
    public static void editDepart(DepartBean newBean) {

        DaoFactory.getInstance().getDepartDao().update(DepartmentMapper.departBean2DepartmentTable(newBean));

        NewContactItemManager.getInstance().initContacts();

        EventBus.getDefault().post(EventConstant.EventOrganizationData.ORGDATA_EDIT_DEPART_FINISH);
    }

    /**
     * 删除部门
     */
    public static void deleteDepart(long enterid,String departid,int otptype) {

        //同步删除常用
        CommonDepartManager.getInstance().removeMakeCommon(departid, GlobalVarData.getInstance().getCurrentUserId(), 0);

        // The full branch removes the whole subtree and orphaned users and refreshes friend and
        // group data; the other branch only removes this department's row (per otptype) and its
        // member relations, leaving users and child departments in place.
        if (otptype == TYPE_OPT_DELETE_DEPART_ALL) {
            deleteDepartComplete(enterid, departid);

            noticeRefresh();

        } else {
            DaoFactory.getInstance().getDepartDao().deleteOneDepart(departid,otptype);
            DaoFactory.getInstance().getDeptMemberDao().deleteOneDepart(enterid,departid);

        }

        //刷新通讯录界面数据
        NewContactItemManager.getInstance().initContacts();

        // Posted after initContacts, so subscribers see the rebuilt contact list.
        EventBus.getDefault().post(EventConstant.EventOrganizationData.ORGDATA_DEL_DEPART_FINISH);
    }

    public static void addDepart(DepartBean depart) {

        // Unlike edit and delete, adding a department does not rebuild the contact list before the
        // event is posted.
        DaoFactory.getInstance().getDepartDao().insert(DepartmentMapper.departBean2DepartmentTable(depart));

        EventBus.getDefault().post(EventConstant.EventOrganizationData.ORGDATA_ADD_DEPART_FINISH);

    }

    public static void addDepartMembers() {

        //TODO 缺少存储层操作

        EventBus.getDefault().post(EventConstant.EventOrganizationData.ORGDATA_ADD_MEMBER_LIST_FINISH);
    }

    public static void editMember(UserInfoBean oldBean, long enterId, EnterUserInfo editData) {
        //暂无本地存储操作
    }

    public static void editOrgInfo(CompanyBean newCompanyBean) {

        //同步通知全局变量企业最新名称
        GlobalVarData.getInstance().updateOneCompanyName(newCompanyBean.enterId,newCompanyBean.getName());

        // The global name is set before this write and the contact rebuild, so the in-memory name
        // and the stored row agree when contacts are rebuilt.
        DaoFactory.getInstance().getEnterDao().update(EnterMapper.companyBean2enterTable(newCompanyBean));

        NewContactItemManager.getInstance().initContacts();

        EventBus.getDefault().post(EventConstant.EventOrganizationData.ORGDATA_EDIT_ORG_FINISH);
    }

    private static void deleteDepartComplete(long enterId,final String depId) {

        //删除部门
        DaoFactory.getInstance().getDepartDao().deleteOne(depId);

        //删除部门成员关系
        List<DeptMemberTable> memberList=DaoFactory.getInstance().getDeptMemberDao().searchDeptMembersByDepartId(enterId,depId);
        // The relations must be read before the deleteOneDepart call below; reversed, the list
        // would be empty and no orphaned user would be checked.
        List<DepartRelationBean> list_rlbean= DeptMemberMapper.deptMember2DepartRelationBean(memberList);

        // Removing this department's relations also means the per-user count below no longer
        // includes it.
        DaoFactory.getInstance().getDeptMemberDao().deleteOneDepart(enterId,depId);

        UserCacheManager.clear();

        //删除不再属于任何部门的企业成员
        for (DepartRelationBean bean : list_rlbean) {
            long userid=bean.userid;
            // The count is by user id alone, over relations still stored. Example: a user in
            // departments A and B keeps count 1 after A is removed and stays; a user only in A
            // drops to 0 and is removed from relations, enterprise users, user info, friends, the
            // chat list and the message queue.
            if(DaoFactory.getInstance().getDeptMemberDao().searchDeptMemberCount(userid)<=0){
                DaoFactory.getInstance().getDeptMemberDao().deleteOneUser(userid);
                DaoFactory.getInstance().getEnterUserDao().deleteOne(userid);
                DaoFactory.getInstance().getUserInfoDao().deleteByUserId(userid);
                DaoFactory.getInstance().getFriendDao().delete(userid);

                //同步删除回话列表回话以及临时消息列表
                ChatContactData.getInstance().removeContact(new ChatContactBean(userid,1));
                MsgQueue.getInstance().clearContactMsg(new ChatContactBean(userid, 1));
            }
        }

        //递归删除子部门
        RxManager.getInstance().doSubscribe(DaoFactory.getInstance().getDepartDao().searchDepartByParentId(depId), new Action1<List<DepartmentTable>>() {
            @Override
            public void call(List<DepartmentTable> departmentTables) {
                for (DepartmentTable bean : departmentTables) {
                    // The enterprise id is taken from the child row rather than the enterId
                    // parameter.
                    deleteDepartComplete(DepartmentMapper.departmentTable2DepartBean(bean).enterId, DepartmentMapper.departmentTable2DepartBean(bean).departId);
                }
            }
        });
    }

    /**
     * Reloads friend nodes from the database and group data, then notifies other listeners.
     */
    private static void noticeRefresh() {

        FriendGroupData.getInstance().initFriendNodesByDB();

        GroupData.getInstance().initGroupData();

        //通知原生通讯录更新
        EventBus.getDefault().postSticky(new FriendGroupEvent());

        AotImCallReceiverHandle.sendBroadcast(16);
    }

    /**
     * 用户主动退出企业
     */
    public static void leaveEnter(long enterid) {
        // Removes the enterprise's local data, requests the default organization refresh, then
        // posts the integer 17 on the default bus.
        OrganizationDbManager.deleteOneEnterRelationDb(enterid);
        EventBusUtil.postOrgDefaultRefresh();
        EventBus.getDefault().post(17);

    }

    /**
     * Each enterprise-user row for the user gets both bindMobile and mobile set to the new value;
     * a null or empty result changes nothing.
     */
    public static void updateUserBindMobile(long userid, String bindMobile) {

        List<UserInfoBean> userInfoBeans = EnterDataMapper.enterUserTable2Userinfo(DaoFactory.getInstance().getEnterUserDao().searchByUserId(userid));

        if (userInfoBeans != null && userInfoBeans.size() > 0) {
            for (UserInfoBean b : userInfoBeans) {
                b.bindMobile = bindMobile;
                b.mobile = bindMobile;

                EnterUserTable table = EnterDataMapper.userinfo2EnterUserTable(b);
                // A row the mapper cannot build is skipped instead of written.
                if (table != null) {
                    DaoFactory.getInstance().getEnterUserDao().update(table);
                }
            }
        }
    }

    /**
     * 计算企业下员工数量
     */
    public static void calculateEnterNumber(long enterid) {

        // The enterprise total is the number of relation rows the DAO returns for it, written only
        // when it differs from the stored count; a missing enterprise row stops everything.
        EnterTable enterTable = DaoFactory.getInstance().getEnterDao().searchByEnterid(enterid);
        if (enterTable != null) {
            int count = 0;
            List<DeptMemberTable> deptMemberTables = DaoFactory.getInstance().getDeptMemberDao().searchDeptMembersByEnterId(enterTable.getEnterId());
            if (deptMemberTables != null) {
                count = deptMemberTables.size();
            }
            if (enterTable.getMemberCounts() != count) {
                enterTable.setMemberCounts(count);
                DaoFactory.getInstance().getEnterDao().update(enterTable);
            }

            List<DepartmentTable> list = new ArrayList<>();
            // Each subtree is recounted from the departments returned for an empty parent id, and
            // changed rows are collected and written in one insertOrReplaceTx call, only when that
            // root list is non-empty.
            List<DepartmentTable> departmentTables = DaoFactory.getInstance().getDepartDao().searchDepartmentByParentid(enterTable.getEnterId(), "");
            if (departmentTables != null && departmentTables.size() > 0) {
                for (DepartmentTable departmentTable : departmentTables) {
                    calculateDepartNumber(enterTable.getEnterId(), departmentTable, list);
                }

                DaoFactory.getInstance().getDepartDao().insertOrReplaceTx(list);
            }
        }
    }

    /**
     * 递归计算部门下员工数量
     */
    private static int calculateDepartNumber(long enterId, DepartmentTable depart, List<DepartmentTable> list) {
        // Returns direct members plus the recomputed totals of all descendants, in post-order.
        // Example: A has 3 members and children B (2) and C (1, with child D holding 4); D=4, C=5,
        // B=2, A=3+2+5=10. A row is added to list only when its stored count differs; enterId 0
        // returns 0 without touching the row.
        int count = 0;
        if (enterId == 0L) {
            return count;
        }

        List<DeptMemberTable> deptMemberTables = DaoFactory.getInstance().getDeptMemberDao().searchDeptMembersByDepartId(enterId, depart.getDeptId());
        if (deptMemberTables != null) {
            count = deptMemberTables.size();
        }

        List<DepartmentTable> departmentTables = DaoFactory.getInstance().getDepartDao().searchDepartmentByParentid(enterId, depart.getDeptId());
        if (departmentTables != null) {
            for (DepartmentTable departBean : departmentTables) {
                int tempCount = calculateDepartNumber(enterId, departBean, list);
                count += tempCount;
            }
        }

        if (depart.getMemberCounts() != count) {
            depart.setMemberCounts(count);
            list.add(depart);
        }

        return count;
    }

    /**
     * 计算某些部门、整个企业下所有人数
     */
    public static void calculateEnterNumber(long enterid, List<Dept> deptList) {

        // Same enterprise total as the other overload, then an upward walk per listed department.
        EnterTable enterTable = DaoFactory.getInstance().getEnterDao().searchByEnterid(enterid);
        if (enterTable != null) {
            int count = 0;
            List<DeptMemberTable> deptMemberTables = DaoFactory.getInstance().getDeptMemberDao().searchDeptMembersByEnterId(enterTable.getEnterId());
            if (deptMemberTables != null) {
                count = deptMemberTables.size();
            }
            if (enterTable.getMemberCounts() != count) {
                enterTable.setMemberCounts(count);
                DaoFactory.getInstance().getEnterDao().update(enterTable);
            }

            for (Dept bean : deptList) {
                // Each department gets its own list, written before the next one is processed, so
                // a later walk that reads stored child counts sees earlier results.
                List<DepartmentTable> list = new ArrayList<>();
                updateDepartNumber(enterid, bean.getDeptId(), list);
                if (list != null && list.size() > 0) {
                    DaoFactory.getInstance().getDepartDao().insertOrReplaceTx(list);
                }
            }
        }
    }

    /**
     * 递归更新部门及其上级部门的员工数量
     */
    private static void updateDepartNumber(long enterId, String deptId, List<DepartmentTable> list) {

        // The count is this department's direct members plus the stored memberCounts of its
        // immediate children, which are not recomputed. Example: 2 members and children stored at
        // 3 and 4 give 9; a stored 7 becomes 9 and the row is collected. The walk then climbs
        // through parentId until the id is empty or the row is missing.
        if (enterId == 0L || TextUtil.isEmpty(deptId)) {
            return;
        }

        int memberCounts = 0;
        List<DeptMemberTable> memberTableList = DaoFactory.getInstance().getDeptMemberDao().searchDeptMembersByDepartId(enterId, deptId);
        if (memberTableList != null) {
            memberCounts = memberTableList.size();
        }

        List<DepartmentTable> childDepartList = DaoFactory.getInstance().getDepartDao().searchDepartmentByParentid(enterId, deptId);
        if (childDepartList != null && childDepartList.size() > 0) {
            for (DepartmentTable child : childDepartList) {
                memberCounts += child.getMemberCounts();
            }
        }

        DepartmentTable departmentTable = DaoFactory.getInstance().getDepartDao().searchDepart(deptId, enterId);
        if (departmentTable != null) {
            Log.v("xdyLog.Manage", departmentTable.getDeptName() + "(" + departmentTable.getDeptId() + ")：" + memberCounts);


            if (departmentTable.getMemberCounts() != memberCounts) {
                departmentTable.setMemberCounts(memberCounts);
                list.add(departmentTable);
            }

            String parentId = departmentTable.getParentId();
            if (!TextUtil.isEmpty(parentId)) {
                updateDepartNumber(enterId, parentId, list);
            }
        }
    }
}
