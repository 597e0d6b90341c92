/*
 * Handles an incoming dial request: it takes the number from the intent's data string and, when
 * auto-login is enabled, asks in a dialog whether to start a VoIP call to it. Every button and
 * cancelling the dialog finish the activity. When auto-login is not enabled, the same intent is
 * forwarded to LoginActivity instead.
 */
package cn.calnotra.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import cn.calnotra.data.GlobalVarData;
import cn.calnotra.service.OptToMainServiceTool;

public class ReceiveTelActivity extends Activity
{
    String phoneNumber;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getIntentData();
        toCall();

    }

    // strip the "tel:" scheme and encoded spaces from the dialed number
    private void getIntentData() {
        // For example, "tel:138%200000" becomes "1380000".
        phoneNumber= getIntent().getDataString().replaceAll("(tel:|%20)","");
    }

    public  void toCall()
    {
        // Without auto-login no call dialog is shown; the request goes to the login screen
        // instead.
        if(!GlobalVarData.getInstance().isAutoLogin())
        {
            toLoginActivity();
            return;
        }

        new AlertDialog.Builder(this)
                .setMessage(phoneNumber)
                .setPositiveButton("呼叫", (dialog, which) -> {
                    OptToMainServiceTool.voipCall("",phoneNumber);
                    this.finish();
                })
                .setNegativeButton("取消", (dialog, which) -> this.finish())
                .setOnCancelListener(dialog -> this.finish())
                .show();
    }

    private void toLoginActivity()
    {
        // The incoming intent is reused, so its data carries over to LoginActivity, tagged with
        // param 4. The flags start a new task and clear the old one.
        Intent intent = getIntent();
        if(intent != null)
        {
            intent.setClass(this, LoginActivity.class);
            intent.putExtra("param", 4);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

}
