/*
 * Drives a conference screen's toolbar overlay. It slides an upper and a lower button bar in and
 * out, wires their buttons to one shared click listener, and hosts a volume panel whose single
 * seek bar and mute button serve either the speaker or the microphone. Views are looked up lazily
 * from the activity and cached in fields, so each method that uses a cached group first fills it
 * if null. The volumeMode field decides which gain controller the seek bar, mute button and icons
 * act on, and refreshVolumeBar rebinds the bar to match. An autoHideCounter is reset to 1 on
 * interaction and advanced by tickAutoHide, which posts a message to MeetingManager once enough
 * ticks pass.
 */
package com.BriteTor.tommsframework;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Keeps no view state beyond cached lookups. Every method reads and writes views of the given
 * activity, so calls belong on that activity's UI thread once its layout holds these ids.
 */
public class ToolbarManager {
    /**
     * Cached lower toolbar. It is also the view whose visibility isToolbarShown reports, so it
     * stands for the whole toolbar's shown state.
     */
    private LinearLayout bottomGroup = null;
    /**
     * Cached volume panel holding the seek bar and mute button. GONE means closed, which
     * setVolumeMode and the toggles test.
     */
    private LinearLayout upperMenuGroupVolume = null;
    private LinearLayout upperGroup = null;

    /**
     * Activity that owns every view looked up here; all findViewById calls go through it.
     */
    private Activity activity = null;
    /**
     * One listener shared by every toolbar button, so it must tell the buttons apart itself; this
     * class only attaches it.
     */
    private View.OnClickListener clickListener = null;

    /**
     * Shared between both volume modes. refreshVolumeBar re-points its listener, range and
     * position whenever it runs.
     */
    private SeekBar volumeSeekBar = null;

    /**
     * Which gain controller the shared volume panel currently targets.
     */
    private enum VolumeMode {
        speaker, mic
    }
    /**
     * Starts as speaker, so the first refreshVolumeBar from showToolbar reads the speaker
     * controller.
     */
    private VolumeMode volumeMode = VolumeMode.speaker;

    /**
     * Either controller may stay null. The mute and refresh paths for that mode then return early.
     */
    private AudioController.AudioCallback micGainController = null;
    private AudioController.AudioCallback speakerGainController = null;

    /**
     * Only stores its arguments. No view is looked up here, so the activity's layout need not
     * exist yet.
     */
    public ToolbarManager(Activity activity, View.OnClickListener clickListener) {
        this.activity = activity;
        this.clickListener = clickListener;
        // Zero means the auto-hide countdown is idle until the toolbar is shown or touched.
        autoHideCounter = 0;
    }

    /**
     * Controllers can be replaced at any time. The new one is read on the next refresh, mute
     * toggle or seek release.
     */
    public void setMicGainController(AudioController.AudioCallback micGainController) { this.micGainController = micGainController; }
    public void setSpeakerGainController(AudioController.AudioCallback speakerGainController) { this.speakerGainController = speakerGainController; }

    /**
     * Auto-hide countdown: 0 means idle, 1 means just touched, and each tickAutoHide adds one
     * until it passes 7. showToolbar, showVolumeGroup, toggleVideoSend, toggleMute and both seek
     * listeners reset it to 1, and hideToolbar sets it to 0.
     */
    private int autoHideCounter;

    /**
     * Synchronized so callers do not race on the lazy lookup. Shown means the lower group is
     * VISIBLE, which stays true during the hide animation because GONE is set only when that
     * animation ends.
     */
    public synchronized boolean isToolbarShown() {
        if (bottomGroup == null) {
            bottomGroup = (LinearLayout) this.activity.findViewById(R.id.bottom_group_toolbar);
        }
        return bottomGroup.getVisibility() == View.VISIBLE;
    }

    /**
     * Opens the volume panel if it is closed or not yet looked up, then switches mode. The bar is
     * refreshed only when the mode actually changes. Example: with the panel open in speaker mode,
     * a call with mic plays no opening animation, sets mode to mic, and refreshVolumeBar rebinds
     * the bar to the mic controller.
     */
    private synchronized void setVolumeMode(VolumeMode mode) {
        if (upperMenuGroupVolume == null || upperMenuGroupVolume.getVisibility() == View.GONE)
            this.showVolumeGroup();

        if (volumeMode != mode) {
            this.volumeMode = mode;
            refreshVolumeBar();
        }
    }

    /**
     * Advances the countdown only while it is non-zero. Trace from a reset to 1: ticks one to
     * seven raise it to 8, and the eighth tick posts message 10 to MeetingManager. Posting leaves
     * the counter alone, so each later tick posts again until something sets it to 0 or 1.
     */
    public void tickAutoHide() {
        if (autoHideCounter != 0) {
            if (autoHideCounter > 7)
                MeetingManager.getInstance().postEmptyMessage(10);
            else
                autoHideCounter += 1;
        }
    }

    /**
     * Does nothing if already shown. Otherwise it hides the show button, slides both groups in,
     * sets the title, wires buttons by session type, then syncs the volume bar, video button and
     * mic button with current state.
     */
    public void showToolbar() {
        if (isToolbarShown() == false) {
            // Starts the auto-hide countdown.
            autoHideCounter = 1;

            {
                // The floating show button and the toolbar are mutually exclusive; hideToolbar
                // makes it visible again when its slide-out ends.
                ImageButton btnShowToolbar = (ImageButton) activity.findViewById(R.id.btn_toolbar_show);
                btnShowToolbar.setVisibility(View.GONE);
            }

            {
                if (bottomGroup == null) {
                    bottomGroup = (LinearLayout) this.activity.findViewById(R.id.bottom_group_toolbar);
                }

                Animation bottomToolbarAnimationIn = AnimationUtils.loadAnimation(activity, R.anim.translate_right_left_in);
                bottomToolbarAnimationIn.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Clearing the finished animation leaves the group at its laid-out
                        // position with VISIBLE already set.
                        bottomGroup.clearAnimation();
                    }
                });

                // Visibility is set before starting the animation so the sliding view is actually
                // drawn.
                bottomGroup.setVisibility(View.VISIBLE);
                bottomGroup.startAnimation(bottomToolbarAnimationIn);
            }

            {
                // The title is refreshed on every show, so a changed session name appears the next
                // time the toolbar opens.
                String sessionName = MeetingManager.getInstance().getSessionName();
                TextView textToolbarTitle = (TextView) activity.findViewById(R.id.text_toolbar_conference_title);
                textToolbarTitle.setText(sessionName);
            }

            {
                if (upperGroup == null) {
                    upperGroup = (LinearLayout) this.activity.findViewById(R.id.upper_group_toolbar);
                }

                Animation upperToolbarAnimationIn = AnimationUtils.loadAnimation(activity, R.anim.translate_from_top_to_bottom_in);
                upperToolbarAnimationIn.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        upperGroup.clearAnimation();
                    }
                });

                upperGroup.setVisibility(View.VISIBLE);
                upperGroup.startAnimation(upperToolbarAnimationIn);

                ImageButton btnMenuConference = (ImageButton) activity.findViewById(R.id.btn_toolbar_menu);
                btnMenuConference.setOnClickListener(clickListener);
            }

            // Contents sessions hide the camera, video, volume, mute and setting buttons and keep
            // only chat, menu and close active.
            if (MeetingManager.getInstance().sessionInfo.sessionType == MeetingManager.SessionType2.SessionType_Contents) {

                {
                    ImageButton btnCamOnOff = (ImageButton) activity.findViewById(R.id.btn_toolbar_cam_on_off);
                    btnCamOnOff.setVisibility(View.GONE);
                }

                {
                    ImageButton btnVideoOnOff = (ImageButton) activity.findViewById(R.id.btn_toolbar_video_on_off);
                    btnVideoOnOff.setVisibility(View.GONE);
                }

                {
                    ImageButton btnChat = (ImageButton) activity.findViewById(R.id.btn_toolbar_chat);
                    // Chat is enabled only when canSpeak allows. A disabled button ignores clicks,
                    // so no listener is attached in that case.
                    if(MeetingManager.getInstance().canSpeak(0L)){
                        btnChat.setEnabled(true);
                        btnChat.setOnClickListener(clickListener);
                    }else{
                        btnChat.setEnabled(false);
                    }
                }

                {
                    ImageButton btnMicVolume = (ImageButton) activity.findViewById(R.id.btn_toolbar_mic_volume);
                    btnMicVolume.setVisibility(View.GONE);
                }

                {
                    ImageButton btnSpeakerVolume = (ImageButton) activity.findViewById(R.id.btn_toolbar_speaker_volume);
                    btnSpeakerVolume.setVisibility(View.GONE);
                }

                {
                    ImageButton btnVolumeMute = (ImageButton) activity.findViewById(R.id.btn_toolbar_volume_mute);
                    btnVolumeMute.setVisibility(View.GONE);
                }

                {
                    ImageButton btnSetting = (ImageButton) activity.findViewById(R.id.btn_toolbar_setting);
                    btnSetting.setVisibility(View.GONE);
                }

                {
                    ImageButton btnMenuConference = (ImageButton) activity.findViewById(R.id.btn_toolbar_menu);
                    btnMenuConference.setOnClickListener(clickListener);
                }

                {
                    ImageButton btnClose = (ImageButton) activity.findViewById(R.id.btn_toolbar_close);
                    btnClose.setOnClickListener(clickListener);
                }
            } else {
                {
                    // Camera, video and chat each follow the same canSpeak rule: enabled with the
                    // shared listener, or disabled.
                    ImageButton btnCamOnOff = (ImageButton) activity.findViewById(R.id.btn_toolbar_cam_on_off);
                    if(MeetingManager.getInstance().canSpeak(0L)) {
                        btnCamOnOff.setEnabled(true);
                        btnCamOnOff.setOnClickListener(clickListener);
                    }else{
                        btnCamOnOff.setEnabled(false);
                    }
                }

                {
                    ImageButton btnVideoOnOff = (ImageButton) activity.findViewById(R.id.btn_toolbar_video_on_off);
                    if(MeetingManager.getInstance().canSpeak(0L)) {
                        btnVideoOnOff.setEnabled(true);
                        btnVideoOnOff.setOnClickListener(clickListener);
                    }else{
                        btnVideoOnOff.setEnabled(false);
                    }
                }

                {
                    ImageButton btnChat = (ImageButton) activity.findViewById(R.id.btn_toolbar_chat);
                    if(MeetingManager.getInstance().canSpeak(0L)){
                        btnChat.setEnabled(true);
                        btnChat.setOnClickListener(clickListener);
                    }else{
                        btnChat.setEnabled(false);
                    }
                }

                {
                    // Both volume buttons get their normal images back on each show.
                    ImageButton btnMicVolume = (ImageButton) activity.findViewById(R.id.btn_toolbar_mic_volume);
                    btnMicVolume.setOnClickListener(clickListener);
                    btnMicVolume.setImageResource(R.drawable.btn_title_bar_mic_normal);
                }

                {
                    ImageButton btnSpeakerVolume = (ImageButton) activity.findViewById(R.id.btn_toolbar_speaker_volume);
                    btnSpeakerVolume.setOnClickListener(clickListener);
                    btnSpeakerVolume.setImageResource(R.drawable.btn_title_bar_spk_normal);
                }

                {
                    ImageButton btnVolumeMute = (ImageButton) activity.findViewById(R.id.btn_toolbar_volume_mute);
                    btnVolumeMute.setOnClickListener(clickListener);
                }

                {
                    ImageButton btnSetting = (ImageButton) activity.findViewById(R.id.btn_toolbar_setting);
                    btnSetting.setOnClickListener(clickListener);
                }

                {
                    ImageButton btnMenuConference = (ImageButton) activity.findViewById(R.id.btn_toolbar_menu);
                    btnMenuConference.setOnClickListener(clickListener);
                }

                {
                    ImageButton btnClose = (ImageButton) activity.findViewById(R.id.btn_toolbar_close);
                    btnClose.setOnClickListener(clickListener);
                }
            }

            {
                // Logout sits outside both branches, so it gets the listener for every session
                // type.
                TextView textLogout = (TextView) activity.findViewById(R.id.btn_toolbar_logout);
                textLogout.setOnClickListener(clickListener);
            }

            // These calls run after the button wiring, so their results win. updateVideoIcon
            // resets the video button's enabled state from audio-only mode and camera permission,
            // replacing the canSpeak result, and on API 23 and above refreshMicButton sets the mic
            // button from permission.
            refreshVolumeBar();

            final MediaManager mediaManager = MediaManager.getInstance();
            updateVideoIcon(mediaManager.isVideoSendEnabled());

            refreshMicButton();
        }
    }

    /**
     * Does nothing unless shown. It stops the countdown, slides both groups out and closes the
     * volume panel at once without animation; the groups become GONE only when their animations
     * end.
     */
    public void hideToolbar() {
        if (isToolbarShown()) {
            autoHideCounter = 0;

            {
                if (bottomGroup == null) {
                    bottomGroup = (LinearLayout) this.activity.findViewById(R.id.bottom_group_toolbar);
                }

                Animation bottomToolbarAnimationOut = AnimationUtils.loadAnimation(activity, R.anim.translate_left_right_out);
                bottomToolbarAnimationOut.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        bottomGroup.clearAnimation();
                        // Only now does isToolbarShown turn false, so a showToolbar call during
                        // the slide-out is ignored.
                        bottomGroup.setVisibility(View.GONE);

                        // Restores the floating button that showToolbar hid, so the toolbar can be
                        // reopened.
                        ImageButton btnShowToolbar = (ImageButton) activity.findViewById(R.id.btn_toolbar_show);
                        btnShowToolbar.setVisibility(View.VISIBLE);
                    }
                });

                bottomGroup.startAnimation(bottomToolbarAnimationOut);
            }

            {
                // The panel is closed instantly so it does not linger after the bars leave. The
                // next setVolumeMode sees GONE and reopens it with animation.
                if (upperMenuGroupVolume == null) {
                    upperMenuGroupVolume = (LinearLayout) this.activity.findViewById(R.id.upper_menu_group_volume);
                }
                upperMenuGroupVolume.setVisibility(View.GONE);
            }

            {
                if (upperGroup == null) {
                    upperGroup = (LinearLayout) this.activity.findViewById(R.id.upper_group_toolbar);
                }

                Animation upperToolbarAnimationOut = AnimationUtils.loadAnimation(activity, R.anim.translate_from_bottom_to_top_out);
                upperToolbarAnimationOut.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        upperGroup.clearAnimation();
                        upperGroup.setVisibility(View.GONE);
                    }
                });

                upperGroup.startAnimation(upperToolbarAnimationOut);
            }
        }
    }

    /**
     * Always replays the scale-up animation and resets the countdown, even if the panel is already
     * open. setVolumeMode, its caller here, calls it only when the panel is closed or not yet
     * looked up.
     */
    public void showVolumeGroup() {
        autoHideCounter = 1;

        if (upperMenuGroupVolume == null) {
            upperMenuGroupVolume = (LinearLayout) this.activity.findViewById(R.id.upper_menu_group_volume);
        }

        Animation upperToolbarAnimationIn = AnimationUtils.loadAnimation(activity, R.anim.scale_up);
        upperToolbarAnimationIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                upperMenuGroupVolume.clearAnimation();
            }
        });

        upperMenuGroupVolume.setVisibility(View.VISIBLE);
        upperMenuGroupVolume.startAnimation(upperToolbarAnimationIn);
    }

    /**
     * Does not touch the countdown. The panel stays VISIBLE while scaling down and becomes GONE
     * only at the end, so a toggle during that animation still sees it open.
     */
    public void hideVolumeGroup() {

        if (upperMenuGroupVolume == null) {
            upperMenuGroupVolume = (LinearLayout) this.activity.findViewById(R.id.upper_menu_group_volume);
        }

        if (upperMenuGroupVolume.getVisibility() != View.GONE) {
            Animation bottomToolbarAnimationOut = AnimationUtils.loadAnimation(activity, R.anim.scale_down);
            bottomToolbarAnimationOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    upperMenuGroupVolume.clearAnimation();
                    upperMenuGroupVolume.setVisibility(View.GONE);
                }
            });

            upperMenuGroupVolume.startAnimation(bottomToolbarAnimationOut);
        }
    }

    /* -- Toolbar - UIEvent */

    public void toggleVideoSend() {
        // Flips the media manager's send flag and reads it back after setting it, so the icon
        // follows the state MediaManager reports.
        Logger2.debug("ToolbarManager", "onVideoSendOption()");
        autoHideCounter = 1;

        MediaManager mediaManager = MediaManager.getInstance();
        mediaManager.setVideoSendEnabled(!mediaManager.isVideoSendEnabled());
        updateVideoIcon(mediaManager.isVideoSendEnabled());
    }

    /**
     * A second press while the panel shows mic closes it. Otherwise the panel opens, or switches
     * to mic if it already shows the speaker.
     */
    public void toggleMicVolume() {
        if (upperMenuGroupVolume == null) {
            upperMenuGroupVolume = (LinearLayout) this.activity.findViewById(R.id.upper_menu_group_volume);
        }

        if (upperMenuGroupVolume.getVisibility() == View.VISIBLE && volumeMode == VolumeMode.mic)
            hideVolumeGroup();
        else
            setVolumeMode(VolumeMode.mic);
    }

    /**
     * Speaker counterpart of toggleMicVolume. Because volumeMode starts as speaker, the first
     * press with the panel closed opens it without a refresh, and the bar keeps what showToolbar's
     * refreshVolumeBar set.
     */
    public void toggleSpeakerVolume() {
        if (upperMenuGroupVolume == null) {
            upperMenuGroupVolume = (LinearLayout) this.activity.findViewById(R.id.upper_menu_group_volume);
        }

        if (upperMenuGroupVolume.getVisibility() == View.VISIBLE && volumeMode == VolumeMode.speaker)
            hideVolumeGroup();
        else
            setVolumeMode(VolumeMode.speaker);
    }

    /**
     * Flips mute on the current mode's controller, then disables the seek bar while muted and
     * swaps the mute icon. A missing controller returns after the countdown reset but before any
     * UI change.
     */
    public void toggleMute() {
        autoHideCounter = 1;

        boolean mute;
        if (volumeMode == VolumeMode.speaker) {
            if (speakerGainController == null)
                return;

            mute = !speakerGainController.isMuted();
            speakerGainController.setMuted(mute);
            Logger2.info("ToolbarManager", "onVolumeMute() : Mode=speaker Mute=" + mute);

        } else {
            if (micGainController == null) return;
            // With speaker control on and share control not enabled, a muted mic cannot be unmuted
            // here, while an unmuted mic can still be muted. The early return leaves the bar and
            // icon as they are.
            if (MeetingManager.getInstance().sessionInfo.speakerControl) {
                if (!MeetingManager.getInstance().isShareControlEnabled(0L)) {
                    if (micGainController.isMuted()) {
                        // 음소거 일 때 는 버튼을 누를 수 없다.
                        return;
                    }
                }
            }
            mute = !micGainController.isMuted();
            micGainController.setMuted(mute);
            Logger2.info("ToolbarManager", "onVolumeMute() : Mode=mic Mute=" + mute);
        }
        // Looked up here because toggleMute can run before refreshVolumeBar has cached the bar.
        if (volumeSeekBar == null)
            volumeSeekBar = (SeekBar) this.activity.findViewById(R.id.seekbar_toolbar_volume);
        volumeSeekBar.setEnabled(!mute);
        updateMuteIcon(mute);
    }

    /**
     * Chooses among four images by mode and mute state. It reads volumeMode, so the mode must be
     * set before this runs.
     */
    private void updateMuteIcon(boolean mute) {
        ImageButton btnMute = (ImageButton) this.activity.findViewById(R.id.btn_toolbar_volume_mute);
        if (volumeMode == VolumeMode.speaker) {
            btnMute.setImageResource(mute ? R.drawable.btn_titlebar_volume_spk_mute : R.drawable.btn_titlebar_volume_spk);
        } else {
            btnMute.setImageResource(mute ? R.drawable.btn_titlebar_volume_mic_mute : R.drawable.btn_titlebar_volume_mic);
        }
    }

    /* -- Toolbar - UI Udpate */

    public void updateCamIcon(boolean camMode) {
        // True maps to the cam-off image and false to the cam-on image; only the image changes,
        // not the enabled state.
        ImageButton camButton = (ImageButton) this.activity.findViewById(R.id.btn_toolbar_cam_on_off);
        camButton.setImageResource(camMode ? R.drawable.btn_title_bar_cam_off : R.drawable.btn_title_bar_cam_on);
    }

    /**
     * Each icon update also recomputes the enabled state, so in an audio-only session the button
     * is disabled whatever the send flag.
     */
    public void updateVideoIcon(boolean videoSend) {
        ImageButton videoSendButton = (ImageButton) this.activity.findViewById(R.id.btn_toolbar_video_on_off);
        videoSendButton.setImageResource(videoSend ? R.drawable.btn_title_bar_camera_normal : R.drawable.btn_title_bar_camera_mute);

        setVideoSendEnabled(!MeetingManager.getInstance().isAudioOnly());
    }

    /**
     * Greys out and disables the video button when enable is false, or on API 23 and above when
     * camera permission is not granted, even if enable is true. Below API 23 enable is used as
     * given. Example: enable true on API 26 with camera denied gives stateChanged false, a
     * dark-grey tint on both drawables and a button that ignores taps.
     */
    public void setVideoSendEnabled(boolean enable) {
        ImageButton btnVideo = (ImageButton) this.activity.findViewById(R.id.btn_toolbar_video_on_off);

        // Holds the final enabled state to apply, not whether anything changed.
        boolean stateChanged = enable;

        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this.activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                stateChanged = false;
            }
        }

        Logger2.debug("ToolbarManager", "changeVideoSendOptionEnabled()" + stateChanged);

        {
            Drawable bg = btnVideo.getBackground();
            if (bg != null) {
                if (stateChanged) {
                    bg.setColorFilter(null);
                } else {
                    // SRC_IN keeps each drawable's shape and paints it solid dark grey, and a null
                    // filter restores the original colors.
                    bg.setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_IN);
                }
            }
        }

        {
            Drawable fg = btnVideo.getDrawable();
            if (fg != null) {
                if (stateChanged) {
                    fg.setColorFilter(null);
                } else {
                    fg.setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_IN);
                }
            }
        }

        btnVideo.setEnabled(stateChanged);
        btnVideo.setClickable(stateChanged);
    }

    /**
     * Acts only on API 23 and above, where RECORD_AUDIO is a runtime permission; on older versions
     * the mic button keeps whatever state it had. It uses the same tint and enable rule as
     * setVideoSendEnabled, but from the permission alone.
     */
    public void refreshMicButton() {
        if (Build.VERSION.SDK_INT >= 23) {
            boolean stateChanged = true;
            if (ContextCompat.checkSelfPermission(this.activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                stateChanged = false;
            }

            ImageButton btnMic = (ImageButton) this.activity.findViewById(R.id.btn_toolbar_mic_volume);
            Drawable bg = btnMic.getBackground();
            if (bg != null) {
                if (stateChanged) {
                    bg.setColorFilter(null);
                } else {
                    bg.setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_IN);
                }
            }

            Drawable fg = btnMic.getDrawable();
            if (fg != null) {
                if (stateChanged) {
                    fg.setColorFilter(null);
                } else {
                    fg.setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_IN);
                }
            }
            btnMic.setEnabled(stateChanged);
            btnMic.setClickable(stateChanged);
        }
    }

    /**
     * Resyncs the bar and icon with the mic controller's mute state. It is skipped in speaker mode
     * or without a controller. The bar is used only if already cached and is never looked up here.
     */
    public void refreshMicMuteState() {
        if (volumeMode == VolumeMode.mic && micGainController != null) {
            boolean mute = micGainController.isMuted();
            Logger2.debug("ToolbarManager", "updateMicMuteState - mute : " + (mute ? "on" : "off"));
            if (volumeSeekBar != null) {
                volumeSeekBar.setEnabled(!mute);
            }
            updateMuteIcon(mute);
        }
    }

    /**
     * Public entry that rebinds the volume bar to the current mode's controller.
     */
    public void refresh() {
        refreshVolumeBar();
    }

    /**
     * Binds the shared seek bar to the current mode; its mute icon, enabled state, listener and
     * position all come from that mode's controller.
     */
    private void refreshVolumeBar() {
        if (volumeSeekBar == null) {
            volumeSeekBar = (SeekBar) this.activity.findViewById(R.id.seekbar_toolbar_volume);
        }

        boolean mute;
        float volume;

        if (volumeMode == VolumeMode.speaker) {
            // The status call gets whether the controller is set along with the message, and it
            // runs before the null check, so it is made in both cases.
            MeetingManager.getInstance().onStatusText(speakerGainController != null, "output gain controller not set.");
            if (speakerGainController == null) {
                Logger2.error("ToolbarManager", "output gain controller not set.");
                // With no controller the bar keeps its previous listener, range and position.
                return;
            }
            mute = speakerGainController.isMuted();
            volume = speakerGainController.getVolume();

            // The listener swap routes later drags to the speaker controller.
            volumeSeekBar.setOnSeekBarChangeListener(speakerSeekListener);

        } else {
            MeetingManager.getInstance().onStatusText(micGainController != null, "input gain controller not set.");
            if (micGainController == null) {
                Logger2.error("ToolbarManager", "input gain controller not set.");
                return;
            }
            mute = micGainController.isMuted();
            volume = micGainController.getVolume();

            volumeSeekBar.setOnSeekBarChangeListener(micSeekListener);
        }
        updateMuteIcon(mute);
        volumeSeekBar.setEnabled(!mute);
        // The 0 to 100 range matches the listeners' division by 100. Example: a volume of 0.456
        // becomes 45.6 and truncates to 45, and releasing the bar there sets 0.45.
        volumeSeekBar.setMax(100);
        // The listener is attached first, so a changed position here fires its onProgressChanged
        // with fromUser false, which stores the value and resets the countdown.
        volumeSeekBar.setProgress((int) (volume * 100f));
    }


    /**
     * Each listener keeps its own progress copy. It is seeded from the controller when a drag
     * starts, updated on every change and applied only when the drag ends, so the volume changes
     * once per drag rather than continuously.
     */
    private SeekBar.OnSeekBarChangeListener speakerSeekListener = new SeekBar.OnSeekBarChangeListener() {
        // Latest bar position for this listener, in the range 0 to 100.
        int progress = 0;

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (speakerGainController != null) {
                // seekBar 는 100이 최고조 이지만 안드로이드 오디오 최고 볼륨은 1 이다.
                speakerGainController.setVolume(progress / 100f);
            }
            // Logs the current mode, which matches this listener as long as refreshVolumeBar bound
            // it.
            Logger2.debug("ToolbarManager", volumeMode + " volume progress " + progress);

            autoHideCounter = 1;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            progress = (int)(speakerGainController.getVolume() * 100f);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress1, boolean fromUser) {
            // Stored whether or not the user moved the bar, so programmatic setProgress calls also
            // update it.
            progress = progress1;
            autoHideCounter = 1;
        }
    };
    /**
     * Mic counterpart of speakerSeekListener, with the same seed, track and apply steps, writing
     * to micGainController.
     */
    private SeekBar.OnSeekBarChangeListener micSeekListener = new SeekBar.OnSeekBarChangeListener() {
        int progress = 0;

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

            if (micGainController != null) {
                // seekBar 는 100이 최고조 이지만 안드로이드 오디오 최고 볼륨은 1 이다.
                micGainController.setVolume(progress / 100f);
            }
            Logger2.debug("ToolbarManager", volumeMode + " volume progress " + progress);
            autoHideCounter = 1;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            progress = (int)(micGainController.getVolume() * 100f);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress1, boolean fromUser) {

            progress = progress1;

            autoHideCounter = 1;
        }
    };

}
