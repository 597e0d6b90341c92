/*
 * Builds the rows shown on the new-contact screen and keeps them in a singleton. initContacts runs
 * on a one-thread executor: it assembles a fresh list of spacer, title, organization, department
 * and recent-contact items, sets mList to it, then posts a sticky RefreshNewContactEvent so the
 * screen can reread getList. The static helpers addMyDepart and addCommanDepart add one
 * organization's department rows during that build. Recent contacts are also kept in the public
 * mRecentContactList.
 */
package cn.calnotra.manager;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.event.RefreshNewContactEvent;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.CompanyBean;
import cn.calnotra.bean.DepartBean;
import cn.calnotra.bean.NewContactItem;
import cn.calnotra.cache.DepartCacheManager;
import cn.calnotra.data.ChatContactData;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.util.CommonUtil;
import cn.calnotra.util.TextUtil;

import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

import org.greenrobot.eventbus.EventBus;

import pro.simba.db.enter.bean.DeptMemberTable;
import pro.simba.utils.mapper.ChatContactMapper;
import pro.simba.utils.mapper.EnterMapper;

public class NewContactItemManager {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile NewContactItemManager instance = null;

    /**
     * Null until the first build finishes and again after clear, so getList can return null.
     */
    private List<NewContactItem> mList = null;

    /**
     * Each build clears the current list and then points this field at a new one read from the
     * database. A reference taken before a build ends up empty.
     */
    public List<ChatContactBean> mRecentContactList = new ArrayList<ChatContactBean>();
    /**
     * Created lazily by needInitExecutor. It has one worker thread and a FIFO queue, so builds run
     * one at a time in the order they were requested.
     */
    private volatile Executor mThreadpool;

    public static NewContactItemManager getInstance() {
        if (instance == null) {
            synchronized (NewContactItemManager.class) {
                if (instance == null) {
                    instance = new NewContactItemManager();
                }
            }
        }
        return instance;
    }

    public List<NewContactItem> getList() {
        return mList;
    }

    /**
     * Empties the list in place before dropping it, so a list a caller already got from getList
     * becomes empty too.
     */
    public void clear() {
        if (mList != null) {
            mList.clear();
        }
        mList = null;
    }

    /**
     * Returns at once. The build happens on the executor, and the sticky event is the only sign
     * that it is done.
     */
    public void initContacts() {
        needInitExecutor();
        mThreadpool.execute(new Runnable() {
            public void run() {
                List<NewContactItem> contactList = null;
                // Builds also lock the class monitor, which getInstance uses as well.
                synchronized (NewContactItemManager.class) {
                    try {
                        // The list is filled in a local variable and assigned to mList only in
                        // finally, so getList returns the previous list or this one, never one
                        // still being filled.
                        contactList = new CopyOnWriteArrayList<NewContactItem>();
                        //add empty item
                        contactList.add(NewContactItem.genertEmpty());

                        // Reloads the department member cache first, because addMyDepart below
                        // reads the current user's memberships from it.
                        DepartCacheManager.getInstance().initDeptMember();

                        List<CompanyBean> companyBeans = EnterMapper
                                .enterTable2CompanyBean(DaoFactory.getInstance().getEnterDao().searchAll());

                        // With organizations, the list gets one title, then for each organization
                        // its organization row, its own department rows, its common department
                        // rows and a spacer. Without organizations, it gets optional create and
                        // join rows, then a spacer.
                        if (companyBeans != null && companyBeans.size() > 0) {
                            contactList.add(NewContactItem.genertTitle("组织通讯录"));
                            CommonUtil.sortOrgContact(companyBeans);
                            for (CompanyBean enter : companyBeans) {
                                String enterName;
                                // An empty name falls back to the id as text; for example, enterId
                                // 1001 shows as "1001".
                                if (TextUtil.isEmpty(enter.getName())) {
                                    enterName = enter.enterId + "";
                                } else {
                                    enterName = enter.getName();
                                }
                                NewContactItem enterItem = new NewContactItem(2,
                                        R.drawable.icon_contact_org, enterName, "组织架构");
                                enterItem.setEnterid(enter.enterId);
                                contactList.add(enterItem);

                                addMyDepart(contactList, enter.enterId);
                                addCommanDepart(contactList, enter.enterId);

                                contactList.add(NewContactItem.genertEmpty());
                            }
                        } else {
                            // The create row appears only when showLeaveOrCreate is 0, and the
                            // join row follows show_join_org on its own, so both, either or
                            // neither can appear.
                            if (SimbaApplication.mContext.getResources().getInteger(R.integer.showLeaveOrCreate) == 0) {
                                contactList.add(new NewContactItem(13, R.drawable.icon_contact_org,
                                        SimbaApplication.mContext.getString(R.string.create_org), ""));
                            }
                            if (SimbaApplication.mContext.getResources().getBoolean(R.bool.show_join_org)) {
                                contactList.add(new NewContactItem(14, R.drawable.icon_contact_org,
                                        SimbaApplication.mContext.getString(R.string.join_org), ""));
                            }
                            contactList.add(NewContactItem.genertEmpty());
                        }

                        if (mRecentContactList != null)
                            mRecentContactList.clear();
                        // Reads chat contacts of type 1. A null result leaves the field null, and
                        // the recent section is skipped.
                        mRecentContactList = ChatContactMapper.chatContactTable2ChatContactBean(DaoFactory
                                .getInstance().getChatContactDao().searchContactByContactType(1));
                        if (mRecentContactList != null && mRecentContactList.size() > 0) {
                            // Removes only the first entry whose session id is the current user's
                            // own id, so the user is not listed as their own recent contact. The
                            // break stops the loop right after the removal, so the shifted indexes
                            // are never used. Null entries are skipped here but still reach the
                            // loop below.
                            for (int i = 0; i < mRecentContactList.size(); i++) {
                                if (mRecentContactList.get(i) == null)
                                    continue;
                                if (mRecentContactList.get(i).getSessionId() == GlobalVarData.getInstance()
                                        .getCurrentSimbaId()) {
                                    mRecentContactList.remove(i);
                                    break;
                                }
                            }
                            // The title is added only if entries remain after that removal; a list
                            // that held only the user yields no section.
                            if (mRecentContactList.size() > 0) {
                                contactList.add(NewContactItem.genertTitle("最近联系人"));

                                for (ChatContactBean contact : mRecentContactList) {
                                    contactList.add(new NewContactItem(contact));
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A failure stops the build early. The finally block still sets mList to
                        // the rows added so far and posts the event.
                        e.printStackTrace();
                    } finally {
                        mList = contactList;
                        // Sticky, so a screen that registers after the build still gets the
                        // refresh.
                        EventBus.getDefault().postSticky(new RefreshNewContactEvent());
                    }
                }
            }
        });
    }

    /**
     * Double-checked lazy creation, locked on ChatContactData's class monitor, which any other
     * code synchronizing on that class shares.
     */
    private void needInitExecutor() {
        if (mThreadpool == null) {
            synchronized (ChatContactData.class) {
                if (mThreadpool == null) {
                    mThreadpool = DefaultConfigurationFactory.createExecutor(1, 5, QueueProcessingType.FIFO);
                }
            }
        }
    }

    /**
     * Adds a "common department" row for each stored department of the current user that belongs
     * to enterid and has no membership row for the user in the department member table.
     */
    public static void addCommanDepart(List<NewContactItem> mList, long enterid) {
        if (mList == null) {
            return;
        }
        String[] commons = CommonDepartManager.getInstance().getDepartids(GlobalVarData.getInstance()
                .getCurrentUserId());
        if (commons == null || commons.length == 0) {
            return;
        }
        for (String cmn : commons) {
            long commonEnterId = CommonDepartManager.getInstance().getCommonEnterId(cmn);
            String commonDepartId = CommonDepartManager.getInstance().getCommonDepartId(cmn);
            // A missing department id ends the whole method, so later entries are not looked at.
            if (commonDepartId == null) {
                return;
            }
            DepartBean departBean = DepartCacheManager.getInstance().getDepart(commonDepartId, commonEnterId);
            // Departments of other organizations are skipped, since the stored ids carry their own
            // organization ids and this call handles only enterid.
            if (departBean != null && !TextUtil.isEmpty(departBean.departId) && departBean.enterId == enterid) {
                DeptMemberTable deptMemberTable = DaoFactory.getInstance().getDeptMemberDao()
                        .searchDeptMember(commonEnterId, commonDepartId, GlobalVarData.getInstance().getCurrentUserId());
                if (deptMemberTable == null || TextUtil.isEmpty(deptMemberTable.getDeptId())) {
                    NewContactItem commDepartItem = new NewContactItem(3, departBean.departId,
                            R.drawable.icon_contact_org, departBean.departName, "常用部门");
                    commDepartItem.setEnterid(enterid);
                    // departType is 1 here and 2 in addMyDepart, which tells the two kinds of
                    // department row apart.
                    commDepartItem.departType = 1;
                    mList.add(commDepartItem);
                }
            }
        }
    }

    /**
     * Adds a "my department" row for each cached membership of the current user in enterid whose
     * department is cached, belongs to enterid and has the same id. Memberships without a cached
     * department are skipped. Unlike addCommanDepart, this method does not check for a null list.
     */
    public static void addMyDepart(List<NewContactItem> mList, long enterid) {
        List<DeptMemberTable> list = DepartCacheManager.getInstance().getDeptMember(enterid,
                GlobalVarData.getInstance().getCurrentUserId());
        if (list != null) {
            for (DeptMemberTable dr : list) {
                DepartBean depart = DepartCacheManager.getInstance().getDepart(dr.getDeptId(), dr.getEnterId());
                if (depart == null || depart.departId == null)
                    continue;
                if (depart.enterId == enterid && depart.departId.equals(dr.getDeptId())) {
                    NewContactItem departItem = new NewContactItem(3, depart.departId,
                            R.drawable.icon_contact_org, depart.departName, "我的部门");
                    departItem.setEnterid(enterid);
                    departItem.departType = 2;
                    mList.add(departItem);
                }
            }
        }
    }

}
