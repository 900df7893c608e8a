/*
 * Delayed task that makes the splash screen open the main screen and close.
 */
package com.elbenor.tejia;

class SplashRunnable implements Runnable {
    final SplashActivity activity;


    SplashRunnable(SplashActivity splashActivity) {
        activity = splashActivity;
    }

    public void run() {
        activity.openMainActivity();
    }
}
