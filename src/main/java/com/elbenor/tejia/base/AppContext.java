/*
 * Application object that publishes itself as a static singleton, caches the device id and starts
 * a background thread to fetch a remote list. That thread calls back into `fetchWhiteList` and
 * stores the result in preferences. Other helpers report the package version, classify the active
 * network and clear WebView data and cookies.
 */
package com.elbenor.tejia.base;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.elbenor.tejia.loader.AppLog;
import com.elbenor.tejia.loader.DeviceUtils;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.util.ByteArrayBuffer;

public class AppContext extends Application {

	public static boolean debugEnabled = false;
	
	public String[] whiteList;
	
	public static String imei;
	
	static AppContext instance;

	@Override
	public void onCreate() {
		super.onCreate();

		// Set before anything else so `getInstance` and `WhiteListLoader` can reach this object.
		instance = this;
		// Silences all `AppLog` output for the whole process from startup on.
		AppLog.enabled = false;
		
		loadWhiteList();
	}
	
	public static String getImei(Context context) {
		
		// The id is read once and kept in a static, so every later call returns the first result
		// whatever context is passed.
		if (imei == null) {
			imei = DeviceUtils.getDeviceId(context);
		}
		
		return imei;
	}

	private void loadWhiteList() {
		// The fetch runs on its own thread because Android forbids network I/O on the main thread.
		new WhiteListLoader(this).start();
	}

	/**
	 * Downloads a text file with GET and a 5000 ms connect timeout, reading it byte by byte into a
	 * growable buffer and decoding it as GBK. Any non-200 response or any exception yields null.
	 */
	final String fetchWhiteList() {

		try {
			URL url = new URL("http://update.app.example/tejia/domain.txt");
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// 设置请求Get请求
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(5000);

			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream inStream = conn.getInputStream();

				BufferedInputStream bis = new BufferedInputStream(inStream);
				ByteArrayBuffer baf = new ByteArrayBuffer(100);

				int current = 0;
				while ((current = bis.read()) != -1) {
					baf.append((byte) current);
				}

				return new String(baf.toByteArray(), "GBK");
			}
		} catch (Exception e) {
			AppLog.debug("---读取白名单网络异常");
		}

		return null;
	}
	
	public static AppContext getInstance() {
		
		return instance;
	}

	public PackageInfo getPackageInfo() {
		PackageInfo pi = null;
		try {

			pi = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace(System.err);
		}
		// Never returns null; if the package cannot be found, an empty `PackageInfo` is returned,
		// whose `versionCode` is 0.
		return pi == null ? new PackageInfo() : pi;
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		return network != null && network.isConnectedOrConnecting();
	}

	/**
	 * Returns 0 when there is no network or for other network kinds, and 1 for Wi-Fi. For mobile
	 * it returns 3 when the extra info is "cmnet" in any case (e.g. "CMNET" lowercases to a match)
	 * and 2 for other non-empty extra info. Mobile with empty extra info stays 0.
	 */
	public int getNetworkType() {
		int netType = 0;
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		if (network == null) {
			return netType;
		}
		int nType = network.getType();
		if (nType == ConnectivityManager.TYPE_MOBILE) {
			String extraInfo = network.getExtraInfo();
			if (!TextUtils.isEmpty(extraInfo)) {
				if (extraInfo.toLowerCase().equals("cmnet")) {
					netType = 3;
				} else {
					netType = 2;
				}
			}
		} else if (nType == ConnectivityManager.TYPE_WIFI) {
			netType = 1;
		}
		return netType;
	}

	public void clearWebViewData() {
		try {
			deleteDatabase("webview.db");

			deleteDatabase("webviewCache.db");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void clearCookies(Context context) {
		
		// `createInstance` must run before `getInstance`, which fails if no instance exists yet.
		CookieSyncManager.createInstance(context);
		CookieManager.getInstance().removeAllCookie();
		CookieSyncManager.getInstance().sync();
	}
	
}
