/*
 * Shows a fixed no-permission notice whose "open" view closes the dialog and sends the user to the
 * system screen for granting draw-over-other-apps permission.
 */
package cn.calnotra.activitys.newteleconference.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.calnotra.activity.R;

import com.tbruyelle.rxpermissions.SettingsCompat;

public class PermissionDialog extends Dialog{

    public PermissionDialog(final Context context) {
        super(context,R.style.mydialog);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_no_permission,null);
        setContentView(view);
        TextView iv = (TextView) view.findViewById(R.id.open);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Opens settings with the final context captured from the constructor rather than
                // the dialog's own context.
                SettingsCompat.manageDrawOverlays(context);
            }
        });
    }
}
