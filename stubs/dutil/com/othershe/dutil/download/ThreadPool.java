// Stand-in for DUtil's download thread pool (com.othershe.dutil).
package com.othershe.dutil.download;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPool {

    private static final ThreadPool INSTANCE = new ThreadPool();

    private final ThreadPoolExecutor executor;

    private ThreadPool() {
        int core = Runtime.getRuntime().availableProcessors() + 1;
        executor = new ThreadPoolExecutor(core, core, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
    }

    public static ThreadPool getInstance() {
        return INSTANCE;
    }

    public int getCorePoolSize() {
        return executor.getCorePoolSize();
    }

    public ThreadPoolExecutor getThreadPoolExecutor() {
        return executor;
    }
}
