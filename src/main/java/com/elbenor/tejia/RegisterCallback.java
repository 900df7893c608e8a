/*
 * Receives the result of the push registration started in MainActivity.onCreate and only logs it:
 * the error code and message on failure, the returned data and flag on success.
 */
package com.elbenor.tejia;

import com.tencent.android.tpush.XGIOperateCallback;
import com.elbenor.tejia.loader.AppLog;

class RegisterCallback
        implements XGIOperateCallback {

    final MainActivity activity;

    RegisterCallback(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public void onFail(Object data, int errCode, String msg) {
        AppLog.debug("---信鸽注册失败：" + errCode +
                "--" + msg);
    }

    public void onSuccess(Object data, int flag) {
        AppLog.debug("---信鸽注册成功：" + data +
                "--" + flag);
    }
}
