package com.alvizo.jiaoshenmamaster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import com.alvizo.jiaoshenmamaster.activity.WelcomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.backend.BackendServer;

/** Starts the backend stand-in for each test and points the app's server and image host settings at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static final String PHONE = "13800000000";
    protected static final String PASSWORD = "abc123";
    protected static final String UUID = "M202400000000001";

    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port; getPort() reads it back.
        server = BackendServer.start(0);
        System.setProperty("jsm.server", "http://127.0.0.1:" + server.getPort());
        System.setProperty("jsm.images", "http://127.0.0.1:" + server.getPort() + "/");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, for at most 8 s. */
    protected void await(BooleanSupplier condition) throws InterruptedException {
        // Returns at the deadline without failing. Callers assert the condition themselves.
        long deadline = System.currentTimeMillis() + 8000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            // Main-looper callbacks only run when idled. The sleep gives network threads time to
            // answer.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Runs what the last answer posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The width of the bitmap that the view shows, or -1 while it shows none. */
    protected static int bitmapWidth(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() : -1;
    }

    protected void idleFor(long millis) {
        // Advances the looper clock and runs the tasks that fall due, such as poll timers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for the toast with this text. */
    protected boolean toastShown(String text) throws InterruptedException {
        await(() -> ShadowToast.showedToast(text));
        // false when the toast did not appear within 8 s.
        return ShadowToast.showedToast(text);
    }

    /** Stores what a login stores, as a mechanic who has already seen the guide. */
    protected void loggedIn() {
        context().getSharedPreferences("jsmfirst", Context.MODE_PRIVATE).edit().putBoolean("first", true).commit();
        context().getSharedPreferences("info", Context.MODE_PRIVATE).edit()
                .putString("uuid", UUID).putString("phone", PHONE).putBoolean("push", true).commit();
    }

    /** Starts the launcher and lets the splash run; returns the screen it opens. */
    protected Activity launch() throws InterruptedException {
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
        // Lets the splash run for at most 40 × 100 ms = 4 s of looper time.
        for (int i = 0; i < 40 && shadowOf(welcome).peekNextStartedActivity() == null; i++) {
            idleFor(100);
        }
        // null when the splash started nothing.
        return next(welcome);
    }

    /** Builds the activity that this one started last, through its intent. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from) {
        // Takes the intent off the queue, so the same start is never built twice.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
