/*
 * Stand-in for the Tencent push SDK: the push service is not rebuilt here. registerPush runs the
 * registration task on the main thread, which answers the callback.
 */
package com.tencent.android.tpush;

import android.content.Context;

import com.tencent.android.tpush.service.b.b;

public class XGPushManager {

    public static void registerPush(Context context, XGIOperateCallback callback) {
        new b(context, null, callback).a();
    }
}
