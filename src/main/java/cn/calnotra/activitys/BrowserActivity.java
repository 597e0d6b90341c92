/*
 * Hosts a web page under a header bar whose back, close and right-hand controls are handled either
 * natively or by the page's own script. onCreate reads the URL, title and header flag from the
 * intent, finds the header views, then wires one shared click listener. Whether a click stays
 * native or becomes a javascript: call depends on isClinetControl of the current view, which
 * setNavigationBarInfo sets from JSON sent by the page. Load progress drives an animated progress
 * bar, and EventBus events delivered on the main thread pass scripts on to the web view.
 */
package cn.calnotra.activitys;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.BaseBrowserActivity;
import cn.calnotra.activitys.event.ShowCloseButtonEvent;
import cn.calnotra.activitys.event.WebViewEvent;
import cn.calnotra.activitys.newteleconference.rx.RxManager;
import cn.calnotra.util.JsonObjecthelper;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.share.ShareActionUtil;
import cn.calnotra.util.share.UrlBlacklistUtil;
import cn.calnotra.webview.lighting.handlers.SetNavigationBarLeftHandler;
import cn.calnotra.webview.lighting.handlers.SetNavigationBarRightHandler;
import cn.calnotra.webview.lighting.jsbridge.BridgeHandler;

import com.umeng.socialize.shareboard.ShareBoardConfig;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class BrowserActivity extends BaseBrowserActivity {


    /**
     * Intent extra key for a boolean that initData reads with a default of true, so the header is
     * hidden only when a caller passes false explicitly.
     */
    public static final String IS_SHOW_BROWSER_HEADER = "is_show_browser_header";
    /**
     * Share board settings, built on the first share and reused for every later one.
     */
    ShareBoardConfig config;
    private TextView mTitleText;
    private ImageView mBack;
    private Button mRightBtn;
    private ImageView mRightImage;
    private ViewGroup mRightLayout;
    private ProgressBar mProgressBar;
    private ViewGroup mBackLayout;
    private ImageView mCloseImg;
    private View mHeaderView;
    /**
     * Overwritten from the intent in initData before initComponent reads it.
     */
    private boolean showHeader = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.activity_browser);
        isAutoLink = false;
        // Order matters: initData fills mUrl, mTitle and showHeader, which initComponent needs for
        // the blacklist check, header visibility and title, and initEvent needs the views that
        // initComponent found.
        initData();
        initComponent();
        initEvent();
    }

    /**
     * Builds the share action and board config once and reuses them on later clicks; reached only
     * from onBnClickedMore, and only while the share icon is visible.
     */
    protected void showShareAction() {
        if (null == shareAction) {
            shareAction = ShareActionUtil.initShareAction(this);
        }


        if (null == config) {
            config = new ShareBoardConfig();
            config.setTitleText(getActivity().getString(R.string.browser_share_to));
            config.setShareboardBackgroundColor(getResources().getColor(R.color.activity_background));
        }
        shareAction.open(config);
    }


    protected void initData() {
        mUrl = getIntent().getStringExtra("url");
        mTitle = getIntent().getStringExtra("title");
        showHeader = getIntent().getBooleanExtra(IS_SHOW_BROWSER_HEADER,true);

        if (null != mUrl) {
            if (mUrl.indexOf("://") < 0) {
                mUrl = "http://" + mUrl;
            }
        }


    }

    public String getUrl() {
        return mUrl;
    }

    @Override
    protected void initComponent() {
        mProgressBar = (ProgressBar) findViewById(R.id.activity_bar);
        mTitleText = (TextView) findViewById(R.id.header_text_title);
        mBack = (ImageView) findViewById(R.id.header_btn_left);
        mCloseImg = (ImageView) findViewById(R.id.header_img_close);
        mRightBtn = (Button) findViewById(R.id.header_btn_right);
        mRightLayout = (ViewGroup) findViewById(R.id.header_layout_right);
        mRightImage = (ImageView) findViewById(R.id.header_image_right);
        mHeaderView = findViewById(R.id.header);

        // The progress bar, close icon and text button start hidden; updateProgress,
        // onBnClickedReturn and setNavigationBarInfo reveal them later.
        mProgressBar.setVisibility(View.GONE);
        mCloseImg.setVisibility(View.GONE);
        mRightBtn.setVisibility(View.GONE);
        mRightBtn.setText(R.string.browser_more);

        //黑名单url不显示转发图标
        if (UrlBlacklistUtil.isBlackUrl(mUrl)) {
            mRightImage.setVisibility(View.GONE);
        } else {
            mRightImage.setVisibility(View.VISIBLE);
        }

        if (!showHeader){
            mHeaderView.setVisibility(View.GONE);
        }
        super.initComponent();
        // mTitle is null when the intent carried no title; in that case updateHistory can fill the
        // header from the page title.
        mTitleText.setText(mTitle);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // All five header controls share one listener that dispatches on view id; the right
        // layout, button and image all lead to onBnClickedMore.
        mBack.setOnClickListener(mOnClickListener);
        mCloseImg.setOnClickListener(mOnClickListener);
        mRightLayout.setOnClickListener(mOnClickListener);
        mRightBtn.setOnClickListener(mOnClickListener);
        mRightImage.setOnClickListener(mOnClickListener);
    }

    /**
     * With client control off, the right control calls the page's onBnClickedMore function. With
     * it on, it opens the share board only if the share icon is showing, or, when the page
     * registered a new-style right listener, calls back the SetNavigationBarRightHandler. Without
     * a current view nothing happens.
     */
    private void onBnClickedMore() {

        if (getCurrentView() != null) {
            if (getCurrentView().isClinetControl) {
                if (!getCurrentView().isNewJSMethodRightListener) {
                    if (mRightImage.getVisibility() == View.VISIBLE) {
                        showShareAction();
                    }
                } else {
                    BridgeHandler bridgeHandler = getCurrentView().getMessageHandlers().get("setNavigationBarRight");
                    if (bridgeHandler != null && bridgeHandler instanceof SetNavigationBarRightHandler) {
                        SetNavigationBarRightHandler setNavigationBarRightHandler = (SetNavigationBarRightHandler)bridgeHandler;
                        setNavigationBarRightHandler.callBack();
                    }
                }

            } else {
                callJavascript("javascript:onBnClickedMore()");
            }


        }
    }


    /**
     * Mirrors onBnClickedMore: with client control off the page's onBnClickedReturn function is
     * called; with it on, a registered left handler is called back, otherwise the base back
     * behaviour runs. Afterwards the close icon is shown whenever a current view still exists.
     */
    private void onBnClickedReturn() {
        if (getCurrentView() != null) {
            if (getCurrentView().isClinetControl) {
                if (getCurrentView().isNewJSMethodLeftListener) {
                    BridgeHandler bridgeHandler = getCurrentView().getMessageHandlers().get("setNavigationBarLeft");
                    if (bridgeHandler != null && bridgeHandler instanceof SetNavigationBarLeftHandler) {
                        SetNavigationBarLeftHandler setNavigationBarLeftHandler = (SetNavigationBarLeftHandler)bridgeHandler;
                        setNavigationBarLeftHandler.callBack();
                    }
                } else {
                    // Calls the base class directly, because this class's onBackPressed routes
                    // back into this method and would recurse.
                    super.onBackPressed();
                }

            } else {
                callJavascript("javascript:onBnClickedReturn()");
            }
        }

        if (getCurrentView() != null) {
            mCloseImg.setVisibility(View.VISIBLE);
        }

    }





    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShowCloseButtonEvent event) {

    }

    View.OnClickListener mOnClickListener = v -> {
        switch (v.getId()) {
            case R.id.header_btn_left:
                onBnClickedReturn();
                break;
            case R.id.header_img_close:
                scrollFinish();
                break;
            case R.id.header_layout_right:
            case R.id.header_btn_right:
            case R.id.header_image_right:
                onBnClickedMore();
                break;
        }
    };

    /**
     * The system back key takes the same path as the header back arrow.
     */
    @Override
    public void onBackPressed() {
        onBnClickedReturn();
    }


    @Override
    public void onResume() {
        super.onResume();
        setSystemBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxManager.getInstance().onUnsubscribe();
    }

    /**
     * Animates the bar over 200 ms. A higher value animates from the current position, e.g. 40 to
     * 70; a lower one restarts from 0, e.g. with the bar at 90, progress 10 animates 0 to 10; an
     * equal value starts no animation.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void updateProgress(int progress) {
        if (progress > mProgressBar.getProgress()) {
            ObjectAnimator animator = ObjectAnimator.ofInt(mProgressBar, "progress", progress).setDuration(200);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.start();
        } else if (progress < mProgressBar.getProgress()) {
            ObjectAnimator animator = ObjectAnimator.ofInt(mProgressBar, "progress", 0, progress).setDuration(200);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.start();
        }

        // At 100 or more the bar is hidden after 200 ms, the animation's length, so the fill can
        // finish first; INVISIBLE keeps its layout space. Any lower value shows it again.
        if (progress >= 100) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mProgressBar.setVisibility(View.INVISIBLE);
                }
            }, 200);
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void updateHistory(String title, String url) {

        // Takes the page title only when no intent title was given, the page title is non-empty
        // and the header still shows no text, so the first usable page title stays and later pages
        // don't replace it.
        if (TextUtil.isEmpty(mTitle) && !TextUtil.isEmpty(title) && TextUtil.isEmpty(mTitleText.getText().toString())) {
            mTitleText.setText(title);
        }


    }

    /**
     * Applies header settings sent by the page. enableGoBack defaults to 1; 0 turns client control
     * off, so back and right clicks go to the page's script functions. The flag changes at once on
     * the calling thread, while view changes are posted to the UI thread. A null info or no
     * current view changes nothing; the result is always false.
     */
    @Override
    public boolean setNavigationBarInfo(JSONObject info) {

        final String title, rightTitle;
        int showClose, enableGoBack;
        if ((info != null) && (getCurrentView() != null)) {

            title = JsonObjecthelper.getString(info, "title");
            String color= JsonObjecthelper.getString(info, "color");
            rightTitle = JsonObjecthelper.getString(info, "rightTitle");
            showClose = JsonObjecthelper.getInt(info, "showClose", 1);
            enableGoBack = JsonObjecthelper.getInt(info, "enableGoBack", 1);
            getCurrentView().isClinetControl = (enableGoBack == 0 ? false : true);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mRightBtn.setText(rightTitle);

                    // A non-empty rightTitle shows the text button; an empty one makes it
                    // INVISIBLE, keeping its space. The share image is hidden in both cases.
                    if (!TextUtil.isEmpty(rightTitle)) {
                        mRightBtn.setVisibility(View.VISIBLE);

                        mRightImage.setVisibility(View.GONE);
                    } else {
                        mRightBtn.setVisibility(View.INVISIBLE);

                        mRightImage.setVisibility(View.GONE);
                    }


                    // showClose defaults to 1, so the close icon is shown unless the page sends 0.
                    if (showClose == 0) {
                        mCloseImg.setVisibility(View.GONE);

                    } else {

                        mCloseImg.setVisibility(View.VISIBLE);

                    }
                    mTitleText.setText(title);
                }
            });




        }
        return false;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WebViewEvent webViewEvent) {
        // Passes the key and jsScript held statically on WebViewEvent to callWebViewJs; a null
        // event is ignored.
        if (webViewEvent!= null) {
            callWebViewJs(WebViewEvent.key, WebViewEvent.jsScript);
        }
    }
}
