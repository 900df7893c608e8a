/*
 * Reads and writes strings and ints in one private shared-preferences file named by `prefsName`.
 */
package com.elbenor.tejia.loader;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {
	
	/**
	 * Public and mutable; changing it points all later reads and writes at a different file.
	 */
	public static String prefsName = "qixiao_tejiahui";

	public static boolean putString(Context context, String key, String value) {
		SharedPreferences settings = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		// `commit` writes synchronously and returns whether the write succeeded.
		return editor.commit();
	}

	public static String getString(Context context, String key, String defaultValue) {
		SharedPreferences settings = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		return settings.getString(key, defaultValue);
	}
	
	public static boolean putInt(Context context, String key, int value) {
		SharedPreferences settings = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(key, value);
		return editor.commit();
	}

	/**
	 * Returns `defaultValue` when the key is absent; a key stored as a different type makes
	 * `getInt` throw `ClassCastException`.
	 */
	public static int getInt(Context context, String key, int defaultValue) {
		SharedPreferences settings = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		return settings.getInt(key, defaultValue);
	}
	
}
