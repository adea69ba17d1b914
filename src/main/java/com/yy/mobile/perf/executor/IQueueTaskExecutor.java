package com.yy.mobile.perf.executor;

/** Runs tasks one after another, each after its delay. */
public interface IQueueTaskExecutor {
    /**
     * Order follows due times, so a later task with a shorter delay can run first.
     */
    void execute(Runnable task, long delayMs);

    /** drops the task if it has not run yet */
    void removeTask(Runnable task);
}
