/*
 * Wraps an Android Handler so callers can post work to one fixed thread, or run it inline when the
 * queue has no handler. The main queue targets the main looper. The direct queue has no provider,
 * so all three methods run the task at once on the caller's thread. A WorkerHandler creates its
 * thread lazily. The async methods never wait, while sync blocks until the task has finished.
 */
package com.syroren.im._internals.shared;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

/** Runs tasks on one thread: the main looper's, a worker thread's, or the caller's (direct). */
public class DispatchQueue {
    public interface HandlerProvider {
        Handler getHandler();
    }

    public static final class LooperHandlerProvider implements HandlerProvider {
        private final Handler handler;

        public LooperHandlerProvider(Looper looper) {
            handler = new Handler(looper);
        }

        @Override
        public Handler getHandler() {
            return handler;
        }
    }

    /** A provider with its own thread, started on first use. */
    public static final class WorkerHandler implements HandlerProvider {
        private final String name;
        private Handler handler;

        public WorkerHandler(String name) {
            this.name = name;
        }

        /**
         * Synchronized so that concurrent first calls start a single thread;
         * HandlerThread.getLooper waits until the started thread has its looper.
         */
        @Override
        public synchronized Handler getHandler() {
            if (handler == null) {
                HandlerThread thread = new HandlerThread(name);
                thread.start();
                handler = new Handler(thread.getLooper());
            }
            return handler;
        }
    }

    public static final DispatchQueue main = new DispatchQueue(new LooperHandlerProvider(Looper.getMainLooper()));
    public static final DispatchQueue direct = new DispatchQueue(null);

    private final HandlerProvider provider;

    public DispatchQueue(HandlerProvider provider) {
        this.provider = provider;
    }

    public Handler getHandler() {
        return provider == null ? null : provider.getHandler();
    }

    /**
     * A queue with no handler counts as current, which is how the direct queue runs sync tasks
     * inline.
     */
    private boolean isCurrent() {
        Handler h = getHandler();
        return h == null || h.getLooper() == Looper.myLooper();
    }

    public void async(Runnable task) {
        Handler h = getHandler();
        if (h == null) {
            task.run();
        } else {
            h.post(task);
        }
    }

    public void asyncAfter(long delayMs, Runnable task) {
        Handler h = getHandler();
        // With no handler the delay is ignored and the task runs at once.
        if (h == null) {
            task.run();
        } else {
            h.postDelayed(task, delayMs);
        }
    }

    /** Runs the task on the queue's thread and waits for it; at once when already there. */
    public void sync(final Runnable task) {
        // Running inline on the queue's own thread avoids posting to a looper and then blocking
        // that same looper forever.
        if (isCurrent()) {
            task.run();
            return;
        }
        final CountDownLatch done = new CountDownLatch(1);
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    done.countDown();
                }
            }
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
