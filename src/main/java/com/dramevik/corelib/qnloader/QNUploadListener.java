/*
 * Callback pair for an upload: the resulting URL or a failure message.
 */
package com.dramevik.corelib.qnloader;

@Deprecated
public interface QNUploadListener {
    void onSuccess(String url);

    void onFail(String msg);
}
