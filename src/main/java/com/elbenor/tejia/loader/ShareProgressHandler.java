/*
 * Shows a "sharing to" toast that names the platform, for the codes posted by ShareHelper's
 * shareTo methods: 0 WeChat, 1 Moments, 2 QQ friends, 3 QZone, 4 Sina Weibo. Any other code shows
 * nothing. Because ToastUtils is used, each toast replaces the text of the one on screen.
 */
package com.elbenor.tejia.loader;

import android.os.Handler;
import android.os.Message;

class ShareProgressHandler extends Handler{
    final ShareHelper owner;
    ShareProgressHandler(ShareHelper owner) {
        this.owner = owner;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            ToastUtils.showToast(owner.context, String.format("正在分享到%s", "微信"));
            break;
        case 1:
            ToastUtils.showToast(owner.context, String.format("正在分享到%s", "朋友圈"));
            break;
        case 2:
            ToastUtils.showToast(owner.context, String.format("正在分享到%s", "QQ好友"));
            break;
        case 3:
            ToastUtils.showToast(owner.context, String.format("正在分享到%s", "QQ空间"));
            break;
        case 4:
            ToastUtils.showToast(owner.context, String.format("正在分享到%s", "新浪微博"));
            break;
        }
        super.handleMessage(msg);
    }
}
