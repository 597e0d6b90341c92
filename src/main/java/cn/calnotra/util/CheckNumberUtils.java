/*
 * Formats a phone number by removing dashes and spaces and reinserting dashes based on its leading
 * digits and length. Numbers starting with 0 get a dash after a three- or four-digit area code.
 * Numbers starting with 400 or 800, and other eleven-digit numbers, get a dash before each group
 * of four after the first three digits. Numbers starting with +, and all other numbers, are
 * returned stripped but otherwise unchanged.
 */
package cn.calnotra.util;

/**
 * Description: 格式化电话号码
 */

public class CheckNumberUtils {


    public static String checkNumber(String str, boolean isRecord) {

        String number = str;
        String strAfter;

        try {

            // Any exception, for example a null str, is caught below and returns number unchanged,
            // so a null input returns null.
            number = str.replaceAll("-", "").replaceAll(" ", "");

            char[] strChars = number.toCharArray();

            int strLenth = number.length();

            strAfter = "";


            // Numbers shorter than 4 digits, and numbers of exactly 9 or 10 digits, are returned
            // without dashes.
            if (strLenth >= 4 && strLenth != 9 && strLenth != 10) {
                if (strChars[0] == '0') {//判断是否是电话
                    // A leading 01 or 02 means a three-digit area code, e.g. 010 1234 5678 becomes
                    // 010-12345678; both branches below put a single dash after the code.
                    if (strChars[1] == '1' || strChars[1] == '2') {

                        // 区号为三位(01x、02x)
                        for (int i = 0; i < 3; i++) {
                            strAfter += strChars[i];
                        }

                        if (strLenth - 3 <= 6) {
                            strAfter += "-";
                            for (int i = 0; i < strLenth - 3; i++) {
                                strAfter += strChars[i + 3];
                            }
                        } else {
                            boolean isfirst = true;
                            for (int i = 0; i < strLenth - 3; i++) {
                                if (isfirst) {
                                    strAfter += "-";
                                    isfirst = false;
                                }
                                strAfter += strChars[i + 3];
                            }
                        }
                    } else {
                        // Any other leading 0 means a four-digit area code, e.g. 07551234567
                        // becomes 0755-1234567.
                        for (int i = 0; i < 4; i++) {
                            strAfter += strChars[i];
                        }

                        boolean isfirst = true;
                        for (int i = 0; i < strLenth - 4; i++) {
                            if (isfirst) {
                                strAfter += "-";
                                isfirst = false;
                            }
                            strAfter += strChars[i + 4];
                        }
                    }

                } else if (
                        (strChars[0] == '4' && strChars[1] == '0' && strChars[2] == '0') ||
                                (strChars[0] == '8' && strChars[1] == '0' && strChars[2] == '0')) {
                    for (int i = 0; i < 3; i++) {
                        strAfter += strChars[i];
                    }

                    // A dash goes before every fourth digit after the prefix, e.g. 8001234 becomes
                    // 800-1234; a 10-digit number never gets here, because of the length check
                    // above.
                    for (int i = 0; i < strLenth - 3; i++) {
                        if (i % 4 == 0) {
                            strAfter += "-";
                        }
                        strAfter += strChars[i + 3];
                    }
                } else if (strChars[0] == '+') {
                    // Numbers with a country code keep their stripped form.
                    strAfter = number;
                } else if (strLenth > 8 && strLenth <= 11) {
                    for (int i = 0; i < 3; i++) {
                        strAfter += strChars[i];
                    }

                    for (int i = 0; i < strLenth - 3; i++) {
                        if (i % 4 == 0) {
                            strAfter += "-";
                        }
                        strAfter += strChars[i + 3];
                    }
                } else {
                    strAfter = number;
                }
            } else {
                strAfter = number;
            }

        } catch (Exception e) {
            strAfter = number;
        }
        return strAfter;
    }


}
