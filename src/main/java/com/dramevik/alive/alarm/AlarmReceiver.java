/*
 * Restarts CoreService when a broadcast with action CheckNotificationServiceStatus arrives and the
 * service is not running; a null intent or null action is ignored.
 */
package com.dramevik.alive.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.blankj.utilcode.util.ServiceUtils;
import com.dramevik.alive.KeepAliveManager;
import com.dramevik.alive.keep.service.CoreService;

public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null || intent.getAction() == null) {
			return;
		}
		if ("CheckNotificationServiceStatus".equals(intent
				.getAction())) {
			checkServiceAndStart();
		}
	}

	/**
	 * Static, so it can be called without a receiver instance; it asks the KeepAliveManager
	 * singleton to start the service only when ServiceUtils reports it stopped.
	 */
	public static void checkServiceAndStart() {
		if (!isServiceRunning()) {
			Log.e("AlarmReceiver", "restart CoreService");
			KeepAliveManager.getsInstance().startCoreService();
		}
	}

	public static boolean isServiceRunning() {
		boolean isRunning = ServiceUtils.isServiceRunning(CoreService.class);
		Log.e("AlarmReceiver", "serviceRunning = "+isRunning);
		return isRunning;
	}

}
