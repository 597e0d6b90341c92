package cn.calnotra.activitys.org.bean;

/**
 * Identity for a navigation title entry. Equality uses only departid, while the hash also adds
 * departName.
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
            // A null departid on the other item becomes the text "null" here. enterid and
            // departName take no part in equality.
            result = ("" + item.departid).equals(departid);
        }
        return result;
    }

    @Override
    public int hashCode() {
        int id = 0;
        if (departid != null) {
            id = departid.hashCode();
        }
        // departName must be non-null here. A null departid adds 0.
        return departName.hashCode() + id;
    }
}
