/*
 * Runs a voice-call style audio session and keeps its output on the best available device. start()
 * saves the current mode, speakerphone flag and voice-call volume, takes audio focus, switches to
 * MODE_IN_COMMUNICATION on the speaker at maximum voice volume, and registers a receiver that
 * tracks wired and Bluetooth headsets. stop() unregisters that receiver, gives focus back and
 * writes the saved values back. The receiver keeps one slot per headset kind and, whenever a slot
 * changes, re-picks the route in the order Bluetooth, wired, speaker, pausing and resuming the
 * primary callback around the switch. Focus changes pause or resume both callbacks and, on regain,
 * re-apply the route through the receiver, which only exists between start() and stop().
 */
package com.BriteTor.tommsframework;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.text.TextUtils;

/**
 * Registered as the focus listener in requestFocus(), so onAudioFocusChange is only delivered
 * while focus is held.
 */
public class AudioController implements AudioManager.OnAudioFocusChangeListener {
	private Context context = null;
	/**
	 * Set by a duck-type loss and cleared on every gain, so exactly the next gain after a duck
	 * skips resuming the callbacks.
	 */
	private boolean focusLostTransient = false;
	private AudioCallback primaryCallback = null;
	private AudioCallback secondaryCallback = null;
	/**
	 * -1 marks a mode that was never saved; restoreAudioState then falls back to MODE_NORMAL.
	 */
	private int savedMode = -1;
	private boolean savedSpeakerphoneOn = false;
	private int savedStreamVolume = 0;
	/**
	 * Guards against requesting or abandoning twice; mediaButtonReceiver is only registered while
	 * this is true.
	 */
	private boolean focusHeld = false;
	private ComponentName mediaButtonReceiver;
	private InOutAudioDeviceStateChangeReceiver receiver;

	/**
	 * Both callbacks are paused and resumed together on focus changes, secondary before primary,
	 * while a route switch touches only the primary one.
	 */
	public interface AudioCallback {
		void onPause();
		void onResume();
		float getVolume();
		void setVolume(float volume);
		void setMuted(boolean muted);
		boolean isMuted();
	}
	
	public AudioController(Context context, AudioCallback primary, AudioCallback secondary) {
		this.context = context;
		this.primaryCallback = primary;
		this.secondaryCallback = secondary;
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		switch (focusChange) {
		// On regain both callbacks resume unless the debug switch is on or the loss was a duck, in
		// which case nothing was paused.
		case AudioManager.AUDIOFOCUS_GAIN:
			// resume only if focus was not lost transiently
			if (!DebugSwitch.getInstance().getEnabled() && !focusLostTransient) {
				resumeCallbacks();
			}
			// Cleared after the check so a duck suppresses only one resume; the route is
			// re-applied in every case.
			focusLostTransient = false;
			receiver.switchRoute();
			break;
		// Ducking pauses nothing, so the flag is all that records it.
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
			// Remember the transient focus loss
			focusLostTransient = true;
			break;
		// Transient and permanent losses are handled alike; the resume comes from the next
		// AUDIOFOCUS_GAIN.
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
			pauseCallbacks(); // call callback
			break;
		case AudioManager.AUDIOFOCUS_LOSS:
			pauseCallbacks(); // call callback
			break;
		default:
			break;
		}
	}

	/**
	 * Request audio focus from the OS
	 */
	private boolean requestFocus() {
		if (focusHeld) {
			return true; // Already granted
		}
		AudioManager aMan = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// 1 is AUDIOFOCUS_REQUEST_GRANTED; on denial focusHeld stays false, no media button
		// receiver is registered and false is returned, which start() ignores.
		if (1 == aMan.requestAudioFocus(this, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN)) {
			focusHeld = true;

			// Steal ACTION_MEDIA_BUTTONs as well
			mediaButtonReceiver = new ComponentName(context.getPackageName(),
					MediaButtonEventReceiver.class.getName());
			aMan.registerMediaButtonEventReceiver(mediaButtonReceiver);
		}
		return focusHeld;
	}

	/**
	 * Returns audio focus to the OS
	 */
	private boolean abandonFocus() {
		// Returns true when focus was not held; it is false only when abandonAudioFocus does not
		// report granted.
		boolean toReturn = true;
		if (focusHeld) {
			// ok remove focus
			focusHeld = false;
			AudioManager aMan = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
			aMan.unregisterMediaButtonEventReceiver(mediaButtonReceiver);
			if (1 != aMan.abandonAudioFocus(this))
				toReturn = false;
		}
		return toReturn;
	}

	/**
	 * Captures exactly the three values that start() overwrites, so it has to run before start()
	 * changes anything.
	 */
	private void saveAudioState() {
		if (context == null) {
			return;
		}
		AudioManager aMan = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		/* Save audio parameters */
		savedMode = aMan.getMode();
		savedSpeakerphoneOn = aMan.isSpeakerphoneOn();
		savedStreamVolume = aMan.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
	}

	private void restoreAudioState() {
		if (context == null) {
			return;
		}
		AudioManager aMan = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		// Example: if saveAudioState never ran, savedMode is still -1 and the mode becomes
		// MODE_NORMAL.
		aMan.setMode(savedMode != -1 ? savedMode : AudioManager.MODE_NORMAL);
		// SCO may have been started by a Bluetooth route switch, so it is shut down before the
		// speakerphone and volume are put back.
		if (aMan.isBluetoothScoOn()) {
			aMan.stopBluetoothSco();
			aMan.setBluetoothScoOn(false);
		}
		aMan.setSpeakerphoneOn(savedSpeakerphoneOn);
		aMan.setStreamVolume(AudioManager.STREAM_VOICE_CALL, savedStreamVolume, 0);
	}

	public void start() {
		if (context == null) {
			return;
		}

		/* Save current audio state */
		saveAudioState();

		/* Request focus, so other apps will lower their volume
		 * (if they listen to this event)
		 */
		requestFocus();

		AudioManager aMan = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		aMan.setMode(AudioManager.MODE_IN_COMMUNICATION);

		aMan.setSpeakerphoneOn(true);
		// The flag value 0 changes the volume without showing any volume UI.
		aMan.setStreamVolume(AudioManager.STREAM_VOICE_CALL, aMan.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);

		/* sound route 관리 리시버 등록 */
		receiver = new InOutAudioDeviceStateChangeReceiver();
		receiver.register();
	}

	/**
	 * The receiver is removed first so no route switch can run after the saved state is restored;
	 * restoring comes last so it overrides the session's routing.
	 */
	public void stop() {
		if (context == null) {
			return;
		}

		/* unregist receiver */
		if (receiver != null) {
			receiver.unregister();
			receiver = null;
		}

		/* abandon audio focus */
		abandonFocus();

		/* restore audiomanager */
		restoreAudioState();
	}

	/**
	 * Both callbacks must be non-null; there is no null check.
	 */
	public void pauseCallbacks() {
		secondaryCallback.onPause();
		primaryCallback.onPause();
	}

	public void resumeCallbacks() {
		secondaryCallback.onResume();
		primaryCallback.onResume();
	}

	/**
	 * Immutable value describing one device event: type 1 is wired and 2 is Bluetooth, state 0 is
	 * disconnected and 1 is connected.
	 */
	private class HeadsetInfo {
		private int type = -1;
		private String name = "";
		private int state = 0;
		private boolean microphone = false;

		public HeadsetInfo(int type, String name, int state, boolean microphone) {
			this.type = type;
			this.name = name;
			this.state = state;
			this.microphone = microphone;
		}

		public int getType() {
			return type;
		}

		public String getName() {
			return name;
		}

		public int getState() {
			return state;
		}

		public boolean hasMicrophone() {
			return microphone;
		}
	}

	/**
	 * Holds one slot per headset kind; currentRoute is 0 for speaker, 1 for wired and 2 for
	 * Bluetooth, matching getRouteName.
	 */
	private class InOutAudioDeviceStateChangeReceiver extends BroadcastReceiver {
		private HeadsetInfo bluetoothHeadsetInfo = null;
		private HeadsetInfo wiredHeadsetInfo = null;
		private BluetoothHeadsetManager headsetProxy;
		private BluetoothHeadset headset;
		/**
		 * Starts at 0 because start() turns the speakerphone on before registering.
		 */
		private int currentRoute = 0;
		private Handler initHandler;

		/* Receiver 등록 함수 */
		public void register() {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(Intent.ACTION_HEADSET_PLUG); // 유선 이어폰 이벤트
			intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED); // 블루투스 연결, 해제 이벤트
			intentFilter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED); // 블루투스 연결, 해제에 따른 음성 프로파일 연결, 해제 이벤트
			intentFilter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
			context.registerReceiver(this, intentFilter);

			// Handler() binds to the looper of the thread calling register(), so the delayed setup
			// runs on that thread.
			initHandler = new Handler();
			initHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Keeps the headset proxy in the field headset while connected; the
					// connection-state handler needs it to check devices.
					headsetProxy = new BluetoothHeadsetManager(context);
					headsetProxy.setListener(new BluetoothHeadsetManager.HeadsetListener() {
						@Override
						public void onDisconnected() {
							headset = null;
						}

						@Override
						public void onConnected(BluetoothHeadset proxy) {
							headset = proxy;
						}
					});

					if (headsetProxy.isBluetoothEnabled()) {
						headsetProxy.connect();
					}

					/* If a bluetooth headset is already connected, route audio over SCO */
					BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
					// Covers a headset that was already connected before start(), since no
					// connection broadcast would arrive for it.
					if (adapter != null && adapter.isEnabled() && adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED) {
						AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
						if (am.isBluetoothScoAvailableOffCall()) {
							Logger2.log("AudioController.InOutAudioDeviceStateChangeReceiver", "try to start bluetooth SCO");
							// Records a connected Bluetooth entry, which triggers switchRoute and
							// starts SCO.
							HeadsetInfo hsInfo = new HeadsetInfo(2, "Bluetooth SCO", 1, true);
							updateHeadset(hsInfo);
						}
					}
				}
			}, 500);
		}

		/* Receiver 제거 함수 */
		public void unregister() {
			if (initHandler != null) {
				// A null token removes every pending callback, so the delayed setup cannot run
				// after unregistering.
				initHandler.removeCallbacksAndMessages(null);
			}
			/* 블루투스 이벤트 리스너 제거 */
			if (headset != null && headsetProxy != null) {
				// The proxy is only disconnected when both the manager and the proxy exist and
				// Bluetooth is still on.
				if (headsetProxy.isBluetoothEnabled()) {
					headsetProxy.disconnect(headset);
				}
			}

			/* 리시버 제거 */
			context.unregisterReceiver(this);
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			/* 유선 이어폰 이벤트를 받았을 때 */
			String action = intent.getAction();

			// Intents with a missing or empty action are ignored, as are actions outside the four
			// registered ones.
			if (TextUtils.isEmpty(action)) {
				return;
			}

			if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
				handleHeadsetPlug(context, intent);
			}
			/* 블루투스 연결, 해제 이벤트를 받았을 때 */
			else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
				handleBluetoothState(context, intent);
			}
			/* 연결된 블루투스 이어폰과 음성 프로파일이 연결되었은 때 */
			else if (action.equals(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)) {
				handleConnectionStateChanged(context, intent);
			}
			/* 블루투스 이어폰 사용 음성(SCO) 연결 */
			else if (action.equals(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)) {
				handleScoStateChanged(context, intent);
			}
		}

		private String getRouteName(int route) {
			String name = "Unknown";
			if(route == 0) {
				name = "Speaker";
			} else if(route == 1) {
				name = "Wired headset";
			} else if(route == 2) {
				name = "Bluetooth headset";
			}
			return name;
		}

		/**
		 * Pauses the primary callback, drops to MODE_NORMAL, applies the highest-priority device,
		 * returns to MODE_IN_COMMUNICATION and resumes. Example: Bluetooth slot empty and wired
		 * slot set gives route 1 with the speakerphone off.
		 */
		private void switchRoute() {
			int prevRoute = currentRoute;

			/* 현재 셋팅된 재생 장치에 따라 오디오 출력 셋팅 */
			primaryCallback.onPause();

			AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

			/* 오디오 모드를 NORMAL로 변경 */
			am.setMode(AudioManager.MODE_NORMAL);

			if (bluetoothHeadsetInfo != null) /* 1. 블루투스 -> 헤드셋 -> 스피커 (우선순위 : 높은순) */
			{
				// Skips restarting SCO when the route is already Bluetooth, such as on the
				// SCO-connected update that follows startBluetoothSco; the mode cycle and
				// pause/resume still happen.
				if (currentRoute != 2) // bluetooth headset
				{
					currentRoute = 2;
					am.setSpeakerphoneOn(false);
					am.setBluetoothScoOn(true);
					am.startBluetoothSco();
				}
			}
			else
			{
				// SCO is stopped whenever the Bluetooth slot is empty, even if it was never
				// started.
				am.setBluetoothScoOn(false);
				am.stopBluetoothSco();

				if (wiredHeadsetInfo != null)
				{
					currentRoute = 1; // wired headset
					am.setSpeakerphoneOn(false);
				}
				else
				{
					currentRoute = 0;
					am.setSpeakerphoneOn(true);
				}
			}

			am.setMode(AudioManager.MODE_IN_COMMUNICATION);

			primaryCallback.onResume();

			Logger2.log("AudioController.InOutAudioDeviceStateChangeReceiver", "## Change route path : " + getRouteName(prevRoute) + " => " + getRouteName(currentRoute));
		}

		/**
		 * 현재는 유선, 블루투스 이어폰 연결 여부에 따라 2 경우만 처리
		 */
		public void updateHeadset(HeadsetInfo hsInfo) {
			/* Null 인 경우 체크해서 안들어오게 함 */
			if (hsInfo == null) { return; }

			Logger2.log("AudioController.InOutAudioDeviceStateChangeReceiver", "## Update Headset info : " + hsInfo.getName() + " / type : " + hsInfo.getType() + " / state : " + getStateName(hsInfo.getState()) + " / microphone : " + hsInfo.hasMicrophone());

			boolean headsetChanged = false;

			// state: 0 = disconnected, 1 = connected / type: 1 = wired, 2 = bluetooth
			if (hsInfo.getState() == 0) {
				if (hsInfo.getType() == 2) {
					Logger2.log("AudioController.InOutAudioDeviceStateChangeReceiver", "## Bluetooth headset release.");
					bluetoothHeadsetInfo = null;
					headsetChanged = true;
				} else if (hsInfo.getType() == 1) {
					Logger2.log("AudioController.InOutAudioDeviceStateChangeReceiver", "## Wired headset release.");
					wiredHeadsetInfo = null;
					headsetChanged = true;
				}
			} else if (hsInfo.getState() == 1) {
				if (hsInfo.getType() == 2) {
					bluetoothHeadsetInfo = hsInfo;
					headsetChanged = true;
				} else if (hsInfo.getType() == 1) {
					wiredHeadsetInfo = hsInfo;
					headsetChanged = true;
				}
			}

			if (headsetChanged) {
				switchRoute();
			}
		}

		/* 상태 체크 함수 */
		private String getStateName(int state) {
			// Every value other than 1 or 2, including -1, is reported as disconnected.
			String stateName = "disconnected";
			if (state == 1) {
				stateName = "connected";
			} else if (state == 2) {
				stateName = "connecting";
			}
			return stateName;
		}

		private void handleScoStateChanged(Context context, Intent intent) {
			if (intent == null) {
				return;
			}

			int state = -1, prevState = -1;
			state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
			prevState = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_PREVIOUS_STATE, -1);

			Logger2.log("AudioController.InOutAudioDeviceStateChangeReceiver", "## AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED receive - state : " + getStateName(state) + " / previous : " + getStateName(prevState));

			HeadsetInfo hsInfo = null;
			// SCO disconnected (0) clears the Bluetooth slot and falls back to wired or speaker;
			// connected (1) fills it. Connecting, errors and a missing extra (-1) are ignored.
			if (state == 0) {
				hsInfo = new HeadsetInfo(2, "Bluetooth SCO", 0, true);
			} else if (state == 1) {
				hsInfo = new HeadsetInfo(2, "Bluetooth SCO", 1, true);
			}
			if (hsInfo != null) {
				updateHeadset(hsInfo);
			}
		}

		private void handleHeadsetPlug(Context context, Intent intent) {
			if (intent == null) {
				return;
			}

			// A missing state extra defaults to 0, so it counts as unplugged; name may be null.
			int state = intent.getIntExtra("state", 0);
			String name = intent.getStringExtra("name");
			int microphone = intent.getIntExtra("microphone", 0);

			boolean isPlugged = state == 1;
			String stateLog = isPlugged ? "plugged" : "unplugged";
			Logger2.log("AudioController.InOutAudioDeviceStateChangeReceiver", "## ACTION_HEADSET_PLUG receive - state : " + stateLog + " / name : " + name + " / microphone : " + microphone);

			HeadsetInfo hsInfo = new HeadsetInfo(1, name, isPlugged ? 1 : 0, microphone == 1);
			updateHeadset(hsInfo);
		}

		private void handleBluetoothState(Context context, Intent intent) {
			int state = -1;
			int prevState = -1;
			String names[] = new String[]{ "STATE_OFF", "STATE_TURNING_ON", "STATE_ON", "STATE_TURNING_OFF" };

			state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
			prevState = intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, -1);

			if (state < 0) {
				return;
			}

			Logger2.log("AudioController.InOutAudioDeviceStateChangeReceiver", "## BluetoothAdapter.ACTION_STATE_CHANGED receive - state : " + state + " / previous : " + prevState);

			// Turning off only drops the proxy reference and does not change the route itself.
			if (state == BluetoothAdapter.STATE_OFF) /* 블루투스가 OFF된 경우 */
			{
				headset = null;
			}
			else if (state == BluetoothAdapter.STATE_ON) /* 블루투스가 ON된 경우 */
			{
				// Reconnects the headset proxy 100 ms after the adapter reports on.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (headsetProxy.isBluetoothEnabled()) {
							headsetProxy.connect();
						}
					}
				}, 100);
			}
		}

		private void handleConnectionStateChanged(Context context, Intent intent) {
			// Ordered so a connection state value 0 to 3 indexes its label.
			String names[] = new String[]{ "disconnected", "connecting", "connected", "disconnecting" };
			BluetoothDevice device;
			int state = -1, prevState = -1;

			state = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, -1);
			prevState = intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_CONNECTION_STATE, -1);
			device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

			Logger2.log("AudioController.InOutAudioDeviceStateChangeReceiver", "## receive BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED receive - state : " + names[state] + " / previous : " + names[prevState] + " / device : " + device.getName());

			// This broadcast covers any Bluetooth profile, so the device is checked against the
			// headset profile before it is treated as a headset.
			if (state == BluetoothHeadset.STATE_CONNECTED) /* 블루투스 이어폰과 음성 프로파일이 연결된 경우 */
			{
				if (headset != null) {
					int profileState = headset.getConnectionState(device);

					if (profileState == BluetoothHeadset.STATE_CONNECTED) {
						Logger2.log("AudioController.InOutAudioDeviceStateChangeReceiver", "## 블루투스 해드셋 프로파일에 새로운 디바이스가 연결되었습니다. (name : " + device.getName() + ")");
						// The Bluetooth slot is filled 500 ms later, and only when the headset
						// proxy is known.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								HeadsetInfo hsInfo = new HeadsetInfo(2, device.getName(), 1, true);
								updateHeadset(hsInfo);
							}
						}, 500);
					} else {
						Logger2.log("AudioController.InOutAudioDeviceStateChangeReceiver", "## 블루투스 해드셋 프로파일에 디바이스 연결이 완료되지 않음. (" + names[profileState] + ")");
					}
				}
			} else if (state == BluetoothHeadset.STATE_DISCONNECTED) /* 블루투스 헤드셋이 연결 해제된 경우 */
			{
				/* 현재 연결된 블루투스 이어폰이 있는지 확인 */
				if (headset != null && headset.getConnectedDevices().size() <= 0) {
					Logger2.log("AudioController.InOutAudioDeviceStateChangeReceiver", "## 블루투스 해드셋 프로파일에 연결된 디바이스가 없습니다.");
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							// State 0 with type 2 clears the Bluetooth slot whatever the device
							// name is.
							HeadsetInfo hsInfo = new HeadsetInfo(2, device.getName(), 0, true);
							updateHeadset(hsInfo);
						}
					}, 500);
				}
			}
		}
	}
}
