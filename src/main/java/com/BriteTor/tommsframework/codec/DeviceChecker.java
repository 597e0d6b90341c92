/*
 * Reports whether the running device's Build.MODEL equals, ignoring case, any one of three fixed
 * model strings.
 */
package com.BriteTor.tommsframework.codec;

import android.os.Build;

public class DeviceChecker {
    public static boolean isSpecialModel(){
        boolean bRet = false;
        String strModel = Build.MODEL;
        if((strModel.compareToIgnoreCase("SHW-M480W") == 0) ||
                (strModel.compareToIgnoreCase("SHW-M480S") == 0) ||
                (strModel.compareToIgnoreCase("SHW-M480K") == 0)){
            bRet = true;
        }

        return bRet;
    }
}
