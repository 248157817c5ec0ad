/*
 * Instrumentation subclass that logs a debug line when it is created and otherwise keeps the base
 * behaviour.
 */
package com.dramevik.alive.buddy;

import android.app.Instrumentation;
import android.os.Bundle;
import android.util.Log;

public class DInstrumentation extends Instrumentation {

	@Override
	public void onCreate(Bundle arguments) {
		super.onCreate(arguments);
		Log.d("KeepAliveManager", "DInstrumentation.OnCreate");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
