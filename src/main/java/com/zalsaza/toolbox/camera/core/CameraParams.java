package com.zalsaza.toolbox.camera.core;

import com.zalsaza.api.videorecord.CameraDataUtils;

/**
 * The open camera's facing and sensor orientation (degrees), and what an open chose: the preview
 * size, the fps range, the display orientation and the open's id.
 */
public class CameraParams {
    public CameraDataUtils.CameraFacing facing = CameraDataUtils.CameraFacing.FacingFront;
    public int orientation;
    public CameraDataUtils.CameraState state = CameraDataUtils.CameraState.CameraStateClosed;
    public int width;
    public int height;
    public int displayOrientation;
    public int displayRotation;
    public CameraDataUtils.CameraResolutionMode resolutionMode;
    /**
     * Always two entries, minimum then maximum; toString reads both.
     */
    public int[] previewFpsRange = new int[2];
    /**
     * 0 until the first open; a successful open always sets a value of at least 1.
     */
    private long id;

    public boolean isFrontCamera() {
        return facing == CameraDataUtils.CameraFacing.FacingFront;
    }

    public CameraDataUtils.CameraFacing getFacing() {
        return facing;
    }

    public void setFacing(CameraDataUtils.CameraFacing facing) {
        this.facing = facing;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /** Back to closed; the facing stays, it belongs to the camera object. */
    public void reset() {
        state = CameraDataUtils.CameraState.CameraStateClosed;
        width = 0;
        height = 0;
        displayOrientation = 0;
        // A new array rather than zeroing in place, so an array taken earlier keeps its values.
        // Orientation, id, display rotation and resolution mode are left as they were.
        previewFpsRange = new int[2];
    }

    @Override
    public String toString() {
        return "CameraParams{id=" + id + ", facing=" + facing + ", state=" + state + ", " + width + "x" + height
                + ", orientation=" + orientation + ", displayOrientation=" + displayOrientation
                + ", fps=" + previewFpsRange[0] + "-" + previewFpsRange[1] + "}";
    }
}
