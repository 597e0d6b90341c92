/*
 * Builds the rows for one department level from the local database: child departments, then
 * members with their real names. The image rows of those members are pushed into
 * UserImageCacheManager along the way. getDepartAllSubNodes walks the whole subtree by recursion
 * and collects into one static list. That list keeps its contents between calls, so clearList must
 * run before each fresh walk or earlier results stay in front.
 */
package cn.calnotra.activitys.org.constructor;

import cn.calnotra.activitys.org.bean.NewDepartSubNodeItem;
import cn.calnotra.bean.DepartBean;
import cn.calnotra.bean.DepartRelationBean;
import cn.calnotra.cache.UserImageCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;

import hugo.weaving.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pro.simba.db.enter.EnterUserTableDao;
import pro.simba.db.enter.bean.DepartmentTable;
import pro.simba.db.enter.bean.EnterUserTable;
import pro.simba.db.enter.manager.EnterDaoManager;
import pro.simba.db.person.UserImageTableDao;
import pro.simba.db.person.bean.UserImageTable;
import pro.simba.db.person.manager.PersonDaoManager;
import pro.simba.utils.mapper.DepartmentMapper;
import pro.simba.utils.mapper.DeptMemberMapper;

public class DepartSubNodeConstructor {

    /**
     * Shared by every call to getDepartAllSubNodes and emptied only by clearList.
     */
    private static List<NewDepartSubNodeItem> allSubNodeList = new ArrayList<>();

    @DebugLog
    public static List<NewDepartSubNodeItem> buildDepartSubNodes(String parentDepartid, long enterid, boolean needFilter) {

        List<NewDepartSubNodeItem> list = new ArrayList<>();
        // A null parent returns an empty list without touching the database.
        if (parentDepartid == null) {
            return list;
        }

        List<DepartmentTable> departments = null;
        // 根节点的id值应该是""
        if (parentDepartid.equals(enterid + "")) {
            departments = DaoFactory.getInstance().getDepartDao().searchDepartmentByParentid(enterid, "");
        } else {
            departments = DaoFactory.getInstance().getDepartDao().searchDepartmentByParentid(enterid, parentDepartid);
        }
        if (departments != null) {
            for (DepartmentTable departmentTable : departments) {
                DepartBean departBean = DepartmentMapper.departmentTable2DepartBean(departmentTable);
                // Keeps only departments with an id that belong to the same enterprise.
                if (departBean.departId != null && departBean.enterId == enterid) {
                    list.add(new NewDepartSubNodeItem(departBean));
                }
            }
        }
        List<DepartRelationBean> departRelationBeanList;
        // With needFilter the current user's id goes to the filtering query; what it filters out
        // is decided in the DAO.
        if (needFilter) {
            departRelationBeanList = DeptMemberMapper.deptMember2DepartRelationBean(DaoFactory.getInstance().getDeptMemberDao().filterSearchDeptMembersByDepartId(enterid, parentDepartid, GlobalVarData.getInstance().getCurrentUserId()));
        } else {
            departRelationBeanList = DeptMemberMapper.deptMember2DepartRelationBean(DaoFactory.getInstance().getDeptMemberDao().searchDeptMembersByDepartId(enterid, parentDepartid));
        }

        // A spacer row separates departments from members only when both groups are present.
        if (list.size() != 0 && departRelationBeanList != null && departRelationBeanList.size() != 0) {
            list.add(new NewDepartSubNodeItem());
        }
        if (departRelationBeanList != null) {
            // Relations with userid 0 are left out of the lookups and get no row.
            List<Long> userNumbers = new ArrayList<>();
            for (DepartRelationBean mDepartRelation : departRelationBeanList) {
                if (mDepartRelation.userid != 0) {
                    userNumbers.add(mDepartRelation.userid);
                }
            }
            // One query fetches the enterprise user rows of all members, and their real names are
            // keyed by the id cast to int.
            List<EnterUserTable> enterUserTableList = EnterDaoManager.getInstance().getSession().getEnterUserTableDao().queryBuilder().where(EnterUserTableDao.Properties.EnterId.eq(enterid), EnterUserTableDao.Properties.UserNumber.in(userNumbers)).build().list();
            Map<Integer, String> realNameMap = new HashMap<>();
            if (enterUserTableList != null) {
                for (EnterUserTable enterUserTable : enterUserTableList) {
                    realNameMap.put((int) enterUserTable.getUserNumber(), enterUserTable.getRealName());
                }
            }
            for (DepartRelationBean mDepartRelation : departRelationBeanList) {
                if (mDepartRelation.userid != 0) {
                    String mName = null;
                    // With no matching user row, mName stays null and the row shows the cached
                    // nickname instead.
                    if (realNameMap.containsKey((int) mDepartRelation.userid)) {
                        mName = realNameMap.get((int) mDepartRelation.userid);
                    }
                    list.add(new NewDepartSubNodeItem(mDepartRelation, mName));
                }
            }
            // Images for the same members are loaded in one query and cached, which is what
            // IDFilter later consults.
            List<UserImageTable> userImageTableList = PersonDaoManager.getInstance().getSession().getUserImageTableDao().queryBuilder().where(UserImageTableDao.Properties.Userid.in(userNumbers)).build().list();
            if (userImageTableList != null) {
                for (UserImageTable userImageTable : userImageTableList) {
                    UserImageCacheManager.getInstance().put(userImageTable);
                }
            }
        }
        // A leading spacer is inserted whenever anything was found. For example, 2 departments and
        // 3 members give [empty, d, d, empty, m, m, m], 7 rows in all.
        if (list.size() > 0) {
            list.add(0, new NewDepartSubNodeItem());
        }
        return list;
    }

    public static List<NewDepartSubNodeItem> buildDepartSubNodes(String parentDepartid, long enterid) {
        return  buildDepartSubNodes(parentDepartid, enterid, false);
    }

    /**
     * Depth-first: each department is added before its own subtree, and spacer rows are dropped.
     * The shared static list itself is returned.
     */
    public static List<NewDepartSubNodeItem> getDepartAllSubNodes(String parentDepartid, long enterid) {
        List<NewDepartSubNodeItem> mList = buildDepartSubNodes(parentDepartid, enterid);
        for (NewDepartSubNodeItem item : mList) {
            if (item.type == NewDepartSubNodeItem.DEPART_TYPE) {
                allSubNodeList.add(item);
                getDepartAllSubNodes(item.departid, enterid);
            } else if (item.type == NewDepartSubNodeItem.MEMBER_TYPE) {
                allSubNodeList.add(item);
            }
        }

        return allSubNodeList;
    }

    public static void clearList() {
        if (allSubNodeList != null) {
            allSubNodeList.clear();
        } else {
            allSubNodeList = new ArrayList<>();
        }
    }


}
