/*
 * Hosts one H5+ web app from the DCloud SDK inside a fragment. onCreate reads the app URL, name
 * and parameters from the launching intent or from saved state, attaches OncePlusFragment, sets up
 * the image loader and speech SDK, and starts the EntryProxy. A CreatePlusAppEvent binds
 * MessengerService and sends a MSG_TOKEN request. The reply handler stores the token and enterId,
 * passes them and the extra pairs from data to the fragment, and then calls createApp to launch
 * the web app. Lifecycle, key, menu, configuration and result callbacks are forwarded to the
 * EntryProxy, and the splash callbacks show and dismiss a loading dialog.
 */
package cn.calnotra.activitys.plusapp;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaBaseActivity;
import cn.calnotra.activitys.plusapp.event.CreatePlusAppEvent;
import cn.calnotra.activitys.plusapp.messagerservice.MessengerService;
import cn.calnotra.application.SimbaApplication;

import com.iflytek.cloud.SpeechUtility;
import com.nostra13.dcloudimageloader.core.ImageLoader;
import com.nostra13.dcloudimageloader.core.ImageLoaderConfiguration;
import com.nostra13.dcloudimageloader.core.assist.QueueProcessingType;

import io.dcloud.EntryProxy;
import io.dcloud.common.DHInterface.IOnCreateSplashView;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.feature.internal.sdk.SDK;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OncePlusActivity extends SimbaBaseActivity implements
		IOnCreateSplashView {
	/**
	 * The what code used both for the request sent to the service and for the reply that
	 * mMessenger handles; replies with any other code are ignored.
	 */
	private static final int MSG_TOKEN = 272;
	@BindView(R.id.app_layout)
	FrameLayout appLayout;
	/**
	 * Set in initFragment and used by createApp and the reply handler; the web app's view is
	 * placed inside it.
	 */
	OncePlusFragment oncePlusFragment;
	/**
	 * Every forwarded lifecycle, key and menu callback assumes onCreate has already set this.
	 */
	EntryProxy mEntryProxy;
	String appUrl = "";
	String appName = "";// 应用名称
	/**
	 * Raw parameter string; when it is non-null, the fragment builds its launch arguments from it
	 * instead of from the token and the pairs.
	 */
	String param = "";
	
	@BindView(R.id.root_view)
	FrameLayout root_view;

	/**
	 * Extra launch arguments; the fragment writes them into the JSON last, so they override any
	 * key of the same name.
	 */
	Map<String, String> mapParam = new HashMap<String, String>();

	String token;
	long enterId;

	/**
	 * Key=value pairs joined by "&", copied into the fragment once the token arrives; enterId and
	 * token keys in it are skipped.
	 */
	String data = "";
	View splashView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appUrl = this.getIntent().getStringExtra("appUrl");
		appName = this.getIntent().getStringExtra("appName");
		param = this.getIntent().getStringExtra("param");
		mapParam = (Map<String, String>) this.getIntent().getSerializableExtra(
				"mapParam");
		data = this.getIntent().getStringExtra("data");
		// On recreation the three strings come from saved state and override the intent values;
		// data is read from the intent again because it is not saved.
		if (savedInstanceState != null) {
			appUrl = savedInstanceState.getString("appUrl");
			appName = savedInstanceState.getString("appName");
			param = savedInstanceState.getString("param");
			data = this.getIntent().getStringExtra("data");
		}
	
		setContentView(R.layout.activity_plus_app);
		// Binding must follow setContentView, since it looks up app_layout and root_view in the
		// inflated layout.
		ButterKnife.bind(this);
		setNoSwipBackEnabled();

		initFragment();

		// 创建ImageLoader全局配置类(单例)
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs()
				.build();
		// LIFO order means the most recently queued image request is processed first.
		ImageLoader.getInstance().init(config);

		// 初始化讯飞sdk
		Observable.create(subscriber -> {

			StringBuffer param = new StringBuffer();
			param.append("appid=" + "IFLYTEK_APP_ID");
			param.append(",force_login=true");
			// 初始化
			SpeechUtility.createUtility(SimbaApplication.mContext,
					param.toString());
		}).subscribeOn(Schedulers.computation())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(s -> {
				}, throwable -> {
					throwable.printStackTrace();
				});
		
		
		// An existing proxy is reused; only when none exists yet is one created with a new
		// SimbaPlusCoreListener.
		mEntryProxy = EntryProxy.getInstnace();
		if (mEntryProxy == null) {
			SimbaPlusCoreListener wm = new SimbaPlusCoreListener();
			mEntryProxy = EntryProxy.init(this, wm);
		}

		// Starts the proxy in WEBAPP mode; the web app itself is launched later by the fragment.
		mEntryProxy.onCreate(this, savedInstanceState,
				SDK.IntegratedMode.WEBAPP, null);

	}

	/**
	 * Reuses a fragment already in the container, for example one restored after recreation, and
	 * adds a new one only when none is attached. commitAllowingStateLoss avoids the exception a
	 * plain commit throws after state has been saved.
	 */
	private void initFragment() {
		oncePlusFragment = (OncePlusFragment) getSupportFragmentManager()
				.findFragmentById(R.id.app_layout);
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		if (oncePlusFragment == null || !oncePlusFragment.isAdded()) {
			oncePlusFragment = new OncePlusFragment();
			fragmentTransaction.replace(R.id.app_layout, oncePlusFragment);
			fragmentTransaction.commitAllowingStateLoss();
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			appUrl = savedInstanceState.getString("appUrl");
			appName = savedInstanceState.getString("appName");
			param = savedInstanceState.getString("param");
			// Restores mapParam as well, which onCreate does not read from the bundle.
			mapParam = (Map<String, String>) savedInstanceState
					.getSerializable("mapParam");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("appUrl", appUrl);
		outState.putString("appName", appName);
		outState.putString("param", param);
		outState.putSerializable("mapParam", (Serializable) mapParam);
	}

	/**
	 * The web app is not launched here; the launch waits for the service's token reply.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(CreatePlusAppEvent createPlusAppEvent) {
		// 绑定service 获取 token
		bindServiceInvoked();
	}

	/**
	 * Retries every 100 ms until the fragment is attached to an activity. A null param is not
	 * passed on, so the fragment keeps its previous value.
	 */
	final void createApp() {
		if (oncePlusFragment != null && oncePlusFragment.getActivity() != null) {
			if (param != null) {
				oncePlusFragment.setParam(param);
			}
			oncePlusFragment.createApp(appUrl, mapParam);
		} else {
			Handler handler = new Handler();
			handler.postDelayed(() -> createApp(), 100);
		}
	}

	// ------------service相关--------

	// 服务端的Messenger
	private Messenger mService;
	/**
	 * True from onServiceConnected until onServiceDisconnected; it guards both the send and the
	 * unbind.
	 */
	private boolean isConn = false;

	// 接受服务端发送回来的消息
	private Messenger mMessenger = new Messenger(new Handler() {
		@Override
		public void handleMessage(Message msgFromServer) {
			switch (msgFromServer.what) {
			case MSG_TOKEN:
				token = msgFromServer.getData().getString("token");
				enterId =msgFromServer.getData().getLong("enterId");
				oncePlusFragment.setParam(token, enterId);
				// Example: data "a=1&token=x&c=1=2&d=" adds only a=1. The token key is skipped,
				// "c=1=2" splits into three parts, and "d=" splits into one part because split
				// drops trailing empty strings.
				if (data != null) {
					String[] arrays = data.split("&");
					for (String str : arrays) {
						if (str != null) {
							if (str.indexOf("=") != -1) {
								String s[] = str.split("=");
								if (s.length == 2) {
									if (s[0] != null) {
										if (!s[0].equalsIgnoreCase("enterId")
												&& !s[0].equalsIgnoreCase("token")) {
											oncePlusFragment.put(s[0], s[1]);
										}
									}
								}
							}

						}

					}
				}
				// Runs after the token and the pairs are stored, because the fragment reads them
				// while building its launch arguments.
				createApp();
				break;
			}
			super.handleMessage(msgFromServer);
		}
	});

	// 拿到服务端token 和enterID
	private ServiceConnection mConn = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Wraps the binder and requests the token at once, so binding alone starts the whole
			// launch chain.
			mService = new Messenger(service);
			isConn = true;
			getTokenAndEnterID();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Runs when the service connection is lost; later requests are skipped until the
			// connection is made again.
			mService = null;
			isConn = false;
		}

	};

	private void getTokenAndEnterID() {
		try {
			Message msgFromClient = Message.obtain(null, MSG_TOKEN);
			msgFromClient.replyTo = mMessenger;
			// A request made before the connection exists is dropped, not queued.
			if (isConn) {
				mService.send(msgFromClient);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	// 绑定service来连接服务端
	private void bindServiceInvoked() {
		Intent intent = new Intent(this, MessengerService.class);
		// BIND_AUTO_CREATE starts the service if it is not already running; mConn's callbacks then
		// drive the request.
		bindService(intent, mConn, Context.BIND_AUTO_CREATE);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Unbinds on every pause while connected; a failure from unbindService is printed and does
		// not stop the proxy from being paused.
		try {
			if (isConn) {
				unbindService(mConn);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mEntryProxy.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		mEntryProxy.onResume(this);
	}

	@SuppressLint("WrongConstant")
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The flags must equal exactly this combination for the intent to be ignored; an intent
		// with any other flag set goes to the proxy.
		if (intent.getFlags() != (Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)) {
			mEntryProxy.onNewIntent(this, intent);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return mEntryProxy.onActivityExecute(this,
				ISysEventListener.SysEventType.onCreateOptionMenu, menu);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The proxy handles the key first; the default handling runs only when the proxy does not
		// consume it.
		boolean _ret = mEntryProxy.onActivityExecute(this,
				ISysEventListener.SysEventType.onKeyDown, new Object[] { keyCode, event });
		if (!_ret) {
			_ret = super.onKeyDown(keyCode, event);
		}
		return _ret;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean _ret;
		// Unlike key down, an exception from the proxy here is caught and falls back to the
		// default handling.
		try {
			_ret = mEntryProxy.onActivityExecute(this, ISysEventListener.SysEventType.onKeyUp,
					new Object[] { keyCode, event });
			if (!_ret) {
				_ret = super.onKeyUp(keyCode, event);
			}
		} catch (Exception e) {
			e.printStackTrace();
			_ret = super.onKeyUp(keyCode, event);
		}
		return _ret;
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		boolean _ret = mEntryProxy.onActivityExecute(this,
				ISysEventListener.SysEventType.onKeyLongPress, new Object[] { keyCode, event });
		if (!_ret) {
			_ret = super.onKeyLongPress(keyCode, event);
		}
		return _ret;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		try {
			// Passes the orientation currently held by the resources, not the one in newConfig.
			int temp = getResources().getConfiguration().orientation;
			if (mEntryProxy != null) {
				mEntryProxy.onConfigurationChanged(this, temp);
			}
			super.onConfigurationChanged(newConfig);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mEntryProxy.onStop(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Activity results are handed only to the proxy.
		mEntryProxy.onActivityExecute(this, ISysEventListener.SysEventType.onActivityResult,
				new Object[] { requestCode, resultCode, data });
	}

	private LoadingDialogFragment mLoadingDialogFragment;

	/**
	 * Returns null, meaning no splash, for one specific app name; for any other app it shows a
	 * loading dialog and returns it as the splash object.
	 */
	@Override
	public Object onCreateSplash(Context context) {

		if(appName.equals("搜一搜")){
			return null;
		}
		
		mLoadingDialogFragment = new LoadingDialogFragment();
		mLoadingDialogFragment.show(getSupportFragmentManager(),
				LoadingDialogFragment.TAG);
		return mLoadingDialogFragment;
	}

	@Override
	public void onCloseSplash() {
		// Null when no dialog was shown, as for the app that gets no splash.
		if (mLoadingDialogFragment != null) {
			mLoadingDialogFragment.dismiss();
		}
	}

}
