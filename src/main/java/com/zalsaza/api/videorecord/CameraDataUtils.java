package com.zalsaza.api.videorecord;

public class CameraDataUtils {

    public enum CameraFacing {
        FacingFront,
        FacingBack
    }
}
