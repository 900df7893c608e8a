/*
 * Checks the white-list download. After start, the served list type and host list are stored in
 * preferences and matched by WhiteListChecker. When no file is served, or no server answers,
 * nothing is stored.
 */
package com.elbenor.tejia.base;

import static org.junit.Assert.*;

import android.content.Context;

import com.elbenor.tejia.AppTest;
import com.elbenor.tejia.MainActivity;
import com.elbenor.tejia.loader.PreferenceHelper;
import com.elbenor.tejia.loader.WhiteListChecker;

import java.nio.file.Files;

import org.junit.Test;

import server.UpdateServer;

public class WhiteListTest extends AppTest {

    @Test
    public void startStoresTheServedListAndTheCheckerMatchesIt() throws Exception {
        MainActivity main = startApp();
        awaitLoaders();
        assertEquals(1, PreferenceHelper.getInt(main, "white_type", 0));
        assertEquals("tmall.com&Taobao.com", PreferenceHelper.getString(main, "white_config", ""));

        WhiteListChecker checker = WhiteListChecker.getInstance(main);
        // Matches despite the upper-case host, against the &-separated host list.
        assertTrue(checker.isInWhiteList("https://detail.TMALL.com/item.htm"));
        assertFalse(checker.isInWhiteList("http://deals.example/"));
    }

    @Test
    public void missingOrUnreachableListStoresNothing() throws Exception {
        // Startup's loaders finish first, so none of them writes after the clear below.
        awaitLoaders();
        AppContext app = AppContext.getInstance();
        app.getSharedPreferences(PreferenceHelper.prefsName, Context.MODE_PRIVATE).edit().clear().commit();

        UpdateServer empty = serve(Files.createTempDirectory("empty").toFile());
        new WhiteListLoader(app).run();
        assertFalse(app.getSharedPreferences(PreferenceHelper.prefsName, Context.MODE_PRIVATE).contains("white_config"));
        // With the server stopped, the next run finds it unreachable.
        empty.stop();
        new WhiteListLoader(app).run();
        assertFalse(app.getSharedPreferences(PreferenceHelper.prefsName, Context.MODE_PRIVATE).contains("white_type"));
        // A checker made with a null context still answers false.
        assertFalse(new WhiteListChecker(null).isInWhiteList("http://deals.example/"));
    }
}
