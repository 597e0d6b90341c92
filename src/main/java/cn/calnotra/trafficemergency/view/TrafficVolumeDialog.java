/*
 * Shows a full-screen, undimmed dialog with a seek bar that sets the volume of an RtmpView player.
 * Each time the dialog starts, the seek bar takes its position from the player's volume field.
 * Every progress change is pushed to the player and written back to that field, so the next
 * opening shows the last value. Touches on the volume panel are swallowed, while a touch released
 * elsewhere closes the dialog and asks the hosting activity to show its controls again.
 */
package cn.calnotra.trafficemergency.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.trafficemergency.TrafficEmergencyActivity;
import cn.calnotra.trafficemergency.TrafficSimpleActivity;

import com.belnovik.av.RtmpView;

/**
 * 音量调节对话框
 */

public class TrafficVolumeDialog extends AlertDialog implements SeekBar.OnSeekBarChangeListener {
    private String title = "";
    private RtmpView rtmpView;
    private Context context;

    public TrafficVolumeDialog(@NonNull Context context, String title, RtmpView rtmpView) {
        super(context);

        // Window setup runs in the constructor, before the dialog is shown: it sets the
        // full-screen flag, a transparent background and centred gravity, and clears
        // FLAG_DIM_BEHIND so the content behind is not darkened.
        Window window = getWindow();
        if(window != null){
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setBackgroundDrawableResource(R.color.trans);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.alpha = 1.0f;
            lp.dimAmount = 1.0f;
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        }

        this.title = title;
        this.rtmpView = rtmpView;
        this.context = context;
    }

    /**
     * Can be called before onCreate, when the text view is still null and onCreate applies the
     * stored title, or after it, when the view is updated at once.
     */
    public void setVolumeTitle(String title){
        this.title = title;
        if(trafficVolumeTitle != null){
            trafficVolumeTitle.setText(title);
        }
    }

    private LinearLayout trafficVolumeLayout;
    private TextView trafficVolumeTitle;
    private SeekBar trafficVolumeSeekBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.traffic_volume_dialog);
        trafficVolumeLayout = (LinearLayout) findViewById(R.id.traffic_volume_layout);
        trafficVolumeTitle = (TextView) findViewById(R.id.traffic_volume_title);
        trafficVolumeSeekBar = (SeekBar) findViewById(R.id.traffic_volume_seekbar);
        trafficVolumeTitle.setText(title);

        trafficVolumeSeekBar.setOnSeekBarChangeListener(this);
        // Consuming every touch on the panel keeps those events from reaching onTouchEvent, so
        // only touches outside the panel close the dialog.
        trafficVolumeLayout.setOnTouchListener((view, motionEvent) -> true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(rtmpView != null){
            // onStart runs after onCreate, so the seek bar exists here; setProgress may fire
            // onProgressChanged, which only writes the same value back.
            trafficVolumeSeekBar.setProgress(rtmpView.volume);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if(rtmpView != null){
            rtmpView.SetVolume(progress);
            rtmpView.volume = progress;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * On release the dialog is dismissed and, for the two known host activities, controllUI(true)
     * is called; other hosts only see the dismissal. Every event is reported as handled.
     */
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_UP:
                dismiss();
                if(context instanceof TrafficEmergencyActivity){
                    ((TrafficEmergencyActivity) context).controllUI(true);
                }else if(context instanceof TrafficSimpleActivity){
                    ((TrafficSimpleActivity) context).controllUI(true);
                }
                break;
        }

        return true;
    }
}
