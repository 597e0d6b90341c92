/*
 * Builder collects a title, a message with optional sizes, and positive and negative button texts
 * with their listeners. create then assembles a dialog of this class from them. Sizes are in sp,
 * and padding is 16dp converted to pixels with the screen density. create only builds the dialog;
 * the caller still has to show it.
 */
package com.quareto.sociax.t4.android.popupwindow;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A confirmation dialog with a message of a given text size and up to two buttons.
 */
public class PopUpWindowAlertDialog extends AlertDialog {

    /**
     * Protected, so instances come from Builder.create or from subclasses.
     */
    protected PopUpWindowAlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String message;
        /**
         * 0 until set, and create treats 0 as keeping the platform text size.
         */
        private int messageSize;
        private String title;
        private int titleSize;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        /** size in sp; 0 keeps the default. */
        public Builder setMessage(String message, int size) {
            this.message = message;
            this.messageSize = size;
            return this;
        }

        /** A null title shows none. */
        public Builder setTitle(String title, int size) {
            this.title = title;
            this.titleSize = size;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public PopUpWindowAlertDialog create() {
            PopUpWindowAlertDialog dialog = new PopUpWindowAlertDialog(context);
            // 16dp in pixels. For example, density 2.0 gives 32 px and density 1.5 gives 24 px.
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
            // An empty or null title adds no title area at all.
            if (!TextUtils.isEmpty(title)) {
                // A positive size needs a custom TextView, because setTitle takes no size. A size
                // of 0 or less uses the dialog's standard title.
                if (titleSize > 0) {
                    TextView titleView = new TextView(context);
                    titleView.setPadding(padding, padding, padding, padding);
                    titleView.setText(title);
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
                    dialog.setCustomTitle(titleView);
                } else {
                    dialog.setTitle(title);
                }
            }
            TextView messageView = new TextView(context);
            messageView.setPadding(padding, padding, padding, padding);
            // The message view is always added; with no message set it is an empty padded
            // TextView.
            messageView.setText(message);
            if (messageSize > 0) {
                messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, messageSize);
            }
            dialog.setView(messageView);
            // A button appears only when its text was set. A null listener still adds the button,
            // and pressing it just dismisses the dialog.
            if (positiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            }
            if (negativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            }
            return dialog;
        }
    }
}
