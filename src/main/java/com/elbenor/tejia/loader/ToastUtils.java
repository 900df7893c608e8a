/*
 * Shows short toasts through one shared Toast, so a new message replaces the text on screen
 * instead of queueing behind it. Later calls reuse the Toast built with the first call's context
 * and ignore their own context argument.
 */
package com.elbenor.tejia.loader;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    
    private static Toast toast;
    
    public static void showToast(Context context,CharSequence text) {
    	if(toast == null) {
    		toast = Toast.makeText(context, text , Toast.LENGTH_SHORT);
    	} else {
    		toast.setText(text);
    	}
    	toast.show();
    }
}
