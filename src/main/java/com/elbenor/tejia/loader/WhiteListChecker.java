/*
 * Matches urls against a domain list saved in preferences as one "&"-separated string and cached
 * on AppContext, and also exposes a saved white type. One instance is kept, so the list and type
 * are read only at its construction. Matching is a case-insensitive substring test.
 */
package com.elbenor.tejia.loader;

import android.app.Activity;

import com.elbenor.tejia.base.AppContext;

import java.util.Locale;

public class WhiteListChecker {
	
	private String[] whiteList = null;
	public int whiteType = 0;
	private static WhiteListChecker instance;

	/**
	 * The activity is not used; values come through the application context only.
	 */
	public WhiteListChecker(Activity activity) {
		AppContext application = AppContext.getInstance();
		// The preference is read only when the AppContext cache is empty, so a list already cached
		// wins. Splitting an empty string gives one empty entry, which isInWhiteList skips.
		if(application.whiteList == null || application.whiteList.length == 0) {
			application.whiteList = PreferenceHelper.getString(application, "white_config", "").split("&");
		}
		whiteList = application.whiteList;
		whiteType = PreferenceHelper.getInt(application, "white_type", 0);
	}
	
	public static WhiteListChecker getInstance(Activity activity) {
		if(instance == null) {
			instance = new WhiteListChecker(activity);
		}
		return instance;
	}
	
	public boolean isInWhiteList(String str) {
		boolean flag = false;
		for (int i = 0; i < whiteList.length; i++) {
			String domain = whiteList[i].trim().toLowerCase(Locale.ENGLISH);
			// An empty entry (nothing saved yet, or "a&&b") would be contained in every url.
			if (!domain.isEmpty() && str.toLowerCase(Locale.ENGLISH).contains(domain)) {
				flag = true;
				break;
			}
		}
		return flag;
	}
}
