/*
 * Picks the element with the longest text; if none has any text, a blank p placeholder is
 * returned.
 */
package com.example.networm.patternContent.tool;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ElementsTool {
    public static Element getMaxLChild(Elements elements){
        Element e = new Element("p");
        for (Element e_ : elements) {
            if (e_.text().length() > e.text().length()) {
                e = e_;
            }
        }
        return e;
    }
}
