/*
 * Stand-in for the push SDK's registration: with no push service here, each registration is
 * answered at once with a new token.
 */
package com.tencent.android.tpush.service.b;

import android.content.Context;

import com.tencent.android.tpush.XGIOperateCallback;

import java.util.UUID;

class a_2 {

    static void access$300(Context context, String account, XGIOperateCallback callback) {
        // Never calls onFail, unlike the Tencent SDK, which reports failed registrations through
        // it.
        callback.onSuccess(UUID.randomUUID().toString(), 0);
    }
}
