// Stand-in for the project's fork of Android-PullToRefresh (com.handmark.pulltorefresh.library),
// not on Maven Central: the labels of the header and footer of a pull-to-refresh view.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
    void setLastUpdatedLabel(CharSequence label);
}
