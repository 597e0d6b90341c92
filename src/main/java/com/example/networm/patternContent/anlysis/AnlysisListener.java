/*
 * Callback that receives one page's parsed title, content, image URL and link.
 */
package com.example.networm.patternContent.anlysis;

public interface AnlysisListener {
     void onAnlysis(String title,String content,String imgUrl,String url);
}
