/*
 * Scrolls a list so a given position ends up at the top, then corrects where the smooth scroll
 * stopped short. Both entry points do nothing when the target row is visible with its top at zero,
 * or below zero while the list cannot scroll further down. Otherwise they install an
 * MOnScrollListener and post the smooth scroll through a Handler on the calling thread. The
 * listener jumps to the position with setSelection each time scrolling goes idle. It detaches once
 * the target is first visible, 200 ms have passed, or more than four jumps were made.
 */
package cn.calnotra.util;

import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import java.util.concurrent.Callable;

public class SmoothScrollUtil
{
    static class MOnScrollListener implements AbsListView.OnScrollListener
    {
        public MOnScrollListener(int position)
        {
            this.position = position;
            time = System.currentTimeMillis();
        }

        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                int totalItemCount)
        {
        }

        /**
         * Every idle event posts a setSelection jump; the detach check runs before the post, so a
         * last jump still happens after the listener is removed. count only rises inside the
         * posted runnable, so it lags the idle events.
         */
        public void onScrollStateChanged(final AbsListView view, int scrollState)
        {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
            {
                if (view.getFirstVisiblePosition() == position
                        || System.currentTimeMillis() - time > 200 || count > 4)
                    view.setOnScrollListener(null);
                new Handler().post(new Runnable()
                {
                    public void run()
                    {
                        view.setSelection(position);
                        count++;
                    }
                });
            }
        }

        public int count   = 0;
        public int position;
        public long time;
    };

    public static void smoothScrollToPositionFromTop(AbsListView view, int position)
    {
        View child = getChildAtPosition(view, position);
        // A positive top while canScrollVertically(1) is false means the list is at its end and
        // the row can never reach the top, so scrolling would not help.
        if ((child != null) && (child.getTop() == 0 || child.getTop() > 0 && ! view.canScrollVertically(1)))
            return;

        view.setOnScrollListener(new MOnScrollListener(position));
        new Handler().post(new Runnable()
        {
            public void run()
            {
                view.smoothScrollToPositionFromTop(position, 0);
            }
        });
    }

    /**
     * Same as the overload above, but calls callable right after the smooth scroll is started, not
     * when it ends; its exceptions are only printed.
     */
    public static void smoothScrollToPositionFromTop(AbsListView view, final int position,
            final Callable callable)
    {
        View child = getChildAtPosition(view, position);
        if ((child != null) && (child.getTop() == 0 || child.getTop() > 0 && ! view.canScrollVertically(1)))
            return;

        view.setOnScrollListener(new MOnScrollListener(position));
        new Handler().post(new Runnable()
        {
            public void run()
            {
                view.smoothScrollToPositionFromTop(position, 0);
                if (callable != null)
                {
                    try
                    {
                        callable.call();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Turns an adapter position into a child index by subtracting the first visible position; rows
     * outside the visible window give null. Example: first visible 10 and position 12 give child
     * index 2.
     */
    public static View getChildAtPosition(final AdapterView view, final int position)
    {
        final int index = position - view.getFirstVisiblePosition();
        if ((index >= 0) && (index < view.getChildCount()))
            return view.getChildAt(index);
        else
            return null;
    }
}
