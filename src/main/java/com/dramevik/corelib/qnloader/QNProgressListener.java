/*
 * Callback that receives upload progress as a string.
 */
package com.dramevik.corelib.qnloader;

@Deprecated
public interface QNProgressListener {
    void onProgress(String progress);
}
