/*
 * Wraps one selector area code in an immutable holder. The IntDef annotation lets lint flag, at
 * compile time, any int passed to the constructor that is not one of the nine listed constants (0
 * to 8). Nothing checks the value at run time, so getValue returns whatever int was stored.
 */
package cn.calnotra.selectmember.type;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SelectorAreaType
{
    @IntDef({ORGANIZE,
             DEPARTMENT,
             FRIENDS,
             GROUP,
             PHONE_CONTACTS,
             HISTORY_MEETING,
             MANUAL_INPUT,
             CONTACTS,
             STRANGER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface AreaTypeDefault
    {

    }

    public static final int ORGANIZE = 0;
    public static final int DEPARTMENT = 1;
    public static final int FRIENDS = 2;
    public static final int GROUP = 3;
    public static final int PHONE_CONTACTS = 4;

    public static final int HISTORY_MEETING = 5;

    public static final int MANUAL_INPUT = 6;

    public static final int CONTACTS = 7;
    public static final int STRANGER = 8;

    private final int mValue;

    public SelectorAreaType(@AreaTypeDefault int areaType)
    {
        //Value type is of integer type but limited to values of Doc.
        this.mValue = areaType;
    }

    public int getValue()
    {
        return mValue;
    }
}
