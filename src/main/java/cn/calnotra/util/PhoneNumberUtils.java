/*
 * Classifies phone numbers after normalize strips whitespace, hyphens and a +86 or 0086 country
 * prefix, leaving the checks themselves to RegexUtils.
 */
package cn.calnotra.util;

/**
 * 电话号码的判断与归类。
 */
public class PhoneNumberUtils {

    /**
     * 去掉空格、横线和 +86/0086 前缀后是否为手机号。
     */
    public static boolean isPhoneNum(String number) {
        return RegexUtils.isMobileNum(normalize(number));
    }

    /**
     * 号码类别：手机、固话，其余为“其他”；空号码返回空串。
     */
    public static String whatNum(String number) {
        String n = normalize(number);
        if (TextUtil.isEmpty(n)) {
            return "";
        }
        if (RegexUtils.isMobileNum(n)) {
            return "手机";
        }
        // A landline here begins with 0, has 10 to 12 characters and passes RegexUtils.isNumbers.
        // For example, "010-1234 5678" normalizes to "01012345678", which is 11 characters.
        if (n.startsWith("0") && n.length() >= 10 && n.length() <= 12 && RegexUtils.isNumbers(n)) {
            return "固话";
        }
        return "其他";
    }

    static String normalize(String number) {
        if (number == null) {
            return null;
        }
        String n = number.replaceAll("[\\s-]", "");
        if (n.startsWith("+86")) {
            n = n.substring(3);
        } else if (n.startsWith("0086")) {
            n = n.substring(4);
        }
        return n;
    }
}
