package cn.calnotra.activitys.search.seek;

/**
 * A non-result row of the search list: a section title (110106), a "more" row (110108, whose
 * seekMoreType names the section: 0 contacts, 1 organizations, 2 groups, 3 functions, 4 messages)
 * or a section end (110109).
 */
public class SeekListViewItem {

    private String title;
    private int type;
    private int seekMoreType;
    private int pubFlg;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSeekMoreType() {
        return seekMoreType;
    }

    public void setSeekMoreType(int seekMoreType) {
        this.seekMoreType = seekMoreType;
    }

    public int getPubFlg() {
        return pubFlg;
    }

    public void setPubFlg(int pubFlg) {
        this.pubFlg = pubFlg;
    }
}
