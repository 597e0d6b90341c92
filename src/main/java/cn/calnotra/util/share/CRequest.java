/*
 * Static helpers that split a URL at '?' and rebuild it with only the query pairs that have a
 * non-empty value and are not token. URLRequest takes the page from UrlPage and the query from
 * TruncateUrlPage, and returns the input unchanged when there is no query.
 */
package cn.calnotra.util.share;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request类，获取完整的url
 *
 */
public class CRequest {

    /**
     * 获取不带查询的URL
     * @param strURL
     * @return url
     */
    public static String UrlPage(String strURL)
    {
        String strPage = null;
        String[] arrSplit = null;

        arrSplit=strURL.split("[?]");
        if(strURL.length()>0)
        {
            if(arrSplit.length>=1)
                if(arrSplit[0]!=null)
                    strPage = arrSplit[0];
        }
        return strPage;
    }

    /**
     * 截取URL中?以后的信息
     * @param strURL
     * @return 参数值
     */
    private static String TruncateUrlPage(String strURL){
        String strAllParam = null;
        String[] arrSplit = null;
        strURL=strURL.trim();
        arrSplit=strURL.split("[?]");
        // Only the piece between the first and second '?' is returned, so "p?a=1?b=2" gives "a=1".
        // split drops trailing empty pieces, so "p?" gives null.
        if(strURL.length()>1){
            if(arrSplit.length>1){
                if(arrSplit[1]!=null){
                    strAllParam = arrSplit[1];
                }
            }
        }

        return strAllParam;
    }

    /**
     * 重建URL，去掉其中的token参数及没有值的参数
     * @param URL　url地址
     * @return 处理后的url，没有参数时返回原url
     */
    public static String URLRequest(String URL)
    {
        // The page comes from the untrimmed URL while the query comes from the trimmed one.
        String url = UrlPage(URL);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(url);
        Map<String, String> mapRequest = new LinkedHashMap<>();

        String[] arrSplit = null;

        String strUrlParam = TruncateUrlPage(URL);
        if(strUrlParam==null)
        {
            // Without a query the input is returned as is, so "p?" keeps its trailing '?'.
            return URL;
        }
        //每个键值为一组
        arrSplit=strUrlParam.split("[&]");
        int index = 0;
        for(String strSplit:arrSplit)
        {
            // Splits at the first '=' only, so "a=1=2" keeps the value "1=2". Pairs without a value and
            // token in any case are dropped: "p?a=1&token=x&b=&c=2" gives "p?a=1&c=2".
            String[] arrSplitEqual= strSplit.split("[=]", 2);
            //解析出键值
            if(arrSplitEqual.length>1 && !"".equals(arrSplitEqual[1]) && !"token".equalsIgnoreCase(arrSplitEqual[0]))
            {
                //正确解析
                if(index == 0){
                    // '?' goes before the first kept pair even when earlier pairs were dropped.
                    // Only token is excluded here; "sid=5" is kept.
                    stringBuilder.append("?");
                    stringBuilder.append(arrSplitEqual[0]);
                    stringBuilder.append("=");
                    stringBuilder.append(arrSplitEqual[1]);
                }else{
                    stringBuilder.append("&");
                    stringBuilder.append(arrSplitEqual[0]);
                    stringBuilder.append("=");
                    stringBuilder.append(arrSplitEqual[1]);
                }
                index++;
            }
            else
            {
                if("".equals(arrSplitEqual[0]) || "token".equalsIgnoreCase(arrSplitEqual[0]) || "sid".equalsIgnoreCase(arrSplitEqual[0])){
                    continue;
                }else{
                    mapRequest.put(arrSplitEqual[0], "");
                }
            }
        }
        // With no kept pairs only the page remains: "p?token=x" gives "p".
        return stringBuilder.toString();
    }

}
