/*
 * Stores one recent-contact entry as public mutable fields with matching getters and setters. Its
 * key is composite: generatePrimaryKey joins contactType, sessionId and bizGroupCode, and
 * validateId runs that only when id is null or empty, so an id supplied earlier is kept. equals
 * and hashCode look at id alone. Two entries therefore count as equal in sets and maps whenever
 * their ids match, whatever their other fields hold.
 */
package pro.simba.db.person.bean;

import android.text.TextUtils;

/*
 * 最近联系人
 */

public class ChatContactRecordTable {
    /**
     * Because the fields are public, code can write id directly without going through validateId.
     * Equality then depends on whatever string was written.
     */
    public String id;//主键ID
    public String name; //名称
    public int contactType; //   用户、项目组、微应用。。。
    public long sessionId;//session Id
    /**
     * isTop is a long rather than a boolean and starts at 0, as does time. These initial values
     * matter only for the no-argument constructor, since the full constructor overwrites both.
     */
    public long isTop = 0;//是否置顶
    public String content;// 聊天中消息内容
    public long time = 0;//聊天中消息时间
    public String imageUrl;//头像
    public int imageType;//显示类型、比如说用户、项目组、微应用占位方式等
    public int msgSendStatus;//最后一条消息发送状态
    public String msgid;//最后一条消息id
    /**
     * bizGroupCode is the last part of the generated key; when it is null it appears there as the
     * text "null".
     */
    public String bizGroupCode;//	业务分组编号
    public String pushMsgType;//pushMsg类型
    public int isDelete;// 是否已删除
    public int unReadCount;//未读数量

    public ChatContactRecordTable() {
    }

    /**
     * Takes id as given. A null or empty id stays that way until validateId or generatePrimaryKey
     * is called.
     */
    public ChatContactRecordTable(String id, String name, int contactType, long sessionId, long isTop, String content, long time,
                                  String imageUrl, int imageType, int msgSendStatus, String msgid,
                                  String bizGroupCode, String pushMsgType, int isDelete, int unReadCount) {
        this.id = id;
        this.name = name;
        this.contactType = contactType;
        this.sessionId = sessionId;
        this.isTop = isTop;
        this.content = content;
        this.time = time;
        this.imageUrl = imageUrl;
        this.imageType = imageType;
        this.msgSendStatus = msgSendStatus;
        this.msgid = msgid;
        this.bizGroupCode = bizGroupCode;
        this.pushMsgType = pushMsgType;
        this.isDelete = isDelete;
        this.unReadCount = unReadCount;
    }

    public void generatePrimaryKey() {
        // contactType 1, sessionId 1001 and bizGroupCode "g" give "1_1001_g". The int and the long
        // become decimal text, and a negative sessionId keeps its minus sign.
        this.id = contactType + "_" + sessionId + "_" + bizGroupCode;
    }

    /**
     * Fills id only when it is missing. TextUtils.isEmpty treats both null and "" as missing, but
     * an id made of a single space counts as present and is kept.
     */
    public void validateId() {
        if (TextUtils.isEmpty(id)) {
            generatePrimaryKey();
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getContactType() {
        return contactType;
    }

    public void setContactType(int contactType) {
        this.contactType = contactType;
    }

    public long getSessionId() {
        return sessionId;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public long getIsTop() {
        return isTop;
    }

    public void setIsTop(long isTop) {
        this.isTop = isTop;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getImageType() {
        return imageType;
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }

    public int getMsgSendStatus() {
        return msgSendStatus;
    }

    public void setMsgSendStatus(int msgSendStatus) {
        this.msgSendStatus = msgSendStatus;
    }

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public String getBizGroupCode() {
        return bizGroupCode;
    }

    public void setBizGroupCode(String bizGroupCode) {
        this.bizGroupCode = bizGroupCode;
    }

    public String getPushMsgType() {
        return pushMsgType;
    }

    public void setPushMsgType(String pushMsgType) {
        this.pushMsgType = pushMsgType;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    /**
     * instanceof lets a subclass instance with the same id compare equal. Two entries whose ids
     * are both null are also equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ChatContactRecordTable)) return false;

        ChatContactRecordTable that = (ChatContactRecordTable) o;

        return id != null ? id.equals(that.id) : that.id == null;

    }

    /**
     * Matches equals by hashing only id, and returns 0 when id is null. Changing id while the
     * object is a HashSet member or a HashMap key makes later lookups miss it.
     */
    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
