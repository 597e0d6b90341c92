/*
 * Turns taps on a message text into clicks on the span under the finger. The touch point is mapped
 * to a character offset through the view's layout, and a link span at that offset wins over a
 * mention span.
 */
package cn.calnotra.view.widget.emojitextview;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Movement method of message texts: a tap on a link span or on an "@name" mention runs it. Other
 * touches pass through, so the message keeps its own long press.
 */
public class ClickableMovementMethod extends LinkMovementMethod {

    /**
     * One shared instance, created on first use.
     */
    private static ClickableMovementMethod sInstance;

    public static ClickableMovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new ClickableMovementMethod();
        }
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        // Only down and up are looked at. Moves, cancels and the rest return false and reach the
        // view's own handling.
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
            return false;
        }
        // The touch is moved into layout space by taking off the padding and adding the scroll.
        // For example, a tap at x 50 with 20 padding and scroll 0 becomes layout x 30.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        if (layout == null) {
            return false;
        }
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        // Mentions are ImageSpans, not ClickableSpans, so they need their own query at the same
        // offset.
        ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
        ATUserClickableSpan[] mentions = buffer.getSpans(off, off, ATUserClickableSpan.class);
        if (links.length == 0 && mentions.length == 0) {
            return false;
        }
        // The down is consumed so that its up comes here. Only the up runs a span.
        if (action == MotionEvent.ACTION_UP) {
            if (links.length != 0) {
                links[0].onClick(widget);
            } else {
                mentions[0].onClick(widget);
            }
        }
        return true;
    }
}
