/*
 * Finds a representative image URL in a jsoup Document, the src of the first img tag whose src is
 * non-empty. A src without "http" anywhere in it is made absolute: protocol-relative ones get an
 * http: prefix, and the rest are resolved against the page url given to the constructor. No image,
 * or any exception, yields NO_THING.
 */
package com.example.networm.patternContent.pattern;

import java.net.URL;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import com.example.networm.patternContent.anlysis.ElementsAnlysisI;

public class PatternImage implements PatternContentI {
    Document document;
    String url;
    Elements elements;
    public PatternImage(Document document){
        this.document = document;
    }
    public PatternImage(Document document,String url){
        this.document = document;
        this.url = url;
    }
    @Override
    public String getResult() {
        String result;
        try {
            elements = document.getElementsByTag("img");
            result = null;
            if (elements != null) {
                // keeps the last src read, stopping at the first non-empty one
                for (Element ele : elements) {
                    result = ele.attr("src");
                    if (result != null && !"".equals(result)) {
                        break;
                    }
                }
            }
            if (result != null && !"".equals(result)) {
                if (!result.contains("http")) {
                    if (result.startsWith("//")) result = "http:" + result;
                    else {
                        result = new URL(new URL(url), result).toString();
                    }

                }
            } else {
                result = ElementsAnlysisI.NO_THING;
            }
        }catch (Exception e){
            result = ElementsAnlysisI.NO_THING;
        }

        return result;
    }
}
