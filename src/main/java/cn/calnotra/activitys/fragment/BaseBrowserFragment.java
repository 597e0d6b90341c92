package cn.calnotra.activitys.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.fragment.main.BaseMainFragment;
import cn.calnotra.bean.BusiMessageBean;
import cn.calnotra.util.TextUtil;
import cn.calnotra.webview.lighting.jsbridge.BridgeWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * A main-screen tab that shows web pages. Each newTab stacks a bridge web view in the browser
 * frame; back goes through the page history first, then closes the top tab.
 */
public abstract class BaseBrowserFragment extends BaseMainFragment {

    protected FrameLayout mBrowserFrame;
    /**
     * The web view on top of the stack, or null when no page has been opened.
     */
    protected BridgeWebView mCurrentView;
    protected List<BridgeWebView> mTabs = new ArrayList<>();

    @Override
    protected void initComponent(View view) {
        super.initComponent(view);
        mBrowserFrame = (FrameLayout) view.findViewById(R.id.browser_frame);
    }

    public void newTab(String url) {
        newTab(url, false);
    }

    /**
     * Opens url in a new web view on top of the others. With clearOthers, the tabs opened before
     * are dropped first, so the page becomes the only one.
     */
    public void newTab(String url, boolean clearOthers) {
        if (mBrowserFrame == null || getActivity() == null) {
            return;
        }
        if (clearOthers) {
            for (BridgeWebView tab : mTabs) {
                mBrowserFrame.removeView(tab);
                tab.destroy();
            }
            mTabs.clear();
            mCurrentView = null;
        }
        BridgeWebView webView = new BridgeWebView(getActivity());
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
        if (!TextUtil.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * Closes the top tab and shows the one below it.
     */
    public void closeCurrentTab() {
        removeCurrentTab();
    }

    private void removeCurrentTab() {
        if (mCurrentView == null) {
            return;
        }
        mTabs.remove(mCurrentView);
        mBrowserFrame.removeView(mCurrentView);
        mCurrentView.destroy();
        mCurrentView = mTabs.isEmpty() ? null : mTabs.get(mTabs.size() - 1);
        if (mCurrentView != null) {
            mCurrentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Goes back in the page history; at the first page of a tab that is not the last one, the tab
     * is closed.
     */
    public void onBackPressed() {
        if (mCurrentView == null) {
            return;
        }
        if (mCurrentView.canGoBack()) {
            mCurrentView.goBack();
        } else if (mTabs.size() > 1) {
            removeCurrentTab();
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
     * Business messages reach the web tabs through this hook.
     */
    public void onEventMainThread(BusiMessageBean busiMessageBean) {
    }

    @Override
    public void onDestroy() {
        for (BridgeWebView tab : mTabs) {
            if (mBrowserFrame != null) {
                mBrowserFrame.removeView(tab);
            }
            tab.destroy();
        }
        mTabs.clear();
        mCurrentView = null;
        super.onDestroy();
    }
}
