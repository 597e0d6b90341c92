// Stand-in for the project's fork of Android-PullToRefresh (com.handmark.pulltorefresh.library),
// not on Maven Central: pull-to-refresh around a SwipeMenuListView (rows with swipe menus).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baoyz.swipemenulistview.SwipeMenuListView;

public class PullToRefreshSMListView extends PullToRefreshAdapterViewBase<SwipeMenuListView> {

    public PullToRefreshSMListView(Context context) {
        super(context);
    }

    public PullToRefreshSMListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected SwipeMenuListView createRefreshableView(Context context, AttributeSet attrs) {
        SwipeMenuListView list = new SwipeMenuListView(context);
        // As PullToRefreshListView: the loading frame heads the list, so the list's rows count from 1.
        list.addHeaderView(new FrameLayout(context), null, false);
        return list;
    }
}
