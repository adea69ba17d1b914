package com.duowan.bi.videocropper.media;

import java.util.ArrayList;

/**
 * Synchronized pool for acquiring and recycling managed allocations.
 */
public class SynchronizedPool<T> implements Recycler<T>, Releasable {

    private final ArrayList<T> available = new ArrayList<>();
    private final Allocator<T> allocator;
    private final OnBufferAvailableListener listener;
    /**
     * -1 means unlimited and is never decremented. 0 means no new allocations may be made.
     */
    private int remaining;

    /**
     * @param allocator Allocator for creating/releasing buffers.
     * @param listener Listener to be notified of released buffers.
     * @param sizeLimit Initial size limit of available buffers, or -1 if unlimited.
     */
    public SynchronizedPool(Allocator<T> allocator,
            OnBufferAvailableListener listener, int sizeLimit) {
        this.allocator = allocator;
        this.listener = listener;
        remaining = sizeLimit;
    }

    public SynchronizedPool(Allocator<T> allocator) {
        this(allocator, null, -1);
    }

    /**
     * Acquires a lease, creating a new allocation if necessary.
     *
     * @return A lease which must be eventually returned, or null if no more leases remaining.
     */
    public synchronized T acquire() {
        T obj;
        if (!available.isEmpty()) {
            // reuse a recycled allocation
            obj = available.remove(available.size() - 1);
            return allocator.allocate(this, obj);
        } else if (remaining != 0) {
            if (remaining > 0) {
                remaining--;
            }
            // create a new allocation
            return allocator.allocate(this, null);
        } else {
            return null;
        }
    }

    /**
     * Return a lease to the pool to be recycled.
     */
    @Override
    public void recycle(T t) {
        boolean wasEmpty;
        synchronized (this) {
            // Listeners are told only on the move from nothing acquirable to one available buffer.
            wasEmpty = remaining == 0 && available.isEmpty();
            available.add(t);
        }
        // Called outside the lock so the listener can call acquire without holding this monitor.
        if (wasEmpty && listener != null) {
            listener.onBufferAvailable(this);
        }
    }

    /**
     * Releases all reclaimed allocations. The pool should not be subsequently used.
     */
    @Override
    public synchronized void release() {
        // Only idle objects are released. Leased ones are untouched and may still be returned
        // afterwards.
        for (T obj : available) {
            allocator.release(obj);
        }
    }

    /**
     * Listens for the manager's buffers becoming available.
     */
    public interface OnBufferAvailableListener {
        void onBufferAvailable(SynchronizedPool<?> manager);
    }

}
