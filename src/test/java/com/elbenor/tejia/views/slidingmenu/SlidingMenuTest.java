/*
 * Checks the sliding menu's touch and key handling through MainActivity. A drag opens the menu
 * only if it starts at the left edge and ends past half the menu's width. That width is the view's
 * width less slidingmenu_offset, and when the menu is open the content view, child 1, is shifted
 * right by it. A tap on the content or a back key closes the menu, and an open menu stays open
 * across recreation.
 */
package com.elbenor.tejia.views.slidingmenu;

import static org.junit.Assert.*;

import android.view.KeyEvent;

import com.elbenor.tejia.AppTest;
import com.elbenor.tejia.MainActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class SlidingMenuTest extends AppTest {

    @Test
    public void dragFromTheLeftEdgeOpensPastHalfWayOnly() {
        SlidingMenu menu = startApp().getSlidingMenu();
        int menuWidth = menu.getWidth() - menu.getResources().getDimensionPixelSize(com.elbenor.tejia.R.dimen.slidingmenu_offset);

        // Starts 100 px in, so it is not an edge drag.
        drag(menu, 100, 300);
        assertFalse("a drag away from the edge does not move the content", menu.isMenuShowing());
        // Ends 10 px short of half the menu width, so the content snaps back to 0.
        drag(menu, 5, menuWidth / 2 - 10);
        assertFalse(menu.isMenuShowing());
        assertEquals(0f, menu.getChildAt(1).getTranslationX(), 0f);
        drag(menu, 5, menuWidth / 2 + 20);
        assertTrue(menu.isMenuShowing());
        assertEquals(menuWidth, menu.getChildAt(1).getTranslationX(), 0f);
    }

    @Test
    public void tapOnContentOrBackClosesTheOpenMenu() {
        MainActivity main = startApp();
        SlidingMenu menu = main.getSlidingMenu();
        menu.showMenu(false);
        // A drag that starts and ends at the same point near the right edge lands on the shifted
        // content and counts as a tap.
        drag(menu, menu.getWidth() - 10, menu.getWidth() - 10);
        assertFalse(menu.isMenuShowing());
        assertEquals(0f, menu.getChildAt(1).getTranslationX(), 0f);

        menu.showMenu(false);
        // The key-up of back is enough to close the menu.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(menu.isMenuShowing());
    }

    @Test
    public void openMenuSurvivesRecreate() {
        ActivityController<MainActivity> controller = startAppController();
        controller.get().getSlidingMenu().showMenu(true);
        controller.recreate();
        idle(0);
        assertTrue(controller.get().getSlidingMenu().isMenuShowing());
    }
}
