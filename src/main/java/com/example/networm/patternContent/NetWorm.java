/*
 * Pulls the first URL out of a text, downloads that page with Jsoup and fills a LinkMessage with
 * the title, description and image source found by three pattern extractors. init resets and
 * rewrites the instance's url, document and anlysisResult, and getResult reads them afterwards, so
 * calls on one instance overwrite each other's state. anliysis wraps this in a deferred Observable
 * that works on the IO scheduler and delivers on the Android main thread.
 */
package com.example.networm.patternContent;

import com.example.networm.patternContent.pattern.PatternArticle;
import com.example.networm.patternContent.pattern.PatternContentI;
import com.example.networm.patternContent.pattern.PatternImage;
import com.example.networm.patternContent.pattern.PatternTitle;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

public class NetWorm {
    String url;
    String shareDoc;
    Document document;
    LinkMessage anlysisResult;

    public NetWorm(String doc) {
        this.shareDoc = doc;
    }

    public NetWorm() {

    }

    public void init() {
        String urlPattern = "(http|ftp|https):\\/\\/[\\w\\-_]+(\\.[\\w\\-_]+)+([\\w\\-\\.,@?^=%&amp;:/~\\+#]*[\\w\\-\\@?^=%&amp;/~\\+#])?";
        Pattern p = Pattern.compile(urlPattern);
        Matcher matcher = p.matcher(shareDoc);
        url = null;
        document = null;
        anlysisResult = null;
        // Only the first match is used. With no URL, url, document and anlysisResult stay null,
        // so a reused instance does not return its earlier result.
        if (matcher.find() && matcher.group(0) != null) {
            url = matcher.group(0);
            try {
                // If the fetch throws IOException, anlysisResult stays null and getResult returns
                // null.
                document = Jsoup.connect(url).get();
                anlysisResult = new LinkMessage();
                anliysisDoc();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void init(String doc) {
        this.shareDoc = doc;
        init();
    }

    public LinkMessage getResult() {
        return anlysisResult;
    }

    private void anliysisDoc() {
        if (document != null) {
            PatternContentI anlysisDescription = new PatternArticle(document);
            PatternContentI anlysisTitle = new PatternTitle(document);
            PatternContentI anlysisImage = new PatternImage(document, url);
            anlysisResult.title = anlysisTitle.getResult();
            anlysisResult.description = anlysisDescription.getResult();
            anlysisResult.imgsrc = anlysisImage.getResult();
            anlysisResult.url = url;
        }
    }

    public Observable<LinkMessage> anliysis(String mMsgContent) {
        // defer runs init at subscription rather than when anliysis is called, so the blocking
        // fetch happens on the IO thread; no URL or a failed fetch emits null.
        return Observable.defer(new Func0<Observable<LinkMessage>>() {
            @Override
            public Observable<LinkMessage> call() {
                init(mMsgContent);
                LinkMessage linkMessage = getResult();
                return Observable.just(linkMessage);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
