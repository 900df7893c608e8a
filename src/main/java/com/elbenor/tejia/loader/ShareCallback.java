/*
 * Turns ShareSDK results into codes on ShareHelper's resultHandler: completion sends 101, an error
 * 102 and a cancel 103. Posting the code means the toast is shown on the handler's thread, not on
 * the callback's thread.
 */
package com.elbenor.tejia.loader;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

class ShareCallback implements PlatformActionListener{
	final ShareHelper owner;
	ShareCallback(ShareHelper owner) {
		this.owner = owner;
	}
	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		// The error detail is only logged; the user sees the generic error toast.
		AppLog.debug("---分享错误信息：" + action + "-" + throwable.getMessage());
		owner.resultHandler.sendEmptyMessage(102);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap res) {
		owner.resultHandler.sendEmptyMessage(101);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		owner.resultHandler.sendEmptyMessage(103);
	}
}
