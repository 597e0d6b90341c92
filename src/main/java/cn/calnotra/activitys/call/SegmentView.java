/*
 * Builds two equal-width text segments in code and keeps exactly one of them selected. A tap
 * restyles both segments through select, then reports the tapped view and its index to the
 * listener, if one is set. The first segment starts selected, and callers set each label by its
 * index.
 */
package cn.calnotra.activitys.call;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Two-part switch (such as all calls and missed calls): one segment is selected at a time, and a
 * click on a segment selects it and tells the listener its position.
 */
public class SegmentView extends LinearLayout {

    public interface OnSegmentViewClickListener {
        void onSegmentViewClick(View view, int position);
    }

    private static final int COLOR_SELECTED = 0xFF008CE9;

    /**
     * The count is fixed at two; init, select and the bound check in setSegmentText all follow
     * this length.
     */
    private final TextView[] segments = new TextView[2];
    private OnSegmentViewClickListener listener;
    private int selected = 0;

    public SegmentView(Context context) {
        super(context);
        init();
    }

    public SegmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        for (int i = 0; i < segments.length; i++) {
            // Copied into a final local so that each click listener keeps its own index, since the
            // loop variable can't be captured.
            final int position = i;
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // Six density-independent pixels converted to screen pixels and truncated. At density
            // 2.0 this gives 12, so a segment gets 12 px top and bottom and 24 px left and right.
            int pad = (int) (6 * getResources().getDisplayMetrics().density);
            tv.setPadding(pad * 2, pad, pad * 2, pad);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection changes before the listener runs, so the listener already sees
                    // the new state.
                    select(position);
                    if (listener != null) {
                        listener.onSegmentViewClick(v, position);
                    }
                }
            });
            segments[i] = tv;
            // A zero width with weight 1 splits the row evenly between the segments.
            addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        select(0);
    }

    private void select(int position) {
        selected = position;
        for (int i = 0; i < segments.length; i++) {
            boolean on = i == selected;
            segments[i].setSelected(on);
            segments[i].setBackgroundColor(on ? COLOR_SELECTED : Color.WHITE);
            segments[i].setTextColor(on ? Color.WHITE : COLOR_SELECTED);
        }
    }

    public void setSegmentText(CharSequence text, int position) {
        if (position >= 0 && position < segments.length) {
            segments[position].setText(text);
        }
    }

    public void setOnSegmentViewClickListener(OnSegmentViewClickListener listener) {
        this.listener = listener;
    }
}
