// Stand-in for the project's fork of Android-PullToRefresh (com.handmark.pulltorefresh.library),
// not on Maven Central: pull-to-refresh around a ListView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView list = new ListView(context);
        // As the library's list extras: a loading frame heads the list (empty here, the header
        // stands outside it), so the list's rows count from 1.
        list.addHeaderView(new FrameLayout(context), null, false);
        return list;
    }
}
