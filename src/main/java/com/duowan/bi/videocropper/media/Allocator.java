package com.duowan.bi.videocropper.media;

/**
 * Decides how pooled objects are created, reused and finally freed.
 */
public interface Allocator<T> {
    /** Allocates an instance, reusing prev when it is given. */
    T allocate(Recycler<T> recycler, T prev);

    void recycle(T t);

    void release(T t);
}
