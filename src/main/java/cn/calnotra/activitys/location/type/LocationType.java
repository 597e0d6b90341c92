/*
 * Wraps one int location code, fixed at construction and read through getValue, next to named
 * constants for the codes it is meant to hold.
 */
package cn.calnotra.activitys.location.type;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LocationType
{

    public static final int LOCATION_FAIL = 0;
    public static final int LOCATION_GPS = 1;
    public static final int LOCATION_BEFORE = 2;
    public static final int LOCATION_CACHE = 4;
    public static final int LOCATION_WIFI = 5;
    public static final int LOCATION_BASE_STATION = 6;
    public static final int LOCATION_OFF_LINE = 8;


    /**
     * Any int is accepted; nothing checks that areaType is one of the constants above, and 3 and 7
     * have no constant.
     */
    public LocationType(int areaType)
    {
        mValue = areaType;
    }

    /**
     * SOURCE retention drops this memberless annotation at compile time, so it has no effect at
     * run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LocationTypeDefault
    {

    }

    private final int mValue;

    public int getValue()
    {
        return mValue;
    }

}
