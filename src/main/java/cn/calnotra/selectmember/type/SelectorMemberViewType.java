/*
 * Wraps one list item view type in an immutable holder. The IntDef lets lint check that callers
 * pass one of the eleven constants, 0 through 10, and getValue hands the stored int back
 * unchanged.
 */
package cn.calnotra.selectmember.type;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SelectorMemberViewType
{
    @IntDef({ USER,
              DEPARTMENTS_ENTRANCE,
              ORGANIZE_ENTRANCE,
              PHONE_CONTACTS_ENTRANCE,
              HISTORY_MEETING_ENTRANCE,
              MANUAL_INPUT_ENTRANCE,
              SEARCH_ENTRANCE,
              TYPE_NAME,
              EMPTY,
              FRIENDS_ENTRANCE,
              DEPARTMENTS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SelectorMemberViewTypeDefault
    {

    }

    public static final int USER = 0;

    public static final int DEPARTMENTS_ENTRANCE = 1;
    public static final int ORGANIZE_ENTRANCE = 2;
    public static final int PHONE_CONTACTS_ENTRANCE = 3;
    public static final int HISTORY_MEETING_ENTRANCE = 4;
    public static final int MANUAL_INPUT_ENTRANCE = 5;
    public static final int SEARCH_ENTRANCE = 6;
    public static final int TYPE_NAME = 7;
    public static final int EMPTY = 8;
    public static final int FRIENDS_ENTRANCE = 9;
    /**
     * These codes are separate from SelectorAreaType codes even where the names match. For
     * example, DEPARTMENTS is 10 here, while DEPARTMENT is 1 there.
     */
    public static final int DEPARTMENTS= 10;

    private final int mValue;

    public SelectorMemberViewType(@SelectorMemberViewTypeDefault int areaType)
    {
        //Value type is of integer type but limited to values of Doc.
        this.mValue = areaType;
    }

    public int getValue()
    {
        return mValue;
    }
}
