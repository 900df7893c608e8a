/*
 * Stand-in for an analytics library's call made before the process is killed: nothing to send
 * here, so it returns at once.
 */
package com.b.a;

import android.content.Context;

public class b {

    public static void c(Context context) {
    }
}
