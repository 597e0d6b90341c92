package org.jalrinix.easyclient.indicator;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import org.jalrinix.easyclient.R;

/**
 * A spinner with a line of text, shown while the video client waits for its stream server.
 */
public class WaitProgressDialog extends Dialog {

    private final TextView messageText;

    public WaitProgressDialog(Activity activity) {
        super(activity, R.style.WaitProgressDialogStyle);
        View view = getLayoutInflater().inflate(R.layout.dialog_wait_progress, null);
        setContentView(view);
        messageText = (TextView) view.findViewById(R.id.wait_progress_message);
        setCancelable(false);
    }

    /**
     * Shows the dialog, or changes its text when it already shows.
     */
    public void showProgress(String message) {
        messageText.setText(message);
        if (!isShowing()) {
            show();
        }
    }

    public void hideProgress() {
        if (isShowing()) {
            dismiss();
        }
    }
}
