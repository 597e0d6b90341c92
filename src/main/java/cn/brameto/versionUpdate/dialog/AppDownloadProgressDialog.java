/*
 * Download progress dialog built on NiftyDialogBuilder: init puts the progress layout in as the
 * custom view, titles it and starts at zero, and setProgress moves the bar and the percent label
 * together.
 */
package cn.brameto.versionUpdate.dialog;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.calnotra.dialog.custom.NiftyDialogBuilder;

import com.brameto.autoupdatesdk.R;

/**
 * Shows how far the new version's download has come, in percent.
 */
public class AppDownloadProgressDialog extends NiftyDialogBuilder {

    ProgressBar progressBar;
    TextView percentText;

    public AppDownloadProgressDialog(Context context) {
        super(context, R.style.dialog_untran);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        setCustomView(R.layout.versionupdate_dialog_progress);
        progressBar = (ProgressBar) findViewById(R.id.download_progress);
        percentText = (TextView) findViewById(R.id.download_percent);
        withTitle("正在下载更新");
        // Must come after the two lookups, since setProgress writes to both views.
        setProgress(0);
    }

    public void setProgress(int percent) {
        progressBar.setProgress(percent);
        percentText.setText(percent + "%");
    }
}
