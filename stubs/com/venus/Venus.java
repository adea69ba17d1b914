// A stand-in for the Venus face detection and segmentation engine (a native library that no
// registry serves). It keeps the handles and fills the result objects with the frame's size; with
// no detection model to run, it finds no faces and masks nothing.
package com.venus;

import java.util.HashSet;
import java.util.Set;

public class Venus {
    private static final Set<Integer> handles = new HashSet<>();
    private static int nextHandle = 1;

    public static class VN_ImageData {
        public int width;
        public int height;
        public byte[] data;
    }

    /** One face found: its x,y points and its score. */
    public static class VN_FaceFrameData {
        public float[] facePoints;
        public float scores;
    }

    public static class VN_FaceFrameDataArr {
        public int faceCount;
        public VN_FaceFrameData[] faceItemArr;
        public int width;
        public int height;
        public boolean frontCamera;
        public int direction;
    }

    private static synchronized int create(String[] modelPaths) {
        if (modelPaths == null || modelPaths.length == 0) {
            return -1;
        }
        handles.add(nextHandle);
        return nextHandle++;
    }

    public static int createFaceCpu(String[] modelPaths, int mode) {
        return create(modelPaths);
    }

    public static synchronized void destroyFaceCpu(int handle) {
        handles.remove(handle);
    }

    public static void allowFaceAttribute(int handle, boolean allow) {
    }

    public static void applyFaceCpu(int handle, int format, int rotation, int width, int height, byte[] data,
                                    VN_FaceFrameDataArr out) {
        out.width = width;
        out.height = height;
        out.faceCount = 0;
    }

    public static void applyFaceCpu2(int handle, int format, int rotation, int width, int height, byte[] data,
                                     VN_FaceFrameDataArr out) {
        applyFaceCpu(handle, format, rotation, width, height, data, out);
    }

    public static void processFaceResult(VN_FaceFrameDataArr out, boolean frontCamera, int direction) {
        out.frontCamera = frontCamera;
        out.direction = direction;
    }

    public static int createNewSegmentCpu(String[] modelPaths, int mode) {
        return create(modelPaths);
    }

    public static synchronized void destroyNewSegmentCpu(int handle) {
        handles.remove(handle);
    }

    public static void applyNewSegmentCpu(int handle, int format, long time, int width, int height, byte[] data,
                                          VN_ImageData out, int flags) {
        out.width = width;
        out.height = height;
        out.data = new byte[width * height];
    }

    public static void applyNewSegmentCpu2(int handle, int format, int rotation, int width, int height, byte[] data,
                                           VN_ImageData out, boolean frontCamera, int angle) {
        applyNewSegmentCpu(handle, format, 0L, width, height, data, out, 0);
    }
}
