/*
 * Turns a pushed business message into a conversation-list entry. The BusiMessageBean constructor
 * copies the title, time, type, sync flag and id. It takes the label and icon from the business
 * group, the business type, or the message's own type fields, in that order. getContact then packs
 * these values into a new ChatContactBean of type 9 on every call.
 */
package cn.calnotra.bean;

import cn.calnotra.util.TextUtil;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

public class PushMessageBean extends MessageBean implements Serializable
{

    public int sender_nbr;
    public String sender_name;
    public String busi_code;
    public String title;
    public long time;
    // 推送的业务类型
    public String msgType;
    // 推送业务标签的url
    public String msg_type_url;
    public String msg_type_name;
    public int type;
    /**
     * Defaults to 0; the constructors here do not set it.
     */
    public int show = 0;
    public String msgid;
    public String bizGroupCode;

    public PushMessageBean()
    {

    }
    
    public PushMessageBean(BusiMessageBean busiMessage)
    {
        // For example, type name "通知" and title "X" give "通知 : X"; an empty type name leaves just
        // "X".
        if(!TextUtil.isEmpty(busiMessage.getMsgTypeName())){
            this.title = busiMessage.getMsgTypeName() + " : " + busiMessage.getTitle();
        }else{
            this.title = busiMessage.getTitle();
        }
        // Multiplied by 1000 so time is in milliseconds, as getTime's setTimeInMillis expects. The
        // long literal keeps the product in long arithmetic.
        this.time = busiMessage.getSendTime() * 1000L;
        this.msgType = busiMessage.getMsgType();
        // Sets the protected sync flag inherited from MessageBean.
        this.isSyncMsg = busiMessage.isSync();
        this.msgid = busiMessage.getMsgId();
        //业务消息
        if (busiMessage.getBizGroupTable() != null && !TextUtil.isEmpty(busiMessage.getBizGroupTable().getGroupCode()))
        {
            this.msg_type_url = busiMessage.getBizGroupTable().getGroupImgUrl();
            this.msg_type_name = busiMessage.getBizGroupTable().getGroupName();
            this.bizGroupCode = busiMessage.getBizGroupTable().getGroupCode();
        }
        else if (busiMessage.getBizGroupTable() == null && busiMessage.getBizTypeTable() != null
                && !TextUtil.isEmpty(busiMessage.getBizTypeTable().getTypeCode()))
        {
            this.msg_type_name = busiMessage.getBizTypeTable().getTypeName();
            this.msg_type_url = busiMessage.getBizTypeTable().getTypeImgUrl();
        }
        else
        {
            this.msg_type_url = busiMessage.getMsgTypeImgUrl();
            this.msg_type_name = busiMessage.getMsgTypeName();
        }
    }
    
    /**
     * 构造一个联系人信息
     */
    @Override
    public ChatContactBean getContact(boolean isNew)
    {
        // isNew is not read.
        ChatContactBean bean = new ChatContactBean();
        bean.type = 9; // 推送消息会话
        bean.contactName = this.msg_type_name;
        bean.time = this.time;
        bean.content = this.title;
        bean.pushMsgType = this.msgType;
        bean.msgTypeUrl = this.msg_type_url;
        bean.bizGroupCode = this.bizGroupCode;
        return bean;
    }
    
    /**
     * Same as getContact(true).
     */
    public ChatContactBean getContact()
    {
        return getContact(true);
    }

    @Override
    public String getContent()
    {
        return title;
    }

    @Override
    public long getSenderTime()
    {
        return time;
    }
    
    public Date getTime()
    {
        // With time still at its default of 0, this returns the start of the epoch.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        return cal.getTime();
    }
}
