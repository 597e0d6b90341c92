/*
 * Span for a web address in a message. A tap opens its URL in the app's web view screen, and it is
 * drawn in the chat highlight colour without an underline.
 */
package cn.calnotra.view.widget.emojitextview;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import cn.calnotra.activity.R;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.util.ActivityUtil;

/**
 * 网址链接点击事件: a web address inside a message, opened in the app's browser.
 */
public class HttpURLSpan extends URLSpan {

    public HttpURLSpan(String url) {
        super(url);
    }

    @Override
    public void onClick(View widget) {
        String url = getURL();
        Context context = widget.getContext();
        if (context != null && url != null) {
            if (url.indexOf("://") < 0) {
                url = "http://" + url;
            }
            ActivityUtil.toWebViewActivity(context, url);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The colour comes from the application context, not from the widget.
        ds.setColor(SimbaApplication.mContext.getResources().getColor(R.color.chat_highlight_text_color));
        ds.setUnderlineText(false);
    }
}
