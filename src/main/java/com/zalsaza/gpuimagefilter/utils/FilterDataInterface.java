package com.zalsaza.gpuimagefilter.utils;

import com.zalsaza.gpuimagefilter.param.FilterParameter;

/** What a store keeps per filter: its parameters, and a copy that later edits don't reach. */
public interface FilterDataInterface<V> {
    void addFilterParameter(FilterParameter fp);

    void resetFilterParameter(FilterParameter fp);

    /**
     * In FilterInfo2, index is a parameter id, not a list position.
     */
    void updateFilterParameter(int index, FilterParameter fp);

    boolean isDupable();

    V duplicate();
}
