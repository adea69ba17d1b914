// Stand-in for the video player library's hardware decoder of one stream (the player library is
// not served, and a decoder is not rebuilt): it keeps the surface, sizes and modes that the view
// hands it; it decodes nothing, so a screenshot is the empty frame at the surface's size.
package com.yy.videoplayer.decoder;

import android.graphics.Bitmap;
import android.view.Surface;

import com.yy.videoplayer.videoview.IVideoInfoCallback;
import com.yy.videoplayer.videoview.YSpVideoView;
import com.yy.videoplayer.videoview.YspVideoViewInfo;

public class HardDecodeWay {
    private final long streamId;
    private PlayNotify playNotify;
    private IVideoInfoCallback videoInfoCallback;
    private boolean vrStream;
    private Object view;
    private Surface surface;
    private int width;
    private int height;
    private VideoConstant.ScaleMode scaleMode;

    HardDecodeWay(long streamId) {
        this.streamId = streamId;
    }

    public void SetPlayNotify(PlayNotify notify) {
        playNotify = notify;
    }

    public void setVrStream(boolean vr) {
        vrStream = vr;
    }

    public void setVideoInfoCallback(IVideoInfoCallback callback) {
        videoInfoCallback = callback;
    }

    public void OnSurfaceCreated() {
    }

    public void OnSurfaceChanged(Object view, Surface surface, int width, int height, int parentWidth, int parentHeight,
                                 int rotateAngle, YSpVideoView.OrientationType orientation, VideoConstant.ScaleMode scaleMode) {
        this.view = view;
        this.surface = surface;
        this.width = width;
        this.height = height;
        this.scaleMode = scaleMode;
    }

    public void OnSurfaceRedraw() {
    }

    public void OnSurfaceDestroyed(Surface surface) {
        this.view = null;
        this.surface = null;
        width = 0;
        height = 0;
    }

    public Bitmap GetScreenShot() {
        return width > 0 && height > 0 ? Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888) : null;
    }

    public YspVideoViewInfo getVideoViewInfo(long uid) {
        return view == null ? null : new YspVideoViewInfo();
    }
}
