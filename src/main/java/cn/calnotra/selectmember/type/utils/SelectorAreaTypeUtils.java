/*
 * Turns a bitmask received from the JS side into an ordered list of area types.
 */
package cn.calnotra.selectmember.type.utils;

import cn.calnotra.selectmember.type.SelectorAreaType;

import java.util.ArrayList;
import java.util.List;

public class SelectorAreaTypeUtils
{

    /**
     * These flag values are bit positions in the JS mask, not area codes. For example, flag 2
     * means ORGANIZE, whose area code is 0.
     */
    private static final int JS_FROM_AREA_GROUP = 4;
    private static final int JS_FROM_AREA_ORGANIZE = 2;

    private static final int JS_FROM_AREA_FRIENDS = 8;

    private static final int JS_FROM_AREA_PHONE_CONTACTS=16;

    // Maps the bit flags passed in from JS to the selector area types
    public static List<SelectorAreaType> getSelectorAreaTypeListByJsFromArea(int jsFromArea)
    {
        // The output order is fixed by the order of the checks below, not by bit order. For
        // example, mask 14 (8|4|2) gives [FRIENDS, ORGANIZE, GROUP]. A mask of 0, or one with only
        // other bits such as 1, gives an empty list, and each flag adds at most one entry.
        List<SelectorAreaType> businessAreaTypeList = new ArrayList<SelectorAreaType>();
        if ((jsFromArea & JS_FROM_AREA_FRIENDS) != 0)
        {
            SelectorAreaType famliyDemain = new SelectorAreaType(SelectorAreaType.FRIENDS);
            businessAreaTypeList.add(famliyDemain);
        }

        if ((jsFromArea & JS_FROM_AREA_ORGANIZE) != 0)
        {
            SelectorAreaType organizeDemain = new SelectorAreaType(SelectorAreaType.ORGANIZE);
            businessAreaTypeList.add(organizeDemain);
        }

        if ((jsFromArea & JS_FROM_AREA_PHONE_CONTACTS) != 0)
        {
            SelectorAreaType history = new SelectorAreaType(SelectorAreaType.PHONE_CONTACTS);
            businessAreaTypeList.add(history);
        }

        if ((jsFromArea & JS_FROM_AREA_GROUP) != 0)
        {
            SelectorAreaType stranger = new SelectorAreaType(SelectorAreaType.GROUP);
            businessAreaTypeList.add(stranger);
        }
        return businessAreaTypeList;
    }
}
