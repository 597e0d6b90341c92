/*
 * Inflates the title_left_right bar once and hands it out through getView. Tapping the left image
 * finishes the hosting activity. The centre text comes from the activity's getTitleCenter when the
 * activity is a QuaretoAbscractActivity; otherwise the layout's own text stays.
 */
package com.quareto.sociax.component;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quareto.sociax.android.R;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;

/**
 * A title bar with a back button on the left and the screen's title in the middle.
 */
public class LeftAndRightTitle extends CustomTitle {

    private final View view;

    public LeftAndRightTitle(Activity context) {
        // Uses the standard back icon as the left image.
        this(R.drawable.icon_back_bg, context);
    }

    public LeftAndRightTitle(int leftImage, final Activity context) {
        super(context);
        view = LayoutInflater.from(context).inflate(R.layout.title_left_right, null);
        ImageView back = (ImageView) view.findViewById(R.id.img_title_left);
        back.setImageResource(leftImage);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen that built this bar, since the listener captures that
                // activity.
                context.finish();
            }
        });
        if (context instanceof QuaretoAbscractActivity) {
            ((TextView) view.findViewById(R.id.tv_title_center)).setText(((QuaretoAbscractActivity) context).getTitleCenter());
        }
    }

    @Override
    public View getView() {
        return view;
    }
}
