/*
 * Receives ShareSDK login results and posts them to `ShareLoginHelper.handler`. It uses `what` 0
 * for success, 1 for cancel and 2 for error, with the platform as `obj` and a "res" text in the
 * data bundle.
 */
package com.elbenor.tejia.loader;

import android.os.Bundle;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;

class ShareLoginListener implements PlatformActionListener {

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		Message msg = new Message();
		msg.what = 2;
		msg.obj = platform;
		Bundle bundle = new Bundle();
		// The text is the action number followed directly by the throwable's message.
		bundle.putString("res", "授权失败：" + action + t.getMessage());
		msg.setData(bundle);
		ShareLoginHelper.handler.sendMessage(msg);
		// The stored account is dropped after each error and each success, but not after a cancel.
		ShareLoginHelper.logout();
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> data) {

		// Start as empty strings, so a platform other than Wechat or QQ saves and sends four empty
		// fields.
		String openid = "", nickname = "", headimgurl = "", unionid = "";

		AppLog.info("---登录授权数据："+data.toString());
		
		if (platform.getName().equals(Wechat.NAME)) {
			openid = data.get("openid").toString();
			nickname = data.get("nickname").toString();
			headimgurl = data.get("headimgurl").toString();
			unionid = data.get("unionid").toString();
		} else if (platform.getName().equals(QQ.NAME)) {
			// For QQ the openid comes from the platform's stored user id rather than the result
			// map, and unionid stays empty.
			openid = platform.getDb().getUserId();// 获取用户唯一标识
			nickname = data.get("nickname").toString();// 获取用户昵称
			headimgurl = data.get("figureurl_qq_2").toString();// 获取用户头像
		}
		
		// Saved before the success message is sent, so a handler reading preferences already sees
		// the new values.
		ShareLoginHelper.saveUserInfo(ShareLoginHelper.context, openid, nickname, headimgurl, unionid);

		Message msg = new Message();
		msg.what = 0;
		msg.obj = platform;
		Bundle bundle = new Bundle();
		bundle.putString("openid", openid);
		bundle.putString("nickname", nickname);
		bundle.putString("headimgurl", headimgurl);
		bundle.putString("unionid", unionid);
		bundle.putString("res", "授权成功");
		msg.setData(bundle);
		ShareLoginHelper.handler.sendMessage(msg);
		ShareLoginHelper.logout();
	}

	@Override
	public void onCancel(Platform platform, int action) {
		Message msg = new Message();
		msg.what = 1;
		msg.obj = platform;
		Bundle bundle = new Bundle();
		bundle.putString("res", "取消授权");
		AppLog.debug("---取消");
		msg.setData(bundle);
		ShareLoginHelper.handler.sendMessage(msg);
	}

}
