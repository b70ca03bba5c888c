package company.chat.coquettish.android.view.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import company.chat.coquettish.android.util.SharedPrefs;

import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.backend.Backend;

/**
 * Runs the app under Robolectric against the backend replacement: one backend for the whole JVM,
 * the app's URL settings pointed at it, and the main looper run while the backend answers.
 */
public final class Harness {

    private static Backend backend;

    /** The screen that open() made last, to take it through the rest of its life. */
    public static ActivityController<? extends Activity> opened;

    private Harness() {
    }

    /** Starts the backend once, and points this test's app at it. */
    public static synchronized Backend backend() {
        if (backend == null) {
            backend = Backend.start(0, 0);
        }
        Context app = RuntimeEnvironment.getApplication();
        for (Map.Entry<String, String> setting : backend.appSettings().entrySet()) {
            SharedPrefs.put(app, setting.getKey(), setting.getValue());
        }
        return backend;
    }

    /** Stores a live session of the user, as the log-in does. */
    public static void logIn(Backend.User user) {
        Context app = RuntimeEnvironment.getApplication();
        SharedPrefs.put(app, "userId", user.id);
        SharedPrefs.put(app, "session", user.session);
    }

    /** Runs the main looper until the condition holds; false when timeoutMs passed first. */
    public static boolean until(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the main looper for a while, letting the backend answer. */
    public static void run(long ms) {
        until(() -> false, ms);
    }

    /** The next screen that the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Creates, starts and resumes the screen that the intent names. */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            opened = Robolectric.buildActivity(screen, intent).setup();
            return opened.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts of the visible text views under the view, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
