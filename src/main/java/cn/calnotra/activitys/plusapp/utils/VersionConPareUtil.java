/*
 * Compares a server version string with the local one, dot-separated part by part, and returns 1
 * when the server is higher, -1 when the local one is higher and 0 when they match.
 */
package cn.calnotra.activitys.plusapp.utils;

public class VersionConPareUtil {

    /**
     * 比较服务器的版本号和当前版本号
     * @param serverVersionName 服务器版本号
     * @param localVersionName  本地版本号
     * @return -1, 0, 1, -1代表本地版本号高于服务器版本号
     */
    public static int compareVersion(String serverVersionName, String localVersionName) {
        int result = 1;
        // A null server version counts as equal, so a missing server value never reports an
        // update.
        if (serverVersionName == null) {
            return 0;
        }

        if(serverVersionName.equals(localVersionName)){
            return 0;
        }

        // split takes a regex, so the dot is escaped to split on a literal period.
        String[] version1Array = serverVersionName.split("\\.");
        String[] version2Array = localVersionName.split("\\.");
        int index = 0;
        int minLen = Math.min(version1Array.length, version2Array.length);
        int diff = 0;

        // Stops at the first part that differs, leaving that difference in diff; parts compare as
        // numbers, so "2.10" against "2.9" gives 10 - 9 = 1. A non-numeric part makes
        // Integer.parseInt throw NumberFormatException.
        while (index < minLen
                && (diff = Integer.parseInt(version1Array[index])
                - Integer.parseInt(version2Array[index])) == 0) {
            index++;
        }
        // Shared parts are all equal here, so only non-zero extra parts decide: "1.2.1" vs "1.2"
        // gives 1, "1.2" vs "1.2.1" gives -1 and "1.2.0" vs "1.2" gives 0.
        if (diff == 0) {
            //有可能多个版本号，做一次判断
            for (int i = index; i < version1Array.length; i++) {
                if (Integer.parseInt(version1Array[i]) > 0) {
                    return result;
                }
            }

            for (int i = index; i < version2Array.length; i++) {
                if (Integer.parseInt(version2Array[i]) > 0) {
                    return -1;
                }
            }
            return 0;
        } else {
            result = diff > 0 ? 1 : -1;
            return result;
        }
    }

}
