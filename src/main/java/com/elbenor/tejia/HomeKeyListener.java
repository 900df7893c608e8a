/*
 * Receives home-button callbacks from the watcher set up in MainActivity; a short press sets a
 * flag so the screen's next resume checks for updates again.
 */
package com.elbenor.tejia;

import com.elbenor.tejia.loader.AppLog;
import com.elbenor.tejia.loader.HomeButtonWatcher;

class HomeKeyListener implements HomeButtonWatcher.OnHomePressedListener {

    final MainActivity activity;

    HomeKeyListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public void onHomePressed() {
        AppLog.debug("------onHomePressed");
        activity.homePressed = true;
    }

    @Override
    public void onHomeLongPressed() {
        // Long presses only log and leave the flag untouched.
        AppLog.debug("-----onHomeLongPressed");
    }

}
