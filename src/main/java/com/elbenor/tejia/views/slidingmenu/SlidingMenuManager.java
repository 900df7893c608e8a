/*
 * Wraps an activity's layout in a SlidingMenu. onCreate makes the menu view, setContentView
 * records the content, and setBehindContentView installs the menu. onPostCreate then moves the
 * content into the SlidingMenu and puts that into the activity's content frame. It also saves and
 * restores whether the menu is open, and closes an open menu on Back.
 */
package com.elbenor.tejia.views.slidingmenu;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 侧滑菜单界面的助手：把界面内容与菜单放进 SlidingMenu
 */
public class SlidingMenuManager {

    private static final String STATE_MENU_OPEN = "SlidingMenuManager.menuOpen";

    private final Activity activity;
    private SlidingMenu slidingMenu;
    private View contentView;

    public SlidingMenuManager(Activity activity) {
        this.activity = activity;
    }

    public void onCreate(Bundle savedInstanceState) {
        // Must run before setBehindContentView, findViewById or onPostCreate, since they all use
        // this view.
        slidingMenu = new SlidingMenu(activity);
    }

    /**
     * 把界面内容移进 SlidingMenu，再把 SlidingMenu 放进界面
     */
    public void onPostCreate(Bundle savedInstanceState) {
        ViewGroup contentFrame = (ViewGroup) activity.findViewById(android.R.id.content);
        ((ViewGroup) contentView.getParent()).removeView(contentView);
        slidingMenu.setContent(contentView);
        contentFrame.addView(slidingMenu, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (savedInstanceState != null && savedInstanceState.getBoolean(STATE_MENU_OPEN)) {
            // No animation here; the offset snaps fully open at the first layout.
            slidingMenu.showMenu(false);
        }
    }

    public void setContentView(View v, ViewGroup.LayoutParams params) {
        contentView = v;
    }

    public void setBehindContentView(View v, ViewGroup.LayoutParams params) {
        v.setLayoutParams(params);
        slidingMenu.setMenu(v);
    }

    public View findViewById(int id) {
        // Searches both the content and the menu.
        return slidingMenu.findViewById(id);
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(STATE_MENU_OPEN, slidingMenu.isMenuShowing());
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && slidingMenu.isMenuShowing()) {
            slidingMenu.showContent(true);
            // Returning true consumes the key, so the activity does not also act on Back.
            return true;
        }
        return false;
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }
}
