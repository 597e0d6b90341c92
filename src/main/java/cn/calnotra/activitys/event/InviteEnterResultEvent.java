/*
 * Event bundling how a system message was handled: its id, a result code, the result text, and
 * whether the message status should change.
 */
package cn.calnotra.activitys.event;

public class InviteEnterResultEvent {
    public String sysmsgid;//系统消息id
    public int result;//处理结果
    public String resultmsg;//处理结果信息
    public boolean changeStatus;//是否改变消息状态

    public InviteEnterResultEvent(String sysmsgid,int result,String resultmsg,boolean changeStatus){
        this.sysmsgid = sysmsgid;
        this.result = result;
        this.resultmsg = resultmsg;
        this.changeStatus = changeStatus;
    }

}
