/*
 * Carries the id and title of a department to open next; depart stays null unless assigned
 * afterwards.
 */
package cn.calnotra.activitys.org.bean;

import cn.calnotra.bean.DepartBean;

public class NextDepartEvent {

    public NextDepartEvent(String departid, String title) {
        this.departid = departid;
        this.title = title;
    }

    public String departid;

    public String title;

    public DepartBean depart;
}
