/*
 * Extracts a short text summary of an article page from a jsoup Document. getResult runs init to
 * cache the body, then checkByClass, which finds elements whose class matches the regex, keeps the
 * one with the longest text and joins the text of its p tags, cut to 100 characters. If that
 * yields nothing, it falls back to the text of the first p in the body. Any exception is
 * swallowed, leaving whatever resultString holds, normally null.
 */
package com.example.networm.patternContent.pattern;

import java.util.regex.Pattern;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class PatternArticle implements PatternContentI{
    Document document;
    Element body;
    Pattern pattern = Pattern.compile("[A-Z0-9a-z]*[aA]rticle[A-Z0-9a-z-]*content");
    String resultString = null;
    int checkMod = 0;
    static final int USE_CLASS = 0;
    static final int USE_TAG = 1;
    public PatternArticle(String pus, Document document){
        // The supplied regex replaces the default class pattern.
        pattern = Pattern.compile(pus);
        this.document = document;
    }
    public PatternArticle(String pus, Document document,int mod){
        pattern = Pattern.compile(pus);
        this.document = document;
        this.checkMod = mod;
    }
    public PatternArticle(Document document){
        this.document = document;
    }
    public void init(){
        body = document.body();
    }
    public String getResult(){
        try{
            init();
            checkByClass();
            if (resultString == null)checkByTag();
            if (resultString == null)checkByFirstPTag();
        }catch (Exception e){

        }

        return resultString;
    }
    public void checkByClass(){
        Element allElements = null;
        Elements mainBosys = body.getElementsByAttributeValueMatching("class", pattern);
        if (mainBosys.size() != 0) {
            // If every match has empty text, this returns the blank placeholder, so the join below
            // is empty.
            allElements = checkLength(mainBosys);
            Elements mainPassage = allElements.getElementsByTag("p");
            resultString = mainPassage.text();
            // An empty join becomes null so that the fallbacks in getResult still run.
            if (resultString.isEmpty()) resultString = null;
            if (resultString != null){
                if (resultString.length() > 100) {
                    resultString = resultString.substring(0,100);
                }
            }
        }
    }

    public void checkByFirstPTag(){
        // With no p in the body, first() returns null and this throws; getResult catches it.
        resultString = body.getElementsByTag("p").first().text();
    }

    public void checkByTag(){

    }

    public Element checkLength(Elements allElements){
        Element e = new Element("p");
        for (Element e_:allElements ){
            if (e_.text().length() > e.text().length()){
                e = e_;
            }

        }
        return e;
    }
}
