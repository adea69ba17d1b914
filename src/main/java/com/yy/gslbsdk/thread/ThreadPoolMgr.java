/*
 * Runs background tasks through the executor the app installs, or, if none is installed, through a
 * cached thread pool made on first use. Every method locks the instance, so installing an
 * executor, adding a task and shutting down never interleave. After shutdown the pool is dropped,
 * and the next task without an executor makes a new one.
 */
package com.yy.gslbsdk.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class ThreadPoolMgr {
    public interface ITaskExecutor {
        void execute(Runnable task);
    }

    private static final ThreadPoolMgr INSTANCE = new ThreadPoolMgr();
    private ITaskExecutor executor;
    private ExecutorService pool;

    public static ThreadPoolMgr getInstance() {
        return INSTANCE;
    }

    public synchronized void setExecutor(ITaskExecutor executor) {
        this.executor = executor;
    }

    /**
     * An installed executor takes every task, so in that case the own pool is never created.
     */
    public synchronized void addTask(Runnable task) {
        if (executor != null) {
            executor.execute(task);
            return;
        }
        if (pool == null) {
            pool = Executors.newCachedThreadPool();
        }
        pool.execute(task);
    }

    /**
     * Only the own pool is stopped, never an installed executor. The lock is held while waiting,
     * so addTask on other threads blocks for up to waitMs. An interrupt ends the wait early
     * without rethrowing, and the pool is dropped either way.
     */
    public synchronized void shutdown(long waitMs) {
        if (pool != null) {
            pool.shutdown();
            try {
                pool.awaitTermination(waitMs, TimeUnit.MILLISECONDS);
            } catch (InterruptedException ignored) {
            }
            pool = null;
        }
    }
}
