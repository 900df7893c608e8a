/*
 * Hosts the home screen: a left sliding menu behind the main content, plus push registration,
 * sharing setup and update checks. onCreate wires everything up, including a home-button watcher
 * whose listener sets homePressed. onResume consumes that flag to check for updates again once the
 * user comes back from the home screen. The back key goes to a double-press exit helper, and
 * onDestroy undoes what onCreate started.
 */
package com.elbenor.tejia;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import cn.sharesdk.framework.ShareSDK;

import com.tencent.android.tpush.XGPushManager;
import com.elbenor.tejia.base.AppContext;
import com.elbenor.tejia.base.BaseSlidingFragmentActivity;
import com.elbenor.tejia.fragment.LeftMenuFragment;
import com.elbenor.tejia.fragment.MainFragment;
import com.elbenor.tejia.loader.AppLog;
import com.elbenor.tejia.loader.DoubleBackExitHelper;
import com.elbenor.tejia.loader.HomeButtonWatcher;
import com.elbenor.tejia.loader.UpdateChecker;
import com.elbenor.tejia.views.slidingmenu.SlidingMenu;

// 首页
public class MainActivity extends BaseSlidingFragmentActivity {
    /**
     * Static reference set in onCreate and nulled in onDestroy, so a destroyed screen is not left
     * reachable through it.
     */
    private static MainActivity instance;

    private DoubleBackExitHelper backKeyHandler;
    private UpdateChecker updateChecker = new UpdateChecker();
    /**
     * Package-private so HomeKeyListener can set it; onResume reads and resets it.
     */
    boolean homePressed = false;
    private SlidingMenu slidingMenu;
    private HomeButtonWatcher homeButtonWatcher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tejia_activity_main_layout);
        instance = this;
        backKeyHandler = new DoubleBackExitHelper(this);
        ShareSDK.initSDK(this);
        XGPushManager.registerPush(getApplicationContext(), new RegisterCallback(this));
        initSlidingMenu(savedInstanceState);
        // 检测更新
        if (AppContext.getInstance().isNetworkAvailable()) {
            updateChecker.checkUpdate(this, false);
        }
        // Started here and stopped in onDestroy, so watching spans exactly the activity's
        // lifetime.
        homeButtonWatcher = new HomeButtonWatcher(this);
        homeButtonWatcher.setOnHomePressedListener(new HomeKeyListener(this));
        homeButtonWatcher.startWatch();
    }

    private void initSlidingMenu(Bundle savedInstanceState) {
        slidingMenu = getSlidingMenu();
        setBehindContentView(R.layout.tejia_activity_main_menu_layout);
        slidingMenu.setShadowDrawable(R.drawable.tejia_slidingmenu_shadow);
        slidingMenu.setShadowWidthRes(R.dimen.slidingmenu_shadow_offset);

        slidingMenu.setMode(SlidingMenu.LEFT);
        // 设置触摸屏幕的模式
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        slidingMenu.setFadeEnabled(true);
        slidingMenu.setFadeDegree(0.5f);

        // A recreated screen gets its fragments back from the saved state.
        if (savedInstanceState != null) {
            return;
        }
        // Both fragments are built from the same fragment manager and menu and added in one
        // transaction, so content and menu appear together on first creation.
        FragmentManager fm = getSupportFragmentManager();
        LeftMenuFragment leftMenuFragment = LeftMenuFragment.newInstance(fm, slidingMenu);
        MainFragment mainFragment = MainFragment.newInstance(fm, slidingMenu);
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.rel_content, mainFragment);
        ft.add(R.id.left_menu, leftMenuFragment);
        ft.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode,
                             KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back never reaches the superclass; the helper's return value alone decides whether
            // the event is consumed.
            return backKeyHandler.handleKeyEvent(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before checking, so each home press causes at most one extra update
        // check.
        if (homePressed) {
            homePressed = false;
            if (AppContext.getInstance().isNetworkAvailable()) {
                updateChecker.checkUpdate(this, false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down in turn the sharing SDK, the home-button watcher and the static instance.
        ShareSDK.stopSDK();
        homeButtonWatcher.stopWatch();
        instance = null;
        AppLog.debug("---MainActivity is destory");
    }

}
