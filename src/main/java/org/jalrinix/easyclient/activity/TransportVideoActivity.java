/*
 * Builds on the player screen: after the parent's setup it shows the conference button, which asks
 * EasyclientConfig's StartConferenceListener to open the conference, and it registers itself as
 * the shared ConferenceStateListener. The state and window-permission callbacks post their UI work
 * to the main thread, so they may be called from any thread. On destroy it clears the listener
 * only if the listener is still this screen, so a newer screen's registration is kept.
 */
package org.jalrinix.easyclient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.jalrinix.easyclient.ConferenceStateListener;
import org.jalrinix.easyclient.EasyclientConfig;
import org.jalrinix.easyclient.R;
import org.jalrinix.easyclient.view.WindowPermissionDialog;

/**
 * The traffic edition of the player: beside the camera it can open the app's teleconference, and
 * shows while one is in progress.
 */
public class TransportVideoActivity extends EasyPlayerActivity implements ConferenceStateListener {

    /** ConferenceState code of a running conference. */
    private static final int CONFERENCE_RUNNING = 3;

    private TextView conferenceStateText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parent's onCreate sets the layout, so the views below exist only after it.
        super.onCreate(savedInstanceState);
        conferenceStateText = (TextView) findViewById(R.id.easy_player_conference_state);
        View conferenceButton = findViewById(R.id.easy_player_conference);
        conferenceButton.setVisibility(View.VISIBLE);
        conferenceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EasyclientConfig.StartConferenceListener listener = EasyclientConfig.getInstance().getListener();
                // With no listener set, the button does nothing.
                if (listener != null) {
                    listener.startConference();
                }
            }
        });
        EasyclientConfig.getInstance().setConferenceStateListener(this);
    }

    @Override
    public void conferenceState(final int state) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only state 3 shows the label; any other code hides it.
                conferenceStateText.setVisibility(state == CONFERENCE_RUNNING ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void windowPermisson(final boolean permission) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Granted permission shows nothing, and no dialog is opened on a screen that is
                // finishing.
                if (!permission && !isFinishing()) {
                    new WindowPermissionDialog(TransportVideoActivity.this).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (EasyclientConfig.getInstance().getConferenceStateListener() == this) {
            EasyclientConfig.getInstance().setConferenceStateListener(null);
        }
        super.onDestroy();
    }
}
