/*
 * Third-party login through ShareSDK, with state held in statics. `initLogin` records the context,
 * handler and platform that `ShareLoginListener` later uses, so it must run before any callback.
 * User fields are saved to preferences and can be read back as a JavaScript call for a WebView.
 */
package com.elbenor.tejia.loader;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

public class ShareLoginHelper {
	
	public static Platform platform;

	public static Handler handler;

	public static Context context;
	
	static PlatformActionListener listener;

	static {
		listener = new ShareLoginListener();
	}

	public static void initLogin(Context context, Platform plat, Handler h) {
		
		ShareLoginHelper.context = context;
		ShareLoginHelper.handler = h;
		ShareLoginHelper.platform = plat;

		// Authorization is requested only when the platform is invalid or has no stored user id.
		// Otherwise the handler gets message -1 right away and no listener callback follows.
		if ((!ShareLoginHelper.platform.isValid())
				|| (TextUtils.isEmpty(ShareLoginHelper.platform.getDb()
						.getUserId()))) {
			ShareLoginHelper.platform.setPlatformActionListener(listener);
			ShareLoginHelper.platform.SSOSetting(false);
			ShareLoginHelper.platform.showUser(null);
		} else {
			ShareLoginHelper.handler.sendEmptyMessage(-1);
		}
	}

	public static void logout() {
		if (platform != null) {
			platform.removeAccount();
		}
	}
	
	public static void saveUserInfo(Context context, String openid, String nickname, String headimgurl, String unionid) {
		PreferenceHelper.putString(context, "openid", openid);
		PreferenceHelper.putString(context, "nickname", nickname);
		PreferenceHelper.putString(context, "headimgurl", headimgurl);
		PreferenceHelper.putString(context, "unionid", unionid);
	}
	
	/**
	 * Writes empty strings rather than removing keys, so later reads see "" either way.
	 */
	public static void clearUserInfo(Context context) {
		PreferenceHelper.putString(context, "openid", "");
		PreferenceHelper.putString(context, "nickname", "");
		PreferenceHelper.putString(context, "headimgurl", "");
		PreferenceHelper.putString(context, "unionid", "");
	}
	
	public static String buildLoginCallbackJs(Context context) {

		String openid = PreferenceHelper.getString(context, "openid", "");
		String nickname = PreferenceHelper.getString(context, "nickname", "");
		String headimgurl = PreferenceHelper
				.getString(context, "headimgurl", "");
		String unionid = PreferenceHelper.getString(context, "unionid", "");

		// Argument order is avatar URL, nickname, openid, unionid, e.g.
		// "javascript:wx_login_callback('u','n','o','i')".
		return "javascript:wx_login_callback('" + escapeJs(headimgurl) + "','"
				+ escapeJs(nickname) + "','" + escapeJs(openid) + "','" + escapeJs(unionid) + "')";
	}

	// Escapes a value for use inside a single-quoted JavaScript string literal
	private static String escapeJs(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r");
	}
	
}
