/*
 * Converts chat contact records between the stored row type and the list bean in both directions,
 * one at a time or as whole lists. The list methods pass each element to the single-item methods,
 * so both directions share one field mapping.
 */
package pro.simba.utils.mapper;

import cn.calnotra.bean.ChatContactBean;

import java.util.ArrayList;
import java.util.List;

import pro.simba.db.person.bean.ChatContactRecordTable;

public class ChatContactMapper {


    /**
     * A null list returns null; an empty list returns an empty list.
     */
    public static List<ChatContactBean> chatContactTable2ChatContactBean(List<ChatContactRecordTable> tables) {
        if (tables == null) {
            return null;
        }
        List<ChatContactBean> list = new ArrayList<ChatContactBean>();
        for (ChatContactRecordTable table : tables) {
            list.add(chatContactTable2ChatContactBean(table));
        }
        return list;
    }

    /**
     * A null row yields an empty bean rather than null, so lists built here never contain null
     * entries.
     */
    public static ChatContactBean chatContactTable2ChatContactBean(ChatContactRecordTable data) {
        ChatContactBean chatContactBean = new ChatContactBean();
        if (data != null) {
            chatContactBean.content = data.getContent();
            chatContactBean.sessionId = data.getSessionId();
            chatContactBean.contactName = data.getName();
            chatContactBean.isTop = data.getIsTop();
            chatContactBean.time = data.getTime();
            chatContactBean.msgTypeUrl = data.getImageUrl();
            chatContactBean.msgSendStatus = data.getMsgSendStatus();
            chatContactBean.msgid = data.getMsgid();
            chatContactBean.type = data.getContactType();
            chatContactBean.bizGroupCode = data.getBizGroupCode();//业务通知类型 Code码
            // Push message type is read from the row field directly, while the others go through
            // getters.
            chatContactBean.pushMsgType = data.pushMsgType;
            chatContactBean.unReadCount = data.getUnReadCount();
        }
        return chatContactBean;
    }


    /**
     * A null bean likewise yields an empty row, and on that row the primary key is not generated.
     */
    public static ChatContactRecordTable chatContactBean2ChatContactTable(ChatContactBean data) {

        ChatContactRecordTable chatContactTable = new ChatContactRecordTable();

        if (data != null) {
            chatContactTable.setContent(data.content);
            chatContactTable.setSessionId(data.sessionId);
            chatContactTable.setName(data.contactName);
            chatContactTable.setIsTop(data.isTop);
            chatContactTable.setTime(data.time);
            chatContactTable.setImageUrl(data.msgTypeUrl);
            chatContactTable.setMsgSendStatus(data.msgSendStatus);
            chatContactTable.setMsgid(data.msgid);
            chatContactTable.setContactType(data.type);
            chatContactTable.setBizGroupCode(data.bizGroupCode);
            chatContactTable.setPushMsgType(data.pushMsgType);
            chatContactTable.setUnReadCount(data.unReadCount);
            // Runs last, after every field is copied, so it sees the final field values.
            chatContactTable.generatePrimaryKey();
        }
        return chatContactTable;
    }

    /**
     * Null in gives null out; each bean, including a null one, becomes a row.
     */
    public static List<ChatContactRecordTable> chatContactBeans2ChatContactTables(List<ChatContactBean> contactBeanList) {
        if (contactBeanList == null) {
            return null;
        }
        List<ChatContactRecordTable> list = new ArrayList<ChatContactRecordTable>();
        for (ChatContactBean contact : contactBeanList) {
            list.add(chatContactBean2ChatContactTable(contact));
        }
        return list;
    }


}
