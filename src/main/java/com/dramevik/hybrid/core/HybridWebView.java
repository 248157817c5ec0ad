/*
 * A BridgeWebView subclass whose three constructors all pass the caller's context through
 * getFixedContext before the superclass receives it, so every construction path gets the same
 * substitution.
 */
package com.dramevik.hybrid.core;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;

import com.github.lzyzsd.jsbridge.BridgeWebView;

public class HybridWebView extends BridgeWebView {

	public HybridWebView(Context context, AttributeSet attrs) {
		super(getFixedContext(context), attrs);
	}

	public HybridWebView(Context context, AttributeSet attrs, int defStyle) {
		super(getFixedContext(context), attrs, defStyle);
	}

	public HybridWebView(Context context) {
		super(getFixedContext(context));
	}

	// 修复webview
	public static Context getFixedContext(Context context) {
		// Only API levels 21 and 22 get a new context built from an empty Configuration. Every
		// other level receives the original context unchanged.
		if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT < 23) {
			return context.createConfigurationContext(new Configuration());
		} else {
			return context;
		}
	}
}
