/*
 * Offers two ways to pick the remote video resolution. showSetPanel wires the radio buttons of an
 * already inflated panel view and hides that panel as soon as a choice is made. createDialogSet
 * puts the same choices in a TextDialogBuilder dialog that stays open and also reports a parameter
 * checkbox. Both paths report the choice through OnVideoSetListener as one int that packs the
 * width in the upper 16 bits and the height in the lower 16 bits, with 0 meaning automatic.
 */
package cn.calnotra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import cn.calnotra.activity.R;
import cn.calnotra.dialog.custom.IDialogListener;
import cn.calnotra.dialog.custom.TextDialogBuilder;

public class VideoCallDialog {


	/**自动*/
	public final static int Resolution_auto = 	0;		

	/**分辨率 1920*1080*/
	public final static int Resolution_1080 = 	1920<<16|1080;	 
	public final static int Resolution_480 = 	640<<16|480;
	public final static int Resolution_240 = 	320<<16|240;
	public final static int Resolution_720 = 	1280<<16|720;


	/**
	 * The view must contain the five radio buttons, and onVideoSetListener must be non-null
	 * because the callbacks call it without a check. Calling this again replaces the earlier
	 * listeners instead of adding to them, since setOnCheckedChangeListener keeps one listener per
	 * button.
	 */
	public static void showSetPanel(final View view, final OnVideoSetListener onVideoSetListener)
	{
		RadioButton rbtn_auto = (RadioButton) view.findViewById(R.id.dialog_videoset_rbtn_auto);
		RadioButton rbtn_1080 = (RadioButton) view.findViewById(R.id.dialog_videoset_rbtn_1080);
		RadioButton rbtn_240 = (RadioButton) view.findViewById(R.id.dialog_videoset_rbtn_240);
		RadioButton rbtn_480 = (RadioButton) view.findViewById(R.id.dialog_videoset_rbtn_480);
		RadioButton rbtn_720 = (RadioButton) view.findViewById(R.id.dialog_videoset_rbtn_720);
		
		rbtn_auto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The callback also fires for the button being unchecked, so only the newly
				// checked one reports. Tapping the button that is already checked fires nothing.
				if (isChecked) {
					onVideoSetListener.onSelectResolution(Resolution_auto);
					// Hides the panel after reporting, so a single choice both delivers the value
					// and closes the panel.
					view.setVisibility(View.GONE);
				}
			}
		});
		rbtn_1080.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					onVideoSetListener.onSelectResolution(Resolution_1080);
					view.setVisibility(View.GONE);
				}
			}
		});
		rbtn_240.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					onVideoSetListener.onSelectResolution(Resolution_240);
					view.setVisibility(View.GONE);
				}
			}
		});
		rbtn_480.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					onVideoSetListener.onSelectResolution(Resolution_480);
					view.setVisibility(View.GONE);
				}
			}
		});
		rbtn_720.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					onVideoSetListener.onSelectResolution(Resolution_720);
					view.setVisibility(View.GONE);
				}
			}
		});
		
		// The panel is made visible last. A selection or closeSetPanel hides it again.
		view.setVisibility(View.VISIBLE);
	}
	/**
	 * Counterpart of showSetPanel that ignores a null view.
	 */
	public static void closeSetPanel(View view)
	{
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Unlike showSetPanel, a choice here closes nothing: each check reports at once and the dialog
	 * stays up. The builder is returned as the Dialog after show(), so the caller can dismiss it
	 * later.
	 */
	private static Dialog createDialogSet(Context context,final OnVideoSetListener onVideoSetListener)
	{
		final TextDialogBuilder builder = new TextDialogBuilder(context);
		builder.withTitle("远端画面模式");
		builder.setCustomView(R.layout.dialog_videoset);
		
		RadioButton rbtn_auto = (RadioButton) builder.mDialogView.findViewById(R.id.dialog_videoset_rbtn_auto);
		RadioButton rbtn_1080 = (RadioButton) builder.mDialogView.findViewById(R.id.dialog_videoset_rbtn_1080);
		RadioButton rbtn_240 = (RadioButton) builder.mDialogView.findViewById(R.id.dialog_videoset_rbtn_240);
		RadioButton rbtn_480 = (RadioButton) builder.mDialogView.findViewById(R.id.dialog_videoset_rbtn_480);
		RadioButton rbtn_720 = (RadioButton) builder.mDialogView.findViewById(R.id.dialog_videoset_rbtn_720);
		CheckBox cbox = (CheckBox) builder.mDialogView.findViewById(R.id.dialog_videoset_cbox);
		
		// Reports both checking and unchecking, unlike the radio buttons, so the listener always
		// gets the box's current state.
		cbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				onVideoSetListener.onShowParam(isChecked);
			}
		});
		
		rbtn_auto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					onVideoSetListener.onSelectResolution(Resolution_auto);
				}
			}
		});
		rbtn_1080.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					onVideoSetListener.onSelectResolution(Resolution_1080);
				}
			}
		});
		rbtn_240.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					onVideoSetListener.onSelectResolution(Resolution_240);
				}
			}
		});
		rbtn_480.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					onVideoSetListener.onSelectResolution(Resolution_480);
				}
			}
		});
		rbtn_720.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					onVideoSetListener.onSelectResolution(Resolution_720);
				}
			}
		});
		
		
		// Confirm and cancel add no work here, because each selection was already reported when it
		// was made.
		builder.setOnClickDialogListener(new IDialogListener() {
			
			@Override
			public void onConfirm() {


			}

			@Override
			public void onCancel() {


			}
		});

		builder.show();
		
		return builder;
	}

	
	/**
	 * Receives the choices from both the panel and the dialog. Resolution values are the
	 * Resolution_ constants above.
	 */
	public interface OnVideoSetListener{
		
		/**勾选视频参数复选框*/
		void onShowParam(boolean show);
		
		/**点击分辨率*/
		void onSelectResolution(int resolution);
	}
}
