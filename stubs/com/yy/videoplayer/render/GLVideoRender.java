// Stand-in for the video player library's GL renderer of one stream (the player library is not
// served, and a renderer is not rebuilt): it keeps the linked stream and the view's modes and
// draws nothing.
package com.yy.videoplayer.render;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import com.yy.videoplayer.decoder.PlayNotify;
import com.yy.videoplayer.decoder.VideoConstant;
import com.yy.videoplayer.videoview.YSpVideoView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLVideoRender implements GLSurfaceView.Renderer {
    private PlayNotify playNotify;
    private long streamId = -1;
    private boolean stopped;
    private VideoConstant.ScaleMode scaleMode = VideoConstant.ScaleMode.AspectFit;

    public GLVideoRender(PlayNotify playNotify, boolean gpuFormatConvert) {
        init(playNotify, gpuFormatConvert);
    }

    public void init(PlayNotify playNotify, boolean gpuFormatConvert) {
        this.playNotify = playNotify;
    }

    public void linkToStream(long userGroupId, long streamId) {
        this.streamId = streamId;
    }

    public void unLinkFromStream(long userGroupId, long streamId) {
        if (this.streamId == streamId) {
            this.streamId = -1;
        }
    }

    public void stopRender() {
        stopped = true;
    }

    public void release() {
        streamId = -1;
        playNotify = null;
    }

    public void setOrientation(YSpVideoView.OrientationType type, int index, boolean immediately) {
    }

    public boolean setScaleMode(VideoConstant.ScaleMode mode) {
        scaleMode = mode;
        return true;
    }

    public VideoConstant.ScaleMode getScaleMode() {
        return scaleMode;
    }

    /** Nothing is drawn, so there is no frame to copy. */
    public Bitmap getBitmap() {
        return null;
    }

    public YYRenderFrameBuffer getRenderFrameBuffer() {
        return null;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    @Override
    public void onDrawFrame(GL10 gl) {
    }
}
