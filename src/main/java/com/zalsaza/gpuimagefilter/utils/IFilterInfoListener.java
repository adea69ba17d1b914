package com.zalsaza.gpuimagefilter.utils;

/** Hears that a session's filters changed; getFilterConfig then gives the new ones. */
public interface IFilterInfoListener {
    void onFilterInfoChanged(int filterId);
}
