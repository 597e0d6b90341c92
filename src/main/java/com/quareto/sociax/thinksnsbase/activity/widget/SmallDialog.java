package com.quareto.sociax.thinksnsbase.activity.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.quareto.sociax.android.R;

/**
 * A small waiting dialog: a spinner and a line of text.
 */
public class SmallDialog extends Dialog {

    public SmallDialog(Context context, String message) {
        super(context, R.style.MyDialog_input);
        setContentView(R.layout.dialog_small_progress);
        ((TextView) findViewById(R.id.tv_small_dialog)).setText(message);
    }
}
