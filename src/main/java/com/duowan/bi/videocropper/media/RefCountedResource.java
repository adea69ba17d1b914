/*
 * Each instance starts with one owner. release calls destroy exactly when the count reaches zero
 * and throws if it goes below zero. reset revives a pooled object only at zero.
 */
package com.duowan.bi.videocropper.media;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 简单的引用计数。确保在没有所有者时能及时回收对象。
 */
public abstract class RefCountedResource implements Releasable {

    private final AtomicInteger refCount = new AtomicInteger();

    public RefCountedResource() {
        refCount.set(1);
    }

    public void reset() {
        Preconditions.checkEquals(0, refCount.get());
        refCount.set(1);
    }

    @Override
    public final void release() {
        final int n = refCount.decrementAndGet();
        if (n == 0) {
            destroy();
        } else {
            Preconditions.checkGreater(n, 0);
        }
    }

    protected abstract void destroy();
}
