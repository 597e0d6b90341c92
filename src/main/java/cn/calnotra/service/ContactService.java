/*
 * Base for services that watch the device contacts and call log while they live: onCreate
 * registers one ContentObserver per provider, and onDestroy unregisters them and clears the
 * fields. Contact changes become EventBus events, LOAD_CONTACT when the app is in the foreground
 * and NEED_RELOAD otherwise. Call-log changes restart the call record cache in the foreground, or
 * otherwise set LocalAllContactsCache.needReloadCallRecord. Subclasses must call super.onCreate
 * and super.onDestroy for this to happen.
 */
package cn.calnotra.service;

import android.app.Service;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.CallLog;
import android.provider.ContactsContract;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.newteleconference.manager.LocalAllContactsCache;
import cn.calnotra.application.EventConstant;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.cache.CallRecordCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.util.PackUtils;
import cn.calnotra.util.PermissionUtil;

import org.greenrobot.eventbus.EventBus;

public abstract class ContactService extends Service{


    protected  ContactObserver contactObserver;

    protected CallLogsContactObserver callLogsContactObserver;

    /**
     * Observer callbacks are posted to this handler, which uses the looper of the thread that
     * constructs the service.
     */
    private final Handler mHandler = new Handler();




    protected final class ContactObserver extends ContentObserver {

        public ContactObserver() {
            super(mHandler);
        }

        /**
         * The one-argument overload does nothing; all handling is in the Uri overload.
         */
        @Override
        public void onChange(boolean selfChange) {

        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            synchronized (this) {
                // Acts only when auto login is on and contact permission is granted.
                if(GlobalVarData.getInstance().isAutoLogin()){
                    if(PermissionUtil.checkContactPermission(SimbaApplication.mContext, false)){
                        if (PackUtils.isRunningForeground(SimbaApplication.mContext)) {

                            EventBus.getDefault().post(EventConstant.ContactChangeEvent.LOAD_CONTACT);
                        } else {
                            EventBus.getDefault().post(EventConstant.ContactChangeEvent.NEED_RELOAD);
                        }
                    }
                }
            }
        }
    }

    protected final class CallLogsContactObserver extends ContentObserver {
        public CallLogsContactObserver() {
            super(mHandler);
        }

        @Override
        public void onChange(boolean selfChange) {

        }
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            synchronized (this) {
                // Either the is_load_phone_contact resource flag or call-log permission is enough
                // to proceed.
                if (SimbaApplication.mContext.getResources().getBoolean(R.bool.is_load_phone_contact) || PermissionUtil.checkCallLogPermission(SimbaApplication.mContext, false)) {
                    if (PackUtils.isRunningForeground(SimbaApplication.mContext)) {
                        CallRecordCacheManager.getInstance().reStatrInitCallRecordData();

                    } else {
                        LocalAllContactsCache.needReloadCallRecord = true;
                    }
                }
            }
        }
    }

    @Override
    public void onCreate() {
        contactObserver = new ContactObserver();
        callLogsContactObserver = new CallLogsContactObserver();

        // With notifyForDescendants true, changes to URIs below each root are reported as well.
        SimbaApplication.mContext.getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI,true, contactObserver);
        SimbaApplication.mContext.getContentResolver().registerContentObserver(android.provider.CallLog.Calls.CONTENT_URI,true,callLogsContactObserver);
        super.onCreate();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Fields are nulled after unregistering, so a second onDestroy does nothing.
        if(contactObserver != null){
            SimbaApplication.mContext.getContentResolver().unregisterContentObserver(contactObserver);
            contactObserver = null;
        }

        if(callLogsContactObserver != null){
            SimbaApplication.mContext.getContentResolver().unregisterContentObserver(callLogsContactObserver);
            callLogsContactObserver = null;
        }
    }
}
