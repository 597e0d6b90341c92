/*
 * Shows a dialog that asks the user to grant the draw-over-other-apps permission. It uses the
 * wait-dialog style, and tapping the open view dismisses it and opens the system
 * overlay-permission screen through SettingsCompat.
 */
package org.jalrinix.easyclient.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tbruyelle.rxpermissions.SettingsCompat;

import org.jalrinix.easyclient.R;

/**
 * 提示打开app浮窗权限
 */
public class WindowPermissionDialog extends Dialog{
    public WindowPermissionDialog(final Context context) {
        super(context, R.style.WaitProgressDialogStyle);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_window_permission, null);
        setContentView(view);
        TextView iv = (TextView) view.findViewById(R.id.open);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SettingsCompat.manageDrawOverlays(context);
            }
        });
    }
}
