package com.yy.mediaframework.gpuimage.custom;

import com.orangefilter.OrangeFilter;

/**
 * The media framework's frame data for effects: the image and what was detected in it.
 * Its types are OrangeFilter's, so a frame passes to the effect engine as it is.
 */
public class OF {
    public static class OF_FaceFrameData extends OrangeFilter.OF_FaceFrameData {
    }

    public static class OF_GestureFrameData extends OrangeFilter.OF_GestureFrameData {
    }

    public static class OF_BodyFrameData extends OrangeFilter.OF_BodyFrameData {
    }

    /**
     * Not an OrangeFilter type; OF_FrameData carries it as an added field.
     */
    public static class OF_SegmentFrameData {
    }

    public static class OF_AudioFrameData extends OrangeFilter.OF_AudioFrameData {
    }

    public static class OF_ArCameraData extends OrangeFilter.OF_ArCameraData {
    }

    /**
     * Extends OrangeFilter's frame data, so it passes to the effect engine directly, with
     * segmentation added.
     */
    public static class OF_FrameData extends OrangeFilter.OF_FrameData {
        public OF_SegmentFrameData segmentFrameData;
    }
}
