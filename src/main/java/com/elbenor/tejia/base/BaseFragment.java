/*
 * Base fragment for WebView pages. It holds page fields for subclasses and sets up WebView
 * settings with JavaScript on, caching off and an extended user agent string.
 */
package com.elbenor.tejia.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.webkit.WebSettings;

import com.elbenor.tejia.loader.AppUtils;

public class BaseFragment extends Fragment {
	
	protected String pageUrl;
	protected String pageTitle;
	protected String pageTag;
	protected String pageContent;
	
	@SuppressLint("SetJavaScriptEnabled")
	protected void configureWebSettings(Context context, WebSettings settings) {
		settings.setJavaScriptEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		String channel = AppUtils.getChannel(context);
		String imei = AppContext.getImei(context);
		// Appends space-separated tokens, e.g. "… client-tejiahui-android imei-123 metaId-abc
		// versionCode-5". A null device id appears as "imei-null", and a missing package gives
		// "versionCode-0".
		settings.setUserAgentString(settings.getUserAgentString()
				+ " "
				+ "client-tejiahui-android"
				+ " "
				+ "imei-"
				+ imei
				+ " "
				+ String.format("metaId-%s", channel)
				+ " "
				+ String.format("versionCode-%s", AppContext.getInstance()
						.getPackageInfo().versionCode));
	}
	
}
