/*
 * Returns the trimmed text of the page's first title tag, or null when the document is null or has
 * no title tag, because the resulting exception is caught.
 */
package com.example.networm.patternContent.pattern;

import org.jsoup.nodes.Document;

//**该class只返回当前页面title标签的文本
public class PatternTitle implements PatternContentI{
    Document document;

    public PatternTitle(Document document){
        this.document = document;
    }

    @Override
    public String getResult() {
        try {
            if (document != null) {
                //取第一个title标签的文本
                String title = document.getElementsByTag("title").first().text();
                if (title != null) {
                    title = title.trim();
                }
                return title;
            }
        }catch (Exception e){

        }
        return null;
    }
}
