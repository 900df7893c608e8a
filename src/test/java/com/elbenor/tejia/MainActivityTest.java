/*
 * Checks the app's start: the launcher splash and its one-second delay, the main screen's sliding
 * menu and home page with the client user agent, the push registration log, and a recreated main
 * screen.
 */
package com.elbenor.tejia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.elbenor.tejia.loader.AppLog;
import com.elbenor.tejia.views.slidingmenu.SlidingMenu;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class MainActivityTest extends AppTest {

    @Test
    public void launcherSplashOpensMainScreenAfterOneSecond() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        // Taken before setup, so the delay is measured from the activity's creation.
        long created = SystemClock.uptimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        // Advances to exactly 999 ms after creation; one more millisecond then makes the splash
        // start MainActivity and finish.
        idle(created + 999 - SystemClock.uptimeMillis());
        assertNull(shadowOf(splash).peekNextStartedActivity());
        assertFalse(splash.isFinishing());
        idle(1);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mainScreenHoldsMenuAndHomePageWithClientUserAgent() {
        Context app = RuntimeEnvironment.getApplication();
        // This device id is expected in the user agent as imei-860001.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860001");
        MainActivity main = startApp();

        ViewGroup frame = (ViewGroup) main.findViewById(android.R.id.content);
        // The SlidingMenu is expected as the content frame's first child, holding both the page
        // and the menu.
        SlidingMenu menu = (SlidingMenu) frame.getChildAt(0);
        assertEquals(menu, main.getSlidingMenu());
        assertFalse(menu.isMenuShowing());
        assertNotNull(main.findViewById(R.id.left_menu).findViewById(R.id.sliding_listView));

        WebView webView = (WebView) main.findViewById(R.id.webView);
        assertEquals("http://deals.example/", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getUserAgentString()
                .endsWith(" client-tejiahui-android imei-860001 metaId-0 versionCode-1"));
        // A registered close-system-dialogs receiver shows that the Home key watcher was started.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(r -> r.getIntentFilter().hasAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)));
    }

    @Test
    public void pushRegistrationIsAnsweredWithANewToken() {
        // The registration answer is checked through the log, so logging is switched on first.
        AppLog.enabled = true;
        startApp();
        idle(0);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("qx_tejiahui");
        // Exactly one answer is expected, carrying a 36-character token of hex digits and dashes
        // followed by --0.
        long answers = logs.stream().filter(l -> l.msg.startsWith("---信鸽注册成功：")).count();
        assertEquals(1, answers);
        assertTrue(logs.stream().anyMatch(l -> l.msg.matches("---信鸽注册成功：[0-9a-f-]{36}--0")));
    }

    @Test
    public void recreatedMainScreenHoldsOneHomePageWithAWorkingMenuButton() {
        // recreate() destroys and rebuilds the activity from saved state.
        MainActivity main = startAppController().recreate().get();
        // One child means the restored home page was not stacked on a second one.
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.rel_content)).getChildCount());
        // Opening the menu shows the restored MainFragment picked up the new activity's
        // SlidingMenu.
        main.findViewById(R.id.titlebar_menu_img).performClick();
        assertTrue(main.getSlidingMenu().isMenuShowing());
    }
}
