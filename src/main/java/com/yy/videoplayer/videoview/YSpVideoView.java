/*
 * Contract of a view the player renders a stream into. A view starts with init and ends with
 * release. It follows its host through onResume, onPause and parent size changes. It is tied to a
 * stream by group and stream id, and offers scale mode, orientation, screenshots, a play listener
 * and its render frame buffer.
 */
package com.yy.videoplayer.videoview;

import android.graphics.Bitmap;

import com.yy.videoplayer.decoder.PlayNotify;
import com.yy.videoplayer.decoder.VideoConstant;
import com.yy.videoplayer.render.YYRenderFrameBuffer;

/**
 * A view the player draws a stream into: linked to a stream by its group and stream ids, with its
 * scale mode, orientation and play listener.
 */
public interface YSpVideoView {
    enum ViewType { SFView, GLView, CustomGLView, SFHardView, TXHardView }

    enum OrientationType { Normal, Auto, Force }

    ViewType getViewType();

    void init();

    void release();

    boolean isReleased();

    void onResume();

    void onPause();

    void onParentSizeChanged(int width, int height);

    boolean setScaleMode(VideoConstant.ScaleMode scaleMode);

    VideoConstant.ScaleMode getScaleMode();

    boolean setScaleModeEx(int index, VideoConstant.ScaleMode scaleMode);

    VideoConstant.ScaleMode getScaleModeEx(int index);

    void setOrientation(OrientationType orientationType, int rotateAngle, boolean flag);

    void setPlayListner(PlayNotify.PlayListner listener);

    void linkToStream(long userGroupId, long streamId);

    /**
     * The index picks one video in a view that shows several; the Ext forms of scale mode and
     * screenshot take the same index.
     */
    void linkToStreamExt(long userGroupId, long streamId, int index);

    void unLinkFromStream();

    void unLinkFromStream(long userGroupId, long streamId);

    void unLinkFromStreamExt(long userGroupId, long streamId, int index);

    Bitmap getVideoScreenshot();

    Bitmap getVideoScreenshotExt(int index);

    YspVideoViewInfo getVideoViewInfo(long streamId);

    void setVideoInfoCallback(IVideoInfoCallback callback);

    void setVrStream(boolean isVrStream);

    void stopRender();

    YYRenderFrameBuffer getRenderFrameBuffer();
}
