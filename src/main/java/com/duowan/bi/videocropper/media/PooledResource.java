/*
 * Reference-counted resource that keeps the Recycler it should return to.
 */
package com.duowan.bi.videocropper.media;

public abstract class PooledResource<T> extends RefCountedResource {

    final Recycler<T> recycler;

    PooledResource(Recycler<T> recycler) {
        this.recycler = recycler;
    }

    @Override
    protected abstract void destroy();

}
