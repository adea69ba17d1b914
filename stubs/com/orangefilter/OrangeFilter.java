// A stand-in for the OrangeFilter effect engine (a native GL renderer that no registry serves).
// Only the data holders that the media stack's parameters carry are here.
package com.orangefilter;

public class OrangeFilter {

    public static class OF_Texture {
        public int textureID;
        public int target;
        public int width;
        public int height;
    }

    public static class OF_FaceFrameData {
        public float[] facePoints;
    }

    public static class OF_FrameData {
        public OF_FaceFrameData[] faceFrameDataArr;
    }
}
