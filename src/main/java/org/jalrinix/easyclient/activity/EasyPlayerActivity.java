/*
 * Reads the camera URL, device serial and channel from the intent, plays the stream in an RtmpView
 * and, when controls are shown, turns arrow presses into camera-turning commands. Each touch on an
 * arrow picks a direction from the view's id: pressing sends that direction, and releasing or
 * cancelling sends stop. Commands go as HTTP GETs to the stream server whose ip and port
 * EasyClinApplication holds, and they run on a background thread. The player is stopped and
 * released in onDestroy.
 */
package org.jalrinix.easyclient.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.belnovik.av.RtmpView;

import org.jalrinix.easyclient.EasyClinApplication;
import org.jalrinix.easyclient.R;

/**
 * Plays one camera's stream (extra "cam_url") of device "serial", channel "channel_id". With
 * "isShowControl", arrows turn the camera through the stream server while they are held.
 */
public class EasyPlayerActivity extends Activity implements View.OnTouchListener {

    protected RtmpView playerView;
    protected TextView titleText;
    protected View controlLayout;

    protected String camUrl;
    protected String serial;
    protected String channelId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_easy_player);
        playerView = (RtmpView) findViewById(R.id.easy_player_view);
        titleText = (TextView) findViewById(R.id.easy_player_title);
        controlLayout = findViewById(R.id.easy_player_control_layout);
        findViewById(R.id.easy_player_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.easy_player_up).setOnTouchListener(this);
        findViewById(R.id.easy_player_down).setOnTouchListener(this);
        findViewById(R.id.easy_player_left).setOnTouchListener(this);
        findViewById(R.id.easy_player_right).setOnTouchListener(this);

        camUrl = getIntent().getStringExtra("cam_url");
        // The serial also serves as the screen's title.
        serial = getIntent().getStringExtra("serial");
        channelId = getIntent().getStringExtra("channel_id");
        titleText.setText(serial);
        controlLayout.setVisibility(getIntent().getBooleanExtra("isShowControl", false) ? View.VISIBLE : View.GONE);
        // Without a stream URL the player stays idle, but the screen still opens.
        if (!TextUtils.isEmpty(camUrl)) {
            playerView.Play(camUrl);
        }
    }

    /**
     * Pressing an arrow starts turning the camera that way; letting go stops it.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the four arrows use this listener, so any view other than up, down or left counts
        // as right.
        String command;
        int id = v.getId();
        if (id == R.id.easy_player_up) {
            command = "up";
        } else if (id == R.id.easy_player_down) {
            command = "down";
        } else if (id == R.id.easy_player_left) {
            command = "left";
        } else {
            command = "right";
        }
        // Moves and other actions send nothing, so the camera keeps turning while the finger
        // slides.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                sendPtz(command);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                sendPtz("stop");
                break;
            default:
                break;
        }
        // Returning true keeps the rest of the gesture coming here, so the release can send stop.
        return true;
    }

    private void sendPtz(String command) {
        EasyClinApplication app = EasyClinApplication.getInstance();
        // Without a known server ip and port the command is dropped silently.
        if (TextUtils.isEmpty(app.getIp()) || TextUtils.isEmpty(app.getPort())) {
            return;
        }
        // The command is one of up, down, left, right or stop, the action type comes from
        // ControlType.TYPE_CONTINUE, and the speed is always 5.
        final String url = String.format("http://%s:%s/api/v1/ptzcontrol?device=%s&channel=%s&actiontype=%s&command=%s&speed=5",
                app.getIp(), app.getPort(), serial, channelId, ControlType.TYPE_CONTINUE.GetDes(), command);
        // The blocking GET runs on AsyncTask's shared pool, because network calls are not allowed
        // on the main thread.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // run performs the request in this pool thread; the task's result is not read.
                    EasyClinApplication.syncGet(url).run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback is stopped before the player's resources are released.
        playerView.Stop();
        playerView.release();
    }
}
