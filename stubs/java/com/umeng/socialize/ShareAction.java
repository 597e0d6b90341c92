// Stand-in for Umeng Share 6.x (com.umeng.socialize), a vendor share SDK not on Maven Central:
// the share board. open() shows the added buttons (label from the string resource named by the
// show word, icon from the drawable named by the icon) in a dialog at the bottom of the screen;
// a tap closes it and hands the button to the ShareBoardlistener.
package com.umeng.socialize;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.DeviceConfig;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {

    private final Activity activity;
    private final List<SnsPlatform> buttons = new ArrayList<>();
    private String text;
    private ShareBoardlistener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
        DeviceConfig.context = activity.getApplicationContext();
    }

    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        buttons.add(new SnsPlatform(showWord, keyword, icon, grayIcon));
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        this.listener = listener;
        return this;
    }

    public void open(ShareBoardConfig config) {
        if (activity.isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = Math.round(12 * activity.getResources().getDisplayMetrics().density);
        LinearLayout board = new LinearLayout(activity);
        board.setOrientation(LinearLayout.VERTICAL);
        board.setPadding(pad, pad, pad, pad);
        board.setBackgroundColor(config.backgroundColor);
        // Without a title in the config, the withText text becomes the board's title here, while
        // in Umeng the withText text is the content sent to the chosen platform and not shown as
        // the board's title.
        String title = config.titleText != null ? config.titleText : text;
        if (title != null) {
            TextView titleView = new TextView(activity);
            titleView.setText(title);
            titleView.setGravity(Gravity.CENTER);
            titleView.setPadding(0, 0, 0, pad);
            board.addView(titleView);
        }
        GridLayout grid = new GridLayout(activity);
        grid.setColumnCount(4);
        for (final SnsPlatform platform : buttons) {
            TextView button = new TextView(activity);
            button.setGravity(Gravity.CENTER);
            button.setPadding(pad / 2, pad / 2, pad / 2, pad / 2);
            button.setText(label(activity, platform.mShowWord));
            Drawable icon = icon(activity, platform.mIcon);
            if (icon != null) {
                button.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
            }
            button.setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.onclick(platform, null);
                }
            });
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            lp.width = 0;
            grid.addView(button, lp);
        }
        board.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(board);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private static CharSequence label(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id != 0 ? context.getText(id) : name;
    }

    private static Drawable icon(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return id != 0 ? context.getResources().getDrawable(id) : null;
    }
}
