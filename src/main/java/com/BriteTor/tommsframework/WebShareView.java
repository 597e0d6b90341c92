/*
 * Shows a shared web page: loadFile reads a header-checked data file holding a title and a URL,
 * loadUrl configures the WebView and opens a page, and toolbar buttons move back, forward or
 * reload. initView must run first because it inflates the layout and binds the WebView and buttons
 * the other methods use. After each page finishes the navigation buttons follow the WebView
 * history, and the first page after loadUrl starts a fresh history.
 */
package com.BriteTor.tommsframework;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import java.io.FileInputStream;
import java.io.InputStream;

public class WebShareView extends BaseView2 implements View.OnClickListener {
    private WebView webView;
    private ImageButton backButton, forwardButton, refreshButton;

    private String title;
    private String url;

    /**
     * loadFile compares this text with the start of the file, reading twice its character count in
     * bytes.
     */
    public static String FILE_HEADER = "TommsFactory WebEscote Data File Ver 1.7";

    /**
     * When positive, one back tap goes back this many steps and sets it back to 0.
     */
    private int backSteps = 0;

    /**
     * Set by loadUrl and consumed by the next onPageFinished.
     */
    private boolean clearHistoryOnLoad = false;

    public WebShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Title and URL from loadFile; null until a file has been read.
     */
    public synchronized String getTitle() {
        return this.title;
    }

    public synchronized String getWebURL() {
        return this.url;
    }

    public WebShareView(Context context) {
        this(context, null, 0);
    }

    /**
     * Always returns true once the layout is inflated and the buttons are bound.
     */
    @Override
    public boolean initView(long annId, long fileId) {
        super.initView(annId, fileId);

        LayoutInflater.from(getContext()).inflate(R.layout.main_share_web, this, true);

        webView = (WebView)findViewById(R.id.main_share_webView_layout);

        backButton = (ImageButton)findViewById(R.id.main_share_navigation_back);
        backButton.setOnClickListener(this);

        forwardButton = (ImageButton)findViewById(R.id.main_share_navigation_forward);
        forwardButton.setOnClickListener(this);

        refreshButton = (ImageButton)findViewById(R.id.main_share_navigation_refresh);
        refreshButton.setOnClickListener(this);

        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.main_share_navigation_back) {
            navigate(true);
        } else if (v.getId() == R.id.main_share_navigation_forward) {
            navigate(false);
        } else if (v.getId() == R.id.main_share_navigation_refresh) {
            reload();
        }
    }

    /**
     * Returns false on a header mismatch or any exception; title and URL are only stored, and the
     * page is loaded separately through loadUrl.
     */
    public boolean loadFile(String filePath) {
        boolean success = false;
        try {
            int headerLen = FILE_HEADER.length() * 2;
            MeetingManager manager = MeetingManager.getInstance();
            InputStream is = new FileInputStream(filePath);
            byte[] fileData = new byte[is.available()];
            is.read(fileData);
            is.close();

            PacketByteBuffer buf = new PacketByteBuffer(fileData);
            String header = buf.readString(headerLen);
            if (FILE_HEADER.compareTo(header) == 0) {
                title = manager.readEncryptedString(buf, true);
                url = manager.readEncryptedString(buf, true);
                success = true;
            }
        } catch (Exception exc) {

        }

        return success;
    }

    /**
     * Enables JavaScript and disables caching, then installs fresh clients on each call before
     * loading the page.
     */
    void loadUrl(String urlString) {
        android.webkit.WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= 21) {
            // https pages may not load http resources.
            // The method exists only from API 21.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebChromeClient(new WebChromeClient() {
                                   }
        );

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger2.log("TFXWebURL", "WEB-VIEW - shouldOverrideUrlLoading() ----------");
                Logger2.log("TFXWebURL", "           url : " + url);

                boolean ret = false;
                if (view.canGoBack() && (url.startsWith("http") || url.startsWith("https"))) {
                    view.loadUrl(url);
                    ret = true;
                }
                return ret;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Clearing history before updating the buttons leaves back disabled on the first
                // page.
                if (clearHistoryOnLoad) {
                    clearHistoryOnLoad = false;
                    view.clearHistory();
                }
                updateNavButtons();
            }
        });

        // Clearing history once the new page has loaded keeps back from returning to a URL shown earlier in this view.
        clearHistoryOnLoad = true;
        webView.loadUrl(urlString);
        webView.setVisibility(View.VISIBLE);
    }

    /**
     * All three buttons stay disabled while the WebView is not visible.
     */
    void updateNavButtons() {
        boolean enabled = webView.getVisibility() == View.VISIBLE;
        boolean canBack = webView.canGoBack();
        boolean canForward = webView.canGoForward();

        backButton.setEnabled(enabled && canBack);
        forwardButton.setEnabled(enabled && canForward);
        refreshButton.setEnabled(enabled);
    }

    /**
     * Back needs a visible WebView with history; when backSteps is set, one tap goes back that
     * many pages.
     */
    public void navigate(boolean back) {
        if (webView.getVisibility() == View.VISIBLE && back && webView.canGoBack()) {
            if (backSteps > 0) {
                while (backSteps > 0) {
                    webView.goBack();
                    backSteps--;
                }
            } else {
                webView.goBack();
            }
        } else if (webView.getVisibility() == View.VISIBLE && back == false && webView.canGoForward()) {
            webView.goForward();
        }
    }

    /**
     * Reloads only a visible WebView.
     */
    private void reload() {
        if (webView.getVisibility() == View.VISIBLE) {
            webView.reload();
        }
    }
}
