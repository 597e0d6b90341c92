/*
 * Flattens one enterprise's organization tree into in-memory lists of department rows,
 * department-member relation rows and user rows, then replaces that enterprise's stored data with
 * them. parseOneEnterTree must run first: it stores the file info and company, walks the top-level
 * members and the recursive department tree, and maps the user list. operateOneCompanyDB then
 * deletes and reinserts the rows in one transaction, and saves user info and avatar URLs
 * separately. The lists are fields shared by these calls; initData only creates missing lists, so
 * rows from an earlier parse on the same object stay in them.
 */
package cn.calnotra.util.parse;

import android.support.annotation.NonNull;

import cn.calnotra.bean.CompanyBean;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.UserImageCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.manager.NewContactItemManager;
import cn.calnotra.util.PinYinHelper;
import cn.calnotra.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pro.simba.data.source.enter.mapper.EnterDataMapper;
import pro.simba.data.source.enter.mapper.EnterUserTreeMapper;
import pro.simba.db.enter.DepartmentTableDao;
import pro.simba.db.enter.DeptMemberTableDao;
import pro.simba.db.enter.EnterUserTableDao;
import pro.simba.db.enter.bean.DepartmentTable;
import pro.simba.db.enter.bean.DeptMemberTable;
import pro.simba.db.enter.bean.EnterTable;
import pro.simba.db.enter.bean.EnterUserTable;
import pro.simba.db.enter.bean.EnterVersionTable;
import pro.simba.db.enter.manager.EnterDaoManager;
import pro.simba.db.person.bean.UserImageTable;
import pro.simba.imsdk.types.DepartmentInfoTree;
import pro.simba.imsdk.types.DepartmentUserTree;
import pro.simba.imsdk.types.EnterFileInfo;
import pro.simba.imsdk.types.EnterInfo;
import pro.simba.imsdk.types.EnterUserTree;
import pro.simba.utils.mapper.UserInfoMapper;

/**
 * 企业通讯录数据收纳
 *
 */

public class OrgTreeStructureParse{

    // 存放部门信息的缓存区
    private ArrayList<DepartmentTable> mDepartList = new ArrayList<>();
    // 存放人员信息的缓存区
    private List<UserInfoBean> mUserInfoList = null;

    /**
     * Rows for the enterprise user table; parseUserMembers replaces this list rather than
     * appending to it.
     */
    private List<EnterUserTable> enterUserTables = null;
    // 部门和人员关系缓存区
    private ArrayList<DeptMemberTable> mDepartRelationList = new ArrayList<>();

    // 当前公司的信息
    private CompanyBean mCurrentCompany = new CompanyBean();
    private int limit = 5000;
    /**
     * Set by parseOneEnterTree; supplies the enterprise id for the deletes and the id and version
     * for the version row, and saveDataToDb writes nothing while it is null.
     */
    private EnterFileInfo enterFileInfo;

    private boolean isCancel = false;

    public boolean isCanceled() {
        return isCancel;
    }

    /**
     * 初始化所有需要用到的集合
     */
    public void initData() {
        // Only null lists are replaced; a list that already holds rows keeps them. mUserInfoList
        // and enterUserTables start null, so on a first parse this creates them.
        if(mDepartList == null)
            mDepartList =  new ArrayList<>();
        if(mUserInfoList == null){
            mUserInfoList = new ArrayList<>();
        }
        if(mDepartRelationList == null){
            mDepartRelationList = new ArrayList<>();
        }

        if (enterUserTables == null) {
            enterUserTables = new ArrayList<>();
        }
    }

    /**
     * 从组织结构大字符串中剥离出非人员结构的数据(部门和人员关系及部门信息)
     */
    private int parseEnterTreeInfoOthers(long enterid, String parentDeptid, List<DepartmentInfoTree> infos, int level){
        // Depth-first recursion: each department's count is its sub-departments' totals plus its
        // direct users, and the sum over all siblings is returned. Example: department A with 2
        // direct users and child B with 3 users gives B a count of 3, A a count of 5, and returns
        // 5.
        int memberCount = 0;
        if(infos == null || infos.size() < 1){
            return memberCount;
        }
        for (DepartmentInfoTree oneDepart : infos) {
            DepartmentTable departBean = new DepartmentTable();
            if(mCurrentCompany != null){
                departBean.setEnterpriseId(mCurrentCompany.enterId);
            }
            // The enterid argument overwrites the company id set just above, so it is the value
            // stored.
            departBean.setEnterpriseId(enterid);
            departBean.setDeptId(oneDepart.getDeptId());
            departBean.setDeptName(oneDepart.getDeptName());
            departBean.setParentId(parentDeptid);
            departBean.setLevel(level);
            departBean.setSortNo(oneDepart.getSortNo());

            // Pinyin fields are set only when the helper returns exactly two entries; otherwise
            // they stay unset.
            if(!TextUtil.isEmpty(departBean.getDeptName())) {
                String[] arrays = PinYinHelper.getPinYinToArrays(departBean.getDeptName());
                if(arrays != null && arrays.length == 2) {
                    departBean.setPinyin(arrays[0]);
                    departBean.setPinyin2(arrays[1]);
                }
            }

            departBean.generatePrimaryKey();
            int memberCounts = departBean.getMemberCounts();
            // The recursion runs before this department is added, so descendants enter mDepartList
            // ahead of their parent.
            departBean.setMemberCounts(memberCounts+parseEnterTreeInfoOthers(enterid,departBean.getDeptId(), oneDepart.getDepts(),
                    level + 1));
            departBean.setMemberCounts(departBean.getMemberCounts()+parserTreeMembers(enterid,departBean.getDeptId(),oneDepart.getUsers()));
            memberCount+=departBean.getMemberCounts();
            mDepartList.add(departBean);
        }
        return memberCount;
    }

    /**
     * 收纳部门人员关系
     * @param enterId
     * @param departId
     * @param treeMembers
     * @return
     */
    private int parserTreeMembers(long enterId, String departId, List<DepartmentUserTree> treeMembers) {
        // Returns the number of entries, one relation row each; the same user listed twice is
        // counted and stored twice. Top-level users arrive here with an empty department id.
        int memberCount = 0;
        if(treeMembers == null || treeMembers.size() < 1){
            return memberCount;
        }
        for(DepartmentUserTree member:treeMembers){
            memberCount++;
            DeptMemberTable deptMemberTable = new DeptMemberTable();
            deptMemberTable.setEnterId(enterId);
            deptMemberTable.setDeptId(departId);
            deptMemberTable.setUserNumber(member.getUserNumber());
            deptMemberTable.setSortNo(member.getSortNo());
            deptMemberTable.generatePrimaryKey();
            deptMemberTable.setPosition(member.getPosition());
            deptMemberTable.setIdentity(member.getIdentity());
            mDepartRelationList.add(deptMemberTable);
        }
        return memberCount;

    }

    /**
     * 解析企业通讯录数据
     * @param info
     * @return
     */
    public boolean parseOneEnterTree(@NonNull EnterFileInfo info, @NonNull EnterInfo enterInfo){
        // Annotations are not enforced at runtime, so a null argument still reaches this check and
        // yields false.
        if(info == null || enterInfo == null) {
            return false;
        }
        // Stored before any saving because deleteDataBase and saveDataToDb read the enterprise id
        // and version from it.
        this.enterFileInfo = info;
        initData();
        // A freshly mapped company replaces the previous one, so memberCount starts from whatever
        // the mapper sets.
        mCurrentCompany = EnterDataMapper.transformEnterInfo(enterInfo);
        //先创建当前组织
        mCurrentCompany.memberCount += parserTreeMembers(mCurrentCompany.enterId, "", info.getDeptUsers());
        // Top-level departments get an empty parent id and level 0; the company total becomes
        // direct users plus every department subtree.
        mCurrentCompany.memberCount += parseEnterTreeInfoOthers(mCurrentCompany.enterId, "", info.getDepts(), 0);

        //收纳人员信息
        parseUserMembers(info.getUsers(), enterInfo.getEnterId());

        // Returns false only when the cancel flag is set.
        if(isCanceled()){
            return false;
        }
        return true;
    }

    /**
     * 收纳企业的全部人员信息
     * @param userMembers 当前企业的所有人员信息
     */
    public void parseUserMembers(ArrayList<EnterUserTree> userMembers, int enterId) {

        if(userMembers!=null){
            // With a null user list both lists keep their previous contents.
            mUserInfoList =  EnterUserTreeMapper.transformEnterUserInfo(userMembers, enterId);
            enterUserTables = EnterUserTreeMapper.transform(userMembers, enterId);
        }
    }

    public void operateOneCompanyDB() {
        // The async session queues the transaction, so the delete and insert run together later
        // while saveUserInfos runs right away on the calling thread, outside that transaction.
        EnterDaoManager.getInstance().startAsyncSession().runInTx(() -> {
            // Deleting first removes departments, relations and users no longer in the tree;
            // insertOrReplace alone would leave them behind.
            deleteDataBase();
            saveDataToDb();
        });
        saveUserInfos();
    }

    /**
     * 移除当前企业的部门、关系与人员信息
     */
    private void deleteDataBase() {
        //清除当前已经存在的关系数据
        EnterDaoManager.getInstance()
                .getSession()
                .getDeptMemberTableDao()
                .queryBuilder()
                .where(DeptMemberTableDao.Properties.EnterId.eq(enterFileInfo.getEnterId()))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
        //清除当前已存在的部门信息
        EnterDaoManager.getInstance()
                .getSession()
                .getDepartmentTableDao()
                .queryBuilder()
                .where(DepartmentTableDao.Properties.EnterpriseId.eq(enterFileInfo.getEnterId()))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
        //清除当前已存在的人员信息
        EnterDaoManager.getInstance()
                .getSession()
                .getEnterUserTableDao()
                .queryBuilder()
                .where(EnterUserTableDao.Properties.EnterId.eq(enterFileInfo.getEnterId()))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * 保存数据到数据库
     */
    public void saveDataToDb() {
        // Public and callable alone, so it is guarded on enterFileInfo, which only
        // parseOneEnterTree sets.
        if(enterFileInfo != null) {
            EnterDaoManager.getInstance()
                    .getSession()
                    .getDeptMemberTableDao()
                    .insertOrReplaceInTx(mDepartRelationList);

            EnterDaoManager.getInstance()
                    .getSession()
                    .getDepartmentTableDao()
                    .insertOrReplaceInTx(mDepartList);

            EnterDaoManager.getInstance()
                    .getSession()
                    .getEnterUserTableDao()
                    .insertOrReplaceInTx(enterUserTables);

            EnterDaoManager.getInstance()
                    .getSession()
                    .getEnterTableDao()
                    .insertOrReplaceInTx(new EnterTable[]{EnterDataMapper.company2EnterTable(mCurrentCompany)});

            // Records the version the stored tree came with, one row per enterprise id.
            EnterVersionTable enterVersion = new EnterVersionTable(enterFileInfo.getEnterId(), enterFileInfo.getVersion());
            EnterDaoManager.getInstance().getSession().getEnterVersionTableDao().insertOrReplaceInTx(new EnterVersionTable[]{enterVersion});

            // Contacts and the company list reload only after all rows are written.
            NewContactItemManager.getInstance().initContacts();
            GlobalVarData.getInstance().initCompanyList();

            // Posts the boxed integer 6 on the default bus; only subscribers taking an Integer
            // receive it.
            EventBus.getDefault().post(6);
        }

    }


    private void clearMemory() {
        mUserInfoList = new ArrayList<>();
        mDepartList = new ArrayList<>();
        mDepartRelationList = new ArrayList<>();
        enterUserTables = new ArrayList<>();
    }

    /**
     * Builds one image row per user from its face URL and user id, hands them to the image cache,
     * then writes the user info through a separate DAO. Does nothing while mUserInfoList is null.
     */
    public void saveUserInfos() {
        if (mUserInfoList != null) {
            List<UserImageTable> userImageTables = new ArrayList<>();
            if (mUserInfoList != null) {
                for (UserInfoBean enterUserTable : mUserInfoList) {
                    UserImageTable userImageTable = new UserImageTable();
                    userImageTable.setPicUrl(enterUserTable.faceUrl);
                    userImageTable.setUserid(enterUserTable.userid);
                    userImageTables.add(userImageTable);
                }
            }
            UserImageCacheManager.getInstance().saveUserImages(userImageTables);

            DaoFactory.getInstance()
                    .getUserInfoDao()
                    .insertOrReplaceUsers(UserInfoMapper.userInfoBean2UserInfoTable(mUserInfoList));
        }
    }

}
