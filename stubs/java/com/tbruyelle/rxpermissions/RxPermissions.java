// Stand-in for the project's fork of RxPermissions 0.9.x (com.tbruyelle.rxpermissions), not on
// Maven Central: request(..) asks Android for runtime permissions and emits whether all were
// granted; checkSystemWindowAlertPermission tells whether the app may draw overlays.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import rx.Observable;
import rx.subjects.AsyncSubject;

public class RxPermissions {

    private static final String FRAGMENT_TAG = "com.tbruyelle.rxpermissions.RxPermissions";

    private final Context context;

    public RxPermissions(Context context) {
        this.context = context;
    }

    /**
     * Emits true once every permission is granted, false when any is refused. Permissions that
     * are already granted answer at once; the others are asked for through the activity.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(() -> {
            if (isGranted(context, permissions)) {
                return Observable.just(true);
            }
            if (!(context instanceof Activity)) {
                return Observable.just(false);
            }
            final AsyncSubject<Boolean> result = AsyncSubject.create();
            new Handler(Looper.getMainLooper()).post(() -> ask((Activity) context, permissions, result));
            return result;
        });
    }

    private static void ask(Activity activity, String[] permissions, AsyncSubject<Boolean> result) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            result.onNext(false);
            result.onCompleted();
            return;
        }
        FragmentManager fm = activity.getFragmentManager();
        PermissionsFragment fragment = (PermissionsFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new PermissionsFragment();
            try {
                fm.beginTransaction().add(fragment, FRAGMENT_TAG).commit();
                fm.executePendingTransactions();
            } catch (IllegalStateException e) {
                result.onNext(false);
                result.onCompleted();
                return;
            }
        }
        fragment.ask(permissions, result);
    }

    private static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Whether the app may show windows over other apps (always so before Android 6). */
    public static boolean checkSystemWindowAlertPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /** Headless fragment that receives the permission results for its activity. */
    public static class PermissionsFragment extends Fragment {
        private final SparseArray<AsyncSubject<Boolean>> pending = new SparseArray<>();
        private int nextCode = 1;

        void ask(String[] permissions, AsyncSubject<Boolean> result) {
            int code = nextCode;
            nextCode = nextCode % 0xff + 1;
            pending.put(code, result);
            requestPermissions(permissions, code);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            AsyncSubject<Boolean> result = pending.get(requestCode);
            if (result == null) {
                return;
            }
            pending.remove(requestCode);
            boolean granted = grantResults.length > 0;
            for (int grant : grantResults) {
                granted &= grant == PackageManager.PERMISSION_GRANTED;
            }
            result.onNext(granted);
            result.onCompleted();
        }
    }
}
