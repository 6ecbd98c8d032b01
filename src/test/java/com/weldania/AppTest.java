package com.weldania;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.weldania.dataMng.MusicApi;
import com.weldania.dataMng.MusicDataManager;
import com.weldania.dataMng.TrackCacheManager;
import com.weldania.model.UserModel;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.MusicServer;
import unnamed.PlaybackManager;
import unnamed.Preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Shared host for the tests: the app under Robolectric, optionally against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;
    protected MusicServer server;

    @Before
    public void setUpHost() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ShadowGoogleApiAvailability.result = 0;
        // ButterKnife's click debouncer is static and survives from one test to the next
        Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    @After
    public void releaseApp() {
        if (server != null) {
            server.stop();
        }
        // the app's managers live as long as the process: the next test starts as a fresh install
        PlaybackManager.getInstance().release();
        MusicDataManager.getInstance(app).releaseDatabase();
        app.deleteDatabase("music_db");
        TrackCacheManager.getInstance(app).release();
    }

    /** Starts the stand-in server and points the app at it. */
    protected void startServer() {
        server = StartApp.prepareHost();
    }

    /** Signs the demo user in through the app's own client and saves it, as the login screen does. */
    protected void signIn() {
        UserModel user = MusicApi.login(app, "demo@weldania.test", "demo12345", 0).blockingFirst().getFirstItem();
        Preferences.saveUser(app, user);
    }

    /** Starts the server, signs in and opens the home screen with its first page loaded. */
    protected WeldaNiaMainActivity openMain() {
        startServer();
        signIn();
        WeldaNiaMainActivity main = launch(WeldaNiaMainActivity.class, null);
        StartApp.settle(1500);
        return main;
    }

    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Asserts that the next activity the app started is of the type; returns its intent. */
    protected Intent assertStarted(Class<? extends Activity> type) {
        Intent next = nextStarted();
        assertNotNull(next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    protected boolean toastIs(int resId) {
        return app.getString(resId).equals(ShadowToast.getTextOfLatestToast());
    }

    protected void assertToast(int resId) {
        assertEquals(app.getString(resId), ShadowToast.getTextOfLatestToast());
    }

    protected static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps the positive button of the latest dialog. */
    protected void positive() {
        click(dialog().getActionButton(DialogAction.POSITIVE));
    }

    /** Sets the device's active network as the app's checks see it (null: offline); returns the one it had. */
    protected NetworkInfo setNetwork(NetworkInfo network) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo before = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(network);
        return before;
    }

    static String title(WeldaNiaMainActivity main) {
        return String.valueOf(main.getSupportActionBar().getTitle());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        StartApp.settle(300);
        return activity;
    }

    /** Lets the main looper run until the condition holds (at most 30 s). */
    protected static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            StartApp.settle(50);
        }
        return true;
    }

    /** The first TextView under root showing the text, or null. */
    protected static View findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = findText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks, then lets the main looper run for a second (the debouncer, animations). */
    protected void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
