/*
 * Shows a toast for the share outcome codes from ShareCallback: success for 101, error for 102,
 * cancelled for 103. Any other code is ignored.
 */
package com.elbenor.tejia.loader;

import android.os.Handler;
import android.os.Message;

class ShareResultHandler extends Handler{
    final ShareHelper owner;
    ShareResultHandler(ShareHelper owner) {
        this.owner = owner;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(msg.what==101) {
            ToastUtils.showToast(owner.context, "分享成功");
        }
        if(msg.what==102) {
            ToastUtils.showToast(owner.context, "分享错误");
        }
        if(msg.what==103) {
            ToastUtils.showToast(owner.context, "分享取消");
        }
    }
}
