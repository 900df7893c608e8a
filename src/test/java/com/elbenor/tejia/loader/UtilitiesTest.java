/*
 * Checks the app-wide helpers in AppContext and the utility classes against Robolectric's shadows.
 * Each test sets up a device state, such as the active network, a temporary APK, cookies, a
 * database or an installed package, and then reads it back through the helper. AppUtils keeps the
 * channel in a static field, so the test clears it before a second lookup.
 */
package com.elbenor.tejia.loader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.webkit.CookieManager;
import android.widget.Toast;

import com.elbenor.tejia.AppTest;
import com.elbenor.tejia.base.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class UtilitiesTest extends AppTest {

    private final AppContext app = AppContext.getInstance();

    @Test
    public void networkTypeAndAvailabilityFollowTheActiveNetwork() {
        setNetwork(ConnectivityManager.TYPE_WIFI, null);
        // Wi-Fi gives 1, mobile with APN CMNET gives 3, mobile with 3gnet gives 2, and mobile with
        // no APN or no network at all gives 0.
        assertEquals(1, app.getNetworkType());
        assertTrue(app.isNetworkAvailable());
        setNetwork(ConnectivityManager.TYPE_MOBILE, "CMNET");
        assertEquals(3, app.getNetworkType());
        setNetwork(ConnectivityManager.TYPE_MOBILE, "3gnet");
        assertEquals(2, app.getNetworkType());
        setNetwork(ConnectivityManager.TYPE_MOBILE, null);
        assertEquals(0, app.getNetworkType());
        setNetwork(null, null);
        assertEquals(0, app.getNetworkType());
        assertFalse(app.isNetworkAvailable());
    }

    @Test
    public void channelIsTheApkEntryNamedMtchannelElseZero() throws Exception {
        File apk = File.createTempFile("tejia", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            // The channel is the text after mtchannel_ in this META-INF entry's name; the other
            // entry is skipped.
            zip.putNextEntry(new ZipEntry("META-INF/mtchannel_xiaomi"));
        }
        app.getApplicationInfo().sourceDir = apk.getPath();
        assertEquals("xiaomi", AppUtils.getChannel(app));

        // getChannel caches its answer in this field, so it is cleared first; an unreadable source
        // file then falls back to "0".
        AppUtils.channel = null;
        app.getApplicationInfo().sourceDir = apk.getPath() + ".missing";
        assertEquals("0", AppUtils.getChannel(app));
    }

    @Test
    public void cookiesWebDataAndSettingsAreCleared() {
        CookieManager.getInstance().setCookie("http://deals.example/", "uid=1");
        app.clearCookies(app);
        assertNull(CookieManager.getInstance().getCookie("http://deals.example/"));

        app.openOrCreateDatabase("webview.db", Context.MODE_PRIVATE, null).close();
        // clearWebViewData must remove a database of this name from the app's list.
        app.clearWebViewData();
        assertFalse(Arrays.asList(app.databaseList()).contains("webview.db"));

        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        DeviceUtils.openSettings(activity);
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void smallUtilitiesDoWhatTheirNamesSay() {
        PackageInfo other = new PackageInfo();
        other.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(other);
        assertTrue(AppUtils.isAppInstalled(app, "com.tencent.mm"));
        assertFalse(AppUtils.isAppInstalled(app, "com.example.none"));

        // Leading and trailing spaces and the newline are trimmed before copying.
        AppUtils.copyToClipboard(app, "  http://deals.example/a \n");
        assertEquals("http://deals.example/a", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), DateUtils.formatNow("yyyyMMdd"));

        PreferenceHelper.putString(app, "nickname", "小明");
        PreferenceHelper.putInt(app, "white_type", 2);
        assertEquals("小明", PreferenceHelper.getString(app, "nickname", "none"));
        assertEquals(2, PreferenceHelper.getInt(app, "white_type", 0));

        ToastUtils.showToast(app, "第一");
        ToastUtils.showToast(app, "第二");
        List<Toast> shown = shadowOf(app).getShownToasts();
        assertEquals(2, shown.size());
        // Both calls reuse one Toast object, so the second message replaces the first's text; the
        // shadow still logs both shows.
        assertSame(shown.get(0), shown.get(1));
        assertEquals("第二", ShadowToast.getTextOfLatestToast());
    }
}
