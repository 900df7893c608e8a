/*
 * Logging switch over `android.util.Log` with one fixed tag; every call does nothing while
 * `enabled` is false.
 */
package com.elbenor.tejia.loader;

import android.util.Log;

public class AppLog {
	
	public static boolean enabled = true;

	public static void info(String text) {
		if (enabled)
			Log.i("qx_tejiahui", text);
	}
	
	public static void debug(String text) {
		if (enabled)
			Log.d("qx_tejiahui", text);
	}

}
