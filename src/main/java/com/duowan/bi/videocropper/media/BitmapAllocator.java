/*
 * Allocator for a SynchronizedPool of fixed-size PooledBitmaps. It revives a recycled bitmap when
 * the pool passes one in, and otherwise creates a new one bound to that pool.
 */
package com.duowan.bi.videocropper.media;

public class BitmapAllocator implements Allocator<PooledBitmap> {

    private final int width;
    private final int height;

    public BitmapAllocator(int width, int height) {
        this.width = width;
        this.height = height;
    }


    @Override
    public PooledBitmap allocate(Recycler<PooledBitmap> recycler, PooledBitmap prev) {
        return reuseOrCreate(recycler, prev);
    }

    public PooledBitmap reuseOrCreate(Recycler<PooledBitmap> recycler, PooledBitmap prev) {
        if (prev != null) {
            // reuse the recycled bitmap
            prev.reset();
            return prev;
        }
        return new PooledBitmap(recycler, width, height);
    }


    @Override
    public void recycle(PooledBitmap pooledBitmap) {
        clear(pooledBitmap);
    }

    public void clear(PooledBitmap pooledBitmap) {

    }

    @Override
    public void release(PooledBitmap pooledBitmap) {
        releaseBitmap(pooledBitmap);
    }

    public void releaseBitmap(PooledBitmap pooledBitmap) {
        pooledBitmap.getBitmap().recycle();
    }

}
