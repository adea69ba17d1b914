package com.zalsaza.ymrmodel;

import com.orangefilter.OrangeFilter;

import java.util.List;

/** One frame passing through the media stack, with what the detectors add to it. */
public class YYMediaSample {
    public long mTimestampMs;
    public int mTextureId = -1;
    public int mWidth;
    public int mHeight;
    public List<Integer> mApplyFilterIDs;
    public OrangeFilter.OF_AudioFrameData mAudioFrameData;
    public float mRecordAudioVolume;
    public SegmentFrameData mSegmentFrameData = new SegmentFrameData();

    public static class SegmentFrameData {
        /** The body mask as a GL texture. */
        public OrangeFilter.OF_Texture bodyTexture = new OrangeFilter.OF_Texture();
    }
}
