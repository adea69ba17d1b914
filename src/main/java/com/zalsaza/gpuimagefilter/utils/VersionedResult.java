package com.zalsaza.gpuimagefilter.utils;

/** The outcome of one store operation: its version, whether it found its target, and the data. */
public class VersionedResult<V> {
    /**
     * Taken from the store's shared counter, so a larger version means a later operation.
     */
    public long version;
    public boolean valid;
    public V data;
}
