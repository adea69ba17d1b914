/*
 * Shows several videos in one GL surface: each video is a slot, indexed from 0, and one
 * GLVideoRenderMultiVideo draws all the slots. The constructors fix the slot count and call init,
 * which creates a fresh PlayNotify and either creates and binds the renderer or re-initialises the
 * renderer it bound earlier. Link and unlink calls check the slot index, forward to the renderer,
 * update PlayNotify and report to StateMonitor and ViewLiveStatManager. Work that must happen on
 * the GL thread is posted with queueEvent, and release tears the renderer and PlayNotify down so
 * that a later init can bring them back.
 */
package com.yy.videoplayer.videoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;

import com.yy.videoplayer.decoder.PlayNotify;
import com.yy.videoplayer.decoder.StateMonitor;
import com.yy.videoplayer.decoder.VideoConstant;
import com.yy.videoplayer.decoder.ViewLiveStatManager;
import com.yy.videoplayer.render.GLVideoRenderMultiVideo;
import com.yy.videoplayer.render.YYRenderFrameBuffer;
import com.yy.videoplayer.utils.YMFLog;

/**
 * 在一个GLSurfaceView中渲染多路视频
 */
public class YGLVideoViewMultiVideo extends GLSurfaceView implements SurfaceHolder.Callback, YSpVideoView {

    private static final String TAG = "YGLVideoViewMultiVideo";

    /**
     * Renderer in current use; release sets it to null, and init(boolean) restores it from
     * mBoundRender.
     */
    private GLVideoRenderMultiVideo mVideoRender = null;
    // The renderer handed to setRenderer; the GL view keeps it for its whole life.
    private GLVideoRenderMultiVideo mBoundRender = null;
    /**
     * Replaced with a new instance on every init; release calls Release on it and drops it, so it
     * is null between release and the next init.
     */
    PlayNotify playNotify = null;

    /**
     * Set by release and cleared by every init; isReleased reports it.
     */
    boolean mIsReleased = false;

    private long mStreamId;

    private IVideoInfoCallback mVideoInfoCallback = null;

    /**
     * Latch that lets stopRender act only once; it also stops surfaceDestroyed and
     * updateMultiVideoViewParams from queueing renderer work. Only the branch that creates a new
     * renderer clears it, not the branch that reuses one.
     */
    private boolean mStopRender = false;

    private int mRowCnt;
    private int mColCnt;
    /**
     * Upper bound for every videoIndex argument; for example, 2 rows by 3 columns gives 6, so
     * indices 6 and above are rejected.
     */
    private int mTotalVideoCnt;
    /**
     * Only the grid path passes this to the renderer; the other constructors leave it null.
     */
    private Bitmap mBackgroundBitmap;

    /**
     * Slot count is row_count times col_count; a 2 by 2 grid gives slots 0 to 3, and the renderer
     * receives the grid size and the background.
     */
    public YGLVideoViewMultiVideo(Context context, int row_count, int col_count, Bitmap bitmapBg) {
        super(context.getApplicationContext());
        mRowCnt = row_count;
        mColCnt = col_count;
        mTotalVideoCnt = mRowCnt * mColCnt;
        mBackgroundBitmap = bitmapBg;
        YMFLog.info(TAG, " row_count " + row_count + " col_count " + col_count);
        init(true);
    }

    /**
     * A view from a layout has no grid size, so it gets one slot, index 0; so does the boolean
     * constructor.
     */
    public YGLVideoViewMultiVideo(Context context, AttributeSet attrs) {
        super(context.getApplicationContext(), attrs);
        mRowCnt = 1;
        mColCnt = 1;
        mTotalVideoCnt = mRowCnt * mColCnt;
        init(true);
    }

    /**
     * The slot count comes from the params object, while the row and column counts stay 0 and no
     * background is set; the renderer is built from the params instead.
     */
    public YGLVideoViewMultiVideo(Context context, YMultiVideoViewParams multiViewParams) {
        super(context.getApplicationContext());
        mTotalVideoCnt = multiViewParams.mTotalVideoCnt;
        YMFLog.info(TAG, " mTotalVideoCnt :" + mTotalVideoCnt);
        init(true, multiViewParams);
    }



    /**
     * Instantiates a new video view.
     *
     * @param context the context
     */
    public YGLVideoViewMultiVideo(Context context, boolean videoProb) {
        // videoProb is passed through to the renderer's constructor or init.
        super(context.getApplicationContext());
        mRowCnt = 1;
        mColCnt = 1;
        mTotalVideoCnt = mRowCnt * mColCnt;
        init(videoProb);
    }

    /**
     * Stop render.
     */
    @Override
    public void stopRender() {
        YMFLog.info(TAG, "stopRender :" + mStopRender + " VideoRender " + mVideoRender);
        // Does nothing if already stopped or released. Calling onDetachedFromWindow directly makes
        // GLSurfaceView shut down its rendering thread even though the view stays attached.
        if (!mStopRender && null != mVideoRender) {
            mStopRender = true;
            mVideoRender.stopRender();
            onDetachedFromWindow();
        }
    }

    /**
     * Surface销毁时，将Render的surfaceDestroyed动作放入渲染线程的队列中执行
     * @param holder
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The renderer's teardown is queued so it runs on the GL thread, the only thread that may
        // touch its GL state; it is queued before super tells that thread the surface is gone.
        if (!mStopRender) {
            queueEvent(new Runnable() {
                public void run() {
                    mVideoRender.surfaceDestroyed();
                }
            });
        }
        super.surfaceDestroyed(holder);
    }


    /**
     * Same as init(boolean) except that the renderer is built from params, only mVideoRender is
     * checked before creating one, and this view is not added as a holder callback.
     */
    private void init(boolean videoProb, YMultiVideoViewParams multiViewParams) {
        YMFLog.info(this, "[Render]YGLVideoView init");

        playNotify = new PlayNotify();
        playNotify.Init();


        if (this.mVideoRender == null) {
            // The GLES 2 context version has to be set before setRenderer.
            this.setEGLContextClientVersion(2);
            this.mVideoRender = new GLVideoRenderMultiVideo(this.playNotify, videoProb, multiViewParams);
            this.mBoundRender = this.mVideoRender;
            setRenderer(this.mVideoRender);

            mStopRender = false;
        } else {
            this.mVideoRender.init(this.playNotify, videoProb);
        }

        mIsReleased = false;
    }

    /**
     * 手动调节，一起更新MultiVideoView 参数；
     * 如果某个videoView的texture 发生了变化，需要使用手动更新
     * 更新动作放入渲染线程的队列中执行
     * @param multiViewParams
     */
    public void updateMultiVideoViewParams(final YMultiVideoViewParams multiViewParams) {
        // Runs on the GL thread so the renderer's slot layout is changed on the thread that draws
        // with it; skipped once rendering is stopped.
        if (!mStopRender) {
            queueEvent(new Runnable() {
                public void run() {
                    mVideoRender.updateMultiVideoViewParams(multiViewParams);
                }
            });
        }
    }

    @Override
    public void linkToStream(long useGroupId, long streamid) {
        // The single-stream interface maps to slot 0.
        linkToStreamExt(useGroupId, streamid, 0);
    }

    /**
     * Link to stream.
     *
     * @param streamid the streamid
     */
    @Override
    public void linkToStreamExt(long useGroupId, long streamid, int videoIndex) {
        // A bad index returns before the renderer, PlayNotify or the monitors are touched; with a
        // 2 by 2 grid, index 4 stops here.
        if (videoIndex >= mTotalVideoCnt) {
            YMFLog.error(TAG, "video Index error : " + videoIndex);
            return;
        }
        YMFLog.info(TAG, " linkToStreamExt streamID " + streamid + " videoIndex " + videoIndex);
        if (mVideoRender != null) {
            mVideoRender.linkToStream(useGroupId, streamid, videoIndex);
        }
        // There is one PlayNotify for all slots, so linking any slot rebinds it to that slot's
        // group and stream ids.
        if (playNotify != null) {
            playNotify.EndPlay(false);
            playNotify.setVideoIds(useGroupId, streamid);
        }
        // The add is recorded with its slot index, while unlink removes the view by stream id
        // alone.
        StateMonitor.instance().NotifyAddView(streamid, videoIndex, VideoConstant.ViewType.GL_VIDEO_VIEW_MULTIVIDEO, TAG);
        ViewLiveStatManager.getInstace().notifyEventTime(0, 4);
    }

    /**
     * Unlink from stream.
     *
     * @param streamid the streamid
     */
    @Override
    public void unLinkFromStream(long useGroupId, long streamid) {
        // The single-stream interface maps to slot 0.
        unLinkFromStreamExt(useGroupId, streamid, 0);
    }

    @Override
    public void unLinkFromStreamExt(long useGroupId, long streamid, int videoIndex) {
        if (videoIndex >= mTotalVideoCnt) {
            YMFLog.error(TAG, "video Index error : " + videoIndex);
            return;
        }
        YMFLog.info(TAG, " unLinkFromStreamExt streamID " + streamid + " videoIndex " + videoIndex);
        if (mVideoRender != null) {
            mVideoRender.unLinkFromStream(useGroupId, streamid, videoIndex);
        }
        if (playNotify != null) {
            // PlayNotify is ended with true here, whereas linking ends it with false before
            // setting new ids.
            playNotify.EndPlay(true);
        }
        StateMonitor.instance().NotifyRemoveView(streamid);
        ViewLiveStatManager.getInstace().notifyEventTime(4, 4);
    }

    /**
     * currently UnSupport
     */
    @Override
    public void unLinkFromStream() {
    }

    @Override
    public void init() {
        // Re-initialises through the grid path with videoProb true; after release this revives the
        // renderer kept in mBoundRender.
        init(true);
    }

    /**
     * Release.
     */
    @Override
    public void release() {
        // stopRender must run before mVideoRender is cleared, because it does nothing when the
        // renderer is null.
        mIsReleased = true;
        stopRender();

        if (this.mVideoRender != null) {
            mVideoRender.release();
            // Only the working reference is dropped; mBoundRender keeps the object for a later
            // init.
            this.mVideoRender = null;
        }
        if (null != playNotify) {
            playNotify.Release();
            playNotify = null;
        }
        YMFLog.info(this, "[Render]YGLVideoViewMultiVideo release");
    }

    @Override
    public void onParentSizeChanged(int width, int height){}

    @Override
    public void onPause() {
    }

    @Override
    public void setOrientation(OrientationType orientationType, int videoIndex, boolean immediately) {
        if (mVideoRender != null) {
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
        // mVideoRender is null only between release and the next init.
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
        YMFLog.info(this, " setScaleModeEx videoIndex " + videoIndex + " mode " + mode);
        return this.mVideoRender.setScaleModeEx(videoIndex, mode);
    }

    @Override
    public VideoConstant.ScaleMode getScaleModeEx(int videoIndex) {
        return mVideoRender.getScaleModeEx(videoIndex);
    }

    @Override
    public void setVrStream(boolean isVrStream) {

    }

    @Override
    public Bitmap getVideoScreenshotExt(int videoIndex) {
        // Returns null for an index at or above the slot count, or after release; otherwise the
        // renderer produces the bitmap for that one slot.
        if (videoIndex >= mTotalVideoCnt) {
            return null;
        } else if (mVideoRender != null) {
            return mVideoRender.getBitmapExt(videoIndex);
        } else {
            return null;
        }
    }

    /**
     * 截取当前视频图像
     *
     * @return 视频图像
     */
    @Override
    public Bitmap getVideoScreenshot() {
        return mVideoRender.getBitmap();
    }

    @Override
    public void setPlayListner(PlayNotify.PlayListner listner) {
        // The listener goes to the current PlayNotify; each init creates a new one, so the
        // listener must be set again after init.
        playNotify.setPlayListner(listner);
    }

    /**
     * Builds the renderer at most once per view from the grid size and background; later calls
     * re-initialise the bound renderer with the new PlayNotify so it reports to that instance.
     */
    private void init(boolean videoProb) {
        YMFLog.info(this, "[Render]YGLVideoView init");

        playNotify = new PlayNotify();
        playNotify.Init();


        // Both references are null only on the first call; after release only mVideoRender is
        // null.
        if (this.mVideoRender == null && this.mBoundRender == null) {
            this.setEGLContextClientVersion(2);
            this.mVideoRender = new GLVideoRenderMultiVideo(this.playNotify, videoProb, mRowCnt, mColCnt, mBackgroundBitmap);
            this.mBoundRender = this.mVideoRender;
            setRenderer(this.mVideoRender);
            getHolder().addCallback(this);

            mStopRender = false;
        } else {
            // After release the working reference is empty, so it is taken back from the bound
            // renderer before init is called on it.
            if (this.mVideoRender == null) {
                this.mVideoRender = this.mBoundRender;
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


    /**
     * 获得当前的framebuffer(纹理传递)
     * @return
     */
	@Override
	public YYRenderFrameBuffer getRenderFrameBuffer() {
		// Null after release, when no renderer is in use.
		if (mVideoRender != null)
		{
			return mVideoRender.getRenderFrameBuffer();
		}
		return null;
	}
}
