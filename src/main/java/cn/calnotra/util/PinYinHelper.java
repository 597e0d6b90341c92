/*
 * Converts text to lowercase pinyin without tones, one UTF-16 char at a time. Every public method
 * builds on getPinYinArray, which calls charPinYin for each character. charPinYin keeps a cache
 * for the whole process and an ICU transliterator that is created on first use, both guarded by
 * the class lock. Repeated characters skip transliteration, and the cache grows until clearCache
 * is called.
 */
package cn.calnotra.util;

import android.icu.text.Transliterator;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 汉字转拼音（小写、不带声调）。汉字以外的字符原样保留（字母转为小写）。
 * 每个字符的结果会缓存，clearCache 清空缓存。
 */
public class PinYinHelper {

    private static Transliterator transliterator;
    private static final Map<Character, String> cache = new HashMap<Character, String>();

    private static synchronized String charPinYin(char c) {
        String pinyin = cache.get(c);
        if (pinyin == null) {
            // Surrogate halves of characters outside the Basic Multilingual Plane are not HAN by
            // this test, so they pass through unchanged.
            if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
                if (transliterator == null) {
                    // Created on the first Han character only. Han-Latin gives pinyin with tone
                    // marks, and Latin-ASCII removes them.
                    transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
                }
                // Anything left that is not an ASCII letter is stripped. If nothing remains, the
                // original character is kept, so every result has at least one character.
                pinyin = transliterator.transliterate(String.valueOf(c)).trim().replaceAll("[^A-Za-z]", "");
                if (pinyin.length() == 0) {
                    pinyin = String.valueOf(c);
                }
            } else {
                pinyin = String.valueOf(c);
            }
            pinyin = pinyin.toLowerCase(Locale.ENGLISH);
            cache.put(c, pinyin);
        }
        return pinyin;
    }

    /**
     * 每个字符的拼音，如 "张三" 为 {"zhang", "san"}；null 为空数组。
     */
    public static String[] getPinYinArray(String text) {
        if (text == null) {
            return new String[0];
        }
        String[] result = new String[text.length()];
        for (int i = 0; i < text.length(); i++) {
            result[i] = charPinYin(text.charAt(i));
        }
        return result;
    }

    /**
     * 每个字符拼音的首字母，如 "张三" 为 {"z", "s"}。
     */
    public static String[] getFirstPinYinArray(String text) {
        String[] array = getPinYinArray(text);
        for (int i = 0; i < array.length; i++) {
            array[i] = array[i].length() > 0 ? array[i].substring(0, 1) : array[i];
        }
        return array;
    }

    /**
     * 全拼，如 "张三" 为 "zhangsan"；null 为空串。
     */
    public static String getPinYin(String text) {
        StringBuilder sb = new StringBuilder();
        for (String s : getPinYinArray(text)) {
            sb.append(s);
        }
        return sb.toString();
    }

    /**
     * 拼音首字母，如 "张三" 为 "zs"。
     */
    public static String getPinYinFirst(String text) {
        StringBuilder sb = new StringBuilder();
        for (String s : getFirstPinYinArray(text)) {
            sb.append(s);
        }
        return sb.toString();
    }

    /**
     * {全拼, 拼音首字母}。
     */
    public static String[] getPinYinToArrays(String text) {
        return new String[]{getPinYin(text), getPinYinFirst(text)};
    }

    public static synchronized void clearCache() {
        cache.clear();
    }
}
