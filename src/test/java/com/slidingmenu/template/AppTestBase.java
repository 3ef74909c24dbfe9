package com.slidingmenu.template;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.db.DatabaseHelper;
import com.norradex.everyone.AppNDK;
import com.slidingmenu.template.utils.ApiManager;
import com.slidingmenu.template.utils.SLMConstants;
import com.slidingmenu.template.utils.SLMSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.MockWebServer;

/**
 * Runs each test in a fresh app: the process-wide singletons that Robolectric's shared sandbox
 * would carry over are cleared, and the server calls go to a mock server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAppNDK.class, instrumentedPackages = "com.norradex.everyone")
public abstract class AppTestBase {
    protected Application app;
    /**
     * JUnit makes a new instance per test, so each test gets an unstarted server of its own.
     */
    protected MockWebServer server = new MockWebServer();

    /** Parse keeps a zone only when its id has a '/', so the first start's installation gets one whatever the machine's. */
    @BeforeClass
    public static void setZone() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Dhaka"));
    }

    @Before
    public void setUpApp() throws Exception {
        // Static fields are nulled by name through reflection; renaming one breaks every test with
        // NoSuchFieldException.
        clear(DatabaseHelper.class, "dbHelper");
        clear(DatabaseHelper.class, "db");
        clear(SLMSettings.class, "appSettingSingleton");
        clear(ApiManager.class, "mAppManager");
        SLMConstants.mActivePromoItems.clear();
        MainActivity.CURRENT_FRAGMENT = null;
        app = RuntimeEnvironment.getApplication();
        server.start();
        // server.url needs a started server, so this must follow start(). Every test gets a fresh
        // port.
        ShadowAppNDK.baseUrl = server.url("/").toString();
        // The lambda loads nothing, so no native library is needed under Robolectric.
        AppNDK.loadLibrariesOnce(name -> { });
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // A null receiver works only for static fields.
        field.set(null, null);
    }

    /** Starts the app from its launcher with both permissions already granted. */
    protected MainActivity launch() {
        // Granted before the activity is built, so its start already sees both permissions as
        // granted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; loaders and server calls answer from other threads. */
    protected static void idleUntil(Callable<Boolean> condition) throws Exception {
        // Up to 200 rounds of 20 ms of looper time plus a 20 ms sleep, about 4 s of wall time. The
        // condition is checked once more before failing.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        if (!condition.call()) {
            throw new AssertionError("timed out");
        }
    }

    protected Intent nextStartedService() {
        // Removes and returns the oldest started service, or null when none is left.
        return shadowOf(app).getNextStartedService();
    }

    protected static String query(String sql) {
        // Rows end with ';' and columns are joined by ','. For example, rows (1,a) and (2,b) give
        // "1,a;2,b;". A null value appends "null".
        try (Cursor cursor = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).executeQuery(sql)) {
            StringBuilder rows = new StringBuilder();
            while (cursor.moveToNext()) {
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    rows.append(i == 0 ? "" : ",").append(cursor.getString(i));
                }
                rows.append(';');
            }
            return rows.toString();
        }
    }

    /** The texts of the visible TextViews under view, in layout order, separated by '|'. */
    protected static String texts(View view) {
        // A TextView ends the walk and contributes "text|", even when the text is empty. An
        // invisible subtree contributes "".
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
