/*
 * Shared base for the Robolectric tests. One UpdateServer per test class is set as proxy before
 * any test runs. Every test starts with the app's static singletons cleared, and waits for the
 * app's background threads before the next test begins. Helpers advance the paused main looper,
 * start the app through its splash, fake the network, and play a horizontal drag.
 */
package com.elbenor.tejia;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;

import com.elbenor.tejia.base.AppContext;
import com.elbenor.tejia.loader.AppUtils;
import com.elbenor.tejia.loader.ShareHelper;
import com.elbenor.tejia.loader.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.UpdateServer;

/**
 * Base of the tests: the update server's replacement answers the app from before its start, and
 * the app's loader threads end within the test that started them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private static UpdateServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = new UpdateServer(UpdateServer.FILES);
        // Set before any activity starts, so the app's first requests already reach it.
        server.useAsProxy();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void resetAppStatics() throws Exception {
        // Reflection clears ShareHelper.instance and ToastUtils.toast, so a singleton built during
        // one test is not reused by the next.
        for (Class<?> c : new Class<?>[]{ShareHelper.class, ToastUtils.class}) {
            Field f = c.getDeclaredField(c == ShareHelper.class ? "instance" : "toast");
            f.setAccessible(true);
            f.set(null, null);
        }
        AppContext.imei = null;
        AppUtils.channel = null;
    }

    @After
    public void endAppThreads() throws InterruptedException {
        awaitLoaders();
        // Points the proxy back at the class's server, undoing any serve() call made by the test.
        server.useAsProxy();
    }

    /** Serves root instead of the stand-in's own files until the test ends. */
    protected static UpdateServer serve(File root) throws IOException {
        // The caller stops this server when done; WhiteListTest stops it to make the list
        // unreachable.
        UpdateServer other = new UpdateServer(root);
        other.useAsProxy();
        return other;
    }

    /** Waits for the app's background threads (update check, download, white list), then runs what they posted. */
    protected static void awaitLoaders() throws InterruptedException {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Only threads with the default Thread-N names are awaited, up to 15 s each. A thread
            // still running after that is left behind and the test continues.
            if (t.getName().matches("Thread-\\d+")) {
                t.join(15000);
            }
        }
        idle(0);
    }

    protected static void idle(long millis) {
        // Advances the paused main looper's clock by millis and runs every task due by then; 0
        // runs only what is already due.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The app's start: the launcher splash, its 1000 ms, then the main screen it opened. */
    protected static ActivityController<MainActivity> startAppController() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(1000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Fails the test unless the splash started MainActivity.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    protected static MainActivity startApp() {
        return startAppController().get();
    }

    /** Makes type (a ConnectivityManager.TYPE_*) with extraInfo the active network; no network for null. */
    protected static void setNetwork(Integer type, String extraInfo) {
        NetworkInfo info = null;
        if (type != null) {
            // Connected and available, of the given type, with subtype 0.
            info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
            shadowOf(info).setExtraInfo(extraInfo);
        }
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    /** A horizontal drag across view, at mid-height of the page. */
    protected static void drag(View view, float fromX, float toX) {
        long t = 0;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        // Five evenly spaced moves, 10 ms apart. For example, a drag from 0 to 500 moves through x
        // = 100, 200, 300, 400 and 500.
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 5, 200, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, 200, 0));
        // 300 ms outlasts SlidingMenu's 250 ms settle animation.
        idle(300);
    }
}
