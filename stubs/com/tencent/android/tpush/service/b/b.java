/*
 * Stand-in for the push SDK's registration task: it holds the context (d), the account (b) and
 * the callback (c), and a() runs the committed c on the main thread.
 */
package com.tencent.android.tpush.service.b;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.android.tpush.XGIOperateCallback;

public class b {

    final Context d;
    final String b;
    final XGIOperateCallback c;

    public b(Context context, String account, XGIOperateCallback callback) {
        this.d = context;
        this.b = account;
        this.c = callback;
    }

    public void a() {
        new Handler(Looper.getMainLooper()).post(new c(this));
    }
}
