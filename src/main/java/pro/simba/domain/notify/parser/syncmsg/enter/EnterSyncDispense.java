/*
 * Routes an enterprise sync message to a handler by its eventCode. It reads eventCode, data and
 * content from the JSON object and the message id from the MessageItem, then calls the matching
 * EnterSyncHandle method with the raw data string and the sync flag. Enterprise, buddy, department
 * and member events each get their own handler; only buddy add and buddy leave also receive the
 * message id and content, and the workbench refresh gets only the data. Unknown codes fall through
 * to default and do nothing.
 */
package pro.simba.domain.notify.parser.syncmsg.enter;

import org.json.JSONObject;

import pro.simba.imsdk.types.MessageItem;

/**
 * <p>
 * 功能:企业用户消息同步的解析类
 */

public class EnterSyncDispense {

    /**
     * msgObject and item must be non-null; item is dereferenced even for events that never use its
     * message id.
     */
    public static void onDispense(JSONObject msgObject, MessageItem item, boolean isSync) {
        // optString returns a default instead of throwing when a key is absent, so a missing
        // eventCode matches no case and reaches default.
        String eventCode = msgObject.optString("eventCode");
        // data is passed on as an undecoded string; this method never checks its shape.
        String data = msgObject.optString("data");
        String msgId = item.getMsgid();
        // content is read for every event, but only the buddy add and buddy leave cases use it.
        String content = msgObject.optString("content");

        // Case labels are compared with String.equals, so codes must match exactly, including
        // letter case.
        switch (eventCode) {
            //-------------  - 企业信息变更
            case "enter_info_modify":
                EnterSyncHandle.dispenseEnterInfoModify(data, isSync);
                break;
            //-------------  - 设置变更
            case "enter_setup_modify":
                EnterSyncHandle.dispenseEnterSetupModify(data, isSync);
                break;
            //-------------  - 企业创建
            case "enter_create":
                EnterSyncHandle.dispenseEnterCreate(data, isSync);
                break;
            //-------------  - 企业解散
            case "enter_dissolve":
                EnterSyncHandle.dispenseEnterDissolve(data, isSync);
                break;
            //-------------  - 企业扩展信息变更
            case "enter_expansion":
                EnterSyncHandle.dispenseEnterExpansion(data, isSync);
                break;

            //-------------  - 好友信息变更
            case "enter_buddy_info_modify":
                EnterSyncHandle.dispenseEnterBuddyInfoModify(data, isSync);
                break;
            //-------------  - 好友身份变更
            case "enter_buddy_identity_change":
                EnterSyncHandle.dispenseEnterBuddyIdentityChange(data, isSync);
                break;
            //-------------  - 好友添加
            case "enter_buddy_add":
                EnterSyncHandle.dispenseEnterBuddyAdd(data, msgId, content, isSync);
                break;
            //-------------  - 好友离职
            case "enter_buddy_leave":
                EnterSyncHandle.dispenseEnterBuddyLeave(data, msgId, content, isSync);
                break;
            //-------------  - 部门信息变更
            case "dept_info_modify":
                EnterSyncHandle.dispenseDeptInfoModify(data, isSync);

                break;
            //-------------  - 部门创建
            case "dept_create":
                EnterSyncHandle.dispenseDeptCreate(data, isSync);
                break;
            //-------------  - 部门移除
            case "dept_remove":
                EnterSyncHandle.dispenseDeptRemove(data, isSync);
                break;
            //-------------  - 部门排序
            case "dept_sort":
                EnterSyncHandle.dispenseDeptSort(data, isSync);
                break;
            //-------------  - 部门转移
            case "dept_transfer":
                EnterSyncHandle.dispenseDeptTransfer(data, isSync);

                break;
            //-------------  - 部门成员信息变更
            case "dept_member_info_modify":
                EnterSyncHandle.dispenseDeptMemberInfoModify(data, isSync);

                break;
            //-------------  - 部门成员添加
            case "dept_member_add":
                EnterSyncHandle.dispenseDeptMemberAdd(data, isSync);
                break;
            //-------------  - 部门成员剔除
            case "dept_member_remove":
                EnterSyncHandle.dispenseDeptMemberRemove(data, isSync);
                break;
            //-------------  - 部门成员排序
            case "dept_member_sort":
                EnterSyncHandle.dispenseDeptMemberSort(data, isSync);
                break;
            //-------------  - 部门成员转移
            case "dept_member_transfer":
                EnterSyncHandle.dispenseDeptMemberTransfer(data, isSync);

                break;
            //-------------  - 企业全量数据变更
            case "enter_all_modify":
                EnterSyncHandle.dispenseEnterAllModify(data, isSync);

                break;
            //-------------  - 企业默认设置变更
            case "enter_default_modify":
                EnterSyncHandle.dispenseEnterDefaultModify(data, isSync);
                break;
            // 工作台刷新
            case "workbench_page_refresh":
            	// The workbench refresh takes no sync flag, so it runs the same for live and
            	// synced messages.
            	EnterSyncHandle.sendChangeEnterWorkPage( data);
            	break;
            // Unrecognised codes are dropped silently; a new event needs its own case here.
            default:
                break;
        }
    }



}
