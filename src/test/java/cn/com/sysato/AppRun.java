package cn.com.sysato;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import yomo.server.YomoServer;

/**
 * Runs the app in Robolectric as a phone does: the Application from the manifest, the Activity of the manifest's
 * launcher filter, then each Activity that the app starts, against the stand-in server.
 */
final class AppRun {
    private static YomoServer server;
    /** the Application of the test run last in this JVM */
    private static Application process;

    final Application app = RuntimeEnvironment.getApplication();
    final List<Activity> shown = new ArrayList<>();
    private final Map<Activity, ActivityController<? extends Activity>> lifecycles = new HashMap<>();
    Activity current;

    /** a new Application is a new process, with a new EventBus and a new Glide: the screens of earlier tests in this
     *  JVM, never destroyed, would still take its events and each ask the server again, and Glide would keep the loads
     *  whose ends were still waiting on the main thread when their test stopped, joining each new load of the same
     *  picture to one of them */
    AppRun() {
        if (process != app) {
            process = app;
            ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
            Glide.tearDown();
        }
    }

    /** the stand-in server, started once per test JVM; the app's "yomo.server" setting points at it */
    static YomoServer server() throws IOException {
        if (server == null) {
            server = YomoServer.start(0);
        }
        System.setProperty("yomo.server", server.url());
        return server;
    }

    /** the user allows what the app asks for at its start, then taps its icon */
    Activity launch() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE,
                Manifest.permission.BROADCAST_STICKY, Manifest.permission.RECORD_AUDIO);
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> lifecycle = Robolectric.buildActivity(type, intent).setup();
            current = lifecycle.get();
            lifecycles.put(current, lifecycle);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        shown.add(current);
        idle();
        return current;
    }

    /** the current Activity has finished with a result: it goes back to the Activity that asked for it */
    Activity back() {
        Activity done = current;
        current = shown.get(shown.lastIndexOf(done) - 1);
        shadowOf(current).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        idle();
        return current;
    }

    /** the screen goes away (the system or the user closed it): it pauses, stops and is destroyed */
    void close(Activity activity) {
        lifecycles.get(activity).pause().stop().destroy();
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** runs the main thread and follows the Activities the app starts until one of the given class shows */
    <T extends Activity> T waitFor(Class<T> type) {
        long end = System.currentTimeMillis() + 10000;
        while (!type.isInstance(current)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("waited for " + type.getSimpleName() + ", shown: " + names());
            }
            idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                start(next);
            } else {
                sleep();
            }
        }
        return type.cast(current);
    }

    /** goes on for a while, following the Activities started, and tells whether one of the given class came up */
    boolean comesUp(Class<? extends Activity> type, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                start(next);
            } else {
                sleep();
            }
        }
        for (Activity activity : shown) {
            if (type.isInstance(activity)) {
                return true;
            }
        }
        return false;
    }

    List<String> names() {
        List<String> names = new ArrayList<>();
        for (Activity activity : shown) {
            names.add(activity.getClass().getSimpleName());
        }
        return names;
    }

    /** whether the screen shows the text */
    static boolean shows(Activity screen, String text) {
        return texts(screen.getWindow().getDecorView()).contains(text);
    }

    /** whether the dialog is up and shows the text */
    static boolean shows(android.app.Dialog dialog, String text) {
        return dialog != null && texts(dialog.getWindow().getDecorView()).contains(text);
    }

    /** the text of the screen's TextView */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** the texts shown on the Activity's screen */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(texts(group.getChildAt(i)));
            }
        }
        return texts;
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
