/*
 * Provides the perf code's background scheduling through one shared instance. execute hands
 * delayed tasks to a pool of two threads, where they may run together and in any order.
 * createAQueueExcuter builds a separate single-thread scheduler on each call, so tasks on one
 * queue run one at a time. It tracks each pending task's future by the task object, so removeTask
 * can cancel the task before it runs.
 */
package com.yy.mobile.perf.executor;

import android.os.Process;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** The perf SDK's background threads: a shared pool, and queues that run their tasks in order. */
public final class PerfTaskExecutor {
    /** a task the executors run */
    public abstract static class RunnableEx implements Runnable {
    }

    private static final PerfTaskExecutor INSTANCE = new PerfTaskExecutor();
    private final ScheduledExecutorService pool = Executors.newScheduledThreadPool(2);

    private PerfTaskExecutor() {
    }

    public static PerfTaskExecutor instance() {
        return INSTANCE;
    }

    public static int getPid() {
        return Process.myPid();
    }

    public void execute(Runnable task, long delayMs) {
        pool.schedule(task, delayMs, TimeUnit.MILLISECONDS);
    }

    public IQueueTaskExecutor createAQueueExcuter() {
        final ScheduledExecutorService queue = Executors.newSingleThreadScheduledExecutor();
        // Keyed by the Runnable itself: scheduling the same task twice overwrites the first entry,
        // so removeTask can cancel only the later one.
        final Map<Runnable, ScheduledFuture<?>> scheduled = new ConcurrentHashMap<>();
        return new IQueueTaskExecutor() {
            @Override
            public void execute(final Runnable task, long delayMs) {
                scheduled.put(task, queue.schedule(new Runnable() {
                    @Override
                    public void run() {
                        // The entry is removed before the task runs, so removeTask during or after
                        // the run finds nothing and cancels nothing.
                        scheduled.remove(task);
                        task.run();
                    }
                }, delayMs, TimeUnit.MILLISECONDS));
            }

            @Override
            public void removeTask(Runnable task) {
                // The null check is needed because ConcurrentHashMap rejects null keys with an
                // exception.
                ScheduledFuture<?> future = task == null ? null : scheduled.remove(task);
                if (future != null) {
                    future.cancel(false);
                }
            }
        };
    }
}
