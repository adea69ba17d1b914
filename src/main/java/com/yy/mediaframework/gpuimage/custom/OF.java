package com.yy.mediaframework.gpuimage.custom;

/**
 * The media framework's frame data for effects: the image and what was detected in it.
 */
public class OF {
    public static class OF_FaceFrameData {
        public float[] facePoints;
        public float openMouthIntensity;
        public boolean isMouthOpen;
        public boolean isEyeBlink;
        public boolean isHeadYaw;
        public boolean isHeadPitch;
        public boolean isBrowJump;
    }

    public static class OF_GestureFrameData {
        public int type;
        public float x;
        public float y;
        public float width;
        public float height;
    }

    public static class OF_BodyFrameData {
        public float[] bodyPoints;
        public float[] bodyPointsScore;
    }

    public static class OF_SegmentFrameData {
    }

    public static class OF_AudioFrameData {
        public boolean beat;
        public float loudness;
        public float loudnessSmooth;
        public float[] frequencyData;
    }

    public static class OF_ArCameraData {
        public int state;
        public float[] transform;
        public float[] eulerAngles;
    }

    public static class OF_FrameData {
        public byte[] imageData;
        public int width;
        public int height;
        public int widthStep;
        public int format;
        public int rotateType;
        public OF_FaceFrameData[] faceFrameDataArr;
        public OF_GestureFrameData[] gestureFrameDataArr;
        public OF_BodyFrameData[] bodyFrameDataArr;
        public OF_SegmentFrameData segmentFrameData;
        public OF_AudioFrameData audioFrameData;
        public OF_ArCameraData arCameraData;
        public boolean trackOn;
        public int curNode;
        public float[] pickPoint;
        public boolean pickOn;
        public boolean pickResult;
        public boolean isUseOFFace;
    }
}
