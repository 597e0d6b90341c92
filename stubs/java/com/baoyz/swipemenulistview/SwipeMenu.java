// Stand-in for SwipeMenuListView 1.3.x (com.baoyz.swipemenulistview), not on Maven Central: the
// menu items of one row, built by a SwipeMenuCreator for the row's view type.
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {
    private final int mViewType;
    final List<SwipeMenuItem> items = new ArrayList<>();

    SwipeMenu(int viewType) {
        mViewType = viewType;
    }

    public int getViewType() {
        return mViewType;
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
