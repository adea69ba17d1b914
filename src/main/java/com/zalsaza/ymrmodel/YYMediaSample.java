package com.zalsaza.ymrmodel;

import com.orangefilter.OrangeFilter;

/** One frame passing through the media stack, with what the detectors add to it. */
public class YYMediaSample {
    public SegmentFrameData mSegmentFrameData = new SegmentFrameData();

    public static class SegmentFrameData {
        /** The body mask as a GL texture. */
        public OrangeFilter.OF_Texture bodyTexture = new OrangeFilter.OF_Texture();
    }
}
