/*
 * Combines the host numbers and the full list of conference members into one HTTP base event. Both
 * lists start null and are kept as the references they are given, so callers and this bean share
 * the same lists.
 */
package cn.calnotra.activitys.newteleconference.bean.httpbeans;

import cn.calnotra.activitys.newteleconference.bean.NormalMemberBean;
import cn.calnotra.activitys.newteleconference.event.HttpRequsetEvent.ConfHttpRequestBaseEvent;

import java.util.List;

public class UsedNumberBean extends ConfHttpRequestBaseEvent {

    /**
     * emcee holds plain number strings, while members holds full member beans, so the two lists
     * are compared and used differently.
     */
    private List<String> emcee;//主持者
    private List<NormalMemberBean> members;//所有参会用户

    @Override
    public String toString() {
        return "UsedNumberBean{" +
                "emcee=" + emcee +
                ", members=" + members +
                '}';
    }

    public List<String> getEmcee() {
        return emcee;
    }

    public void setEmcee(List<String> emcee) {
        this.emcee = emcee;
    }

    public List<NormalMemberBean> getMembers() {
        return members;
    }

    public void setMembers(List<NormalMemberBean> members) {
        this.members = members;
    }

}
