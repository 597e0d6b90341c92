/*
 * Describes what one icon shows: a background resource id, a label and an on/off state. All three
 * can be changed after construction.
 */
package cn.calnotra.activitys.newteleconference.bean.showData;

public class IconStateBean {
    boolean state;
    String text;
    int bgId;

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    /**
     * Arguments come in the order bgId, text, state, which is the reverse of the order the fields
     * are declared in.
     */
    public IconStateBean(int bgId, String text, boolean state) {
        this.state = state;
        this.text = text;
        this.bgId = bgId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getBgId() {
        return bgId;
    }

    public void setBgId(int bgId) {
        this.bgId = bgId;
    }
}
