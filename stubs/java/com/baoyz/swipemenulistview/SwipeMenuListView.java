// Stand-in for SwipeMenuListView 1.3.x (com.baoyz.swipemenulistview), not on Maven Central: a
// ListView whose rows slide left under a horizontal swipe to show menu buttons made by the
// SwipeMenuCreator; a tap on a button goes to the OnMenuItemClickListener.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        /** Returns true to keep the menu open. */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private final int mTouchSlop;
    private float mDownX, mDownY;
    private boolean mSwiping;
    private RowLayout mTouchRow;
    private RowLayout mOpenRow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    /**
     * Menu-item taps are the only event this stub reports. It calls no listener when a swipe
     * starts or ends or when a menu opens or closes, as the library can.
     */
    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            beginTouch(ev);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && startsSwipe(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                beginTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mSwiping || startsSwipe(ev)) {
                    mTouchRow.swipeTo(mTouchRow.openedBy - (int) (ev.getX() - mDownX));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    mSwiping = false;
                    boolean open = mTouchRow.getScrollX() > mTouchRow.menuWidth() / 2;
                    mTouchRow.setOpen(open);
                    mOpenRow = open ? mTouchRow : null;
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(ev);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void beginTouch(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mSwiping = false;
        View child = getChildAt(pointToPosition((int) mDownX, (int) mDownY) - getFirstVisiblePosition());
        mTouchRow = child instanceof RowLayout ? (RowLayout) child : null;
        if (mOpenRow != null && mOpenRow != mTouchRow) {
            mOpenRow.setOpen(false);
            mOpenRow = null;
        }
    }

    private boolean startsSwipe(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        if (!mSwiping && mTouchRow != null && mTouchRow.menuWidth() > 0
                && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
            mSwiping = true;
            requestDisallowInterceptTouchEvent(true);
        }
        return mSwiping;
    }

    /** A row: the adapter's own view, with the menu laid out just right of it. */
    private final class RowLayout extends FrameLayout {
        private final LinearLayout menuView;
        private SwipeMenu menu;
        int position;
        int openedBy;

        RowLayout(Context context) {
            super(context);
            menuView = new LinearLayout(context);
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            addView(menuView);
        }

        void bind(View content, int position, int viewType) {
            this.position = position;
            if (getChildCount() < 2 || getChildAt(1) != content) {
                if (getChildCount() > 1) {
                    removeViewAt(1);
                }
                addView(content);
            }
            if (menu == null || menu.getViewType() != viewType) {
                buildMenu(viewType);
            }
            setOpen(false);
        }

        private void buildMenu(int viewType) {
            menu = new SwipeMenu(viewType);
            if (mMenuCreator != null) {
                mMenuCreator.create(menu);
            }
            menuView.removeAllViews();
            for (int i = 0; i < menu.items.size(); i++) {
                final SwipeMenuItem item = menu.items.get(i);
                final int index = i;
                // Each item becomes a single TextView showing only its title. The library's button
                // also holds an icon view above the title, and SwipeMenuItem here carries no icon
                // at all.
                TextView button = new TextView(getContext());
                button.setGravity(Gravity.CENTER);
                button.setText(item.title);
                if (item.titleSize > 0) {
                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
                }
                button.setTextColor(item.titleColor);
                button.setBackground(item.background);
                button.setOnClickListener(v -> {
                    boolean keepOpen = mOnMenuItemClickListener != null
                            && mOnMenuItemClickListener.onMenuItemClick(position, menu, index);
                    if (!keepOpen) {
                        setOpen(false);
                    }
                });
                menuView.addView(button, new LinearLayout.LayoutParams(item.width, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }

        int menuWidth() {
            int width = 0;
            for (SwipeMenuItem item : menu.items) {
                width += item.width;
            }
            return width;
        }

        void swipeTo(int x) {
            scrollTo(Math.max(0, Math.min(menuWidth(), x)), 0);
        }

        /**
         * The row jumps straight to open or closed with scrollTo, and a released swipe snaps the
         * same way. The library's row instead scrolls smoothly to either state through a Scroller.
         */
        void setOpen(boolean open) {
            openedBy = open ? menuWidth() : 0;
            scrollTo(openedBy, 0);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            View content = getChildAt(1);
            content.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = content.getMeasuredHeight();
            menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(content.getMeasuredWidth(), height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            View content = getChildAt(1);
            int width = r - l;
            content.layout(0, 0, width, content.getMeasuredHeight());
            // The menu is always laid out to the right of the content, so only a leftward swipe
            // can open it. The library can also put the menu on the left through its
            // swipe-direction setting.
            menuView.layout(width, 0, width + menuView.getMeasuredWidth(), b - t);
        }
    }

    /** Hands the rows of the project's adapter on, each wrapped in a RowLayout. */
    private final class MenuAdapter implements ListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RowLayout row = convertView instanceof RowLayout ? (RowLayout) convertView : new RowLayout(getContext());
            View old = row.getChildCount() > 1 ? row.getChildAt(1) : null;
            View content = adapter.getView(position, old, parent);
            if (content.getLayoutParams() != null && !(content.getLayoutParams() instanceof FrameLayout.LayoutParams)) {
                content.setLayoutParams(new FrameLayout.LayoutParams(content.getLayoutParams()));
            }
            row.bind(content, position, adapter.getItemViewType(position));
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, adapter.getItemViewType(position)));
            return row;
        }

        @Override public boolean areAllItemsEnabled() { return adapter.areAllItemsEnabled(); }
        @Override public boolean isEnabled(int position) { return adapter.isEnabled(position); }
        @Override public void registerDataSetObserver(DataSetObserver observer) { adapter.registerDataSetObserver(observer); }
        @Override public void unregisterDataSetObserver(DataSetObserver observer) { adapter.unregisterDataSetObserver(observer); }
        @Override public int getCount() { return adapter.getCount(); }
        @Override public Object getItem(int position) { return adapter.getItem(position); }
        @Override public long getItemId(int position) { return adapter.getItemId(position); }
        @Override public boolean hasStableIds() { return adapter.hasStableIds(); }
        @Override public int getItemViewType(int position) { return adapter.getItemViewType(position); }
        @Override public int getViewTypeCount() { return adapter.getViewTypeCount(); }
        @Override public boolean isEmpty() { return adapter.isEmpty(); }
    }
}
