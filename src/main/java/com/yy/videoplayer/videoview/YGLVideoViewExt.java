/*
 * Displays a single video stream in a GLSurfaceView through one GLVideoRender, behind the same
 * YSpVideoView interface as the multi-video views. Most methods that take a videoIndex ignore it
 * and act on the single stream; setOrientation is the one that passes the index to the renderer.
 * init creates a new PlayNotify and binds the renderer only once, keeping it in mAttachedRender so
 * that an init after release reuses it. linkToStream stores the group and stream ids so that the
 * no-argument unLinkFromStream can unlink the same stream later.
 */
package com.yy.videoplayer.videoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;

import com.yy.videoplayer.decoder.PlayNotify;
import com.yy.videoplayer.decoder.StateMonitor;
import com.yy.videoplayer.decoder.VideoConstant;
import com.yy.videoplayer.decoder.ViewLiveStatManager;
import com.yy.videoplayer.render.GLVideoRender;
import com.yy.videoplayer.render.YYRenderFrameBuffer;
import com.yy.videoplayer.utils.YMFLog;

/**
 * 扩展版本,保留原有版本的方法
 */
public class YGLVideoViewExt extends GLSurfaceView implements YSpVideoView {

    private static final String TAG = "YGLVideoViewExt";

    /**
     * Renderer in current use; release sets it to null, and init takes it back from
     * mAttachedRender.
     */
    private GLVideoRender mVideoRender = null;
    /**
     * GLSurfaceView accepts setRenderer only once, so this keeps the bound renderer across release
     * for reuse.
     */
    private GLVideoRender mAttachedRender = null;
    /**
     * Replaced with a new instance on every init; release calls Release on it and sets it to null.
     */
    PlayNotify playNotify = null;

    //record some info status
    boolean mIsReleased = false;

    /**
     * Ids from the last linkToStream, read by the no-argument unLinkFromStream; both stay 0 until
     * a link.
     */
    private long mUserGroupId;

    private long mStreamId;

    /**
     * Latch that lets stopRender act only once; only the branch that creates a renderer clears it.
     */
    boolean mStopRender = false;
    private IVideoInfoCallback mVideoInfoCallback = null;
 
    /**
     * Instantiates a new video view.
     *
     * @param context      the context
     */
    public YGLVideoViewExt(Context context) {
        // The superclass receives the application context, not the one passed in.
        super(context.getApplicationContext());
        init(true);
    }

    /**
     * Instantiates a new video view.
     * @note 来自xml布局文件
     */
    public YGLVideoViewExt(Context context, AttributeSet attrs) {
        super(context.getApplicationContext(), attrs);
        init(true);
    }

    /**
     * videoProb is passed through to the renderer's constructor or init.
     */
    public YGLVideoViewExt(Context context, boolean videoProb) {
        super(context.getApplicationContext());
        init(videoProb);
    }

    /**
     * Stop render.
     */
    @Override
    public void stopRender() {
        YMFLog.info(TAG, "stopRender :" + mStopRender + " VideoRender " + mVideoRender);
        // Acts only once and only with a live renderer; calling onDetachedFromWindow makes
        // GLSurfaceView stop its rendering thread.
        if (!mStopRender && null != mVideoRender) {
            mStopRender = true;
            mVideoRender.stopRender();
            onDetachedFromWindow();
        }
    }

    /**
     * Link to stream.
     *
     * @param streamid the streamid
     */
    @Override
    public void linkToStream(long useGroupId, long streamid) {
        // Stored before anything else so that unLinkFromStream() later targets this stream.
        mUserGroupId = useGroupId;
        mStreamId = streamid;
        if (mVideoRender != null) {
            mVideoRender.linkToStream(useGroupId, streamid);
        }
        if (playNotify != null) {
            // PlayNotify is ended with false, then given the new ids to report.
            playNotify.EndPlay(false);
            playNotify.setVideoIds(useGroupId, streamid);
        }
        // The view is always recorded at slot 0.
        StateMonitor.instance().NotifyAddView(streamid, 0, VideoConstant.ViewType.GL_VIDEO_VIEW, TAG);
        ViewLiveStatManager.getInstace().notifyEventTime(0, 4);
    }

    @Override
    public void unLinkFromStreamExt(long userGroupId, long streamId, int videoIndex) {
        // videoIndex is ignored; this unlinks the single stream.
        unLinkFromStream(userGroupId, streamId);
    }

    /**
     * Unlink from stream.
     *
     * @param streamid the streamid
     */
    @Override
    public void unLinkFromStream(long useGroupId, long streamid) {
        if (mVideoRender != null) {
            mVideoRender.unLinkFromStream(useGroupId, streamid);
        }
        if (playNotify != null) {
            playNotify.EndPlay(true);
        }
        StateMonitor.instance().NotifyRemoveView(streamid);
        ViewLiveStatManager.getInstace().notifyEventTime(4, 4);
    }

    @Override
    public void unLinkFromStream() {
        // Uses the stored ids, which are 0 if nothing has been linked yet.
        if (mVideoRender != null) {
            mVideoRender.unLinkFromStream(mUserGroupId, mStreamId);
        }
        if (playNotify != null) {
            playNotify.EndPlay(true);
        }
        StateMonitor.instance().NotifyRemoveView(mStreamId);
        ViewLiveStatManager.getInstace().notifyEventTime(4, 4);
    }

    /**
     * Init.
     */
    @Override
    public void init() {
        init(true);
    }

    /**
     * Release.
     */
    @Override
    public void release() {
        mIsReleased = true;
        // stopRender must run before mVideoRender is cleared, because it does nothing with a null
        // renderer.
        stopRender();

        if (this.mVideoRender != null) {
            mVideoRender.release();
            this.mVideoRender = null;
        }
        if (null != playNotify) {
            playNotify.Release();
            playNotify = null;
        }
        YMFLog.info(this, "[Render]YGLVideoView release");
    }

    @Override
    public void onPause() {
        // Unlike the multi-video view, this forwards to GLSurfaceView, which pauses its rendering
        // thread.
        super.onPause();
    }

    @Override
    public void setOrientation(OrientationType orientationType, int videoIndex, boolean immediately)
    {
        if (mVideoRender != null)
        {
            mVideoRender.setOrientation(orientationType, videoIndex, immediately);
        }
    }

    @Override
    public boolean isReleased() {
        return mIsReleased;
    }

    @Override
    public ViewType getViewType() {
        return ViewType.GLView;
    }


    @Override
    public boolean setScaleMode(VideoConstant.ScaleMode mode) {
        if (this.mVideoRender == null) {
            Log.e(TAG, "not init yet, cannot set scale mode now.");
            return false;
        }

        return this.mVideoRender.setScaleMode(mode);
    }

    @Override
    public VideoConstant.ScaleMode getScaleMode() {
        return mVideoRender.getScaleMode();
    }

    @Override
    public boolean setScaleModeEx(int videoIndex, VideoConstant.ScaleMode mode) {
        if (this.mVideoRender == null) {
            Log.e(TAG, "not init yet, cannot set scale mode now.");
            return false;
        }

        // The index is ignored, so this sets the one scale mode the renderer has.
        return this.mVideoRender.setScaleMode(mode);
    }

    @Override
    public VideoConstant.ScaleMode getScaleModeEx(int videoIndex) {
        // The index is ignored; the single scale mode is returned.
        return mVideoRender.getScaleMode();
    }


    @Override
    public void onParentSizeChanged(int width, int height){}

    @Override
    public Bitmap getVideoScreenshotExt(int videoIndex) {
        // The index is ignored; the screenshot covers the whole view.
        return getVideoScreenshot();
    }

    @Override
    public void setVrStream(boolean isVrVideo){

    }

    /**
     * 截取当前视频图像
     * @return 视频图像
     */
    @Override
    public Bitmap getVideoScreenshot() {
        return mVideoRender.getBitmap();
    }

    @Override
    public void setPlayListner(PlayNotify.PlayListner listner) {
        // Guards the window after release, when playNotify is null.
        if (null != playNotify) {
            playNotify.setPlayListner(listner);
        }
    }

    /**
     * Builds the renderer at most once per view; later calls re-initialise the bound renderer with
     * the new PlayNotify so it reports to that instance.
     */
    private void init(boolean videoProb) {
        YMFLog.info(this, "[Render]YGLVideoView init");

        playNotify = new PlayNotify();
        playNotify.Init();


        // Both references are null only on the first call; after release only mVideoRender is
        // null.
        if (this.mVideoRender == null && this.mAttachedRender == null) {
            // The GLES 2 context version has to be set before setRenderer.
            this.setEGLContextClientVersion(2);

            this.mVideoRender = new GLVideoRender(this.playNotify, videoProb);

            setRenderer(this.mVideoRender);
            this.mAttachedRender = this.mVideoRender;

            mStopRender = false;
        }else {
            // After release, the working reference is restored from the bound renderer before init
            // is called on it.
            if (this.mVideoRender == null) {
                this.mVideoRender = this.mAttachedRender;
            }
            this.mVideoRender.init(this.playNotify, videoProb);
        }

        mIsReleased = false;
    }

    @Override
    public void setVideoInfoCallback(IVideoInfoCallback videoInfoCallback) {
        this.mVideoInfoCallback = videoInfoCallback;
    }

    @Override
    public YspVideoViewInfo getVideoViewInfo(long streamId) {
        return null;
    }

	@Override
	public YYRenderFrameBuffer getRenderFrameBuffer() {
		// Null after release, when no renderer is in use.
		if (mVideoRender != null)
		{
			return mVideoRender.getRenderFrameBuffer();
		}
		return null;
	}

    @Override
    public void linkToStreamExt(long useGroupId, long streamid, int videoIndex) {
    }
}
