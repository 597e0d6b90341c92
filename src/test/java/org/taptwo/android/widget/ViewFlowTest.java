/*
 * Feeds ViewFlow from a small adapter whose page count the test can change. Each fling is three
 * touch events sent straight to onTouchEvent. The test reads the page shown from the flow's first
 * child and checks the dots' visibility, both at the ends of the page range and after the range
 * shrinks to one page.
 */
package org.taptwo.android.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The chat's smiley and function pages: a sideways fling turns one page, never past the ends, and
 * the dots follow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewFlowTest {

    private static final class Pages extends BaseAdapter {
        /**
         * Left as a plain field so the test can shrink the page count and then call
         * notifyDataSetChanged.
         */
        int count;

        Pages(int count) {
            this.count = count;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Builds a fresh TextView on every call, ignoring convertView, so each page's label
            // always matches its position.
            TextView view = new TextView(parent.getContext());
            view.setText("page " + position);
            return view;
        }
    }

    /**
     * Treats the flow's first child as the page on screen, the way the assertions read it.
     */
    private static String shown(ViewFlow flow) {
        return ((TextView) flow.getChildAt(0)).getText().toString();
    }

    /**
     * Down at x = 300, a move halfway, then up at 300 + dx, all within 20 ms, so the gesture is a
     * fast sideways fling. A positive dx moves right, toward the previous page.
     */
    private static void fling(ViewFlow flow, float dx) {
        long t = SystemClock.uptimeMillis();
        flow.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
        flow.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 300 + dx / 2, 100, 0));
        flow.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 300 + dx, 100, 0));
    }

    @Test
    public void flingTurnsOnePageWithinTheEnds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewFlow flow = new ViewFlow(activity);
        CircleFlowIndicator dots = new CircleFlowIndicator(activity);
        Pages pages = new Pages(2);
        flow.setAdapter(pages);
        flow.setFlowIndicator(dots);
        assertEquals("page 0", shown(flow));
        assertEquals(View.VISIBLE, dots.getVisibility());

        // Flinging toward the previous page from page 0 leaves page 0 in place.
        fling(flow, 200);
        assertEquals("page 0", shown(flow));
        fling(flow, -200);
        assertEquals("page 1", shown(flow));
        // A second leftward fling from the last of the two pages stays on page 1.
        fling(flow, -200);
        assertEquals("page 1", shown(flow));

        pages.count = 1;
        pages.notifyDataSetChanged();
        assertEquals("page 0", shown(flow));
        // Once only one page is left, the flow shows page 0 and the dots turn INVISIBLE.
        assertEquals(View.INVISIBLE, dots.getVisibility());
    }
}
