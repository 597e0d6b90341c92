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
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

import cn.brameto.versionUpdate.standin.UpdateServer;
import cn.calnotra.activitys.SplashActivity;
import cn.calnotra.activitys.newteleconference.standin.ConferenceServer;
import cn.calnotra.activitys.plusapp.standin.PlusAppServer;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.file.upload.standin.FileServer;
import cn.calnotra.lib.httpinterface.sharespace.standin.ShareSpaceServer;
import cn.calnotra.standin.CoreServers;
import cn.calnotra.trafficemergency.standin.TrafficServer;
import com.BriteTor.tommsframework.standin.MeetingServer;
import com.quareto.sociax.standin.SnsServer;
import pro.simba.AotSDKApplicationLogic;
import pro.simba.imsdk.service.CoreService;
import pro.simba.imsdk.standin.ImSdkHost;

public final class AppHost {

    /** The run started last in this JVM (Robolectric keeps statics between tests). */
    private static AppHost last;
    /** The uncaught exception logged last (each run's handler wraps the one before). */
    private static volatile Throwable lastFatal;

    private final Application application;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** The app's services that are running, one instance each, by class name. */
    private final Map<String, Service> services = new HashMap<>();
    /** Each started activity's starter and the intent that started it, for its result. */
    private final Map<Activity, Activity> callers = new HashMap<>();
    private final Map<Activity, Intent> startedBy = new HashMap<>();
    private int startId;

    private AppHost(Application application) {
        this.application = application;
    }

    /** The host's part, before the app's first looper turn: servers, the IM service, permissions. */
    public static AppHost start() {
        if (last != null) {
            last.end();
        }
        Application application = RuntimeEnvironment.getApplication();
        logUncaughtExceptions();
        CoreServers.get().start(CoreServers.THRIFT_PORT);
        SnsServer.get().start();
        TrafficServer.get().start();
        UpdateServer.get().start();
        PlusAppServer.get().start();
        FileServer.get().start();
        ConferenceServer.get().start();
        ShareSpaceServer.get().start();
        MeetingServer.get().start();
        // bindService creates the app's own service and binds it, as Android does (Robolectric's switch).
        System.setProperty("robolectric.bindRealServices", "true");
        CoreService core = ImSdkHost.start(application);
        IBinder binder = core.onBind(new Intent(application, CoreService.class));
        // The app bound CoreService while it was created, before the host could create the service:
        // its connection gets the binder now, as Android hands it on once the service is up.
        for (ServiceConnection connection : shadowOf(application).getBoundServiceConnections()) {
            if (connection.getClass().getName().startsWith(AotSDKApplicationLogic.class.getName())) {
                connection.onServiceConnected(new ComponentName(application, CoreService.class), binder);
            }
        }
        // A device's storage: mounted, with room (1 GB free).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 18, 1 << 18, 1 << 18);
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG);
        // The phone's address book, calendar and media store.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(PhoneCalendar.class, CalendarContract.AUTHORITY);
        Robolectric.setupContentProvider(PhoneMedia.class, MediaStore.AUTHORITY);
        registerSounds(application);
        if (application instanceof SimbaApplication) {
            // The VoIP process (":siphone") starts at once too (AotImService starts VoipService at
            // launch); here it shares this one, so the app's own start-up of that process runs now.
            ReflectionHelpers.callInstanceMethod(application, "siphoneProcseeInit");
        }
        AppHost host = new AppHost(application);
        host.services.put(CoreService.class.getName(), core);
        last = host;
        return host;
    }

    /**
     * The app's sounds (res/raw) as the device's media player plays them: each resource plays for as
     * long as its WAV file lasts (Robolectric's media player knows no media of its own).
     */
    private static void registerSounds(Application application) {
        for (Field field : ReflectionHelpers.loadClass(AppHost.class.getClassLoader(), "cn.calnotra.activity.R$raw").getFields()) {
            int id = ReflectionHelpers.getStaticField(field);
            try (AudioInputStream sound = AudioSystem.getAudioInputStream(
                    new BufferedInputStream(application.getResources().openRawResource(id)))) {
                int millis = (int) (sound.getFrameLength() * 1000 / sound.getFormat().getFrameRate());
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + application.getPackageName()
                        + "/" + id), new ShadowMediaPlayer.MediaInfo(millis, 0));
            } catch (IOException | UnsupportedAudioFileException e) {
                System.out.println("[host] sound " + field.getName() + " not registered: " + e);
            }
        }
    }

    /**
     * Android's runtime logs a thread's uncaught exception before the app's handler (Bugly's) ends
     * the process. A thread of an earlier run that fails once that run has ended (Robolectric has
     * no activity thread between tests) died with its process on a device: it is only logged.
     */
    public static void logUncaughtExceptions() {
        Thread.UncaughtExceptionHandler appHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            if (e != lastFatal) {
                lastFatal = e;
                System.out.println("[host] FATAL EXCEPTION: " + thread.getName());
                e.printStackTrace(System.out);
            }
            if (appHandler != null && RuntimeEnvironment.getActivityThread() != null) {
                appHandler.uncaughtException(thread, e);
            }
        });
    }

    /**
     * Ends an earlier run in this JVM as its process would end: its screens and services are
     * destroyed, so none stays subscribed to the app's events (EventBus, a static of the library)
     * and answers for the next run. The IM service is left to ImSdkHost, which starts afresh.
     */
    private void end() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            try {
                stack.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                System.out.println("[host] ending " + stack.get(i).get().getClass().getName() + ": " + e);
            }
        }
        stack.clear();
        for (Service service : services.values()) {
            if (!(service instanceof CoreService)) {
                try {
                    service.onDestroy();
                } catch (RuntimeException e) {
                    System.out.println("[host] ending " + service.getClass().getName() + ": " + e);
                }
                // Whatever its onDestroy did not get to, the process's end takes with it.
                if (EventBus.getDefault().isRegistered(service)) {
                    EventBus.getDefault().unregister(service);
                }
            }
        }
        services.clear();
        // The support library's in-process broadcasts are a static of the process too.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        // And the file provider's roots, which name the storage of the test before.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // So is the image loader, which a list closed mid-fling left paused.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().resume();
        }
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
        followServices();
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
            callers.put(top(), previous);
            startedBy.put(top(), intent);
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
                // As Android does: the starter comes back (onRestart, onStart), gets the result, resumes.
                Activity below = top();
                if (wasTop && below != null) {
                    controllerOf(below).restart().start();
                }
                deliverResult(controller.get());
                if (wasTop && below != null) {
                    controllerOf(below).resume();
                }
            }
        }
        // The app's task as ActivityManager.getRunningTasks tells it, with the top activity.
        List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
        if (top() != null) {
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.topActivity = top().getComponentName();
            task.baseActivity = stack.get(0).get().getComponentName();
            tasks.add(task);
        }
        shadowOf((ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);
    }

    /**
     * Runs the services the app started, as Android does: each is created once (or is the one a bind
     * already created), its binder serves later binds, and each start reaches onStartCommand.
     */
    @SuppressWarnings("unchecked")
    private void followServices() {
        Intent intent;
        while ((intent = shadowOf(application).getNextStartedService()) != null) {
            ComponentName component = intent.getComponent();
            if (component == null || !application.getPackageName().equals(component.getPackageName())) {
                continue;
            }
            Service service = services.get(component.getClassName());
            if (service == null) {
                service = boundService(component);
            }
            if (service == null) {
                try {
                    service = Robolectric.buildService((Class<Service>) Class.forName(component.getClassName()), intent)
                            .create().get();
                } catch (ClassNotFoundException e) {
                    System.out.println("[host] no service " + component.getClassName());
                    continue;
                }
                System.out.println("[host] service " + component.getClassName());
                boundServices().put(component, ReflectionHelpers.callConstructor(
                        ReflectionHelpers.loadClass(AppHost.class.getClassLoader(),
                                "org.robolectric.shadows.RealBoundServices$ServiceRecord"),
                        ReflectionHelpers.ClassParameter.from(ComponentName.class, component)));
                ReflectionHelpers.setField(boundServices().get(component), "service", service);
            }
            services.put(component.getClassName(), service);
            service.onStartCommand(intent, 0, ++startId);
        }
    }

    /** The instance of the service that a bind created, or null. */
    private static Service boundService(ComponentName component) {
        Object record = boundServices().get(component);
        return record == null ? null : (Service) ReflectionHelpers.getField(record, "service");
    }

    /**
     * Robolectric's records of the services that binds reach, by component: a service the host
     * created goes in, so that a later bind reaches it (and its onBind) rather than a second one.
     */
    private static Map<ComponentName, Object> boundServices() {
        Object instrumentation = Shadow.extract(ShadowInstrumentation.getInstrumentation());
        return ReflectionHelpers.getField(ReflectionHelpers.getField(instrumentation, "realBoundServices"), "records");
    }

    /** Hands a finished activity's result to the activity that started it for one, as Android does. */
    private void deliverResult(Activity finished) {
        Activity caller = callers.remove(finished);
        Intent intent = startedBy.remove(finished);
        if (caller != null && !caller.isDestroyed()) {
            try {
                shadowOf(caller).receiveResult(intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
            } catch (NullPointerException e) {
                // Robolectric finds no request for the intent: it was started without asking for a
                // result. What the caller's onActivityResult throws goes on, as on a device.
                if (e.getMessage() == null || !e.getMessage().startsWith("No intent matches")) {
                    throw e;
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
