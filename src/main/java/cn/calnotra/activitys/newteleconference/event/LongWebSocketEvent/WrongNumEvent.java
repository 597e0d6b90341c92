/*
 * Long-socket event carrying a direction type, a conference id and the affected members, each
 * exposed through plain accessors.
 */
package cn.calnotra.activitys.newteleconference.event.LongWebSocketEvent;

import cn.calnotra.activitys.newteleconference.bean.NormalMemberBean;

import java.util.List;

public class WrongNumEvent extends LongSocketBaseEvent {


    //0:进去 1：出去
    private int type;

    private int tmConfId;//会议id

    /**
     * Null until setMembers runs; the list reference is stored as passed, not copied.
     */
    private List<NormalMemberBean> members;//与会人员信息


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTmConfId() {
        return tmConfId;
    }

    public void setTmConfId(int tmConfId) {
        this.tmConfId = tmConfId;
    }

    public List<NormalMemberBean> getMembers() {
        return members;
    }

    public void setMembers(List<NormalMemberBean> members) {
        this.members = members;
    }
}
