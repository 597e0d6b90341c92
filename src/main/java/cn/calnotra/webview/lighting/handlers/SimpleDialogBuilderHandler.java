/*
 * Shows a one-button text dialog built with TextDialogBuilder. The title, message and button label
 * come from the page's JSON keys title, message and buttonName.
 */
package cn.calnotra.webview.lighting.handlers;

import android.content.Context;
import android.view.View;

import cn.calnotra.dialog.custom.TextDialogBuilder;
import cn.calnotra.util.JsonObjecthelper;
import cn.calnotra.webview.lighting.jsbridge.BridgeHandler;
import cn.calnotra.webview.lighting.jsbridge.CallBackFunction;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleDialogBuilderHandler implements BridgeHandler {
    @Override
    public void handler(final Context context, String data, CallBackFunction function) {
        try {
            JSONObject json = new JSONObject(data);

            String title = JsonObjecthelper.getString(json, "title");
            String message = JsonObjecthelper.getString(json, "message");
            String buttonName = JsonObjecthelper.getString(json, "buttonName");

            // The builder is final so the click listener can close it. Pressing the single button
            // only dismisses the dialog.
            final TextDialogBuilder dialog = new TextDialogBuilder(context);
            dialog.withTitle(title);
            dialog.withMessageText(message);
            dialog.withButton1Text(buttonName);
            dialog.setButton1Click(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();


        } catch (JSONException e) {
            // Invalid JSON is only logged, and no dialog is shown.
            e.printStackTrace();
        }
    }


}
