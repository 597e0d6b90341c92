/*
 * Runs one video call on the Phone singleton's current line and reacts to three event sources:
 * taps on its own controls, the incoming view's buttons and line events that CallReceiverHandle
 * passes in. A few fields join them: isTalking decides whether a tap on the picture toggles the
 * controls, isMyHangup keeps a call this screen ended from moving to the floating window, and
 * mResolution and isFront go out to VideoFloatView and come back as extras. onCreate builds the
 * view helper, the receiver, the far side's source and the presenter before initIntentData reads
 * the intent, and onNewIntent reads each later intent the same way.
 */
package cn.calnotra.activitys.sip;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaBaseActivity;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.dialog.IncomingMoreDialog;
import cn.calnotra.dialog.VideoCallDialog;
import cn.calnotra.dialog.VideoIncomingChatDialog;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.notification.NotificationCall;
import cn.calnotra.receiver.CallReceiverHandle;
import cn.calnotra.util.CommonUtil;
import cn.calnotra.util.PermissionUtil;
import cn.calnotra.util.RegexUtils;
import cn.calnotra.util.SimbaVoipUtils;
import cn.calnotra.util.ToastUtils;
import cn.calnotra.view.VideoFloatView;
import cn.calnotra.view.incoming.OnIncomingControlLisener;
import cn.calnotra.view.incoming.ViewVideoIncoming;

import com.dalromex.H264View;
import com.dalromex.Phone;
import com.dalromex.VideoSender;
import com.dalromex.VideoSource;
import com.mitatec.ResolutionControl;
import com.mitatec.SIPhoneCacheState;
import com.mitatec.SIPhoneLineState;
import com.tbruyelle.rxpermissions.RxPermissions;

import pro.simba.domain.manager.UserImageManager;

/**
 * Video call screen for the current line. VideoPresenter places or answers the call from the
 * "call_from" extra (or resumes the call in progress); a ringing line opened with "isIncoming"
 * shows the incoming view over the screen until it is answered or rejected. The far side's video
 * plays in videocall_videosurface, the camera preview in videocall_sf is what is sent. Leaving a
 * live call hands it to VideoFloatView, which reopens this screen with "isFront" and "resolution".
 * The resolution list (a tap on the resolution text) sets the size the camera sends; the settings
 * panel (a tap on the signal and title) asks the far side for a size and shows the parameters.
 */
public class VideoActivity extends SimbaBaseActivity implements VideoContract.View, View.OnClickListener,
		CallReceiverHandle.CallStateBackHandle, H264View.Callback, OnIncomingControlLisener, VideoCallDialog.OnVideoSetListener {

	/** The camera resolutions of the five levels of the resolution list, atom to super. */
	private static final int[] LEVEL_RESOLUTIONS = {176 << 16 | 144, VideoCallDialog.Resolution_240,
			VideoCallDialog.Resolution_480, VideoCallDialog.Resolution_720, VideoCallDialog.Resolution_1080};
	/**
	 * The names for the resolution list, by the same index as LEVEL_RESOLUTIONS; selectLevel and
	 * resetAllView look up both arrays with one level index.
	 */
	private static final String[] LEVEL_NAMES = {"极速", "省流", "流畅", "高清", "超清"};

	/**
	 * Assigned only in setPresenter, so the VideoPresenter built in onCreate must call it before
	 * initIntentData uses this field.
	 */
	private VideoContract.Presenter mPresenter;
	private final VideoCallViewHelp mViewHelp = new VideoCallViewHelp();
	private CallReceiverHandle mCallReceiverHandle;
	private ViewVideoIncoming mViewVideoIncoming;
	private VideoSender mSender;
	private VideoSource mSource;
	/**
	 * Holds the delayed finish posted when the line closes or the call fails; onDestroy removes
	 * every pending post.
	 */
	private final Handler mHandler = new Handler();

	/**
	 * Which camera the preview uses; it flips with each camera switch and is passed to
	 * VideoFloatView, so a reopened screen gets it back through the "isFront" extra.
	 */
	private boolean isFront = true;
	/**
	 * Packed as width << 16 | height; 0 means no level has been chosen here, and currentLevel then
	 * asks the preview for its size.
	 */
	private int mResolution = 0;
	/**
	 * Tracks whether the call controls are showing; showMenu, dismissMenu and dismissWaitUI keep
	 * it in step with the view helper.
	 */
	private boolean isMenuShown = true;
	/**
	 * Set once the line connects or the talk time is shown; before that, taps on the picture do
	 * nothing and the hang-up toast is not shown.
	 */
	private boolean isTalking = false;
	/**
	 * Set whenever this screen ends, rejects or gives up on the call, so onStop does not pass it
	 * to the floating window and onLineClosed does not show the far side's hang-up toast.
	 */
	private boolean isMyHangup = false;
	/**
	 * When the line connected; the weak-signal hint in handleConnectedTimeAndStates is held back
	 * for the first 3000 ms after it.
	 */
	private long acceptTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_call);
		// Keeps the screen on, shows it over the lock screen and wakes the display, so a call can
		// be seen on a locked device.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		setSwipeBackEnable(false);
		mViewHelp.initComponent(this);
		mViewHelp.initComponentValue();
		initEvent();

		// The receiver calls this screen's call-state methods until onDestroy unregisters it.
		mCallReceiverHandle = new CallReceiverHandle(this);
		mCallReceiverHandle.setCallHandle(this);
		mCallReceiverHandle.registerReceive();

		// The far side's video source, keyed by the number on the current line; onSelectResolution
		// asks through it for another size.
		mSource = new VideoSource(Phone.get_info_s(Phone.getInstanceOpt().currentLine, Phone.INFO_NUMBER));
		// Set as the surface's callback so that onResolutionChanged hears when the far side's
		// picture size changes.
		mViewHelp.videoSurface.setCallback(this);
		mViewHelp.videoSurface.setSource(mSource);

		new VideoPresenter(this);
		initIntentData(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		initIntentData(intent);
	}

	private void initIntentData(Intent intent) {
		// Defaults to the current value, so an intent without the extra keeps the camera side
		// already in use.
		isFront = intent.getBooleanExtra("isFront", isFront);
		int resolution = intent.getIntExtra("resolution", 0);
		// A missing extra reads as 0, which leaves the earlier resolution and the preview as they
		// are.
		if (resolution != 0) {
			mResolution = resolution;
			mViewHelp._preview.setResolution(resolution);
		}
		// Redraws the controls for the current line before either branch below runs.
		resetAllView();
		SIPhoneLineState state = Phone.getInstanceOpt().getCurrentLineState();
		// Shows the incoming view only for a screen opened as incoming with no outgoing number,
		// while the line still rings and is not yet talking; a call already answered by the time
		// the intent arrives falls through to the presenter.
		if (intent.getBooleanExtra("isIncoming", false) && intent.getStringExtra("call_from") == null
				&& state != null && state.isRing() && !state.isTalking()) {
			showIncoming(state.getCurrentPhoneNum(), state.getCurrentPhoneUserName());
			return;
		}
		// Otherwise the presenter takes over with the outgoing number, which is null when an
		// incoming or running call is resumed.
		mPresenter.startWork(intent.getStringExtra("call_from"), Phone.getInstanceOpt().getCurrentLineState().getCurrentPhoneNum(), mViewHelp);
	}

	@Override
	protected void initEvent() {
		mViewHelp.btn_hangup.setOnClickListener(this);
		mViewHelp.btn_mute.setOnClickListener(this);
		mViewHelp.btn_changecamera.setOnClickListener(this);
		mViewHelp.btn_back.setOnClickListener(this);
		mViewHelp.iv_back.setOnClickListener(this);
		mViewHelp.tv_resolution.setOnClickListener(this);
		mViewHelp.layout_signal.setOnClickListener(this);
		mViewHelp.cbox.setOnCheckedChangeListener((buttonView, isChecked) -> onShowParam(isChecked));
		mViewHelp.videoSurface.setOnClickListener(this);
		mViewHelp.layout_res_atom.setOnClickListener(this);
		mViewHelp.layout_res_speed.setOnClickListener(this);
		mViewHelp.layout_res_fluency.setOnClickListener(this);
		mViewHelp.layout_res_high.setOnClickListener(this);
		mViewHelp.layout_res_super.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The screen is back, so the floating window of the call goes away and the camera's
		// frames are sent from this screen's preview again.
		VideoFloatView.destroyView();
		// Builds a new sender on each resume, bound to this screen's preview, so the camera frames
		// go out from here and not from the floating window.
		mSender = new VideoSender(mViewHelp._preview);
		NotificationCall.getInstance().cancelNotificationCall();
	}

	@Override
	protected void onStop() {
		// A live call that this screen did not hang up goes on in the floating window.
		SIPhoneLineState state = Phone.getInstanceOpt().getCurrentLineState();
		// Only a line that is talking or still calling out is handed on; a call this screen ended
		// stays ended.
		if (!isMyHangup && state != null && (state.isTalking() || state.isCallouting())) {
			// The floating window needs the overlay permission; without it only the call
			// notification is toggled.
			if (RxPermissions.checkSystemWindowAlertPermission(this)) {
				VideoFloatView.createView(isFront, mResolution);
			}
			NotificationCall.getInstance().toggleNotification();
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Stops a pending delayed finish from running once the screen is gone.
		mHandler.removeCallbacksAndMessages(null);
		mCallReceiverHandle.cancelRegisterReceive();
		// Detaches the far side's source from the surface before the view is torn down.
		mViewHelp.videoSurface.setSource(null);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v == mViewHelp.btn_hangup) {
			onHangup();
		} else if (v == mViewHelp.btn_mute) {
			switchMuteState(v);
		} else if (v == mViewHelp.btn_changecamera) {
			mViewHelp._preview.switchCamera();
			// Kept in step with the camera actually used, so the floating window and a reopened
			// screen use the same side.
			isFront = !isFront;
		} else if (v == mViewHelp.btn_back || v == mViewHelp.iv_back) {
			onBackPressed();
		} else if (v == mViewHelp.tv_resolution) {
			// Toggles the resolution list; choosing a level in selectLevel hides it again.
			mViewHelp.layout_resolution.setVisibility(mViewHelp.layout_resolution.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		} else if (v == mViewHelp.layout_signal) {
			// The settings panel: the far side's picture size and the parameter line.
			if (mViewHelp.panel_set.getVisibility() == View.VISIBLE) {
				VideoCallDialog.closeSetPanel(mViewHelp.panel_set);
			} else {
				VideoCallDialog.showSetPanel(mViewHelp.panel_set, this);
			}
		} else if (v == mViewHelp.videoSurface) {
			// While talking, a tap on the picture shows or hides the controls.
			if (isTalking) {
				// Both branches go through showMenu or dismissMenu, which keep isMenuShown in
				// step.
				if (isMenuShown) {
					dismissMenu();
				} else {
					showMenu();
				}
			}
		} else if (v == mViewHelp.layout_res_atom) {
			selectLevel(0);
		} else if (v == mViewHelp.layout_res_speed) {
			selectLevel(1);
		} else if (v == mViewHelp.layout_res_fluency) {
			selectLevel(2);
		} else if (v == mViewHelp.layout_res_high) {
			selectLevel(3);
		} else if (v == mViewHelp.layout_res_super) {
			selectLevel(4);
		}
	}

	/**
	 * Sends the camera picture at the level's resolution.
	 */
	private void selectLevel(int level) {
		// The level is 0 to 4 from onClick; for example level 0 gives 176 << 16 | 144, a 176x144
		// picture.
		mResolution = LEVEL_RESOLUTIONS[level];
		mViewHelp._preview.setResolution(mResolution);
		mViewHelp.chooseResolution(level);
		mViewHelp.tv_resolution.setText(LEVEL_NAMES[level]);
		mViewHelp.layout_resolution.setVisibility(View.GONE);
	}

	private int currentLevel() {
		// Uses the level chosen here, or else the preview's own resolution; for example a preview
		// at VideoCallDialog.Resolution_720 with nothing chosen gives level 3.
		int resolution = mResolution != 0 ? mResolution : mViewHelp._preview.getResolution();
		for (int i = 0; i < LEVEL_RESOLUTIONS.length; i++) {
			if (LEVEL_RESOLUTIONS[i] == resolution) {
				return i;
			}
		}
		// A resolution matching no level shows the middle level, index 2.
		return 2;
	}

	private void onHangup() {
		// A second tap in quick succession is ignored, so the line is not hung up twice.
		if (CommonUtil.isFastDoubleClick()) {
			return;
		}
		// Set before the hang-up so onStop, which runs after finish, does not open the floating
		// window.
		isMyHangup = true;
		Phone.getInstanceOpt().hangup(Phone.getInstanceOpt().currentLine);
		finish();
	}

	private void showIncoming(String number, String name) {
		// Removes any earlier incoming view, so a repeated incoming intent leaves just one
		// overlay.
		dismissIncoming();
		mViewVideoIncoming = new ViewVideoIncoming(this);
		// Added on top of the call layout at full size, so it covers the screen until removed.
		addContentView(mViewVideoIncoming, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mViewVideoIncoming.initValue(number, UserImageManager.searchByUserId(number, SimbaApplication.mContext), name);
		mViewVideoIncoming.initEvent();
		mViewVideoIncoming.setOnIncomingControlLisener(this);
		setUserInfo(name, number);
		// The wait state stays behind the incoming view, ready for when the call is answered.
		showWaitUI();
	}

	private void dismissIncoming() {
		if (mViewVideoIncoming != null) {
			((ViewGroup) mViewVideoIncoming.getParent()).removeView(mViewVideoIncoming);
			mViewVideoIncoming = null;
		}
	}

	/* ---------------------------- incoming view ---------------------------- */

	@Override
	public boolean onClickHangup() {
		// Returns false on a quick second tap and leaves the call ringing.
		if (CommonUtil.isFastDoubleClick()) {
			return false;
		}
		// Marked before the presenter rejects, so the closing line does not go to the floating
		// window.
		isMyHangup = true;
		mPresenter.reject(mCallReceiverHandle);
		return true;
	}

	@Override
	public boolean onClickAccept() {
		if (CommonUtil.isFastDoubleClick()) {
			return false;
		}
		// The incoming view, its notification and the wait UI go before the answer, so the
		// connected call shows the plain call screen.
		dismissIncoming();
		NotificationCall.getInstance().cancelNotificationIncoming();
		dismissWaitUI();
		mPresenter.answer();
		return true;
	}

	@Override
	public boolean onClickSendMsg() {
		// The dialog is given the caller's number parsed as a long, and ringing stops while it is
		// open.
		String number = Phone.getInstanceOpt().get_incall_number(Phone.getInstanceOpt().currentLine);
		VideoIncomingChatDialog dialog = new VideoIncomingChatDialog(this, android.view.Gravity.BOTTOM, RegexUtils.getLong(number));
		Phone.getInstanceOpt().stopRing();
		dialog.show();
		dialog.setOnSendImListener(new IncomingMoreDialog.OnSendImListener() {
			@Override
			public void onSendIm(String str) {
				// Sending a message from the dialog rejects the call through the same path as the
				// hang-up button.
				onClickHangup();
			}
		});
		// Always returns false, while accept and reject return true once they act.
		return false;
	}

	/* ---------------------------- VideoContract.View ---------------------------- */

	@Override
	public void setPresenter(VideoContract.Presenter presenter) {
		mPresenter = presenter;
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public void setStatus(String status) {
		mViewHelp.setStatus(status);
	}

	@Override
	public void setUserInfo(String currentPhoneUserName, String currentPhoneNum) {
		// Falls back to the number when the name is null, for the title and the name line alike.
		String name = currentPhoneUserName != null ? currentPhoneUserName : currentPhoneNum;
		mViewHelp.setTitle(name);
		mViewHelp.tv_username.setText(name);
		mViewHelp.tv_simbaid.setText(currentPhoneNum);
		// Prefers the account id the phone has for the current call when it is positive, else the
		// number read as a long.
		long userId = Phone.getInstanceOpt().currentCallSimbaid > 0 ? Phone.getInstanceOpt().currentCallSimbaid : RegexUtils.getLong(currentPhoneNum);
		SimbaImageLoader.displayUnGrayImage(mViewHelp.iv_avatar, userId, name);
	}

	@Override
	public void dismissWaitUI() {
		mViewHelp.dismissWaitUI();
		// The controls come back with the call view, so the flag is set to shown.
		isMenuShown = true;
	}

	@Override
	public void showMenu() {
		mViewHelp.showMenu();
		isMenuShown = true;
	}

	@Override
	public void setWaitInfo() {
		mViewHelp.setStatus(getString(R.string.videocall_unconected));
	}

	/**
	 * Sizes the camera preview to the screen.
	 */
	@Override
	public void reSizeSfV() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Zero display sizes are skipped, so the preview is not set to an empty size.
		if (metrics.widthPixels > 0 && metrics.heightPixels > 0) {
			mViewHelp.setDefaultPreviewSize(metrics.widthPixels, metrics.heightPixels);
		}
	}

	@Override
	public void dismissMenu() {
		mViewHelp.dismissMenu();
		isMenuShown = false;
	}

	/**
	 * Shows the time talked so far on the current line.
	 */
	@Override
	public void resetTime() {
		// Showing the talk time means the call is live, so taps on the picture may toggle the
		// controls from now on.
		isTalking = true;
		SIPhoneLineState state = Phone.getInstanceOpt().getCurrentLineState();
		if (state != null && state.talkStartTime > 0) {
			// Elapsed whole seconds since the talk began; a start 65,400 ms ago gives 65.
			setCallingTimeStr((int) ((System.currentTimeMillis() - state.talkStartTime) / 1000));
		}
	}

	@Override
	public void showWaitUI() {
		mViewHelp.showWaitUI();
	}

	@Override
	public void finishIncoming() {
		NotificationCall.getInstance().cancelNotificationIncoming();
		finish();
	}

	@Override
	public void resetAllView() {
		// Resets the control values, then picks the landscape or portrait layout from the line's
		// state; a null state gives portrait.
		mViewHelp.initComponentValue();
		SIPhoneLineState state = Phone.getInstanceOpt().getCurrentLineState();
		if (state != null && state.isLandscape()) {
			mViewHelp.setLandScapeParams();
		} else {
			mViewHelp.setPortraitParams();
		}
		// The resolution text and list are reset to the current level, so a resolution from the
		// intent is shown as chosen.
		int level = currentLevel();
		mViewHelp.chooseResolution(level);
		mViewHelp.tv_resolution.setText(LEVEL_NAMES[level]);
		reSizeSfV();
	}

	@Override
	public void setCallingTimeStr(int callingTime) {
		mViewHelp.tv_title.setText(CommonUtil.formatCallingTimeStr(callingTime));
	}

	@Override
	public void switchMuteState(View v) {
		SIPhoneLineState state = Phone.getInstanceOpt().getCurrentLineState();
		// A null state mutes; otherwise the mute flag is the opposite of the line's
		// isSoundOutMute, so each tap flips it.
		Phone.getInstanceOpt().setMicMute(state == null || !state.isSoundOutMute);
		// Redraws the controls so the mute button matches the new line state.
		mViewHelp.initComponentValue();
	}

	@Override
	public void changParamsVisible() {
		mViewHelp.tv_params.setVisibility(mViewHelp.tv_params.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	/* ---------------------------- settings panel ---------------------------- */

	@Override
	public void onShowParam(boolean show) {
		// Toggles only when the wanted state differs from what shows; show=true on visible
		// parameters does nothing.
		if (show != (mViewHelp.tv_params.getVisibility() == View.VISIBLE)) {
			changParamsVisible();
		}
	}

	/**
	 * Asks the far side to send its picture at this resolution.
	 */
	@Override
	public void onSelectResolution(int resolution) {
		// Asks the far side for a size, unlike selectLevel, which changes what this side sends.
		mSource.request_resolution(resolution);
	}

	/* ---------------------------- call states ---------------------------- */

	@Override
	public void handleRefreshCallRecord() {
	}

	@Override
	public void handleConnectedTimeAndStates(int line) {
		SIPhoneLineState state = Phone.getInstanceOpt().getCurrentLineState();
		// Only a positive line that is talking updates the time and signal.
		if (line > 0 && state != null && state.isTalking()) {
			setCallingTimeStr((int) ((System.currentTimeMillis() - state.talkStartTime) / 1000));
			int level = Phone.getInstanceOpt().get_signal_level(line);
			// Shows the line's signal level as the quality icon; below 3 the weak-signal hint may
			// also appear.
			SimbaVoipUtils.setSiphoneQuality(mViewHelp.iv_signal, level);
			// Weak signal is told only once the call has run 3 s.
			mViewHelp.tv_stream_lost.setVisibility(level < 3 && System.currentTimeMillis() - acceptTime >= 3000 ? View.VISIBLE : View.INVISIBLE);
		}
	}

	@Override
	public void onCalloutRing(int line, String param) {
		setWaitInfo();
	}

	@Override
	public void onConnected(int line, String param) {
		// Start of the 3000 ms during which the weak-signal hint stays hidden.
		acceptTime = System.currentTimeMillis();
		isTalking = true;
		dismissIncoming();
		dismissWaitUI();
		setStatus(getString(R.string.videocall_conected));
		// The picture layout is sized again for the screen once the call is live.
		reSizeSfV();
	}

	@Override
	public void onLineClosed(int line, String param) {
		Phone.getInstanceOpt().stopRing();
		// Events for other lines stop the ring but leave this screen as it is.
		if (line == Phone.getInstanceOpt().getCurrentLine()) {
			// The toast shows only when the param is "0", the call was talking and this screen did
			// not end it.
			if ("0".equals(param) && !isMyHangup && isTalking) {
				ToastUtils.displayInMid(this, getString(R.string.videocall_behangup));
			}
			// Releases the line, then marks the hang-up as done here so onStop does not float a
			// closed call.
			Phone.getInstanceOpt().resetCurrentLineForRelease(line);
			isMyHangup = true;
			// Finishes 2000 ms later through mHandler; onDestroy removes it if the screen is
			// already gone.
			mHandler.postDelayed(this::finish, 2000);
		}
	}

	@Override
	public void onCalloutFalse(int line, String param) {
		SIPhoneLineState state = Phone.getInstanceOpt().getCurrentLineState();
		SIPhoneCacheState cache = state != null ? state.getCacheState() : null;
		// Only a non-empty failure reason is shown, as status text and as a toast.
		if (cache != null && cache.getFalseReason() != null && cache.getFalseReason().length() > 0) {
			setStatus(cache.getFalseReason());
			ToastUtils.displayInMid(SimbaApplication.mContext, cache.getFalseReason());
		}
		// The call never started, so onStop must not float it; the screen closes 2000 ms later.
		isMyHangup = true;
		mHandler.postDelayed(this::finish, 2000);
	}

	/**
	 * The far side's resolution, "width*height" or the like, shown among the call's parameters.
	 */
	@Override
	public void onChangeResolution(int line, String param) {
		mViewHelp.tv_params.setText(param);
	}

	@Override
	public void onStreamLost(int line) {
		ToastUtils.displayInMidLong(this, "对方网络信号不稳定");
	}

	@Override
	public void onMicOpenFalse() {
		PermissionUtil.showAudioPermissionDialog(this);
	}

	@Override
	public void onChangeUI(boolean isLandscrape) {
		// Locks the screen to the orientation the line asks for, then relays out the controls and
		// preview to match.
		setRequestedOrientation(isLandscrape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		if (isLandscrape) {
			mViewHelp.setLandScapeParams();
		} else {
			mViewHelp.setPortraitParams();
		}
		reSizeSfV();
	}

	/**
	 * The far side's picture size changed (width << 16 | height).
	 */
	@Override
	public void onResolutionChanged(H264View view, int res) {
		// A size of 0 is ignored.
		if (res != 0) {
			// The high 16 bits are the width and the low 16 the height; 1280 << 16 | 720 shows
			// 1280x720 and reaches ResolutionControl.
			mViewHelp.tv_params.setText((res >> 16) + "x" + (res & 0xFFFF));
			ResolutionControl.onRenderResolution(res);
		}
	}
}
