/*
 * Turns an Android share Intent into a LinkMessage according to its MIME type. Text containing
 * "http", and any type that is not text, image, video or audio, goes to NetWorm, which is
 * initialised and then supplies the result. Plain text becomes a DOC description, an image stream
 * URI becomes an IMAGE result, and video or audio return an untouched new LinkMessage.
 */
package com.example.networm.patternContent.sharetool;

import android.content.Intent;
import android.net.Uri;

import com.example.networm.patternContent.LinkMessage;
import com.example.networm.patternContent.NetWorm;

public class ShareTypeCheck {
    Intent intent;
    public static final int UN_KNOW_TYPE = 0;
    public static final int SHARETYPE_DOC = 1;
    public static final int SHARETYPE_IMAGE = 2;
    public static final int SHARETYPE_VIDEO = 3;
    public static final int SHARETYPE_MUSIC = 4;
    public ShareTypeCheck(Intent intent){
        this.intent = intent;
    }
    public LinkMessage getResult(){
        LinkMessage anlysisResult = new LinkMessage();
        //检测是否是text类的分享信息类型
        if (check("text/") != -1){
            String text = intent.getExtras().getString(Intent.EXTRA_TEXT);
            if (text.contains("http")){
                //说明分享的是新闻报告
                NetWorm netWorm = new NetWorm(text);
                netWorm.init();
                anlysisResult.setResultType(SHARETYPE_VIDEO);
                anlysisResult = netWorm.getResult();
            }else {
                //其他简单文档信息
                anlysisResult.setResultType(SHARETYPE_DOC);
                anlysisResult.description = text;
            }
        }
        //检测是否是图片类型
        else if (check("image/") != -1){
            Uri imageUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
            anlysisResult.imgUri = imageUri;
            anlysisResult.setResultType(SHARETYPE_IMAGE);
        }
        //检测是否是视频或音乐类型
        else if (check("video/") != -1 || check("audio/") != -1){
            //说明分享的是视频或者音乐，不做处理
        }else {
            //其他title类信息
            String title = intent.getExtras().getString(Intent.EXTRA_TEXT);
            NetWorm netWorm = new NetWorm(title);
            netWorm.init();
            anlysisResult.setResultType(SHARETYPE_VIDEO);
            anlysisResult = netWorm.getResult();
        }

        return anlysisResult;
    }
    private int check(String key){
        // A missing type makes every check return 10, not -1, so such intents take the text
        // branch. For type image/jpeg, check("text/") is -1 and check("image/") is 0, which
        // selects the image branch.
        if (intent.getType()==null)return 10;
        return intent.getType().indexOf(key);
    }
}
