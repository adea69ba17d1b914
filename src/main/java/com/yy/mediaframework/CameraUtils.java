package com.yy.mediaframework;

/**
 * Camera constants of the media framework.
 */
public class CameraUtils {
    /**
     * Front is the facing CameraInterface starts with.
     */
    public enum CameraFacing {
        FacingFront,
        FacingBack
    }
}
