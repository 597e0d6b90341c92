/*
 * Event asking to replace the call number of the member at position with num.
 */
package cn.calnotra.activitys.newteleconference.event.SelectMemberEvent;

/**
 * 更换与会人员的呼叫号码：position 为成员在列表中的位置，num 为新号码
 */
public class ChangeCallNum extends SelectBaseEvent {

    private int position;
    private String num;

    public ChangeCallNum(int position, String num) {
        this.position = position;
        this.num = num;
    }

    public int getPosition() {
        return position;
    }

    public String getNum() {
        return num;
    }
}
