/*
 * Shows the web page at R.string.custom_str_h5_url as tab id 6, with the header reduced to its
 * title. The view is built and its events are bound in onCreateView. The first page opens in
 * onActivityCreated. reShow opens the page again when no page is current.
 */
package cn.calnotra.activitys.fragment.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.fragment.BaseBrowserFragment;

/**
 * The H5 tab: shows the customer's own web page (R.string.custom_str_h5_url) under the main
 * header.
 */
public class H5Fragment extends BaseBrowserFragment {
    public final static String TAG = "H5";

    public static H5Fragment newInstance() {
        return new H5Fragment();
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_h5, container, false);
        initComponent(view);
        initEvent();
        return view;
    }

    @Override
    protected void initComponent(View view) {
        // Tab id 6, set before the base initComponent and initEvent use the tab state.
        fragmentid = 6;
        super.initComponent(view);
        mRightImg1.setVisibility(View.GONE);
        mRightImg2.setVisibility(View.GONE);
        headerLayoutLeft.setVisibility(View.GONE);
        mTitleText.setText(R.string.main_tab_h5);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        newTab(getString(R.string.custom_str_h5_url), true);
    }

    /**
     * Called when the tab is shown again; a page that was closed is opened anew.
     */
    public void reShow() {
        // Acts only when no page is current, so a page that is still open keeps its place.
        if (mCurrentView == null) {
            newTab(getString(R.string.custom_str_h5_url), true);
        }
    }
}
