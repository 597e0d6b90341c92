/*
 * Command sent over the conference socket to add members to a running conference. It carries the
 * user's token, the command type, the conference id and the members to add.
 */
package cn.calnotra.activitys.newteleconference.bean.websocketbeans;

import cn.calnotra.activitys.newteleconference.bean.NormalMemberBean;

import java.util.List;

/**
 * Command frame of the conference socket that adds members to a running conference (type 3).
 */
public class AddMembers {

    private String token;
    /**
     * type holds whatever the caller sets, and nothing in this class fills it in.
     */
    private int type;
    private String tmConfId;
    private List<NormalMemberBean> members;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTmConfId() {
        return tmConfId;
    }

    public void setTmConfId(String tmConfId) {
        this.tmConfId = tmConfId;
    }

    public List<NormalMemberBean> getMembers() {
        return members;
    }

    /**
     * Stores the list reference that is passed in, so later changes to that list show up in this
     * command.
     */
    public void setMembers(List<NormalMemberBean> members) {
        this.members = members;
    }
}
