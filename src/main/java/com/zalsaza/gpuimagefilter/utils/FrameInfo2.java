package com.zalsaza.gpuimagefilter.utils;

/** A decoded frame's place in time. */
public class FrameInfo2 {
    public long timestamp;
}
