/*
 * Keeps the display transform for a textured quad: frame and source sizes, video mode, rotation
 * and flips. The setters and setFrameSize raise the dirty flag only when a value changes.
 * updateMatrices then asks VideoModeUtils for a viewport, rebuilds the view, projection and model
 * matrices into mvpMatrix, and clears the flag. Subclasses call initMatrices once and
 * updateMatrices before each draw.
 */
package com.zalsaza.toolbox.gles.render;

import android.opengl.Matrix;

import com.zalsaza.toolbox.video.VideoModeUtils;

/**
 * 控制视频在屏幕上显示为什么样子，VideoMode：是被拉伸满填充，裁剪后按照原视频比例显示
 */
public abstract class VideoRenderer extends GlRenderer {
    private static final String TAG = "a";
    protected float[] modelMatrix = new float[16];
    protected float[] projectionMatrix = new float[16];
    protected float[] viewMatrix = new float[16];
    protected float[] mvpMatrix = new float[16];

    protected int frameWidth = 0;//要显示的不一样
    protected int frameHeight = 0;

    protected int sourceWidth = 0;//本来实际的
    protected int sourceHeight = 0;

    protected int viewportX = 0;//view的起始位置，以左下角为原点
    protected int viewportY = 0;
    protected int viewportWidth = 0;//宽度
    protected int viewportHeight = 0;//高度

    protected boolean flipVertical = false;
    protected boolean flipHorizontal = false;
    protected float rotation = 0.0f;//画面的显示角度

    protected VideoModeUtils.VideoMode videoMode = VideoModeUtils.VideoMode.AspectFit;

    /**
     * When true, a rotation of exactly 90 or 270 degrees swaps frame width and height, for the
     * viewport calculation only.
     */
    private boolean swapSizeOnRotation = false;

    protected VideoRenderer() {
    }

    protected void initMatrices() {
        Matrix.setIdentityM(viewMatrix, 0);
        Matrix.setIdentityM(projectionMatrix, 0);
        Matrix.setIdentityM(modelMatrix, 0);
    }

    public void setFlipVertical(boolean flipVertical) {
        if (this.flipVertical != flipVertical) {
            this.flipVertical = flipVertical;
            dirty = true;
        }
    }

    public void setFlipHorizontal(boolean flipHorizontal) {
        if (this.flipHorizontal != flipHorizontal) {
            this.flipHorizontal = flipHorizontal;
            dirty = true;
        }
    }

    public void setRotation(float rotation) {
        if (this.rotation != rotation) {
            this.rotation = rotation;
            dirty = true;
        }
    }

    public void setVideoMode(VideoModeUtils.VideoMode videoMode) {
        if (this.videoMode != videoMode) {

            this.videoMode = videoMode;

            dirty = true;
        }
    }

    /**
     * All four sizes are compared, so calling this every frame with unchanged sizes causes no
     * recomputation.
     */
    protected void setFrameSize(int frameWidth, int frameHeight, int sourceWidth, int sourceHeight) {
        if (this.frameWidth != frameWidth || this.frameHeight != frameHeight || this.sourceWidth != sourceWidth || this.sourceHeight != sourceHeight) {
            this.frameWidth = frameWidth;
            this.frameHeight = frameHeight;

            this.sourceWidth = sourceWidth;
            this.sourceHeight = sourceHeight;
            dirty = true;
        }
    }

    protected void updateMatrices() {
        if (dirty) {
            VideoModeUtils.Viewport viewport;
            // This is an exact float comparison, so -90 or 450 does not swap.
            if (swapSizeOnRotation && (rotation == 90f || rotation == 270f)) {
                viewport = VideoModeUtils.calculateViewport(frameHeight, frameWidth, sourceWidth, sourceHeight, videoMode);//这里交换显示宽高
            } else {
                viewport = VideoModeUtils.calculateViewport(frameWidth, frameHeight, sourceWidth, sourceHeight, videoMode);
            }

            viewportX = viewport.x;
            viewportY = viewport.y;
            viewportWidth = viewport.width;
            viewportHeight = viewport.height;

            Matrix.setIdentityM(viewMatrix, 0);
            Matrix.setIdentityM(projectionMatrix, 0);
            Matrix.setIdentityM(modelMatrix, 0);

            Matrix.setLookAtM(viewMatrix, 0, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f);
            // The projection maps x from 0..frameWidth and y from 0..frameHeight to -1..1, with
            // depth clipped at -2..2.
            Matrix.orthoM(projectionMatrix, 0, 0.0f, frameWidth, 0.0f, frameHeight, -2.0f, 2.0f);

            // frameWidth / 2 is integer division, so a width of 1081 centers at 540. Because
            // scaling comes after translating, each vertex is scaled by the frame size and then
            // moved to the frame center. For 1280x720, a vertex at (0.5, 0.5) lands at (1280,
            // 720), the upper-right corner after projection. Rotations added below act on the
            // vertex before scaling.
            Matrix.translateM(modelMatrix, 0, frameWidth / 2, frameHeight / 2, 0.0f);
            Matrix.scaleM(modelMatrix, 0, frameWidth, frameHeight, 1.0f);
            if (rotation != 0) {
                Matrix.rotateM(modelMatrix, 0, rotation, 0.0f, 0.0f, 1.0f);//旋转
            }

            if (flipVertical) {
                // Rotating 180 degrees about the x axis negates y, mirroring the quad top to
                // bottom; the y-axis turn below negates x.
                Matrix.rotateM(modelMatrix, 0, 180.0f, 1.0f, 0.0f, 0.0f);//绕 x轴 反转 180°
            }

            if (flipHorizontal) {
                Matrix.rotateM(modelMatrix, 0, 180.0f, 0.0f, 1.0f, 0.0f);//...y轴...
            }

            // mvpMatrix = projection * model * view, so the view transform is applied to a vertex
            // first.
            float[] temp = new float[16];
            Matrix.multiplyMM(temp, 0, projectionMatrix, 0, modelMatrix, 0);
            Matrix.multiplyMM(mvpMatrix, 0, temp, 0, viewMatrix, 0);

            dirty = false;
        }
    }

    public void setSwapSizeOnRotation(boolean swap) {
        if (swapSizeOnRotation != swap) {
            swapSizeOnRotation = swap;
            dirty = true;
        }
    }
}
