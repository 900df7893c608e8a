/*
 * Reads the device id from `TelephonyManager` and opens the system settings screen.
 */
package com.elbenor.tejia.loader;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;

public class DeviceUtils {

	public static String getDeviceId(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}
	
	public static void openSettings(Context context) {
		
		Intent intent;
		// Above API 10 the general settings screen opens; on API 10 and below the wireless
		// settings screen opens.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
		} else {
			intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
		}
        context.startActivity(intent);
    }

}
