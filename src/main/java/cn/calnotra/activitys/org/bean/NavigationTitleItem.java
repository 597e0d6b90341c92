package cn.calnotra.activitys.org.bean;

/**
 * Identity for a navigation title entry. Equality and the hash use only departid.
 */
public class NavigationTitleItem {

    public NavigationTitleItem(String departid, String departName) {
        this.departid = departid;
        this.departName = departName;
    }

    public String departid;

    public long enterid;

    public String departName;


    @Override
    public boolean equals(Object o) {
        boolean result = false;

        if (o instanceof NavigationTitleItem) {
            NavigationTitleItem item = (NavigationTitleItem) o;
            // Two null departids are equal. enterid and
            // departName take no part in equality.
            result = item.departid == null ? departid == null : item.departid.equals(departid);
        }
        return result;
    }

    @Override
    public int hashCode() {
        int id = 0;
        if (departid != null) {
            id = departid.hashCode();
        }
        // A null departid gives 0.
        return id;
    }
}
