/*
 * Holds a member's selection state code. It also has a static normaliser that maps any int onto
 * the four known states.
 */
package cn.calnotra.selectmember.type;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SelectorStateType
{

    @IntDef({ NORMALCY,
            CHECKED,
              NO_CHECKED,
              REQUIRED_CHECKED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SelectorStateTypeDefault
    {

    }

    public static final int NORMALCY = 0;

    public static final int CHECKED = 1;
    public static final int NO_CHECKED = 2;
    public static final int REQUIRED_CHECKED = 3;


    private final int mValue;

    public SelectorStateType(@SelectorStateTypeDefault int areaType)
    {
        //Value type is of integer type but limited to values of Doc.
        this.mValue = areaType;
    }

    public int getValue()
    {
        return mValue;
    }

    /**
     * Any of the four known codes comes back unchanged, and every other int falls to NORMALCY. For
     * example, findValue(2) returns NO_CHECKED (2), and findValue(7) or findValue(-1) returns
     * NORMALCY (0). This makes it usable on raw values, such as parsed data, without range checks.
     */
    public static int findValue(int key)
    {
        // This initial value is always overwritten by the switch, because the default branch
        // covers every other key.
        int value = key;
        switch (key)
        {

            case NORMALCY:
                value = NORMALCY;
                break;
            case CHECKED:
                value = CHECKED;
                break;
            case NO_CHECKED:
                value = NO_CHECKED;
                break;
            case REQUIRED_CHECKED:
                value = REQUIRED_CHECKED;
                break;
            default:
                value = NORMALCY;
                break;
        }
        return value;
    }

}
