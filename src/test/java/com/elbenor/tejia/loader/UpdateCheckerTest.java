/*
 * Checks the update flow. At start-up the app reads versioninfo.xml from the test server and, if
 * the served version is newer, shows AppUpdateDialog. Choosing now downloads
 * tejiahui/Update/tejiahui_2.0.apk on external storage with a progress dialog, and starts the
 * installer only when the package is signed like the installed app. Choosing later downloads
 * silently, and only on Wi-Fi. Some tests answer the download from their own socket or HttpServer,
 * whose port is set as http.proxyPort so the app's request arrives there.
 */
package com.elbenor.tejia.loader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.TextView;

import com.elbenor.tejia.AppTest;
import com.elbenor.tejia.MainActivity;
import com.elbenor.tejia.R;
import com.elbenor.tejia.update.VersionInfo;
import com.elbenor.tejia.views.dialog.AppUpdateDialog;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.UpdateServer;

public class UpdateCheckerTest extends AppTest {

    @Before
    public void mountExternalStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Removing any package left by an earlier test makes each exists() check speak only of the
        // current test's download.
        apk().delete();
    }

    private static File apk() {
        return new File(Environment.getExternalStorageDirectory(), "tejiahui/Update/tejiahui_2.0.apk");
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Starts the app and returns the update dialog its start-up check shows. */
    private static AppUpdateDialog startWithUpdateOffer() throws Exception {
        startApp();
        awaitLoaders();
        AppUpdateDialog dialog = (AppUpdateDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** A server folder whose versioninfo.xml has versionCode 1, the installed one. */
    private static File currentVersionFolder() throws Exception {
        // The folder copies the server's android/tejia layout, so the same request path finds this
        // file.
        File root = Files.createTempDirectory("current").toFile();
        File info = new File(root, "android/tejia/versioninfo.xml");
        info.getParentFile().mkdirs();
        Files.write(info.toPath(), ("<info><versionCode>1</versionCode><versionName>1.0</versionName></info>")
                .getBytes(StandardCharsets.UTF_8));
        return root;
    }

    @Test
    public void startUpCheckOffersTheServedUpdate() throws Exception {
        AppUpdateDialog dialog = startWithUpdateOffer();
        assertEquals("检查更新", text(dialog, R.id.dialog_title));
        assertEquals("1. 分类页面更快 2. 修复已知问题", text(dialog, R.id.dialog_content));
        assertEquals("稍后再说", text(dialog, R.id.dialog_left_bt));
        assertEquals("现在升级", text(dialog, R.id.dialog_right_bt));
    }

    @Test
    public void startUpCheckShowsNothingWhenCurrent() throws Exception {
        UpdateServer current = serve(currentVersionFolder());
        startApp();
        awaitLoaders();
        // A current version gives no dialog at all, not even one saying so.
        assertNull(ShadowDialog.getLatestDialog());
        current.stop();
    }

    @Test
    public void upgradeDownloadsWithProgressAndDeletesAnUnsignedPackage() throws Exception {
        File root = Files.createTempDirectory("big").toFile();
        File served = new File(root, "android/tejia/tejiahui_2.0.apk");
        served.getParentFile().mkdirs();
        // 2 MiB of zero bytes: 2 097 152 / (1024 × 1024) shows as 2.00MB in the progress text, and
        // zeros are no signed package.
        Files.write(served.toPath(), new byte[2 * 1024 * 1024]);
        // The default versioninfo.xml is reused so the same newer version is offered, while the
        // package now comes from this folder.
        Files.copy(new File(UpdateServer.FILES, "android/tejia/versioninfo.xml").toPath(),
                new File(root, "android/tejia/versioninfo.xml").toPath());
        UpdateServer big = serve(root);
        MainActivity main = startApp();
        awaitLoaders();

        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_bt).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        awaitLoaders();
        assertEquals("2.00MB/2.00MB", text(progress, R.id.update_progress_text));
        assertFalse(progress.isShowing());
        // An unsigned download is deleted, and no installer is started.
        assertFalse(apk().exists());
        assertNull(shadowOf(main).getNextStartedActivity());
        big.stop();
    }

    @Test
    public void upgradeInstallsAPackageSignedAsTheApp() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // The same signature is set on the installed package and on the archive info the package
        // manager returns for the apk path; that match lets the installer start.
        Signature[] signatures = {new Signature("0a0b0c")};
        shadowOf(pm).getInternalMutablePackageInfo("com.elbenor.tejia").signatures = signatures;
        PackageInfo archive = new PackageInfo();
        archive.packageName = "com.elbenor.tejia";
        archive.signatures = signatures;
        shadowOf(pm).setPackageArchiveInfo(apk().getAbsolutePath(), archive);

        startWithUpdateOffer().findViewById(R.id.dialog_right_bt).performClick();
        awaitLoaders();
        assertTrue(apk().exists());
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("file://" + apk(), install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void cancelStopsTheDownload() throws Exception {
        MainActivity main = startApp();
        awaitLoaders();
        try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // accept waits at most 10 seconds for the app's request, so a request that never comes
            // fails the test instead of hanging it.
            listener.setSoTimeout(10000);
            System.setProperty("http.proxyPort", String.valueOf(listener.getLocalPort()));
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_bt).performClick();
            Dialog progress = ShadowDialog.getLatestDialog();
            try (Socket socket = listener.accept()) {
                BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                // Reads header lines up to the blank line that ends them; an early close gives
                // null here and fails the test.
                while (!request.readLine().isEmpty()) {
                    // the request's headers
                }
                OutputStream response = socket.getOutputStream();
                // The headers promise 4096 bytes but none are sent yet, so the download is still
                // running when cancel is clicked; the body follows only after.
                response.write("HTTP/1.1 200 OK\r\nContent-Length: 4096\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                response.flush();
                progress.findViewById(R.id.btn_cancle).performClick();
                assertFalse(progress.isShowing());
                response.write(new byte[4096]);
            }
        }
        awaitLoaders();
        // A cancelled download leaves no file and starts no installer.
        assertFalse(apk().exists());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void upgradeWithoutExternalStorageAsksForTheSdCard() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        startWithUpdateOffer().findViewById(R.id.dialog_right_bt).performClick();
        awaitLoaders();
        assertEquals("无法下载安装文件，请检查SD卡是否挂载", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void laterDownloadsSilentlyOnWifiOnly() throws Exception {
        // On a mobile network, later downloads nothing.
        setNetwork(ConnectivityManager.TYPE_MOBILE, "cmnet");
        AppUpdateDialog dialog = startWithUpdateOffer();
        dialog.findViewById(R.id.dialog_left_bt).performClick();
        awaitLoaders();
        assertFalse(dialog.isShowing());
        assertFalse(apk().exists());

        setNetwork(ConnectivityManager.TYPE_WIFI, null);
        // The left button closed the dialog, so it is shown again for the Wi-Fi round.
        dialog.show();
        dialog.findViewById(R.id.dialog_left_bt).performClick();
        awaitLoaders();
        assertTrue(apk().exists());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aMovedAnswerIsNoPackageAndTheFailureIsShown() throws Exception {
        setNetwork(ConnectivityManager.TYPE_WIFI, null);
        AppUpdateDialog dialog = startWithUpdateOffer();
        HttpServer moved = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every request gets a 302 with no body, which the app does not treat as a package: the
        // silent download saves nothing, and the upgrade reports failure.
        moved.createContext("/", exchange -> {
            exchange.getResponseHeaders().add("Location", "https://moved.example/");
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        moved.start();
        System.setProperty("http.proxyPort", String.valueOf(moved.getAddress().getPort()));
        dialog.findViewById(R.id.dialog_left_bt).performClick();
        awaitLoaders();
        assertFalse(apk().exists());

        dialog.show();
        dialog.findViewById(R.id.dialog_right_bt).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        awaitLoaders();
        assertFalse(progress.isShowing());
        assertEquals("下载失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        // Stops at once, with no delay for open exchanges.
        moved.stop(0);
    }

    @Test
    public void checkWithDialogReportsCurrentVersionOrNoNetwork() throws Exception {
        UpdateServer current = serve(currentVersionFolder());
        MainActivity main = startApp();
        new UpdateChecker().checkUpdate(main, true);
        // checkUpdate with true first shows a progress dialog with this text, then answers in a
        // dialog of its own.
        assertEquals("正在检测，请稍候...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
        awaitLoaders();
        assertEquals("您当前已经是最新版本", text(ShadowDialog.getLatestDialog(), R.id.dialog_content));

        current.stop();
        // With the server stopped, the failed fetch is reported with the no-network text, even
        // though the device's network state is unchanged.
        new UpdateChecker().checkUpdate(main, true);
        awaitLoaders();
        assertEquals("暂无网络，无法获取版本更新信息", text(ShadowDialog.getLatestDialog(), R.id.dialog_content));
    }

    @Test
    public void homePressThenResumeChecksAgainOnce() throws Exception {
        setNetwork(ConnectivityManager.TYPE_MOBILE, null);
        ActivityController<MainActivity> controller = startAppController();
        awaitLoaders();
        AppUpdateDialog dialog = (AppUpdateDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_left_bt).performClick();

        // A plain pause and resume does not check again, so the dismissed dialog stays hidden.
        controller.pause().resume();
        awaitLoaders();
        assertFalse(dialog.isShowing());

        // This broadcast with reason homekey marks a Home press; only after it does the next
        // resume check again and show the same dialog.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle(0);
        controller.pause().resume();
        awaitLoaders();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void parseReadsTheInfoElementOnly() throws Exception {
        // Element names match regardless of case, and values are read only from inside an info
        // root; any other root yields null.
        VersionInfo info = VersionInfo.parse(new ByteArrayInputStream(("<INFO><VersionCode>7</VersionCode>"
                + "<versionname>7.1</versionname><downloadUrl>u</downloadUrl><updateLog>新版</updateLog></INFO>")
                .getBytes(StandardCharsets.UTF_8)));
        assertEquals(7, info.getVersionCode());
        assertEquals("7.1", info.getVersionName());
        assertEquals("u", info.getDownloadUrl());
        assertEquals("新版", info.getUpdateLog());
        assertNull(VersionInfo.parse(new ByteArrayInputStream("<other><versionCode>7</versionCode></other>".getBytes())));
    }
}
