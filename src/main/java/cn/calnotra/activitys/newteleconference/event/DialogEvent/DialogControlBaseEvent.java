/*
 * Holds a yes/no flag and a phone number shared by dialog control events. The flag starts false
 * and the phone starts null until their setters run.
 */
package cn.calnotra.activitys.newteleconference.event.DialogEvent;

public class DialogControlBaseEvent {



    /**
     * The flag is accessed through isDoOrNotDo and setDoOrNotDo.
     */
    private boolean DoOrNotDo;

    private String phone;

    public boolean isDoOrNotDo() {
        return DoOrNotDo;
    }

    public void setDoOrNotDo(boolean doOrNotDo) {
        this.DoOrNotDo = doOrNotDo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

}
