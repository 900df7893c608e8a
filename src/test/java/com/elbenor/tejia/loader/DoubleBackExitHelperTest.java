/*
 * Checks the back-key exit rule on the main screen. A first back press shows a toast and keeps the
 * activity. A press 2000 later counts as a new first press, and a press 1999 after that finishes
 * the activity and calls System.exit(0). ExitTrap is installed only around that last press, so the
 * exit becomes a checkable exception instead of ending the test JVM.
 */
package com.elbenor.tejia.loader;

import static org.junit.Assert.*;

import android.view.KeyEvent;

import com.elbenor.tejia.AppTest;
import com.elbenor.tejia.MainActivity;

import java.security.Permission;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class DoubleBackExitHelperTest extends AppTest {

    /** Turns System.exit into an exception that carries its status. */
    static class ExitTrap extends SecurityManager {
        /**
         * Allows every other check, including the setSecurityManager(null) in the test's finally
         * block, so only exit is trapped.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            throw new SecurityException("exit " + status);
        }
    }

    private static boolean back(MainActivity main) {
        return main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void secondBackWithinTwoSecondsExitsElseAsksAgain() {
        MainActivity main = startApp();
        assertTrue(back(main));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        idle(2000);
        assertTrue(back(main));
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());

        idle(1999);
        System.setSecurityManager(new ExitTrap());
        try {
            back(main);
            fail("the process did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        // This still holds after the exception, so the activity is marked finishing before
        // System.exit is reached.
        assertTrue(main.isFinishing());
    }
}
