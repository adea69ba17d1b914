package com.zalsaza.gpuimagefilter.filter;

/** Told of changes to a recorder's filter session. */
public interface FilterSessionCallback {
}
