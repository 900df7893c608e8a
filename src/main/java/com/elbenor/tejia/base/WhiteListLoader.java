/*
 * Background thread that fetches the remote list through `AppContext` and stores it in shared
 * preferences.
 */
package com.elbenor.tejia.base;

import android.text.TextUtils;

import com.elbenor.tejia.loader.AppLog;
import com.elbenor.tejia.loader.PreferenceHelper;

class WhiteListLoader extends Thread {
	
	final AppContext app;

	WhiteListLoader(AppContext app) {
		this.app = app;
	}

	@Override
	public void run() {
		AppLog.debug("---开始读取白名单");
		
		String result = app.fetchWhiteList();
		
		AppLog.debug("---白名单 ："+result);
		
		if (!TextUtils.isEmpty(result)) {
			// The split is on a literal "|", escaped because it is a regex operator. For example,
			// "1|a,b" stores `white_type` 1 and `white_config` "a,b". Results with fewer than two
			// parts store nothing, and parts after the second are ignored.
			String[] array = result.split("\\|");
			
			if (array.length >= 2) {
				PreferenceHelper.putInt(AppContext.instance, "white_type", Integer.parseInt(array[0]));
				PreferenceHelper.putString(AppContext.instance, "white_config", array[1]);
			}
		}
	}
	
}
