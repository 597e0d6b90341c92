/*
 * Shows the splash screen. It asks for external storage write permission on every start and, once
 * the permission is granted, sends the user to the guide, main or login screen. onStart subscribes
 * to a delayed permission request. A grant calls goToGuideActivity, which either opens the guide
 * or posts a delayed message; the handler then dispatches that message to goToMainActivity or
 * goToLoginActivity. The shared isToActivity flag is set just before a navigation and cleared in
 * onRestart, and hasPermission gates all three routes. EventBus events for a forced update or a
 * failed IM login can also redirect to the login screen.
 */
package cn.calnotra.activitys

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.widget.ImageView
import android.widget.LinearLayout

import cn.calnotra.activity.R
import cn.calnotra.activitys.base.SimbaBaseActivity
import cn.calnotra.application.EventConstant
import cn.calnotra.application.SimbaApplication
import cn.calnotra.application.SimbaConfiguration
import cn.calnotra.bean.ImSdkLoginEvent
import cn.calnotra.data.GlobalVarData
import cn.calnotra.im.com.AotImCom
import cn.calnotra.im.push.ImLoginStatusManager
import cn.calnotra.manager.AccountManager
import cn.calnotra.util.ActivityUtil
import cn.calnotra.util.CustomVersionUtil
import cn.calnotra.util.LogcatHelper
import cn.calnotra.util.PackUtils
import cn.calnotra.util.PermissionUtil
import cn.calnotra.util.SdCardUtils
import cn.calnotra.util.SharePrefs
import cn.calnotra.util.TextUtil
import cn.calnotra.util.ToastUtils
import cn.calnotra.util.VersionReadSharePrefsUtil

import com.apkfuns.logutils.LogUtils
import com.tbruyelle.rxpermissions.RxPermissions

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pro.simba.db.common.bean.AccountTable
import pro.simba.domain.manager.login.KitoutManager
import pro.simba.domain.utils.PermissionsSubscriber

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class SplashActivity : SimbaBaseActivity() {

    internal var imageview: ImageView? = null
    internal var layoutSplash: LinearLayout? = null
    internal var dialog: Dialog? = null
    internal var startTime: Long = 0
    protected var mAccount: AccountTable? = null

    /**
     * Message code 0 for the login route. The handler matches it against TO_MAIN_ACTIVITY (2), so
     * the two values must stay distinct.
     */
    protected var TO_LOGIN_ACTIVITY = 0
        private set
    /**
     * Delay in milliseconds before the main-screen message is handled. The login route uses a
     * fixed 2000 ms instead.
     */
    protected var LOGIN_INTERVAL: Long = 1000L
    protected val TO_MAIN_ACTIVITY = 2

    /**
     * Created in onCreate, so every !! access relies on onCreate having run first. Setting it to
     * true makes later messages and events skip their own navigation.
     */
    protected var isToActivity: AtomicBoolean? = null

    protected var subscription: Subscription? = null

    /**
     * Runs delayed navigation messages on the looper of the thread that created it. Codes other
     * than 0 and 2 are ignored.
     */
    protected var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            LogUtils.i("splash jump:" + msg.what)
            when (msg.what) {
                TO_LOGIN_ACTIVITY -> goToLoginActivity()
                TO_MAIN_ACTIVITY -> {
                    // The main route is dropped if a transition has already started or
                    // KitoutManager reports kitout.
                    if (!isToActivity!!.get() && !KitoutManager.getInstance().isKitout) {
                        goToMainActivity()
                    }
                }
                else -> {
                }
            }
        }
    }

    protected var hasPermission: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_splash)

        isToActivity = AtomicBoolean(false)
        setNavigationBar()
        isAutoLink = false
        receiverType = 0
        setNoSwipBackEnabled()
    }

    override fun onStart() {
        super.onStart()
        // Drops the previous subscription so that repeated onStart calls never leave two
        // permission callbacks active.
        subscription?.unsubscribe()
        subscription = requestStorage().subscribe(object : PermissionsSubscriber() {
            override fun onPermission(hasPermission: Boolean) {
                this@SplashActivity.hasPermission = hasPermission
                // On a grant, routing starts first. Then log-file writing is initialised and other
                // processes are told through a broadcast whose param extra is init_Log.
                if (hasPermission) {
                    goToGuideActivity()
                    SharePrefs.voipGet(this@SplashActivity, "WriteFile", true)
                    SimbaConfiguration.initLogWriteFile()
                    val intent = Intent()
                    intent.action = SimbaConfiguration.SIMBA_BROAD_ACTION_MULTIPROCESS
                    intent.putExtra("param", "init_Log")
                    SimbaApplication.mContext.sendBroadcast(intent)
                    LogcatHelper.deleteLastTimeFile()
                } else if (dialog == null || !dialog!!.isShowing) {
                    SharePrefs.voipGet(this@SplashActivity, "WriteFile", false)
                    dialog = PermissionUtil.showWritePermissionDialog(activity, "存储空间")
                }

            }

        })
    }

    override fun setIsAutoLogin() {
        if (!GlobalVarData.getInstance().isAutoLogin) {
            SharePrefs.setAutoLogin(this, false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears pending navigation messages so that a delayed one cannot fire after this activity
        // is destroyed.
        handler.removeCallbacksAndMessages(null)
        subscription?.unsubscribe()
    }

    protected override fun onRestart() {
        super.onRestart()
        if (isToActivity != null) {
            // Re-arms the flag when the user comes back to this activity, so routing can run
            // again.
            isToActivity!!.set(false)
        }
    }

    /**
     * Emits the permission result 500 ms late and delivers it on the main thread, because the
     * subscriber starts activities and shows dialogs.
     */
    private fun requestStorage(): Observable<Boolean> =
        RxPermissions(this)
            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .delay(500, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventConstant.FouceUpdateEvent?) {
        if (event != null) {
            // On a forced update, the current account is saved with savePassword = 2. The login
            // screen then opens with param 4.
            if (!isToActivity!!.get()) {
                val account = GlobalVarData.getInstance().account
                if (account != null) {
                    account.savePassword = 2
                    AccountManager.save(account)
                }
                if (!isToActivity!!.get()) {
                    isToActivity!!.set(true)
                    val i = Intent(this, LoginActivity::class.java)
                    i.putExtra(
                        "param",
                        4
                    )
                    // NEW_TASK together with CLEAR_TASK removes the existing activities, so the
                    // login screen becomes the root of a fresh task.
                    i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(i)
                    finish()
                }
            }
        }
    }

    override fun getTinStatusBarResid(): Int {
        return R.color.trans
    }

    override fun onResume() {
        super.onResume()
        getTinStatusBarResid()
        setColorBar()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(loginEvent: ImSdkLoginEvent?) {
        // Any code other than 200 counts as a failure. The toast shows the event's result text, or
        // login_fail when that is null.
        if (loginEvent != null && loginEvent.code != 200) {
            GlobalVarData.getInstance().isFristLogin = false
            ToastUtils.display(
                this,
                loginEvent.result ?: getString(R.string.login_fail)
            )
            goToLoginActivity()
        }
    }

    private fun goToMainActivity() {
        if (hasPermission) {
            if (!isToActivity!!.get()) {
                isToActivity!!.set(true)
                // Navigates only when the top activity is unknown or is this splash, so the main
                // screen is not opened over some other screen.
                val activityName = PackUtils.getTopActivity(this)
                if (activityName == null || activityName.contains("SplashActivity")) {
                    val account = GlobalVarData.getInstance().account
                    // Both a token and a private key are needed. Without them the method returns
                    // without starting any activity.
                    if (account != null && !TextUtil.isEmpty(account.token) && !TextUtil.isEmpty(
                            account.privateKey
                        )
                    ) {
                        ActivityUtil.toMainActivity(this, intent)
                        finish()
                    }
                }
            }
        }
    }

    private fun goToLoginActivity() {
        if (hasPermission) {
            if (!isToActivity!!.get()) {
                isToActivity!!.set(true)
                val intent = Intent(this@SplashActivity, LoginActivity::class.java)

                // Extra param 5 tells the login screen that the SD card is unavailable.
                if (!SdCardUtils.isAvailable()) {
                    intent.putExtra("param", 5)
                }
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
                finish()
            }
        }
    }


    private fun goToGuideActivity() {
        if (hasPermission) {
            // The guide appears once per new version. Its show flag is cleared before the launch
            // so later starts skip it.
            if (VersionReadSharePrefsUtil.isShowNewVersionGuid() && CustomVersionUtil.boolean_isNeedGuide()) {
                VersionReadSharePrefsUtil.setShowNewVersionGuid(false)
                val intent1 = Intent(this@SplashActivity, GuideActivity::class.java)
                startActivity(intent1)
                isToActivity!!.set(true)
                finish()
            } else {
                // The user is already auto-logged-in and the IM connection is online, so the main
                // screen follows after LOGIN_INTERVAL.
                if (GlobalVarData.getInstance().isAutoLogin && AotImCom.getInstance().isOnLine) {
                    handler.sendEmptyMessageDelayed(TO_MAIN_ACTIVITY, LOGIN_INTERVAL)
                } else {
                    startTime = System.currentTimeMillis()
                    // Otherwise the most recently logged-in account is restored. For example, with
                    // autoLogin == 1 and a non-empty password, the current user is initialised,
                    // the IM status is reset and the main screen follows after 1000 ms. A null
                    // account, any other autoLogin value or an empty password leads to the login
                    // screen after 2000 ms.
                    mAccount = AccountManager.searchByLastLoginTime()
                    if (mAccount != null) {
                        if (mAccount!!.autoLogin == 1) {
                            if (!TextUtil.isEmpty(mAccount!!.password)) {
                                GlobalVarData.getInstance().initCurrentUser(mAccount)
                                ImLoginStatusManager.getInstance().reSetStatus()
                                handler.sendEmptyMessageDelayed(
                                    TO_MAIN_ACTIVITY,
                                    LOGIN_INTERVAL
                                )
                                return
                            }
                        }
                    }
                    handler.sendEmptyMessageDelayed(TO_LOGIN_ACTIVITY, 2000)
                }
            }
        }
    }


}
