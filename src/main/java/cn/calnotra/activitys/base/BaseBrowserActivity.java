package cn.calnotra.activitys.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.file.upload.EventUploadResult;
import cn.calnotra.util.TextUtil;
import cn.calnotra.webview.lighting.handlers.UploadFileHandler;
import cn.calnotra.webview.lighting.handlers.UploadLocalFileHandler;
import cn.calnotra.webview.lighting.jsbridge.BridgeWebView;

import com.umeng.socialize.ShareAction;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base for screens that show web pages in bridge web views, stacked in the browser_frame of the
 * layout: each newTab opens a page above the others; back goes through the page history, then
 * closes the top tab, then the screen. The page's script reaches the header and the loading view
 * through the change and show methods below.
 */
public class BaseBrowserActivity extends SimbaBaseActivity {

    protected String mUrl;
    protected String mTitle;
    protected ShareAction shareAction;

    protected FrameLayout mBrowserFrame;
    protected BridgeWebView mCurrentView;
    protected List<BridgeWebView> mTabs = new ArrayList<BridgeWebView>();

    private ProgressDialog loadingView;

    /**
     * Finds the browser frame and opens mUrl in the first tab.
     */
    @Override
    protected void initComponent() {
        super.initComponent();
        mBrowserFrame = (FrameLayout) findViewById(R.id.browser_frame);
        if (!TextUtil.isEmpty(mUrl)) {
            newTab(mUrl);
        }
    }

    public BridgeWebView getCurrentView() {
        return mCurrentView;
    }

    public void newTab(String url) {
        BridgeWebView webView = new BridgeWebView(this);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                updateProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                updateHistory(title, view.getUrl());
            }
        });
        if (mCurrentView != null) {
            mCurrentView.setVisibility(View.GONE);
        }
        mBrowserFrame.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mTabs.add(webView);
        mCurrentView = webView;
        webView.loadUrl(url);
    }

    /**
     * Closes the top tab; closing the last one closes the screen.
     */
    public void closeCurrentTab() {
        if (mCurrentView == null) {
            finish();
            return;
        }
        mTabs.remove(mCurrentView);
        mBrowserFrame.removeView(mCurrentView);
        mCurrentView.destroy();
        mCurrentView = mTabs.isEmpty() ? null : mTabs.get(mTabs.size() - 1);
        if (mCurrentView == null) {
            finish();
        } else {
            mCurrentView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        if (mCurrentView != null && mCurrentView.canGoBack()) {
            mCurrentView.goBack();
        } else if (mTabs.size() > 1) {
            closeCurrentTab();
        } else {
            scrollFinish();
        }
    }

    /**
     * Leaves the screen whatever page is shown.
     */
    protected void scrollFinish() {
        finish();
    }

    /**
     * Runs a "javascript:..." url in the current page.
     */
    protected void callJavascript(String script) {
        if (mCurrentView != null) {
            mCurrentView.loadUrl(script);
        }
    }

    /**
     * Calls the page's bridge handler named key with data.
     */
    protected void callWebViewJs(String key, String data) {
        if (mCurrentView != null && key != null) {
            mCurrentView.callHandler(key, data, null);
        }
    }

    /**
     * Load progress of the current page, 0 to 100.
     */
    public void updateProgress(int progress) {
    }

    public void updateHistory(String title, String url) {
    }

    /**
     * Header settings sent by the page; true when they were applied.
     */
    public boolean setNavigationBarInfo(JSONObject info) {
        return false;
    }

    public void changeTitle(String title) {
        TextView titleText = (TextView) findViewById(R.id.header_text_title);
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    /**
     * Text of the left header button; with control, a tap on it goes to the page's handler.
     */
    public void changeLeftTitle(String title, boolean control) {
        TextView backText = (TextView) findViewById(R.id.header_text_back);
        if (backText != null) {
            backText.setText(title);
            backText.setVisibility(View.VISIBLE);
        }
        if (mCurrentView != null) {
            mCurrentView.isNewJSMethodLeftListener = control;
        }
    }

    /**
     * Text of the right header button, whose taps then go to the page's handler.
     */
    public void changeRightTitle(String title) {
        Button rightBtn = (Button) findViewById(R.id.header_btn_right);
        if (rightBtn != null) {
            rightBtn.setText(title);
            rightBtn.setVisibility(TextUtil.isEmpty(title) ? View.GONE : View.VISIBLE);
        }
        if (mCurrentView != null) {
            mCurrentView.isNewJSMethodRightListener = !TextUtil.isEmpty(title);
        }
    }

    public void showLoadingView(String text, boolean cancelableOnTouchOutside, boolean cancelable) {
        if (loadingView == null) {
            loadingView = new ProgressDialog(this);
        }
        loadingView.setMessage(text);
        loadingView.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        loadingView.setCancelable(cancelable);
        if (!isFinishing()) {
            loadingView.show();
        }
    }

    public void hideLoadingView() {
        if (loadingView != null) {
            loadingView.dismiss();
        }
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
        hideLoadingView();
    }

    /**
     * The end of an upload that the page started (uploadFile): its handler answers the page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventUploadResult result) {
        if (mCurrentView != null && mCurrentView.getMessageHandlers().get("uploadFile") instanceof UploadFileHandler) {
            ((UploadFileHandler) mCurrentView.getMessageHandlers().get("uploadFile"))
                    .call(result.code, result.isSuccess, result.fileUrl, result.flag);
        }
    }

    /**
     * The files uploaded for the page's uploadLocalFile, posted by the upload screen when done.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(JSONArray files) {
        if (mCurrentView != null && mCurrentView.getMessageHandlers().get("uploadLocalFile") instanceof UploadLocalFileHandler) {
            ((UploadLocalFileHandler) mCurrentView.getMessageHandlers().get("uploadLocalFile")).call(files);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mCurrentView != null) {
            mCurrentView.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        hideLoadingView();
        for (BridgeWebView tab : mTabs) {
            mBrowserFrame.removeView(tab);
            tab.destroy();
        }
        mTabs.clear();
        mCurrentView = null;
        super.onDestroy();
    }
}
