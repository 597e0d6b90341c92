/*
 * The host's part of a run of the app under Robolectric, for the launcher and the app's tests: what
 * Android does on a device and Robolectric does not. It starts the stand-in servers (stubs/host),
 * hands CoreService's binder to bindService, grants the permissions a person grants, starts
 * SplashActivity as the launcher does, keeps the main looper running and follows the activities the
 * app starts. It holds no class, layout or setting of the app.
 */
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.brameto.versionUpdate.standin.UpdateServer;
import cn.calnotra.activitys.SplashActivity;
import cn.calnotra.activitys.plusapp.standin.PlusAppServer;
import cn.calnotra.standin.CoreServers;
import cn.calnotra.trafficemergency.standin.TrafficServer;
import com.quareto.sociax.standin.SnsServer;
import pro.simba.imsdk.standin.ImSdkHost;

public final class AppHost {

    private final Application application;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    private AppHost(Application application) {
        this.application = application;
    }

    /** The host's part, before the app's first looper turn: servers, the IM service, permissions. */
    public static AppHost start() {
        Application application = RuntimeEnvironment.getApplication();
        CoreServers.get().start(CoreServers.THRIFT_PORT);
        SnsServer.get().start();
        TrafficServer.get().start();
        UpdateServer.get().start();
        PlusAppServer.get().start();
        ImSdkHost.start(application);
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_CONTACTS);
        return new AppHost(application);
    }

    /** Starts the launcher activity as Android does, and runs the app for the given time. */
    public Activity launch(long millis) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(application, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        stack.add(Robolectric.buildActivity(SplashActivity.class, intent).setup());
        return run(millis);
    }

    /** Keeps the main looper turning (in step with real time, for the app's worker threads) for the given time. */
    public Activity run(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            turn();
        }
        return top();
    }

    /** Runs until the top activity is of the given class, or the time is up; returns the top activity. */
    public Activity runUntil(Class<? extends Activity> type, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end && !type.isInstance(top())) {
            turn();
        }
        return top();
    }

    public Activity top() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
        }
        return null;
    }

    /** A view of the top activity by its id name in the app's R class, or null. */
    public View view(String idName) {
        Activity activity = top();
        int id = application.getResources().getIdentifier(idName, "id", "cn.calnotra.activity");
        return activity == null || id == 0 ? null : activity.findViewById(id);
    }

    /** Types text into a view, as a person does. */
    public void type(String idName, String text) {
        View view = view(idName);
        if (!(view instanceof TextView)) {
            throw new IllegalStateException("no text field " + idName + " on " + top());
        }
        view.requestFocus();
        ((TextView) view).setText(text);
        turn();
    }

    /** Taps a view, as a person does. */
    public void click(String idName) {
        View view = view(idName);
        if (view == null) {
            throw new IllegalStateException("no view " + idName + " on " + top());
        }
        view.performClick();
        turn();
    }

    /** Saves a picture of the top activity's window (needs Robolectric's native graphics). */
    public File screenshot(File file) throws IOException {
        View decor = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private void turn() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        follow();
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Starts the activities the app asked for, and ends those it finished, as Android does. */
    @SuppressWarnings("unchecked")
    private void follow() {
        Intent intent;
        while ((intent = shadowOf(application).getNextStartedActivity()) != null) {
            if (intent.getComponent() == null) {
                System.out.println("[host] not followed (no activity of the app): " + intent);
                continue;
            }
            Class<? extends Activity> type;
            try {
                type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                System.out.println("[host] not followed: " + intent);
                continue;
            }
            Activity previous = top();
            if (previous != null) {
                controllerOf(previous).pause();
            }
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                for (ActivityController<? extends Activity> controller : stack) {
                    controller.get().finish();
                }
            }
            System.out.println("[host] start " + type.getName());
            stack.add(Robolectric.buildActivity(type, intent).setup());
            if (previous != null && !previous.isFinishing()) {
                controllerOf(previous).stop();
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (controller.get().isFinishing() && !controller.get().isDestroyed()) {
                boolean wasTop = i == stack.size() - 1;
                controller.pause().stop().destroy();
                stack.remove(i);
                Activity below = top();
                if (wasTop && below != null) {
                    controllerOf(below).restart().start().resume();
                }
            }
        }
    }

    private ActivityController<? extends Activity> controllerOf(Activity activity) {
        for (ActivityController<? extends Activity> controller : stack) {
            if (controller.get() == activity) {
                return controller;
            }
        }
        throw new IllegalStateException("not on the stack: " + activity);
    }
}
