package com.zalsaza.gpuimagefilter.utils;

import com.zalsaza.gpuimagefilter.param.FilterParameter;

/**
 * an abstraction for frame processing
 */
public abstract class FrameProcessor {
    /**
     * process one frame.
     *
     * @param filterParam the filter param
     */
    public abstract void process(int type, Integer value, Object data, FilterParameter filterParam);
}
