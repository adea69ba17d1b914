package com.zalsaza.api.videorecord;

public class CameraDataUtils {

    /**
     * The value is the facing number of android.hardware.Camera.CameraInfo (back 0, front 1).
     */
    public enum CameraFacing {
        /**
         * Front is declared first, so ordinal() and getValue() differ; use getValue wherever a
         * Camera facing number is expected.
         */
        FacingFront(1),
        FacingBack(0);

        private final int value;

        CameraFacing(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum CameraState {
        CameraStateOpen,
        CameraStateClosed
    }

    /**
     * The range mode keeps only the orientation and the nearer standard ratio of the requested
     * size; without a mode the requested size itself is looked for.
     */
    public enum CameraResolutionMode {
        CAMERA_RESOLUTION_RANGE_MODE
    }

    /**
     * Layout of the frame bytes handed to the data callback: NV21, or the three YUV_420_888 planes
     * one after another.
     */
    public enum CameraDataFormat {
        CameraDataNV21,
        /**
         * For comparison, NV21 is a full-size Y plane followed by interleaved V/U at quarter size;
         * 1280x720 gives 1382400 bytes.
         */
        CameraDataYUV_888_Skip1
    }

    public enum FlashMode {
        FlashOff,
        FlashOn,
        FlashTorch,
        FlashAuto,
        FlashRedEye
    }

    /**
     * Mutable public fields; a Size that is shared sees every later change.
     */
    public static class Size {
        public int width;
        public int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /** A size the camera delivers, for preview or for pictures. */
    public static class CameraSize extends Size {
        public CameraSize(int width, int height) {
            super(width, height);
        }

        /**
         * Copies the numbers, so later changes to the source are not seen here.
         */
        public CameraSize(Size size) {
            super(size.width, size.height);
        }
    }

    /** What an open asks for: the frame size, the display rotation (degrees) and the mode. */
    public static class CameraOpenParameter {
        public int expectWidth;
        public int expectHeight;
        /**
         * Degrees, as the display reports them.
         */
        public int displayRotation;
        /**
         * Null means no mode, and the exact expected size is looked for.
         */
        public CameraResolutionMode resolutionMode;
    }

    /** The open request as the camera facade takes it. */
    public static class CameraConfig extends CameraOpenParameter {
    }
}
