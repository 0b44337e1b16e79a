/*
 * Lazily created singleton around one cached thread pool, which reuses idle threads and creates
 * new ones on demand.
 */
package com.zaldevex.reader.view.base;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务线程池
 */
public class ThreadManager {

    private static ThreadManager instance;

    private final ExecutorService executorService = Executors.newCachedThreadPool();

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized ThreadManager getInstance() {
        if (instance == null) {
            instance = new ThreadManager();
        }
        return instance;
    }

    public void ExecutorServiceThread(Runnable runnable) {
        executorService.execute(runnable);
    }
}
