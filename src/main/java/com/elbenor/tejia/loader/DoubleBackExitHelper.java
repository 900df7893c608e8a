/*
 * Implements press-back-twice-to-exit. A first back press shows a toast and opens a 2000 ms
 * window, and `ExitResetTask` closes that window on the main looper. A second press inside the
 * window cancels the reset and the toast and ends the app.
 */
package com.elbenor.tejia.loader;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Toast;

/**
 * 双击退出操作助手类
 * 
 */
public class DoubleBackExitHelper {

	private final Activity activity;
	private Handler handler;
	/**
	 * Kept in one field so the same `Runnable` instance can later be removed from the handler.
	 */
	private Runnable resetTask = new ExitResetTask(this);

	/**
	 * Shared with `ExitResetTask`. It is touched only on the main thread, so no locking is used.
	 */
	boolean exitPending;
	Toast exitToast;

	public DoubleBackExitHelper(Activity activity) {
		this.activity = activity;
		this.handler = new Handler(Looper.getMainLooper());
	}

	public boolean handleKeyEvent(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Every back press is consumed (returns true); other keys return false so the caller can
		// pass them on.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handled = true;
			if (exitPending) {
				this.handler.removeCallbacks(resetTask);
				if (exitToast != null) {
					exitToast.cancel();
				}
				exitApp();
			} else {
				exitPending = true;
				if (exitToast == null) {
					exitToast = Toast.makeText(activity, "再按一次退出", 2000);
				}
				exitToast.show();
				// The reset is scheduled on the main looper, so it never runs at the same time as
				// key handling.
				this.handler.postDelayed(resetTask, 2000);
			}
		}
		return handled;
	}

	public void exitApp() {
		com.b.a.b.c(activity);
		// After finishing the activity, the package's background processes are killed and the VM
		// exits with status 0.
		activity.finish();

		ActivityManager am = (ActivityManager) activity
				.getSystemService(Context.ACTIVITY_SERVICE);
		am.killBackgroundProcesses(activity.getPackageName());

		System.exit(0);
	}

}
