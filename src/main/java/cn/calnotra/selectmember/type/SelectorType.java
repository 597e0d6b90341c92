/*
 * Holds the selector page type that decides which fragment a request opens. The IntDef lets lint
 * restrict the constructor argument to the eight listed codes.
 */
package cn.calnotra.selectmember.type;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SelectorType
{
    @IntDef({ AREA_TYPE,
            GROUP_MEMBER_TYPE,
              ORGANIZE_MEMBER_TYPE,
              DEPARTMENT_MEMBER_TYPE,
              AREA_SEARCH_TYPE,
              CUSTOM_TYPE,
              SELECTED_LIST_TYPE,
              FRIEND_LIST_TYPE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SelectorTypeDefault
    {

    }

    /**
     * Unlike the other type classes, these codes start at 1, so 0 is not a valid selector type.
     * AREA_TYPE is the value MemberSelectorActivity falls back to when no type extra is supplied.
     */
    public static final int AREA_TYPE = 1;
    public static final int GROUP_MEMBER_TYPE = 2;
    public static final int ORGANIZE_MEMBER_TYPE = 3;
    public static final int DEPARTMENT_MEMBER_TYPE = 4;
    public static final int AREA_SEARCH_TYPE = 5;

    public static final int CUSTOM_TYPE = 6;

    public static final int SELECTED_LIST_TYPE = 7;
    public static final int FRIEND_LIST_TYPE = 8;

    private final int mValue;

    public SelectorType(@SelectorTypeDefault int areaType)
    {
        //Value type is of integer type but limited to values of Doc.
        this.mValue = areaType;
    }

    public int getValue()
    {
        return mValue;
    }
}
