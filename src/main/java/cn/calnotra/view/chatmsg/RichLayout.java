/*
 * Shows a chat message built from mixed text and image items, using a fixed pool of 21 child views
 * created up front and kept in childViews in layout order. showImageContent walks the message's
 * items, makes the matching slots visible and hides the rest, so a rebind reuses the pool instead
 * of adding views. dispatchTouchEvent consumes every touch itself, forwards a filtered stream to
 * the children, and raises its own long press through a delayed runnable. The listeners given to
 * setOnLongClickListener and setOnTouchListener are kept here, not registered with the framework.
 */
package cn.calnotra.view.chatmsg;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.bean.MsgItem;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.view.widget.emojitextview.ChatContentTextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 多媒体混编控件
 */

public class RichLayout extends LinearLayout {

    /**
     * Set when the gesture ends; a release before the timeout stops the pending long press.
     */
    private boolean isReleased;
    /**
     * Set once the finger leaves the TOUCH_SLOP box around the down point; this also stops the
     * long press.
     */
    private boolean isMoved;
    private List<View> childViews = new ArrayList<>();
    /**
     * Threshold in raw pixels, checked per axis.
     */
    private static final int TOUCH_SLOP = 15;
    /**
     * 最后一点的坐标
     */
    private float mLastMotionX;
    private float mLastMotionY;
    /**
     * These are still null when initComponent passes them to new image layouts, so children get
     * them only through setTouchListener and setLongClickListener.
     */
    private View.OnTouchListener touchListener;
    private View.OnLongClickListener longClickListener;
    private Runnable mLongPressRunnable;
    /**
     * Receives this layout's own long press, fired from mLongPressRunnable.
     */
    private View.OnLongClickListener mOnLongClickListener;
    /**
     * Counts pending long-press runnables. Each DOWN adds one and each run takes one away, so only
     * the runnable from the latest DOWN can fire.
     */
    private int onTouchCount; //触摸的次数


    public RichLayout(@NonNull Context context) {
        super(context);
        initComponent();
    }

    public RichLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initComponent();
    }

    public RichLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initComponent();
    }


    /**
     * 设置长按事件的监听
     *
     * @param l
     */
    @Override
    public void setOnLongClickListener(@Nullable OnLongClickListener l) {
        // Kept here so the framework never sees it; dispatchTouchEvent and the runnable detect the
        // long press instead.
        this.mOnLongClickListener = l;
    }

    private View.OnTouchListener mOnTouchListener;

    @Override
    public void setOnTouchListener(OnTouchListener onTouchListener) {
        // Stored, not registered: dispatchTouchEvent calls it first with every event and ignores
        // its return value.
        this.mOnTouchListener = onTouchListener;
    }

    /**
     * Always returns true, so this layout keeps the whole gesture. DOWN goes to the children and
     * starts the long-press timer; during MOVE only the first event past TOUCH_SLOP is passed on.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (null != mOnTouchListener) {
            mOnTouchListener.onTouch(RichLayout.this, ev);
        }
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //更改touch的位置
                this.mLastMotionX = x;
                this.mLastMotionY = y;
                onTouchCount++;
                isReleased = false;
                isMoved = false;
                // The runnable is not removed on release; isReleased, isMoved and onTouchCount
                // decide whether it still acts.
                long time = ViewConfiguration.getLongPressTimeout();
                this.setPressed(true);
                this.setFocusable(true);
                postDelayed(mLongPressRunnable, time);
                super.dispatchTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = (int) Math.abs(mLastMotionX - x);
                int deltaY = (int) Math.abs(mLastMotionY - y);
                // Example: down at (100, 100), then a move to (110, 120) gives dy 20 > 15, so this
                // MOVE is forwarded and isMoved blocks any later ones.
                if (!isMoved && (Math.abs(mLastMotionX - x) > TOUCH_SLOP || Math.abs(mLastMotionY - y) > TOUCH_SLOP)) {
                    super.dispatchTouchEvent(ev);
                    isMoved = true;
                }
                break;
            // Covers UP, CANCEL and any other action. Children get the event only if the press was
            // shorter than the long-press timeout; otherwise they get CANCEL, so a long press does
            // not also deliver a click.
            default:
                isReleased = true;
                if (ev.getEventTime() - ev.getDownTime() < ViewConfiguration.getLongPressTimeout()) {
                    super.dispatchTouchEvent(ev);
                } else {
                    // A pooled copy is changed so ev itself stays intact; it is recycled right
                    // after dispatch.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                this.setPressed(false);
                this.setFocusable(false);
                break;
        }
        return true;
    }

    /**
     * Keeps the listener and sets it on every pooled child; image layouts also get it through
     * their own setter.
     */
    public void setTouchListener(View.OnTouchListener l) {
        this.touchListener = l;
        for (View v : childViews) {
            v.setOnTouchListener(l);
            if (v instanceof GifImageLayout) {
                ((GifImageLayout) v).setTouchListener(l);
            }
        }
    }

    /**
     * Keeps the listener and sets it as the long-click listener of every pooled child.
     */
    public void setLongClickListener(View.OnLongClickListener l) {
        this.longClickListener = l;
        for (View v : childViews) {
            v.setOnLongClickListener(l);
            if (!(v instanceof GifImageLayout)) {
                //单独的弹出list control ,ok
                v.setOnLongClickListener(l);
            }
        }
    }

    /**
     * Only image layouts get event setup; text views are skipped.
     */
    public void initEvent(){
        for (View v : childViews) {
            if (v instanceof GifImageLayout) {
                ((GifImageLayout)v).initEvent();
            }
        }
    }

    /**
     * Undoes initEvent, again for image layouts only.
     */
    public void unEvent(){
        for (View v : childViews) {
            if (v instanceof GifImageLayout) {
                ((GifImageLayout)v).unEvent();
            }
        }
    }


    /**
     * Builds the pool as text, image, text, image, and so on, so even indices 0 to 20 hold text
     * views and odd indices 1 to 19 hold image layouts. showImageContent relies on this parity.
     */
    protected void initComponent() {
        for (int i = 0; i < 10; i++) {
            View tv = createTextView();
            childViews.add(tv);
            addView(tv);

            View iv = createGifImageLayout(touchListener, longClickListener);
            childViews.add(iv);
            addView(iv);
        }

        // This 21st TextView goes into childViews and into the layout, so slot 20 can show
        // text.
        View tv = createTextView();
        childViews.add(tv);
        addView(tv);
        initOnLongClickRunnable();
    }

    private void initOnLongClickRunnable(){
        // Runs one system long-press timeout after the DOWN that posted it.
        mLongPressRunnable = new Runnable() {
            @Override
            public void run() {
                onTouchCount--;
                if (onTouchCount > 0) {
                    return;
                }
                // 如果长按了,并且还没有松开或者没有滑动，就触发长按事件
                if (!isReleased && !isMoved && mOnLongClickListener != null) {
                    mOnLongClickListener.onLongClick(RichLayout.this);
                }
            }
        };
    }

    /**
     * Items are parsed on demand with initMessageBody; a message that still has no items leaves
     * every view as it was.
     */
    public void showImageContent(SimbaChatMessage message) {
        if (message.getMsgItems() == null) {
            message.initMessageBody();
        }
        if (message.getMsgItems() == null) {
            return;
        }

        // Only slot 0 is aligned. A lone text item of 3 characters is centred, one of 5 characters
        // is left-aligned, and any other mix is left-aligned.
        if (message.getMsgItems().size() == 1 && message.getMsgItems().get(0).itemType == 1) {
            if (message.getMsgItems().get(0).itemData != null && message.getMsgItems().get(0).itemData.length() <= 4) {
                if (childViews.get(0) instanceof TextView) {
                    ((TextView) childViews.get(0)).setGravity(Gravity.CENTER_HORIZONTAL);
                }

            } else {
                ((TextView) childViews.get(0)).setGravity(Gravity.LEFT);
            }
        } else {
            ((TextView) childViews.get(0)).setGravity(Gravity.LEFT);
        }

        // index is the next pool slot. preItemType is the type of the last item (0 before the
        // first), used to keep each item on a slot of the matching type.
        int index = 0;
        int preItemType = 0; //类型，1表示文本，2表示图片

        for (MsgItem item : message.getMsgItems()) {
            // Two items of the same type in a row skip and hide one slot. Example: text, text puts
            // the first in slot 0, hides image slot 1, and puts the second in slot 2.
            if (preItemType == item.itemType) {
                if (childViews.size() > index) {
                    View childView = childViews.get(index);
                    childView.setVisibility(GONE);
                } else {
                    // Running out of slots ends the bind here, which leaves later slots untouched
                    // and skips invalidate.
                    return;
                }
                index++;
            }

            if (item.itemType == 1) {
                if (childViews.size() > index) {
                    View childView = childViews.get(index);
                    if (childView instanceof TextView) {
                        childView.setVisibility(VISIBLE);
                        childView.setPadding(15, 8, 15, 8);
                        displayText(message, (TextView) childView, item);
                    }
                } else {
                    return;
                }
                preItemType = 1;
            } else {
                // Any itemType other than 1 is handled as an image.
                if (childViews.size() > index) {
                    View childView = childViews.get(index);
                    if (childView instanceof GifImageLayout) {
                        childView.setVisibility(VISIBLE);
                        ((GifImageLayout) childView).displayMseeageImage(message, item);
                    } else {
                        // Happens when an image lands on a text slot, as for a first item that is
                        // an image: slot 0 is hidden and slot 1 shows it.
                        childView.setVisibility(GONE);
                        childView = childViews.get(++index);
                        if (childView instanceof GifImageLayout) {
                            childView.setVisibility(VISIBLE);
                            ((GifImageLayout) childView).displayMseeageImage(message, item);
                        }
                    }
                } else {
                    return;
                }
                preItemType = 2;
            }
            index++;
        }

        // Hides every slot after the last one used, so views from an earlier bind do not stay
        // visible.
        for (; index < childViews.size(); index++) {
            View childView = childViews.get(index);
            childView.setVisibility(GONE);
        }

        invalidate();
    }

    /**
     * Null itemData clears the text; otherwise ChatContentTextUtil.setChatContentSpan fills it.
     * requestLayout makes the reused view measure itself again for the new text.
     */
    private void displayText(SimbaChatMessage message, TextView textView, MsgItem item) {
        if (item.itemData != null) {
            ChatContentTextUtil.setChatContentSpan(item.itemData, message, textView);
        } else {
            textView.setText("");
        }
        textView.requestLayout();
    }

    private TextView createTextView() {
        // Inflated without a parent, so the rich_text root's layout_ attributes are not applied
        // when addView adds it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.rich_text, null, false);
        return (TextView) view;
    }

    private GifImageLayout createGifImageLayout(View.OnTouchListener l, View.OnLongClickListener longClickListener) {
        GifImageLayout giflayout = new GifImageLayout(getContext(), l, longClickListener);
        return giflayout;
    }
}
