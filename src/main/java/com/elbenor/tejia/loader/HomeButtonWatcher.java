/*
 * Turns the system's close-system-dialogs broadcast into listener callbacks: the reason "homekey"
 * reports a Home press and "recentapps" a long press. startWatch registers the receiver with the
 * given context and stopWatch unregisters it, so calls must be paired in that order.
 */
package com.elbenor.tejia.loader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Home 键监听：系统在按下 Home 或最近任务键时发出关闭系统对话框的广播
 */
public class HomeButtonWatcher {

	private final Context context;
	private final IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
	private OnHomePressedListener listener;
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String reason = intent.getStringExtra("reason");
			// Broadcasts that arrive before a listener is set, or that carry no reason, are
			// dropped silently.
			if (listener == null || reason == null) {
				return;
			}
			if (reason.equals("homekey")) {
				listener.onHomePressed();
			} else if (reason.equals("recentapps")) {
				listener.onHomeLongPressed();
			}
		}
	};

	public HomeButtonWatcher(Context context) {
		this.context = context;
	}

	public void setOnHomePressedListener(OnHomePressedListener listener) {
		this.listener = listener;
	}

	public void startWatch() {
		context.registerReceiver(receiver, filter);
	}

	public void stopWatch() {
		// Throws IllegalArgumentException if the receiver is not currently registered.
		context.unregisterReceiver(receiver);
	}

	public interface OnHomePressedListener {

		void onHomePressed();

		void onHomeLongPressed();
	}

}
