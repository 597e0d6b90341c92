/*
 * Provides two ready-made network error dialogs built on TextDialogBuilder. Each appends the error
 * code to a library string, so errcode 7 gives "<text>(7)". Each centers the text at size 16 and
 * uses a gray system bar. The unusable-network dialog has cancel and network-settings buttons; the
 * abnormal one has a single OK button.
 */
package cn.calnotra.dialog.custom;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;

import cn.calnotra.util.NetWorkUtils;

import com.brameto.dialog.R;

public class CustomDialogUtils {

	public static void showNetWorkUselessDialog(final Context context, int errcode) {
		final TextDialogBuilder netWorkUselessDialog = new TextDialogBuilder(context);
		
		// The unqualified R here is the dialog library's, so this message string comes from the
		// library. Button labels and the bar color come from the app's R.
		netWorkUselessDialog.withMessageText(context.getResources().getString(R.string.dialog_network_useless) + "(" + errcode + ")");
		netWorkUselessDialog.withMessageTextSize(16);
	    netWorkUselessDialog.withMessageTextGravity(Gravity.CENTER);
	    
		netWorkUselessDialog.setSystemBar(cn.calnotra.activity.R.color.status_bar_gray);
		netWorkUselessDialog.withButton1Text(context.getResources().getString(cn.calnotra.activity.R.string.dialog_cancel));
        netWorkUselessDialog.withButton2Text("设置网络"); 
        netWorkUselessDialog.withButton2TextColor(Color.parseColor("#008ce9"));
        
		netWorkUselessDialog.setButton1Click(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				netWorkUselessDialog.dismiss();
			}
		});
		
		netWorkUselessDialog.setButton2Click(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hands off to NetWorkUtils.settingNetWork, then closes the dialog.
				NetWorkUtils.settingNetWork(context);
				netWorkUselessDialog.dismiss();
			}
		});
		
		netWorkUselessDialog.show();
	}
	
	
		/**
		 * Uses the same message layout as above but only button 1, labelled OK in blue, which just
		 * dismisses.
		 */
		public static void showNetworkAbnormalDialog(final Context context, int errcode) {
		final TextDialogBuilder netWorkAbnormalDialog = new TextDialogBuilder(context);
		netWorkAbnormalDialog.withMessageText(context.getResources().getString(R.string.dialog_network_abnormal) + "(" + errcode + ")");
		netWorkAbnormalDialog.withMessageTextSize(16);
		netWorkAbnormalDialog.withMessageTextGravity(Gravity.CENTER);
		netWorkAbnormalDialog.setSystemBar(cn.calnotra.activity.R.color.status_bar_gray);
        netWorkAbnormalDialog.withButton1Text(context.getResources().getString(cn.calnotra.activity.R.string.dialog_ok));
        netWorkAbnormalDialog.withButton1TextColor(Color.parseColor("#008CE9"));
        
		netWorkAbnormalDialog.setButton1Click(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				netWorkAbnormalDialog.dismiss();
			}
		});
		
		netWorkAbnormalDialog.show();
	}

}
