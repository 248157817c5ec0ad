/*
 * Callback pair for a token fetch: the token string or a failure message.
 */
package com.dramevik.corelib.qnloader;

@Deprecated
public interface QNTokenListener {
    void onTokenFetched(String token);

    void onFail(String msg);
}
