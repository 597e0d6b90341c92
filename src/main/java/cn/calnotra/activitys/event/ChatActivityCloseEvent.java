/*
 * Event carrying the contact whose chat activity closed, plus an optional activityStr tag.
 */
package cn.calnotra.activitys.event;

import cn.calnotra.bean.ChatContactBean;

public class ChatActivityCloseEvent {
    //当前activity关闭时，传过来的contactbean
    public ChatContactBean contact = null;
    public String activityStr = null;
    /**
     * With this constructor, activityStr stays null.
     */
    public ChatActivityCloseEvent(ChatContactBean contact){
        this.contact = contact;
    }

    public ChatActivityCloseEvent(ChatContactBean contact, String activityStr){
        this.contact = contact;
        this.activityStr = activityStr;
    }
}
