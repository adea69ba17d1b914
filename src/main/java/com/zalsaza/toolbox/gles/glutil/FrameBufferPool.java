/*
 * Keeps a growing set of owned framebuffers and hands them out by exact size with a reference
 * count. obtain() takes the first item of that width and height whose count is zero, or creates
 * and adds a new one, then increments its count. recycle() only decrements, so the item stays
 * pooled for reuse. releaseAll() frees every framebuffer whatever its count and empties the pool.
 */
package com.zalsaza.toolbox.gles.glutil;

import com.zalsaza.toolbox.log.Logger2;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class FrameBufferPool {
    public class PoolItem {
        public AtomicInteger refCount = new AtomicInteger(0);
        public FrameBuffer framebuffer = null;

        PoolItem() {
        }
    }
    private ConcurrentLinkedQueue<PoolItem> items;

    public FrameBufferPool()
    {
        items = new ConcurrentLinkedQueue<>();
    }

    public void releaseAll() {
        for (PoolItem pi : items) {
            pi.framebuffer.release();
        }
        items.clear();
    }

    public PoolItem obtain(int w, int h) {
        PoolItem item = null;
        try {
            Iterator<PoolItem> iter = items.iterator();
            while (iter.hasNext()) {
                PoolItem i = iter.next();
                if (i.framebuffer.getWidth() == w
                        && i.framebuffer.getHeight() == h
                        && i.refCount.get() == 0) {
                    item = i;
                    break;
                }
            }
        } catch (NoSuchElementException e) {
            Logger2.info(this, "fail allocate a sample buffer, no buffer in pool, e=" + e.toString());
        }

        if (null == item) {
            item = new PoolItem();
            item.framebuffer = new FrameBuffer(w, h);
            items.add(item);
            Logger2.info(this, "add more framebuffer");
        }
        // A count of zero marks an item free; recycling more times than obtained makes the count
        // negative, and such an item is never matched again.
        item.refCount.incrementAndGet();
        return item;
    }

    public void recycle(PoolItem item) {
        if (null != item) {
            item.refCount.decrementAndGet();
        }
    }
}
