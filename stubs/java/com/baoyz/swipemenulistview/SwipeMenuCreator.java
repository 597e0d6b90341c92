// Stand-in for SwipeMenuListView 1.3.x (com.baoyz.swipemenulistview), not on Maven Central: fills
// a row's swipe menu.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
