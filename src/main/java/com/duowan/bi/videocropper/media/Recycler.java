/*
 * Takes back an object its owners are done with, for reuse.
 */
package com.duowan.bi.videocropper.media;

public interface Recycler<T> {
    void recycle(T t);
}
