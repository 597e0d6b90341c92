/*
 * Groups sync notifications as static nested event classes, sorted into user, group, enterprise,
 * chat and enterprise-app sections. Each event carries only the ids needed to find what changed,
 * with 0 or null left where an id is not given. SyncRefreshEnterEvent also carries an eventCode
 * string that should match one of its constants for department, member or enterprise changes. The
 * outer class holds no state of its own and only namespaces these types; besides those codes, it
 * has no constants.
 */
package cn.calnotra.activitys.event;

public class SyncMsgEvent
{
    /*************************************************************************
     *                          User                          
     ************************************************************************/
    public static class SyncRefreshUserInfoEvent
    {
        /**
         * The initializer of 0 is always overwritten by the constructor, which is the only one.
         */
        public long userId = 0l;
        public SyncRefreshUserInfoEvent(long userId)
        {
            this.userId = userId;
        }
    }
    
    /*************************************************************************
     *                          Group                          
     ************************************************************************/
    public static class SyncRefreshGroupListEvent
    {
        
    }
    
    /**
     * Marker with no fields, like SyncRefreshGroupListEvent above.
     */
    public static class SyncRefreshRecentGroupEvevt
    {
        
    }
    
    public static class SyncRefreshGroupMemberEvent
    {
        public long groupId = 0l;
        /**
         * The no-argument form leaves groupId at 0, so a handler cannot tell it apart from a group
         * whose id is 0.
         */
        public SyncRefreshGroupMemberEvent(){}
        public SyncRefreshGroupMemberEvent(long groupId){this.groupId = groupId;}
    }
    
    public static class SyncExitGroupUIEvent
    {
        /**
         * Field initializers run before the constructor body even when declared below it. The = 0l
         * on groupId is applied first, and groupId ends up as id.
         */
        public SyncExitGroupUIEvent(long id)
        {
            groupId = id;
        }
        public long groupId = 0l;
    }
    
    /*************************************************************************
     *                          ENTER工作圈                          
     ************************************************************************/
    public static class SyncExitEnterUIEvent
    {
        /**
         * As in SyncExitGroupUIEvent, the field initializers below run before this body, so
         * enterId and departId keep the passed values. departId may be passed as null.
         */
        public SyncExitEnterUIEvent(long enterId,String departId)
        {
            this.enterId = enterId;
            this.departId = departId;
        }
        public long enterId = 0l;
        public String departId = null;
    }
    
    /*************************************************************************
     *                          Chat                          
     ************************************************************************/
    public static class SyncRefreshChatUIEvent
    {
        public long sessionId = 0l;
        /**
         * sessionId is a long here, while RecallMessageEvent keeps its session id as an int.
         */
        public SyncRefreshChatUIEvent( long sessionId )
        {
            this.sessionId = sessionId;
        }
    }
    
    public static class SyncExitChatUIEvent
    {
        public long sessionId = 0l;
        /**
         * Same shape as SyncRefreshChatUIEvent; only the class type tells a handler to exit rather
         * than refresh.
         */
        public SyncExitChatUIEvent( long sessionId )
        {
            this.sessionId = sessionId;
        }
    }

    /*************************************************************************
    *                         APP-----enter                          
    ************************************************************************/
    public static class SyncRefreshAppFragmentEnter
    {

    }

    /**
     * eventCode is a free String and nothing here checks it against the constants. Handlers
     * comparing with equals simply find no match for an unknown or null code.
     */
    public static class SyncRefreshEnterEvent
    {
        public long enterId = 0l;
        public String departId = null;
        public String eventCode = null; // 操作代码
        /**
         * Workbench refresh code, set apart from the department, member and enterprise groups
         * below.
         */
        public static final String WORK_BENCH_PAGE_REFRESH ="workbench_page_refresh";
        /* 部门通知*/
        public static final String DEPT_CREATE="dept_create";          // 部门创建
        public static final String DEPT_INFO_MODIFY="dept_info_modify";       // 部门信息变更
        public static final String DEPT_SORT="dept_sort";             // 部门排序
        public static final String DEPT_REMOVE="dept_remove";           // 部门删除
        public static final String DEPT_TRANSFER="dept_transfer";         // 部门转移

        /* 成员通知*/
        public static final String DEPT_MEMBER_ADD="dept_member_add"; // 成员添加
        public static final String DEPT_MEMBER_REMOVE = "dept_member_remove"; // 成员移除
        public static final String DEPT_MEMBER_TRANSFER="dept_member_transfer";// 成员转移
        public static final String DEPT_MEMBER_SORT="dept_member_sort";  // 成员排序
        public static final String DEPT_MEMBER_INFO_MODIFY="dept_member_info_modify"; //成员信息变更

        /* 企业通知*/
        public static final String ENTER_INFO_MODIFY="enter_info_modify";       // 企业信息变更
        public static final String ENTER_SETUP_MODIFY="enter_setup_modify";      //  企业设置变更
        public static final String ENTER_CREATE="enter_create";              // 企业创建
        public static final String ENTER_DISSOLVE="enter_dissolve";            //  企业解散
        public static final String ENTER_EXPANSION="enter_expansion";          // 扩充
        public static final String ENTER_BUDDY_ADD="enter_buddy_add";          //  添加用户
        public static final String ENTER_BUDDY_LEAVE="enter_buddy_leave";        //  离开企业
        public static final String ENTER_BUDDY_INFO_MODIFY="enter_buddy_info_modify";//企业用户资料变更
        public static final String ENTER_ALL_MODIFY="enter_all_modify";          //  企业信息整体通知
        public static final String ENTER_DEFAULT_MODIFY="enter_default_modify";     //  默认企业变更
        public static final String ENTER_BUDDY_IDENTITY_CHANGE="enter_buddy_identity_change";   // 成员身份发生变化
        /**
         * Stores the three values as given, with no null or range checks.
         */
        public SyncRefreshEnterEvent(long enterId,String departId,String eventCode)
        {
            this.enterId = enterId;
            this.departId = departId;
            this.eventCode = eventCode;
        }
    }
}
