/*
 * Callback contract: given a WebRequest and the WebView it belongs to, it returns a boolean
 * decision.
 */
package com.dramevik.hybrid.core;

import android.webkit.WebView;

public interface WebRequestInterceptor {
     boolean onIntercept(WebRequest request, WebView view);
}
