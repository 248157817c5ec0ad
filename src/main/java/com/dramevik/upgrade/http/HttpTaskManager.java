package com.dramevik.upgrade.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs the module's download tasks, one at a time.
 */
public class HttpTaskManager {

    private static final HttpTaskManager INSTANCE = new HttpTaskManager();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static HttpTaskManager getInstance() {
        return INSTANCE;
    }

    public Future<?> submit(Runnable task) {
        return executor.submit(task);
    }
}
