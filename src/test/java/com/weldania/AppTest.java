package com.weldania;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.MusicServer;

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
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** Starts the stand-in server and points the app at it. */
    protected void startServer() {
        server = StartApp.prepareHost();
    }

    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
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

    /** Clicks, then lets the main looper run for a second (the debouncer, animations). */
    protected void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
