/*
 * Compound title bar that inflates common_titlebar into itself. It exposes two icons, a centre
 * title and two side text views, both as public fields and through setters. The initial look comes
 * from the MenuItemView styleable: the title colour defaults to gray, the size defaults to 18, the
 * left and right icons have drawable defaults, and the title text is optional. The left icon
 * finishes the hosting Activity until setLeftClick replaces that listener.
 */
package com.quareto.sociax.change;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quareto.sociax.android.R;

/**
 * 自定义的topheader
 */
public class CommonTitleBar extends RelativeLayout {

    public ImageView iconLeft;

    public ImageView iconRight;

    public TextView menuText;

    public TextView tv_left;

    public TextView tv_right;

    /**
     * Only the XML-inflation constructors exist, so attrs is always read.
     */
    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CommonTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(final Context context, AttributeSet attrs) {
        // The inflated layout is attached directly to this view, so findViewById below searches
        // it.
        inflate(context, R.layout.common_titlebar, this);
        menuText = (TextView) findViewById(R.id.menu_text);
        iconLeft = (ImageView) findViewById(R.id.icon_left);
        iconRight = (ImageView) findViewById(R.id.icon_right);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_left = (TextView) findViewById(R.id.tv_left);
        // The context must be an Activity; any other context throws ClassCastException on click.
        iconLeft.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ((Activity) context).finish();

            }
        });

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MenuItemView);
        int textColor = ta.getColor(R.styleable.MenuItemView_cb_textColor, Color.GRAY);
        menuText.setTextColor(textColor);

        float textSize = ta.getDimension(R.styleable.MenuItemView_cb_textSize, 18);
        // A dimension given in XML is already in pixels. The fallback of 18 goes through
        // setTextSize(float), which uses sp.
        if (ta.hasValue(R.styleable.MenuItemView_cb_textSize)) {
            menuText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        } else {
            menuText.setTextSize(18);
        }

        // Falls back to the back icon when cb_leftIcon is absent, and to the add icon for the
        // right icon.
        int leftIconId = ta.getResourceId(R.styleable.MenuItemView_cb_leftIcon, R.drawable.icon_back_bg);
        iconLeft.setImageDrawable(getResources().getDrawable(leftIconId));

        int rightIconId = ta.getResourceId(R.styleable.MenuItemView_cb_rightIcon, R.drawable.nav_add);
        iconRight.setImageDrawable(getResources().getDrawable(rightIconId));

        String text = ta.getString(R.styleable.MenuItemView_cb_text);
        if (text != null) {
            menuText.setText(text);
        }
        // Recycled only after the last attribute read. Reading ta after this is not allowed.
        ta.recycle();
    }

    public void setTitle(String title) {
        menuText.setText(title);
    }

    public void setLeftText(String title) {
        tv_left.setText(title);
    }

    public void setRightText(String title) {
        tv_right.setText(title);
    }
    public void setRightTextClickable(boolean isClickable) {
        // Android's setOnClickListener makes a view clickable again, so call this after
        // setRightTextViewClick if the text should stay disabled.
        tv_right.setClickable(isClickable);
    }

    public CharSequence getText() {
        return menuText.getText();
    }

    public void setLeftClick(OnClickListener listener) {
        iconLeft.setOnClickListener(listener);
    }

    public void setRightClick(OnClickListener listener) {
        iconRight.setOnClickListener(listener);
    }

    public void setLeftTextViewClick(OnClickListener listener) {
        tv_left.setOnClickListener(listener);
    }

    public void setRightTextViewClick(OnClickListener listener) {
        tv_right.setOnClickListener(listener);
    }

    public void setLeftVisiable(boolean bool) {
        // INVISIBLE keeps the icon's space in the layout, unlike GONE.
        iconLeft.setVisibility(bool ? View.VISIBLE : View.INVISIBLE);
    }

    public void setRightVisiable(boolean bool) {
        iconRight.setVisibility(bool ? View.VISIBLE : View.INVISIBLE);
    }

    public void setLeftTextViewVisiable(boolean bool) {
        tv_left.setVisibility(bool ? View.VISIBLE : View.INVISIBLE);
    }

    public void setRightTextViewVisiable(boolean bool) {
        tv_right.setVisibility(bool ? View.VISIBLE : View.INVISIBLE);
    }
}
