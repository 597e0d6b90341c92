/*
 * Splits a link at its first question mark into the address part and a map of its query
 * parameters.
 */
package cn.calnotra.com;

import cn.calnotra.util.share.CRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 地址的拆分：去掉参数的地址，以及参数表。
 */
public class CommonClass {

    /**
     * 问号前的部分，如 "dapp://a/b?x=1" 为 "dapp://a/b"。
     */
    public static String TruncateUrlParam(String url) {
        String page = CRequest.UrlPage(url);
        // Falls back to the whole url when CRequest.UrlPage yields null.
        return page == null ? url : page;
    }

    /**
     * 问号后的参数表，值按 UTF-8 解码；没有值的参数值为空串。
     */
    public static Map<String, String> URLRequest(String url) {
        Map<String, String> map = new HashMap<String, String>();
        if (url == null) {
            return map;
        }
        int index = url.indexOf('?');
        // No '?' or a '?' as the last character gives an empty map.
        if (index < 0 || index == url.length() - 1) {
            return map;
        }
        // Empty pairs are skipped and a repeated key keeps its last value, e.g. "p?x=1&&y&x=2"
        // gives x="2" and y=""; only values are decoded, keys stay raw.
        for (String pair : url.substring(index + 1).split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                value = URLDecoder.decode(value, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                // 不能解码时保留原样
            }
            map.put(key, value);
        }
        return map;
    }
}
