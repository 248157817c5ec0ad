/*
 * A WorkManager worker that, on each run, asks the shared KeepAliveManager instance to start its
 * job and then its alive service, and always reports success.
 */
package com.dramevik.alive.keep;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.dramevik.alive.KeepAliveManager;

/**
 * 保活work
 */
public class KeepLiveWork extends Worker {

    private static final String TAG = "KeepLiveWork";

    public KeepLiveWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        // Both calls run on the worker's background thread. Returning success marks this run as
        // done, so WorkManager does not retry it.
        KeepAliveManager.getsInstance().startJob();
        KeepAliveManager.getsInstance().startAliveService();
        return Result.success();
    }
}
