/*
 * Orders EnterInfo values by ascending join time, earlier first, so equal join times compare as
 * zero.
 */
package pro.simba.domain.utils;

import java.util.Comparator;

import pro.simba.imsdk.types.EnterInfo;

public class EnterInfoComparator implements Comparator<EnterInfo> {

    @Override
    public int compare(EnterInfo enterInfo1, EnterInfo enterInfo2){
        return enterInfo1.getJoinTime()  > enterInfo2.getJoinTime() ? 1: (enterInfo1.getJoinTime() < enterInfo2.getJoinTime() ? -1 : 0);
    }
}
