/*
 * Renders several YUV video streams into one SurfaceView with OpenGL ES 2.0, each stream in its
 * own viewport slot over an optional background bitmap. Public calls from any thread post messages
 * to a dedicated render thread that owns the EGL context, the three shared Y/U/V textures and the
 * per-slot arrays; posting calls made before that thread is ready are dropped. Surface callbacks
 * create and destroy the window surface, and handleSurfaceCreated registers for vsync. From then
 * on every second vsync, or a new-frame message, runs renderFrame: clear, draw the background,
 * draw each slot whose stream id is not -1, then swap once. Construction, screenshots and release
 * block the caller for up to 500 ms on a lock that the render thread notifies.
 */
package com.yy.videoplayer.videoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.yy.videoplayer.decoder.PlayNotify;
import com.yy.videoplayer.decoder.SmoothnessCounter;
import com.yy.videoplayer.decoder.StateMonitor;
import com.yy.videoplayer.decoder.VideoConstant;
import com.yy.videoplayer.decoder.VideoSizeUtils;
import com.yy.videoplayer.decoder.ViewLiveStatManager;
import com.yy.videoplayer.decoder.YYVideoLibMgr;
import com.yy.videoplayer.decoder.gles_decoder.GlUtil;
import com.yy.videoplayer.glesunder43.EglCore;
import com.yy.videoplayer.glesunder43.FullFrameRect;
import com.yy.videoplayer.glesunder43.Texture2dProgram;
import com.yy.videoplayer.glesunder43.WindowSurface;
import com.yy.videoplayer.render.VideoRenderNotify;
import com.yy.videoplayer.render.YYRenderFrameBuffer;
import com.yy.videoplayer.utils.GLUtil;
import com.yy.videoplayer.utils.TimeUtil;
import com.yy.videoplayer.utils.VideoEntities;
import com.yy.videoplayer.utils.YMFLog;
import com.yy.videoplayer.vr.VRLibrary;

import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.egl.EGLSurface;

public class YCustomGLVideoViewLowEGLMultiVideo extends SurfaceView implements SurfaceHolder.Callback2, VsyncRelay.VsyncNotifier, YSpVideoView, Runnable {
    private static final String TAG = "YCustomGLVideoViewLowEGLMultiVideo";
    /**
     * Per-slot log throttle: handleVsync logs when a frame or failure counter, before its
     * increment, is a multiple of this value, so the 1st, 501st and 1001st events are logged.
     */
    private static final int VIDEO_DATA_LOG = 500;
    /**
     * Queue length at which onVideoRenderNotify sends its accumulated notifications.
     */
    static final int kNofifySizeGap = 15;
    /**
     * Pts distance between the newest and the oldest queued notification at which
     * onVideoRenderNotify sends the batch.
     */
    static final long kNotifyTimeGap = 500;

    /**
     * Message codes dispatched by RenderHandler on the render thread; MSG_QUIT is handled before
     * the view reference is resolved.
     */
    private static final int MSG_QUIT = 0;
    private static final int MSG_SURFACE_REDRAWNEEDED = 1;
    private static final int MSG_SURFACE_CREATED = 2;
    private static final int MSG_SURFACE_CHANGED = 3;
    private static final int MSG_SURFACE_DESTROYED = 4;
    private static final int MSG_SET_SCALEMODE = 5;
    private static final int MSG_GET_SCREENSHOT = 6;
    private static final int MSG_SET_PLAYLISTENER = 7;
    private static final int MSG_LINKTOSTREAM = 8;
    private static final int MSG_UNLINKTOSTREAM = 9;
    private static final int MSG_SET_ORIENTATION = 10;
    private static final int MSG_VSYNC_ARRIVED = 11;
    private static final int MSG_LINKTOSTREAMEXT = 12;
    private static final int MSG_UNLINKTOSTREAMEXT = 13;
    private static final int MSG_SET_SCALEMODEEXT = 14;
    private static final int MSG_GET_SCREENSHOTEXT = 15;
    private static final int MSG_SETVIDEINFOCALLBACK = 16;
    private static final int MSG_UPDATE_LAYOUT = 17;
    private static final int MSG_NEW_YUV_FRAME_ARRIVE = 18;
    /*Common gl vars*/
    private RenderHandler mHandler;
    /**
     * Render thread; null after release, which is what isReleased reports and what init checks
     * before restarting.
     */
    private Thread mThread;
    /**
     * Set by the render thread once its Handler exists and cleared when its loop returns; every
     * posting entry point checks it first.
     */
    private AtomicBoolean mReady = new AtomicBoolean(false);
    /**
     * mStartLock, mQuitLock and mScreenShotLock each pair a caller's wait(500) with a notifyAll on
     * the render thread; the caller starts or posts while holding the lock, so the notify cannot
     * run before wait releases it.
     */
    private final Object mStartLock = new Object();
    private final Object mQuitLock = new Object();
    private final Object mScreenShotLock = new Object();
    private final Object mSurfaceDestroyLock = new Object();

    private VRLibrary mVRLibrary;

    /**
     * mTransform is the texture-coordinate matrix passed to the draw calls; mSrcTransform is the
     * per-image base (flip and stride crop) that updateDisplayRegion rotates into mTransform.
     */
    private float[] mTransform;
    private float[] mSrcTransform;
    private EglCore mEglCore;
    /**
     * Offscreen surface made current whenever no window surface is, so the context stays usable
     * for GL calls and deletions.
     */
    private EGLSurface mEnvSurface;
    private WindowSurface mVideoWindowSurface;
    private FullFrameRect mVideoScreen;
    private FullFrameRect mBackgroundScreen;

    /**
     * One luminance texture per YUV plane, shared by every slot: each slot's planes are uploaded
     * into them just before that slot is drawn.
     */
    private TexturePack mYChannel;
    private TexturePack mUChannel;
    private TexturePack mVChannel;

    private PlayNotify mPlayNotify;

    /**
     * Stays false until the first plane upload, so redraw requests that come before any data draw
     * nothing.
     */
    private boolean mIsImageLoaded = false;

    private SmoothnessCounter mSmoothnessCounter = new SmoothnessCounter(5000);
    /**
     * Render notifications queued across all slots until onVideoRenderNotify sends them.
     */
    private ArrayList<VideoRenderNotify> mVideoRenderNotifys = new ArrayList<VideoRenderNotify>();

    private IVideoInfoCallback mVideoInfoCallback = null;

    /**
     * One frame buffer per slot; the slot index is the array index in every per-slot array here.
     */
    private YYRenderFrameBuffer[] mFrameBuffer;
    private YYRenderFrameBuffer.newYUVFrameArrivedCallBack mFrameCallbck;

    private VsyncRelay mVsyncRelay = VsyncRelay.getInstance();

    // default false
    private boolean mIsVrStream = false;

    private boolean mStopRender = false;
    @Override
    public void stopRender() {
        mStopRender = true;
    }

    // multi
    private int mTotalVideoCnt = 0;
    /**
     * Per-slot viewports in GL coordinates (origin bottom-left), rebuilt from originposition by
     * updateVideoLayout.
     */
    private VideoPosition [] mDrawPosition;

    private VideoEntities.VideoSizes[] mVideoSizes;
    private SurfaceScaleInfo[] mSurfaceScaleInfo;

    private int [] mImageWidth;
    private int [] mImageHeight;
    private int [] mImageStrideWidth;

    /**
     * 0 means the slot was never linked (renderFrame still visits it and screenshots return
     * black); -1 means it was unlinked and renderFrame skips it.
     */
    private long [] mStreamId;          // 用于标识字段控制绘制
    private long [] mUserGroupId;
    private long [] mVideoDataCnt;
    private long [] mRenderFailCnt;
    private boolean [] mFirstFrameRendered;
    private long [] mFirstFrameTs;

    /**
     * Per-slot flag for the first-frame-seen report in drawCurrentFrame, kept apart from
     * mFirstFrameRendered, which handleVsync sets.
     */
    private boolean [] mFirstFrameSeeFlag;

    /**
     * mFrames counts new frames rendered and goes with the first-frame report; mRenderCnt,
     * mCurTime and mLastTime form the one-second window for the frame-rate report.
     */
    private int [] mFrames;
    private int [] mRenderCnt;
    private long[] mCurTime;
    private long[] mLastTime;

    // bg
    private Bitmap mBackGroundBitmap = null;
    /**
     * GL texture for the background bitmap; -1 means none, and renderFrame draws the background
     * only when this id is positive.
     */
    private int mBackGroundTexture = -1;
    private VideoPosition mBackGroundPosition = null;
    /**
     * originBackGroundPosition and originposition keep the caller's layout in view coordinates
     * (origin top-left); updateVideoLayout derives the GL viewports from them whenever the layout
     * or the surface height changes.
     */
    private VideoPosition originBackGroundPosition;
    private VideoPosition []originposition;


    private YspVideoViewInfo mViewPostion = null;

    /*总的行列数*/
    private int mRowCnt = 0;
    /**
     * Grid size, set only by the row/column constructor and read by updateVideoPosition.
     */
    private int mColCnt = 0;

    /**
     * Splits slot index's display region into an mRowCnt-wide by mColCnt-high grid and writes one
     * viewport per cell into mDrawPosition, from the top-left cell in GL coordinates, moving
     * right, then down. Both counts must be nonzero because of the integer divisions. Example:
     * region at 0,0 of 1280x720 with 2 by 2 gives 640x360 cells at (0,360), (640,360), (0,0) and
     * (640,0).
     */
    public void updateVideoPosition(int index)
    {
        int w = mVideoSizes[index].mViewWidth / mRowCnt;
        int h = mVideoSizes[index].mViewHeight / mColCnt;
        int x = mVideoSizes[index].mViewX;
        // GL's y axis points up, so the top row starts one cell height below the top edge of the
        // region.
        int y = mVideoSizes[index].mViewY + mVideoSizes[index].mViewHeight - h;

        YMFLog.info(TAG,"updateVideoPosition mViewWidth " + mVideoSizes[index].mViewWidth+ " mVideoSizes.mViewHeight " + mVideoSizes[index].mViewHeight + " x " + x + " y " + y + " width " + w + " height " + h);

        int curIndex = 0;
        for (int i = 0; i < mColCnt; i ++) {
            for (int j = 0; j < mRowCnt; j ++) {
                mDrawPosition[curIndex].mIndex = curIndex;
                mDrawPosition[curIndex].mX = x;
                mDrawPosition[curIndex].mY = y;
                mDrawPosition[curIndex].mWidth = w;
                mDrawPosition[curIndex].mHeight = h;
                YMFLog.info(TAG,"updateVideoPosition videoIndex " + curIndex + " x " + mDrawPosition[curIndex].mX + " y " + mDrawPosition[curIndex].mY + " w " + mDrawPosition[curIndex].mWidth + " h " + mDrawPosition[curIndex].mHeight);
                curIndex ++;
                x += w;
            }
            // After each row x returns to the region's left edge and y steps one row down.
            x  = mVideoSizes[index].mViewX;
            y  -= h;
        }
    }

    /**
     * Current window surface size; updateVideoLayout uses the height to flip y and, in the single
     * wrap-content case, both values to fill the surface.
     */
    private int mSurfaceWidth = 0;
    private int mSurfaceHeight = 0;

    // multi 初始化参数
    private void initParams(YMultiVideoViewParams params) {
        // Allocates every per-slot array for params.mTotalVideoCnt slots and copies each slot
        // position twice: into mDrawPosition and into originposition, which keeps the
        // view-coordinate layout that updateVideoLayout later flips. Stream ids start at 0,
        // first-frame timestamps at -1 and all counters at 0. params.mDrawPosition must hold at
        // least that many entries.
        mTotalVideoCnt = params.mTotalVideoCnt;
        mDrawPosition = new VideoPosition[mTotalVideoCnt];
        mFrameBuffer = new YYRenderFrameBuffer[mTotalVideoCnt];
        originposition = new VideoPosition[mTotalVideoCnt];
        mYChannel  = new TexturePack();
        mUChannel  = new TexturePack();
        mVChannel  = new TexturePack();

        mVideoDataCnt = new long[mTotalVideoCnt];
        mRenderCnt     = new int[mTotalVideoCnt];
        mRenderFailCnt   = new long[mTotalVideoCnt];
        mFirstFrameRendered = new boolean[mTotalVideoCnt];
        mFirstFrameTs       = new long[mTotalVideoCnt];

        mFrames             = new int[mTotalVideoCnt];
        mRenderCnt          = new int[mTotalVideoCnt];
        mCurTime            = new long[mTotalVideoCnt];
        mLastTime           = new long[mTotalVideoCnt];

        mVideoSizes         = new VideoEntities.VideoSizes[mTotalVideoCnt];
        mSurfaceScaleInfo   = new SurfaceScaleInfo[mTotalVideoCnt];

        mImageWidth         = new int[mTotalVideoCnt];
        mImageHeight        = new int[mTotalVideoCnt];
        mImageStrideWidth   = new int[mTotalVideoCnt];

        mFirstFrameSeeFlag  = new boolean[mTotalVideoCnt];


        for(int i = 0;i < mTotalVideoCnt;i ++) {

            mDrawPosition[i] = new VideoPosition();

            originposition[i] = new VideoPosition();
            YMultiVideoViewParams.clonePosition(params.mDrawPosition[i],mDrawPosition[i]);
            YMultiVideoViewParams.clonePosition(params.mDrawPosition[i],originposition[i]);

            mFrameBuffer[i] = new YYRenderFrameBuffer(true);
            mVideoSizes[i] = new VideoEntities.VideoSizes();
            mSurfaceScaleInfo[i] = new SurfaceScaleInfo();

            mVideoDataCnt[i] = 0;
            mRenderFailCnt[i] = 0;
            mRenderCnt[i] = 0;
            mFirstFrameRendered[i] = false;
            mFirstFrameTs[i] = -1;
            mFrames[i] = 0;
            mRenderCnt[i] = 0;
            mCurTime[i] = 0;
            mLastTime[i] = 0;
            mFirstFrameSeeFlag[i] = false;
        }

        this.mStreamId = new long[mTotalVideoCnt];
        this.mUserGroupId = new long[mTotalVideoCnt];

        mBackGroundBitmap = params.background;

        // With the initial id of -1 the second branch generates a new texture; an existing id of 0
        // or above is refilled in place.
        if (mBackGroundBitmap != null && mBackGroundTexture >= 0) {
            GLUtil.updateTextureWithBitmap(mBackGroundTexture,mBackGroundBitmap);
        } else if (mBackGroundBitmap != null && mBackGroundTexture <= 0) {
            mBackGroundTexture = GLUtil.genTextureWithBitmap(mBackGroundBitmap);
        }


        mBackGroundPosition = new VideoPosition();
        originBackGroundPosition = new VideoPosition();

        // Without a bitmap both background positions keep their freshly constructed values.
        if (mBackGroundBitmap != null) {
            YMultiVideoViewParams.clonePosition(params.backgroudPosition,mBackGroundPosition);
            YMultiVideoViewParams.clonePosition(params.backgroudPosition,originBackGroundPosition);
        }

    }
    /**
     * Builds a row_count by col_count grid of slots whose positions are left as freshly
     * constructed, keeps the background bitmap and starts the render thread. The slot count is the
     * product, so 2 by 3 gives 6 slots.
     */
    public YCustomGLVideoViewLowEGLMultiVideo(Context context,int row_count,int col_count,Bitmap bitmap) {
        super(context.getApplicationContext());
        mRowCnt = row_count;
        mColCnt = col_count;

        mTotalVideoCnt = mRowCnt * mColCnt;
        mDrawPosition = new VideoPosition[mTotalVideoCnt];
        originposition = new VideoPosition[mTotalVideoCnt];
        mVideoSizes         = new VideoEntities.VideoSizes[mTotalVideoCnt];
        mSurfaceScaleInfo   = new SurfaceScaleInfo[mTotalVideoCnt];
        mImageWidth         = new int[mTotalVideoCnt];
        mImageHeight        = new int[mTotalVideoCnt];
        mImageStrideWidth   = new int[mTotalVideoCnt];
        mFrameBuffer = new YYRenderFrameBuffer[mTotalVideoCnt];
        mYChannel  = new TexturePack();
        mUChannel  = new TexturePack();
        mVChannel  = new TexturePack();

        mVideoDataCnt = new long[mTotalVideoCnt];
        mRenderCnt     = new int[mTotalVideoCnt];
        mRenderFailCnt   = new long[mTotalVideoCnt];
        mFirstFrameRendered = new boolean[mTotalVideoCnt];
        mFirstFrameTs       = new long[mTotalVideoCnt];

        mFrames             = new int[mTotalVideoCnt];
        mRenderCnt          = new int[mTotalVideoCnt];
        mCurTime            = new long[mTotalVideoCnt];
        mLastTime           = new long[mTotalVideoCnt];

        mFirstFrameSeeFlag  = new boolean[mTotalVideoCnt];


        for(int i = 0;i < mTotalVideoCnt;i ++) {
            mDrawPosition[i] = new VideoPosition();
            originposition[i] = new VideoPosition();
            mVideoSizes[i] = new VideoEntities.VideoSizes();
            mSurfaceScaleInfo[i] = new SurfaceScaleInfo();
            mFrameBuffer[i] = new YYRenderFrameBuffer(true);
            mVideoDataCnt[i] = 0;
            mRenderFailCnt[i] = 0;
            mRenderCnt[i] = 0;
            mFirstFrameRendered[i] = false;
            mFirstFrameTs[i] = -1;
            mFrames[i] = 0;
            mRenderCnt[i] = 0;
            mCurTime[i] = 0;
            mLastTime[i] = 0;
            mFirstFrameSeeFlag[i] = false;
        }

        this.mStreamId = new long[mTotalVideoCnt];
        this.mUserGroupId = new long[mTotalVideoCnt];
        mBackGroundBitmap = bitmap;
        mBackGroundPosition = new VideoPosition();
        originBackGroundPosition = new VideoPosition();
        YMFLog.info(TAG,"YCustomGLVideoViewLowEGLMultiVideo row_count " + row_count + " col_count " + col_count + " mDrawPosition " + mDrawPosition);

        InitThread();
    }

    /**
     * The layout constructors only start the render thread; the slot count stays 0 and no per-slot
     * arrays are allocated.
     */
    public YCustomGLVideoViewLowEGLMultiVideo(Context context, AttributeSet attrs) {
        super(context.getApplicationContext(), attrs);
        InitThread();
    }

    public YCustomGLVideoViewLowEGLMultiVideo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context.getApplicationContext(), attrs, defStyleAttr);
        InitThread();
    }

    public YCustomGLVideoViewLowEGLMultiVideo(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context.getApplicationContext(), attrs, defStyleAttr, defStyleRes);
        InitThread();
    }

    /**
     * Builds all slots from params, reports the original positions to StateMonitor and starts the
     * render thread; InitEGL generates the background texture again on the render thread when a
     * bitmap is set.
     */
    public YCustomGLVideoViewLowEGLMultiVideo(Context context, YMultiVideoViewParams params) {
        super(context.getApplicationContext());

        YMFLog.info(this, "new YCustomGLVideoViewHighEGLMultiVideo begin...");

        // default
        mYChannel  = new TexturePack();
        mUChannel  = new TexturePack();
        mVChannel  = new TexturePack();

        initParams(params);

        YMFLog.info(this, "new YCustomGLVideoViewHighEGLMultiVideo end...");

        StateMonitor.NotifyMultiVideoOriginPosition(mDrawPosition,mBackGroundPosition);
        InitThread();
    }

    /**
     * Registers for surface callbacks and starts the render thread, waiting at most 500 ms for it
     * to finish InitEGL. The thread starts while this thread holds mStartLock, so its notifyAll
     * cannot run until wait releases the lock and the wakeup cannot be missed. On timeout
     * construction continues, and posting calls work only once the render thread has set mReady.
     */
    private void InitThread() {
        getHolder().addCallback(this);

        YMFLog.info(this, "[Render]YCustomGLVideoView construct");
        mThread = new Thread((Runnable)this);
        mThread.setName("YCustomGLVideoView");
        synchronized (mStartLock) {
            try {
                mThread.start();
                mStartLock.wait(500);
            } catch (Throwable throwable) {
                YMFLog.error(this, throwable.getMessage());
            }
        }

        YMFLog.info(this, "[Render]YCustomGLVideoView construct done Stack");
    }

    /**
     * Posts the new layout to the render thread; ignored before the thread is ready.
     */
    public void updateMultiVideoViewParams(YMultiVideoViewParams params) {
        if (mReady.get()) {
            mHandler.sendMessage(mHandler.obtainMessage(MSG_UPDATE_LAYOUT,params));
        }
    }

    /**
     * When the slot count changes, each slot whose stream id is neither 0 nor -1 is unlinked, all
     * frame buffers are released and initParams rebuilds everything with stream ids back at 0, so
     * streams must be linked again. With an unchanged count only the background bitmap (when a
     * texture id of 0 or above exists) and the positions are replaced, and linked streams keep
     * playing. Either way updateVideoLayout then converts positions to GL coordinates using the
     * current surface height.
     */
    private void handleUpdateMultiVideoViewParams(YMultiVideoViewParams params) {
        YMFLog.info(TAG,"handleUpdateMultiVideoViewParams begin...");
        if ((params != null) && (params.mTotalVideoCnt != mTotalVideoCnt)) {
            for (int i = 0; i < mTotalVideoCnt; i++) {
                // Ids 0 and -1 both mean no active link, so those slots need no unlink.
                if (mStreamId[i] != 0 && mStreamId[i] != -1) {
                    mFrameBuffer[i].unLinkFromStream(mUserGroupId[i], mStreamId[i]);
                }
                mFrameBuffer[i].release();
            }
            initParams(params);
        } else {
            // 数量不变时只更新背景和位置
            if (params.background != null) {
                mBackGroundBitmap = params.background;

                if (mBackGroundBitmap != null && mBackGroundTexture >= 0) {
                    GLUtil.updateTextureWithBitmap(mBackGroundTexture,mBackGroundBitmap);
                }
            }

            YMultiVideoViewParams.clonePosition(params.backgroudPosition,originBackGroundPosition);

            for(int i = 0;i < mTotalVideoCnt;i ++) {
                YMultiVideoViewParams.clonePosition(params.mDrawPosition[i],mDrawPosition[i]);
                YMultiVideoViewParams.clonePosition(params.mDrawPosition[i],originposition[i]);
            }
        }

        updateVideoLayout();

        YMFLog.info(TAG,"handleUpdateMultiVideoViewParams exit");

        // Reports the view-coordinate positions, not the flipped GL viewports that
        // handleSurfaceChanged reports.
        StateMonitor.NotifyMultiVideoOriginPosition(originposition,originBackGroundPosition);

    }

    /**
     * Single-stream interface: returns slot 0's buffer.
     */
    @Override
    public YYRenderFrameBuffer getRenderFrameBuffer() {
        // 普通模式逻辑
        return mFrameBuffer[0];
    }

    /**
     * Returns null for an index at or beyond the slot count.
     */
    public YYRenderFrameBuffer getRenderFrameBufferExt(int videoIndex) {
        // 多路逻辑
        if (videoIndex >= mTotalVideoCnt) {
            return null;
        }

        return mFrameBuffer[videoIndex];
    }

    @Override
    public void setVrStream(boolean isVr) {
        mIsVrStream = isVr;
    }

    @Override
    public ViewType getViewType() {
        return ViewType.CustomGLView;
    }

    /**
     * Returns true even when the render thread is not ready and the request is dropped;
     * handleSetScaleMode applies the mode to every slot.
     */
    @Override
    public boolean setScaleMode(VideoConstant.ScaleMode newScaleMode) {
        if (mReady.get()) {
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_SCALEMODE, newScaleMode));
        }
        return true;
    }

    /**
     * Reads slot 0's mode on the calling thread, not through the render thread.
     */
    @Override
    public VideoConstant.ScaleMode getScaleMode() {
        return mSurfaceScaleInfo[0].scaleMode;
    }

    /**
     * Message payload pairing a slot index with its new scale mode.
     */
    public class ScaleModeEx {
        public VideoConstant.ScaleMode scaleMode;
        public int videoIndex;
    }

    /**
     * Posts a per-slot scale mode and returns true either way; handleSetScaleModeEx ignores an
     * index outside the slot range.
     */
    @Override
    public boolean setScaleModeEx(int videoIndex, VideoConstant.ScaleMode newScaleMode) {
        if (mReady.get()) {
            ScaleModeEx scaleMode = new ScaleModeEx();
            scaleMode.scaleMode = newScaleMode;
            scaleMode.videoIndex = videoIndex;

            YMFLog.info(this," setScaleModeEx videoIndex " + videoIndex + " mode " + newScaleMode);
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_SCALEMODEEXT, scaleMode));
        }

        return true;
    }

    /**
     * Out-of-range indices report FillParent, while each slot starts at AspectFit.
     */
    @Override
    public VideoConstant.ScaleMode getScaleModeEx(int videoIndex) {
        if (videoIndex >= 0 && videoIndex < mTotalVideoCnt) {
            return mSurfaceScaleInfo[videoIndex].scaleMode;
        } else {
            return  VideoConstant.ScaleMode.FillParent;
        }

    }

    /**
     * Gets slot videoIndex's current picture as an RGB565 Bitmap by posting a request and waiting
     * up to 500 ms for handleGetVideoScreenshotExt to fill info and notify. A slot whose stream id
     * is 0 yields a black bitmap of its viewport size instead; any other failure returns null.
     */
    @Override
    public Bitmap getVideoScreenshotExt(int videoIndex) {
        ScreenShotInfo info = new ScreenShotInfo();
        info.isSuccess = false;
        info.videoIndex = videoIndex;
        if (mReady.get()) {
            synchronized (mScreenShotLock) {
                mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_SCREENSHOTEXT, info));
                try {
                    mScreenShotLock.wait(500);
                } catch (Throwable throwable) {
                    YMFLog.info(this, throwable.getMessage());
                }
            }
        }

        Bitmap res = null;
        if (info.isSuccess) {
            // RGB565 takes 2 bytes per pixel, so pixelBuffer must hold width*height*2 bytes:
            // 1843200 for 1280x720.
            res = Bitmap.createBitmap(info.width, info.height, Bitmap.Config.RGB_565);
            if (res != null) {
                res.copyPixelsFromBuffer(info.pixelBuffer);
            } else {
                YMFLog.error(this, " Bitmap.createBitmap failed!");
            }
        }
        // stream id 0: no stream linked, return a black frame
        else if(mStreamId != null && mStreamId[info.videoIndex] == 0){
            // A viewport's width and height are the same in view and GL coordinates; only its y
            // differs.
            res = Bitmap.createBitmap(mDrawPosition[info.videoIndex].mWidth, mDrawPosition[info.videoIndex].mHeight, Bitmap.Config.RGB_565);
            if (res != null) {
                res.eraseColor(Color.BLACK);
            } else {
                YMFLog.error(this, " Bitmap.createBitmap failed!");
            }

            YMFLog.info(TAG, "[Render]handleGetVideoScreenshotExt black "
            );
        }
        else {
            YMFLog.error(this, "[Render]YCustomGLVideoView GetScreenShot isSuccess " + info.isSuccess + " width " + info.width + " height " + info.height + "index "+ videoIndex);
        }
        YMFLog.info(this, "[Render]YCustomGLVideoView GetScreenShot isSuccess " + info.isSuccess + " width " + info.width + " height " + info.height);
        return res;
    }

    /**
     * Same request-and-wait flow as getVideoScreenshotExt for slot 0, answered by
     * handleGetScreenShot.
     */
    @Override
    public Bitmap getVideoScreenshot() {
        ScreenShotInfo info = new ScreenShotInfo();
        info.isSuccess = false;
        info.videoIndex = 0;
        if (mReady.get()) {
            synchronized (mScreenShotLock) {
                mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_SCREENSHOT, info));
                try {
                    mScreenShotLock.wait(500);
                } catch (Throwable throwable) {
                    YMFLog.info(this, throwable.getMessage());
                }
            }
        }

        Bitmap res = null;
        if (info.isSuccess) {
            res = Bitmap.createBitmap(info.width, info.height, Bitmap.Config.RGB_565);
            if (res != null) {
                res.copyPixelsFromBuffer(info.pixelBuffer);
            } else {
                YMFLog.error(this, " Bitmap.createBitmap failed!");
            }
        }
        // stream id 0: no stream linked, return a black frame
        else if(mStreamId != null && mStreamId[info.videoIndex] == 0){
            res = Bitmap.createBitmap(mDrawPosition[info.videoIndex].mWidth, mDrawPosition[info.videoIndex].mHeight, Bitmap.Config.RGB_565);
            if (res != null) {
                res.eraseColor(Color.BLACK);
            } else {
                YMFLog.error(this, " Bitmap.createBitmap failed!");
            }

            YMFLog.info(TAG, "[Render]handleGetVideoScreenshotExt black "
            );
        }
        else {
            YMFLog.error(this, "[Render]YCustomGLVideoView GetScreenShot something wrong "+(mStreamId != null ? mStreamId[info.videoIndex] : null));
        }
        YMFLog.info(this, "[Render]YCustomGLVideoView GetScreenShot isSuccess " + info.isSuccess + " width " + info.width + " height " + info.height);
        return res;
    }

    /**
     * The listener reaches mPlayNotify on the render thread through handleSetPlayListner.
     */
    @Override
    public void setPlayListner(PlayNotify.PlayListner listner) {
        if (mReady.get()) {
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_PLAYLISTENER, listner));
        }
    }

    /**
     * The single-stream link goes to slot 0 through the multi-slot path.
     */
    @Override
    public void linkToStream(long userGroupId, long streamId) {

        linkToStreamExt(userGroupId,streamId,0);
    }

    /**
     * Checks the upper index bound, records stats and the StateMonitor event on the calling
     * thread, then posts the link; the slot's ids and buffer change only when
     * handleLinktoStreamExt runs. Before the render thread is ready nothing happens, stats
     * included.
     */
    @Override
    public void linkToStreamExt(long userGroupId, long streamId,int videoIndex) {
        if (videoIndex >= mTotalVideoCnt) {
            YMFLog.error(TAG, "video Index error : " + videoIndex);
            return;
        }

        if (mReady.get()) {
            ViewLiveStatManager.getInstace().notifyEventTime(0, 2);
            StateMonitor.instance().NotifyAddView(streamId, videoIndex, VideoConstant.ViewType.CUSTOM_GL_VIDEO_VIEW_LOW_MULTIVIDEO, TAG);

            StreamInfo info = new StreamInfo();
            info.userGroupId = userGroupId;
            info.streamId = streamId;
            info.videoIndex = videoIndex;
            mHandler.sendMessage(mHandler.obtainMessage(MSG_LINKTOSTREAMEXT, info));
        }
    }

    @Override
    public void unLinkFromStream(long userGroupId, long streamId) {
        unLinkFromStreamExt(userGroupId,streamId,0);
    }

    /**
     * The unlink is posted before StateMonitor and stats are told, but the slot itself is cleared
     * only when the render thread handles the message.
     */
    @Override
    public void unLinkFromStreamExt(long userGroupId, long streamId,int videoIndex) {
        if (videoIndex >= mTotalVideoCnt) {
            YMFLog.error(TAG, "video Index error : " + videoIndex);
            return;
        }

        if (mReady.get()) {
            StreamInfo info = new StreamInfo();
            info.userGroupId = userGroupId;
            info.streamId = streamId;
            info.videoIndex = videoIndex;
            mHandler.sendMessage(mHandler.obtainMessage(MSG_UNLINKTOSTREAMEXT, info));

            StateMonitor.instance().NotifyRemoveView(streamId);
            ViewLiveStatManager.getInstace().notifyEventTime(4, 2);
        }
    }

    /**
     * Does nothing; unlinking goes through the id-based overloads.
     */
    @Override
    public void unLinkFromStream() {
    }

    /**
     * Rebuilds ids, positions, scale info and frame buffers for the existing slot count and starts
     * a new render thread; a running instance is left alone. originposition survives release, so
     * the next surface change lets updateVideoLayout refill the fresh positions from it.
     */
    @Override
    public void init() {
        // re-create the render thread after release
        if (mThread == null) {
            // Restarts the thread only after release has cleared mThread, rebuilding the
            // per-slot state that release cleared.
            mStreamId = new long[mTotalVideoCnt];
            mUserGroupId = new long[mTotalVideoCnt];
            mDrawPosition = new VideoPosition[mTotalVideoCnt];
            mSurfaceScaleInfo = new SurfaceScaleInfo[mTotalVideoCnt];
            for (int i = 0; i < mTotalVideoCnt; i++) {
                mDrawPosition[i] = new VideoPosition();
                mSurfaceScaleInfo[i] = new SurfaceScaleInfo();
                mFrameBuffer[i] = new YYRenderFrameBuffer(true);
            }
            InitThread();
        }
    }

    /**
     * Detaches the surface callbacks, posts MSG_QUIT and waits up to 500 ms for the render
     * thread's finally block, which runs DeInitEGL and then notifies mQuitLock. mThread and the id
     * arrays are cleared only when the thread was ready; otherwise isReleased stays false.
     */
    @Override
    public void release() {
        YMFLog.info(this, "YCustomGLVideoViewLowEGLMultiVideorelease...");
        getHolder().removeCallback(this);

        if (mReady.get()) {
            synchronized (mQuitLock) {
                try {
                    mHandler.removeCallbacksAndMessages(MSG_VSYNC_ARRIVED);
                    mHandler.sendMessage(mHandler.obtainMessage(MSG_QUIT));
                    mQuitLock.wait(500);
                    YMFLog.info(this, "[Render]YCustomGLVideoView Quit");
                } catch (Throwable throwable) {
                    YMFLog.error(this, "[Render]YCustomGLVideoView Quit throwable " + throwable.getMessage());
                }
            }

            mThread =null;
            mStreamId = null;
            mUserGroupId = null;
        }
    }

    /**
     * The angle travels in arg1, forceAny as 1 or 0 in arg2 and the orientation type as obj.
     */
    @Override
    public void setOrientation(OrientationType orientationType, int rotateAngle, boolean forceAny) {
        if (mReady.get()) {
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ORIENTATION, rotateAngle, forceAny ? 1 : 0, orientationType));
        }
    }

    /**
     * True once release has cleared mThread, until init starts a new thread.
     */
    @Override
    public boolean isReleased() {
        return mThread == null;
    }

    /* Vsync */
    @Override
    public void OnVsyncArrived(long vsyncTime) {
        // Called by VsyncRelay after handleSurfaceCreated registers this view; forwards the vsync
        // time to the render thread.
        if (mReady.get()) {
            mHandler.sendMessage(mHandler.obtainMessage(MSG_VSYNC_ARRIVED, vsyncTime));
        }
    }

    // 检查是否有新的数据到来
    private boolean checkFrameArrived() {
        // Returns true at the first slot whose buffer reports a new frame and also returns
        // non-null frame data; false when no slot does or there are no slots.
        boolean isNewFrameArrived = false;

        for(int i = 0;i < mTotalVideoCnt;i ++) {
            boolean hasFrame = mFrameBuffer[i].hasFrame();

            ByteBuffer frame = mFrameBuffer[i].getFrame();
            if ( frame != null && hasFrame) {
                isNewFrameArrived = true;
                break;
            }
        }

        return isNewFrameArrived;
    }

    /**
     * Runs a full render pass for MSG_NEW_YUV_FRAME_ARRIVE, outside the vsync cadence.
     */
    private void handleNewYUVFrameArrived() {
        renderFrame();
    }

    /**
     * One composite pass: clear the whole surface to black, draw the background into its own
     * viewport, draw each slot not marked -1, then swap once so all slots appear together. An
     * exception is logged and ends the pass, and the swap is then skipped.
     */
    private void renderFrame() {
        try{
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            // 绘制背景
            if (mBackGroundBitmap != null && mBackGroundTexture > 0) {
                GLES20.glViewport(mBackGroundPosition.mX,mBackGroundPosition.mY,mBackGroundPosition.mWidth,mBackGroundPosition.mHeight);
                mBackgroundScreen.drawFrame(mBackGroundTexture, mTransform,-1);
            }

            // 只绘制已关联流的窗口
            for(int i = 0;i < mTotalVideoCnt;i ++) {
                // Slots still at 0 (never linked) are visited too.
                if (mStreamId[i] != -1)
                    handleVsync(0,i);
            }

            if (mVideoWindowSurface != null)
                mVideoWindowSurface.swapBuffers();

        } catch (Exception e){
            YMFLog.error(TAG, "handleOnVsyncArrived something error :"+e.toString());
        }
    }

    /**
     * Start of the current vsync log window, vsyncs counted in it, and the running counter that
     * picks which vsyncs render.
     */
    long vsyncT = 0;
    long vsyncCnt = 0;
    long index = 0;
    /**
     * Renders only when index is even, so a 60 Hz vsync gives about 30 passes per second; the
     * vsync count is logged once a window passes 6 seconds.
     */
    public void handleOnVsyncArrived(long vsyncTime) {
        /* 处理vsync信号，用于绘制*/
        vsyncCnt++;
        long curTime = System.currentTimeMillis();
        if ((curTime - vsyncT) > 6 * 1000) { // 6s print
            vsyncT = curTime;
            YMFLog.debug(this, "[Render]YCustomGLVideoView vsync count in 6 seconds " + vsyncCnt);
            vsyncCnt = 0;
        }

        // render on every second vsync
        index ++ ;
        if (index % 2 == 0) {
            renderFrame();
        }
    }



    // 渲染函数
    private void handleVsync(long vsyncTime, int videoIndex) {

        // Draws one slot: reads its frame, refreshes size-dependent state when the picture size
        // changes, rebuilds the texture transform, uploads the three planes into the shared
        // textures, draws into the slot's viewport and marks the frame rendered. Render
        // notifications, smoothness, first-frame-rendered and frame-rate reports advance only when
        // hasFrame says the frame is new; a repeated frame is redrawn without them.
        boolean hasFrame = mFrameBuffer[videoIndex].hasFrame();

        ByteBuffer frame = mFrameBuffer[videoIndex].getFrame();

        int curFramePts = mFrameBuffer[videoIndex].getCurFramePts();

        // A frame that is present but not complete matches neither branch, so the slot stays as
        // renderFrame's clear left it this pass.
        if (frame != null && mFrameBuffer[videoIndex].checkDataComplete()) {
            long alarmStreamId = mStreamId[videoIndex];
            long alarmStreamPts = (long) curFramePts;
            StateMonitor.NotifyPts(alarmStreamId, alarmStreamPts);
            ViewLiveStatManager.getInstace().reportFrameEvent(0);

            // Post-increment: the first frame makes the count 1, which the two ==1 checks below
            // rely on.
            if (mVideoDataCnt[videoIndex]++ % VIDEO_DATA_LOG == 0) {
                YMFLog.info(this, "[Decoder]YCustomGLVideoView handleVsync frame count " + mVideoDataCnt[videoIndex]);
            }

            // start timing for the first frame
            if (!mFirstFrameRendered[videoIndex]) {
                // Restamped on every draw until the first new frame is reported, so the
                // first-frame costs measure from the start of that same draw.
                mFirstFrameTs[videoIndex] = System.currentTimeMillis();
            }

            // Width, height and stride (getWidth) are compared separately, so a stride change
            // alone also refreshes the display region and fires the size callback.
            if (mImageWidth[videoIndex] != mFrameBuffer[videoIndex].getPixWidth() // 图片宽
                    || mImageHeight[videoIndex]  != mFrameBuffer[videoIndex].getHeight() // 图片高
                    || mImageStrideWidth[videoIndex] != mFrameBuffer[videoIndex].getWidth()) { // 图片跨幅
                mImageWidth[videoIndex]  = mFrameBuffer[videoIndex].getPixWidth();
                mImageHeight[videoIndex]  = mFrameBuffer[videoIndex].getHeight();
                mImageStrideWidth[videoIndex] = mFrameBuffer[videoIndex].getWidth();

                mVideoSizes[videoIndex].mVideoWidth = mImageWidth[videoIndex];
                mVideoSizes[videoIndex].mVideoHeight = mImageHeight[videoIndex];
                updateDisplayRegion(videoIndex);

                if (mVideoInfoCallback != null)
                    mVideoInfoCallback.onUpdateVideoSizeChanged(mStreamId[videoIndex], mImageWidth[videoIndex], mImageHeight[videoIndex]);
            }

            // The transform is shared by all slots, so this slot's crop and rotation are rebuilt
            // on every draw.
            mSrcTransform = calcSrcTransform(mImageWidth[videoIndex], mImageHeight[videoIndex], mImageStrideWidth[videoIndex], mImageHeight[videoIndex]);
            System.arraycopy(mSrcTransform, 0, mTransform, 0, 16);
            // Applies this slot's rotation to mTransform, which the copy above has just reset to
            // mSrcTransform.
            updateDisplayRegion(videoIndex);

            // The vertex coordinates live in the one shared mVideoScreen, so they are fitted to
            // this slot's image, viewport and scale mode before each draw.
            mVideoScreen.upDateVertexCoord(mImageWidth[videoIndex], mImageHeight[videoIndex], mDrawPosition[videoIndex].mWidth, mDrawPosition[videoIndex].mHeight, mSurfaceScaleInfo[videoIndex].scaleMode);

            if (mVideoDataCnt[videoIndex] == 1) {
                ViewLiveStatManager.getInstace().notifyEventTime(2, 3,
                        new ViewLiveStatManager.StatVideoHeaderInfo(mImageStrideWidth[videoIndex], mImageHeight[videoIndex]));
        }

            // position moves the same buffer to each plane's offset before upload; Y uses the luma
            // size and U and V the chroma size, so a 4:2:0 frame of 640x360 has 320x180 chroma
            // planes.
            loadDataToTexture(mYChannel, frame.position(mFrameBuffer[videoIndex].getOffsetY()), mFrameBuffer[videoIndex].getWidthY(), mFrameBuffer[videoIndex].getHeightY());
            loadDataToTexture(mUChannel, frame.position(mFrameBuffer[videoIndex].getOffsetU()), mFrameBuffer[videoIndex].getWidthUV(), mFrameBuffer[videoIndex].getHeightUV());
            loadDataToTexture(mVChannel, frame.position(mFrameBuffer[videoIndex].getOffsetV()), mFrameBuffer[videoIndex].getWidthUV(), mFrameBuffer[videoIndex].getHeightUV());

            mIsImageLoaded = true;

            drawCurrentFrame(videoIndex);

            mFrameBuffer[videoIndex].setFrameRendered();

            if (hasFrame) {
                onVideoRenderNotify(videoIndex, mUserGroupId[videoIndex], mStreamId[videoIndex], alarmStreamPts, TimeUtil.getTickCountLong(), mFrameBuffer[videoIndex].getLastDecodeTimeStamp());

                ViewLiveStatManager.getInstace().reportFrameEvent(1);

                if (mVideoDataCnt[videoIndex] == 1) {
                    ViewLiveStatManager.getInstace().notifyEventTime(3, 3);
                }
                long curTimeMillis = System.currentTimeMillis();
                // The counter is shared by every slot and is given this stream's id; when it
                // returns true, the coefficient of variation of the render intervals is reported
                // and the counter reset.
                if (mSmoothnessCounter.RenderOneFrame(mStreamId[videoIndex], curTimeMillis) == true) {
                    double coefficientOfVariation = mSmoothnessCounter.ComputeCoefficientOfVariationAndReset();
                    YYVideoLibMgr.instance().onCoefficientOfVariationOfRenderInterval(mUserGroupId[videoIndex], mStreamId[videoIndex], mSmoothnessCounter.GetIntervalMilliTs(), coefficientOfVariation);
                }
                mFrames[videoIndex]++;

                // Sent once per slot, on its first new frame; the cost runs from mFirstFrameTs,
                // set at the start of this draw.
                if (!mFirstFrameRendered[videoIndex]) {
                    {
                        final long _costTime = curTimeMillis - mFirstFrameTs[videoIndex];
                        YMFLog.info(this, "[Decoder][fastVideo]YCustomGLVideoViewLowEGL handleVsync notify first frame out, cost = " + _costTime);

                        YYVideoLibMgr.instance().onFirstFrameRenderNotify(mUserGroupId[videoIndex], mStreamId[videoIndex], curTimeMillis, _costTime, mFrames[videoIndex]);
                    }

                    StateMonitor.instance().NotifyFirstFrameRendered(mStreamId[videoIndex], TimeUtil.getTickCount());
                    mFirstFrameRendered[videoIndex] = true;
                }


                mRenderCnt[videoIndex]++;
                mCurTime[videoIndex] = TimeUtil.getTickCountLong();
                // A zero mLastTime means no window is open, so the first rendered frame opens one;
                // 25 frames drawn before the window reaches 1000 ticks are reported as 25 and the
                // count restarts.
                if (mLastTime[videoIndex] == 0) {
                    mLastTime[videoIndex] = mCurTime[videoIndex];
                }
                if (mCurTime[videoIndex] - mLastTime[videoIndex] >= 1000) {
                    StateMonitor.instance().NotifyRenderFrameRate(mStreamId[videoIndex], mRenderCnt[videoIndex]);
                    mLastTime[videoIndex] = mCurTime[videoIndex];
                    mRenderCnt[videoIndex] = 0;
                }
            }

        }else if (frame == null) {
            ViewLiveStatManager.getInstace().reportDecError(0);
            if (mRenderFailCnt[videoIndex]++ % VIDEO_DATA_LOG == 0) {
                YMFLog.info(this, "[Decoder]YCustomGLVideoView handleVsync failed, frameChanged:" + hasFrame + ", count " + mRenderFailCnt[videoIndex]);
            }
        }
    }

    /**
     * Uploads one 8-bit plane as a GL_LUMINANCE texture; pack must carry a positive id. A size
     * equal to the cached one takes glTexSubImage2D, any other reallocates with glTexImage2D and
     * caches the new size. Since the packs are shared, slots with different plane sizes reallocate
     * every time drawing switches between them.
     */
    private void loadDataToTexture(TexturePack pack, Buffer buffer, int width, int height) {
        if (buffer == null || pack.textureId <= 0 || width <= 0 || height <= 0) {
            YMFLog.error(TAG, "loadDataToTexture invalid parameter");
            return;
        }

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, pack.textureId);

        if (pack.width == width && pack.height == height) {
            // fast path
            GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, width, height, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, buffer);
            GlUtil.checkGlErrorNoException("glTexSubImage2D");
        } else {
            // A luminance row is width bytes, while the default unpack alignment of 4 expects rows
            // padded to 4 bytes. Width 318 gives 318 & 3 = 2, so alignment 1; width 320 gives 0,
            // so alignment 4.
            if ((width & 0x3) != 0) {
                YMFLog.info(TAG, "glTexImage2D width:" + width + " GL_UNPACK_ALIGNMENT: 1");
                GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
            } else {
                GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 4);
            }
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, buffer);
            GlUtil.checkGlErrorNoException("glTexImage2D");

            pack.height = height;
            pack.width = width;
        }
    }

    /**
     * 用于定义视频帧图片的旋转，缩放，平移
     * @param width 视频帧宽度
     * @param height 视频帧高度
     * @param stride_width 视频宽度（宽+右边的padding）
     * @param stride_height 视频高度（高+底部的padding）
     * @return transform结果矩阵
     */
    private float[] calcSrcTransform(int width, int height, int stride_width, int stride_height) {
        // 将图片左下角与其所在纹理的左下角对齐
        final float gColorTrans2[] = {
                1.0f, 0.0f, 0.0f, 0.0f,
                0.0f, 1.0f, 0.0f, 0.0f,
                0.0f, 0.0f, 1.0f, 0.0f,
                0.0f, 0.0f, 0.0f, 1.0f
        };

        // Builds M = scale * rotate * translate, applied to a coordinate right to left: the shift
        // moves v to v - 1, the 180-degree turn about x maps that to 1 - v (a vertical flip), and
        // the scale crops the stride padding plus one texel. Width 636, stride 640 and height 360
        // give scales 635/640 and 359/360, so v = 0 samples 359/360 and v = 1 samples 0.
        // handleVsync passes the image height as stride_height.
        float [] ret = new float[16];
        for(int i = 0;i < 16;i ++)
            ret[i] = gColorTrans2[i];

        Matrix.scaleM(ret, 0, (width-1)*1.0f/stride_width, (height-1)*1.0f/stride_height, 1);

        Matrix.rotateM(ret,0, 180.0f, 1f, 0f, 0f);
        Matrix.translateM(ret, 0, 0, -1f, 0);

        return ret;
    }

    /**
     * Draws slot videoIndex into its viewport from the current contents of the shared Y/U/V
     * textures, and does nothing without a window surface or before any upload. The redraw
     * handlers (surface redraw, surface change, scale, orientation) call it per slot with no new
     * upload, so in those passes every slot draws the planes handleVsync uploaded last. Before
     * drawing it fires the play notification, the slot's one-time first-frame-seen report and the
     * pts callback. Any throwable tears down the window surface via handleSurfaceDestroyed, which
     * also stops vsync until a new surface is created.
     */
    private void drawCurrentFrame(int videoIndex) {
        if (mVideoWindowSurface != null && mIsImageLoaded) {
            try {
                //播放成功通知
                if (mPlayNotify != null) {
                    mPlayNotify.DrawNotify();
                }

                if (!mFirstFrameSeeFlag[videoIndex]) { // 秒开的点
                    {
                        final long _costTime = System.currentTimeMillis() - mFirstFrameTs[videoIndex];
                        YYVideoLibMgr.instance().onFirstFrameSeeNotify(mUserGroupId[videoIndex], mStreamId[videoIndex], _costTime);
                    }

                    mFirstFrameSeeFlag[videoIndex] = true;
                }

                if (mVideoInfoCallback != null)
                    mVideoInfoCallback.onUpdatePts(mStreamId[videoIndex], mFrameBuffer[videoIndex].getCurFramePts());

                // start major code: bind texture and draw
                GLES20.glViewport(mDrawPosition[videoIndex].mX, mDrawPosition[videoIndex].mY, mDrawPosition[videoIndex].mWidth, mDrawPosition[videoIndex].mHeight);

                // VR streams go through VRLibrary instead of the YUV program, with the same
                // textures and transform.
                if (!mIsVrStream)
                    mVideoScreen.drawFrame(mYChannel.textureId, mUChannel.textureId, mVChannel.textureId, mTransform);
                else {
                    mVRLibrary.drawFrame(-1,mTransform,mYChannel.textureId, mUChannel.textureId, mVChannel.textureId);
                }
                // end major code
            } catch (Throwable throwable) {
                YMFLog.error(this, throwable.getMessage());
                handleSurfaceDestroyed(mSurfaceScaleInfo[videoIndex].surface);
            }
        }
    }

    /**
     * The Handler is created after Looper.prepare so it binds to this thread's queue. mReady is
     * set before InitEGL, but messages posted in between wait in the queue until Looper.loop
     * starts after EGL setup. The finally block runs DeInitEGL on this thread, where the context
     * is current, and then wakes release.
     */
    @Override
    public void run() {
        try {
            Looper.prepare();
            mHandler = new RenderHandler(this);

            mReady.set(true);

            InitEGL();
            YMFLog.info(this, "[Render]YCustomGLVideoView construct done GLThread");
            // notify
            synchronized (mStartLock) {
                mStartLock.notifyAll();
            }
            // looper
            Looper.loop();
            // Cleared once the loop returns after MSG_QUIT, so later calls no longer post.
            mReady.set(false);
        } catch (Throwable throwable) {
            YMFLog.error(this, "[Render]YCustomGLVideoView end looper throwable " + throwable.getMessage());
        } finally {
            YMFLog.info(this, "[Render]YCustomGLVideoView end GLThread");
            try {
                DeInitEGL();
            } catch (Throwable throwable) {
                YMFLog.error(this, "[Render]YCustomGLVideoView DeInitEGL throwable " + throwable.getMessage());
            }

            synchronized (mQuitLock) {
                mQuitLock.notifyAll();
            }
        }
    }

    /**
     * Builds everything that belongs to the EGL context: the context itself with a 320x240
     * offscreen surface made current, the YUV and 2D programs, the VR library, the three plane
     * textures and PlayNotify, plus the background texture. GL objects belong to the context
     * current on the creating thread, so this must run on the render thread. mSrcTransform starts
     * as a plain vertical flip, mapping v = 0 to 1.
     */
    private void InitEGL() {
        // init class
        mEglCore = new EglCore();

        // offscreen surface that keeps the context current
        mEnvSurface = mEglCore.createOffscreenSurface(320, 240);
        mEglCore.makeCurrent(mEnvSurface);

        // init render
        mVideoScreen = new FullFrameRect(new  Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_YUV));
        // Puts the YUV program into multi-view mode.
        mVideoScreen.setUseMultiVideoview(true);  // 多路
        mBackgroundScreen = new FullFrameRect(new  Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D));

        // VR Stream
        this.mVRLibrary = new VRLibrary(getContext().getApplicationContext());
        mVRLibrary.initLibrary(false);

        // init draw position
        mSrcTransform = new float [16];
        mSrcTransform[0] = 1.0f; mSrcTransform[1] = 0.0f; mSrcTransform[2] = 0.0f; mSrcTransform[3] = 0.0f;
        mSrcTransform[4] = 0.0f; mSrcTransform[5] = 1.0f; mSrcTransform[6] = 0.0f; mSrcTransform[7] = 0.0f;
        mSrcTransform[8] = 0.0f; mSrcTransform[9] = 0.0f; mSrcTransform[10] = 1.0f; mSrcTransform[11] = 0.0f;
        mSrcTransform[12] = 0.0f; mSrcTransform[13] = 0.0f; mSrcTransform[14] = 0.0f; mSrcTransform[15] = 1.0f;
        Matrix.rotateM(mSrcTransform, 0, 180.0f, 1f, 0f, 0f);

        Matrix.translateM(mSrcTransform, 0, 0, -1f, 0);

        mTransform = new float[16];
        System.arraycopy(mSrcTransform, 0, mTransform, 0, 16);

        mYChannel.textureId = genTexture();
        mUChannel.textureId = genTexture();
        mVChannel.textureId = genTexture();

        // play notify
        mPlayNotify = new PlayNotify();
        mPlayNotify.Init();
        mVideoRenderNotifys.clear();

        // init background bitmap
        if (mBackGroundBitmap != null) {
            mBackGroundTexture = GLUtil.genTextureWithBitmap(mBackGroundBitmap);
        }

        // While the render thread runs, a new frame posts a render pass; otherwise each slot's
        // current frame is marked rendered.
        mFrameCallbck = new YYRenderFrameBuffer.newYUVFrameArrivedCallBack() {
            @Override
            public void onNewYUVFrameArrive() {
                if (mReady.get()){
                    mHandler.sendMessage(mHandler.obtainMessage(MSG_NEW_YUV_FRAME_ARRIVE));
                } else {
                    if (mFrameBuffer == null) {
                        return;
                    }
                    for(int i = 0;i < mTotalVideoCnt;i ++) {
                        if (mFrameBuffer[i] == null) {
                            continue;
                        }
                        mFrameBuffer[i].setFrameRendered();
                    }
                }

            }
        };

        if (mFrameBuffer != null) {
            for (int i=0; i<mTotalVideoCnt; i++) {
                YYRenderFrameBuffer frbuff = mFrameBuffer[i];
            }
        }
    }

    /**
     * Creates a texture with linear filtering and edge clamping and leaves it bound; its storage
     * is allocated by the first glTexImage2D in loadDataToTexture.
     */
    private int genTexture() {
        int[] textureId = new int[1];
        GLES20.glGenTextures(1, textureId, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId[0]);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // Set the wrap behavior to CLAMP_TO_EDGE
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        return textureId[0];
    }

    /**
     * Deletes the texture when its id is 0 or above and resets id and cached size to -1, so a
     * second call does nothing.
     */
    private void releaseTexture(TexturePack pack) {
        if (pack.textureId >= 0) {
            int[] textures = new int[1];
            textures[0] = pack.textureId;
            GLES20.glDeleteTextures(1, textures, 0);

            pack.textureId = -1;
            pack.width = -1;
            pack.height = -1;
        }
    }

    /**
     * Tears down on the render thread: vsync is unregistered first so no more vsync messages are
     * posted, then frame buffers and PlayNotify are released. Textures and programs are deleted
     * while the context is still current. The window surface goes next, then the offscreen surface
     * after nothing is current, and the context last.
     */
    private void DeInitEGL() {
        YMFLog.info(this, "[Render]YCustomGLVideoView DeInitEGL");
        mVsyncRelay.UnRegisterVsyncNotifier(this);

        for (int i=0; i<mTotalVideoCnt && mFrameBuffer != null; i++) {
            if (mFrameBuffer[i] != null) {
                mFrameBuffer[i].release();
            }
        }

        if (mPlayNotify != null) {
            mPlayNotify.Release();
            mPlayNotify = null;
        }

        if (mSurfaceScaleInfo != null) {
            for (int i=0; i<mTotalVideoCnt; i++) {
                if (mSurfaceScaleInfo[i] != null) {
                    mSurfaceScaleInfo[i].videoView = null;
                    mSurfaceScaleInfo[i].surface = null;
                    mSurfaceScaleInfo[i] = null;
                }
            }

            mSurfaceScaleInfo = null;
        }

        if (mYChannel != null) {
            releaseTexture(mYChannel);
        }

        if (mUChannel != null) {
            releaseTexture(mUChannel);
        }

        if (mVChannel != null) {
            releaseTexture(mVChannel);
        }

        for(int i = 0;i < mTotalVideoCnt;i ++) {
            if (mDrawPosition != null && mDrawPosition[i] != null) {
                mDrawPosition[i] = null;
            }
        }
        mDrawPosition = null;

        if (mBackGroundTexture > 0) {
            // Deleted here while the context is still current.
            GLES20.glDeleteTextures(1, new int[]{mBackGroundTexture}, 0);
            mBackGroundTexture = -1;
        }

        if (mVideoScreen != null) {
            mVideoScreen.release(true);
            mVideoScreen = null;
        }

        if (mBackgroundScreen != null) {
            mBackgroundScreen.release(true);
            mBackgroundScreen = null;
        }

        if (mVRLibrary != null){
            mVRLibrary.destroyLibrary();
        }

        if (mVideoWindowSurface != null) {
            mVideoWindowSurface.release();
            mVideoWindowSurface = null;
        }

        if (mEnvSurface != null) {
            // The context stops being current before its surface is released.
            mEglCore.makeNothingCurrent();
            mEglCore.releaseSurface(mEnvSurface);
            mEnvSurface = null;
        }

        if (mEglCore != null) {
            mEglCore.release();
            mEglCore = null;
        }
    }

    // 根据方向和缩放模式计算显示区域
    private void updateDisplayRegion(int videoIndex) {
        // Computes slot videoIndex's fitted region into its mView* fields and, when rotation
        // applies, rotates mTransform about the texture centre. Rotation applies for Force, or for
        // Auto when video and surface orientations differ: a 720x1280 video on a 1920x1080 surface
        // qualifies, and with rotateAngle 90 the fit is computed for 1280x720. Returns early once
        // DeInitEGL has cleared mSurfaceScaleInfo.
        if (mSurfaceScaleInfo == null) {
            return;
        }

        VideoSizeUtils.Size videoSize = null;
        if (mSurfaceScaleInfo[videoIndex].orientationType == OrientationType.Force || (mSurfaceScaleInfo[videoIndex].orientationType == OrientationType.Auto && ((mVideoSizes[videoIndex].mVideoWidth < mVideoSizes[videoIndex].mVideoHeight) != (mVideoSizes[videoIndex].mVideoSurfaceWidth < mVideoSizes[videoIndex].mVideoSurfaceHeight)))) {
            if (mSurfaceScaleInfo[videoIndex].rotateAngle == 0 || mSurfaceScaleInfo[videoIndex].rotateAngle == 180) {
                videoSize = VideoSizeUtils.CalcFitSize(mVideoSizes[videoIndex].mVideoWidth, mVideoSizes[videoIndex].mVideoHeight, mVideoSizes[videoIndex].mVideoSurfaceWidth, mVideoSizes[videoIndex].mVideoSurfaceHeight, mSurfaceScaleInfo[videoIndex].scaleMode);
            } else {
                videoSize = VideoSizeUtils.CalcFitSize(mVideoSizes[videoIndex].mVideoHeight, mVideoSizes[videoIndex].mVideoWidth, mVideoSizes[videoIndex].mVideoSurfaceWidth, mVideoSizes[videoIndex].mVideoSurfaceHeight, mSurfaceScaleInfo[videoIndex].scaleMode);
            }

            // mTransform becomes mSrcTransform * T(0.5,0.5) * R * T(-0.5,-0.5), rebuilt from
            // mSrcTransform, so rotations never pile up across calls.
            Matrix.translateM(mTransform, 0, mSrcTransform, 0, 0.5f, 0.5f, 0);
            Matrix.rotateM(mTransform, 0, mSurfaceScaleInfo[videoIndex].rotateAngle, 0.0f, 0.0f, 1.0f);
            Matrix.translateM(mTransform, 0, -0.5f, -0.5f, 0);
        } else {
            videoSize = VideoSizeUtils.CalcFitSize(mVideoSizes[videoIndex].mVideoWidth, mVideoSizes[videoIndex].mVideoHeight, mVideoSizes[videoIndex].mVideoSurfaceWidth, mVideoSizes[videoIndex].mVideoSurfaceHeight, mSurfaceScaleInfo[videoIndex].scaleMode);
        }

        // These view fields are what updateVideoPosition divides into its grid.
        mVideoSizes[videoIndex].mViewX = videoSize.x;
        mVideoSizes[videoIndex].mViewY = videoSize.y;
        mVideoSizes[videoIndex].mViewWidth = videoSize.width;
        mVideoSizes[videoIndex].mViewHeight = videoSize.height;
    }

    /**
     * Redraws each slot from the current texture contents when the system asks for a redraw.
     */
    private void handleSurfaceRedrawNeeded(Surface surface) {
        for(int i = 0;i < mTotalVideoCnt;i ++) {
            drawCurrentFrame(i);
        }
    }

    /**
     * Releases any previous window surface after switching to the offscreen surface, so the
     * context is never left current on a released surface, then makes the new one current. A
     * creation failure is logged and leaves mVideoWindowSurface null, which drawCurrentFrame and
     * renderFrame check. Registering for vsync here starts the periodic render passes.
     */
    private void handleSurfaceCreated(Surface surface) {
        if (mVideoWindowSurface != null) {
            mEglCore.makeCurrent(mEnvSurface);
            mVideoWindowSurface.release();
            mVideoWindowSurface = null;
        }
        try {
            mVideoWindowSurface = new WindowSurface(mEglCore, surface, false);
            mVideoWindowSurface.makeCurrent();
        } catch (Throwable throwable) {
            YMFLog.error(this, "[Render]YCustomGLVideoView handleSurfaceCreated throwable " + throwable.getMessage());
        }

        // Restarts smoothness measurement for the new surface.
        mSmoothnessCounter.ResetToInitialState();
        mVsyncRelay.RegisterVsyncNotifier(this);
    }

    /**
     * Turns view-coordinate positions into GL viewports: glY = surfaceHeight - y - height, so with
     * a surface height of 1080 a slot at y 100 and height 300 gets glY 680. A single slot whose
     * original width and height are both WRAP_CONTENT fills the whole surface instead.
     */
    private void updateVideoLayout() {
        if ((mTotalVideoCnt == 1) && (originposition[0].mWidth == ViewGroup.LayoutParams.WRAP_CONTENT) && (originposition[0].mHeight == ViewGroup.LayoutParams.WRAP_CONTENT)) {
            mDrawPosition[0].mX = 0;
            mDrawPosition[0].mY = 0;
            mDrawPosition[0].mWidth = mSurfaceWidth;
            mDrawPosition[0].mHeight = mSurfaceHeight;
            mBackGroundPosition.mY = 0;
        }
        else {
            // GL 坐标原点在左下角，翻转 Y
            for (int i = 0; i < mTotalVideoCnt; i++) {
                mDrawPosition[i].mX = originposition[i].mX;
                mDrawPosition[i].mY = mSurfaceHeight - originposition[i].mY - originposition[i].mHeight;
                mDrawPosition[i].mWidth = originposition[i].mWidth;
                mDrawPosition[i].mHeight = originposition[i].mHeight;
            }

            mBackGroundPosition.mX = originBackGroundPosition.mX;
            mBackGroundPosition.mY = mSurfaceHeight - originBackGroundPosition.mY - originBackGroundPosition.mHeight;
            mBackGroundPosition.mHeight = originBackGroundPosition.mHeight;
            mBackGroundPosition.mWidth = originBackGroundPosition.mWidth;
        }

    }

    /**
     * Stores the new size for every slot and the VR viewport, then updates the layout before the
     * display regions, since the flip depends on the new height, and redraws each slot.
     */
    private void handleSurfaceChanged(Surface surface, int width, int height) {
        for(int i = 0 ;i < mTotalVideoCnt;i ++) {
            mVideoSizes[i].mVideoSurfaceWidth = width;
            mVideoSizes[i].mVideoSurfaceHeight = height;
        }

        if (mVRLibrary != null) {
            // Every slot holds the same surface size, so slot 0's serves the VR viewport.
            mVRLibrary.updateViewport(mVideoSizes[0].mVideoSurfaceWidth, mVideoSizes[0].mVideoSurfaceHeight);
        }
        mSurfaceWidth = width;
        mSurfaceHeight = height;

        updateVideoLayout();

        // Reports the flipped GL viewports, unlike handleUpdateMultiVideoViewParams, which reports
        // the originals.
        StateMonitor.NotifyMultiVideoSurfaceChangePosition(mDrawPosition,mBackGroundPosition);

        for(int i = 0 ;i < mTotalVideoCnt;i ++) {
            updateDisplayRegion(i);
        }

        for(int i = 0;i < mTotalVideoCnt;i ++) {
            drawCurrentFrame(i);
        }
    }

    /**
     * Stops vsync first so no render pass touches the surface, releases the window surface after
     * making the offscreen surface current, drops the per-slot surface and view references and
     * wakes any thread waiting on mSurfaceDestroyLock.
     */
    private void handleSurfaceDestroyed(Surface surface) {
        mVsyncRelay.UnRegisterVsyncNotifier(this);

        if (mVideoWindowSurface != null) {
            mEglCore.makeCurrent(mEnvSurface);
            mVideoWindowSurface.release();
            mVideoWindowSurface = null;
        }

        if (mSurfaceScaleInfo != null) {
            for (int i=0; i<mTotalVideoCnt; i++) {
                if (mSurfaceScaleInfo[i] != null) {
                    mSurfaceScaleInfo[i].videoView = null;
                    mSurfaceScaleInfo[i].surface = null;
                }
            }
        }

        synchronized (mSurfaceDestroyLock) {
            mSurfaceDestroyLock.notifyAll();
        }
    }

    /**
     * Applies one scale mode to every slot, recomputing all regions before redrawing any.
     */
    private void handleSetScaleMode(VideoConstant.ScaleMode scaleMode) {
        // surface 状态改变
        for(int i = 0;i < mTotalVideoCnt;i ++) {
            mSurfaceScaleInfo[i].scaleMode = scaleMode;
            updateDisplayRegion(i);
        }

        for(int i = 0;i < mTotalVideoCnt;i ++) {
            drawCurrentFrame(i);
        }
    }

    /**
     * Per-slot variant; an index outside the slot range is ignored.
     */
    private void handleSetScaleModeEx(ScaleModeEx scaleMode) {
        // surface 状态改变
        int videoIndex = scaleMode.videoIndex;
        if (videoIndex >= 0 && videoIndex < mTotalVideoCnt) {
            mSurfaceScaleInfo[videoIndex].scaleMode = scaleMode.scaleMode;
            updateDisplayRegion(videoIndex);
            drawCurrentFrame(videoIndex);
        } else {
            return;
        }
    }

    /**
     * Request and reply shared by a screenshot caller and the render thread; width, height and
     * pixelBuffer are meaningful only when isSuccess is true.
     */
    private static class ScreenShotInfo {
        public Buffer pixelBuffer;
        public int width;
        public int height;
        public int videoIndex;
        public boolean isSuccess;
    }

    /**
     * Answers getVideoScreenshot's request; success needs a stream id other than 0 and a picture
     * from the buffer. Waiters are notified on every outcome, exceptions included, so a failed
     * request wakes the caller before its 500 ms timeout.
     */
    private void handleGetScreenShot(ScreenShotInfo info) {
        try {
            info.isSuccess = false;
            YYRenderFrameBuffer.RGB565ImageWithNoPadding imageWithNoPadding = new YYRenderFrameBuffer.RGB565ImageWithNoPadding();
            if (mStreamId[info.videoIndex] != 0 && mFrameBuffer[info.videoIndex].GetCurrentPictureDataRGB565(imageWithNoPadding)) {
                info.height = imageWithNoPadding.mHeight;
                info.width = imageWithNoPadding.mWidth;
                info.pixelBuffer = ByteBuffer.wrap(imageWithNoPadding.mData);
                info.isSuccess = true;
            }
        } catch (Throwable throwable) {
            YMFLog.error(this, "[Render]YCustomGLVideoView handleGetScreenShot throwable " + throwable.getMessage());
        }

        synchronized (mScreenShotLock) {
            mScreenShotLock.notifyAll();
        }
    }

    /**
     * Same as handleGetScreenShot for any slot, with a log line on success.
     */
    private void handleGetVideoScreenshotExt(ScreenShotInfo info) {
        try {
            info.isSuccess = false;
            YYRenderFrameBuffer.RGB565ImageWithNoPadding imageWithNoPadding = new YYRenderFrameBuffer.RGB565ImageWithNoPadding();
            if (mStreamId[info.videoIndex] != 0 && mFrameBuffer[info.videoIndex].GetCurrentPictureDataRGB565(imageWithNoPadding)) {
                info.height = imageWithNoPadding.mHeight;
                info.width = imageWithNoPadding.mWidth;
                info.pixelBuffer = ByteBuffer.wrap(imageWithNoPadding.mData);
                info.isSuccess = true;
                YMFLog.info(TAG, "handleGetVideoScreenshotExt:" + mStreamId[info.videoIndex]);
            }
        } catch (Throwable throwable) {
            YMFLog.error(this, "[Render]YCustomGLVideoView handleGetScreenShot throwable " + throwable.getMessage());
        }

        synchronized (mScreenShotLock) {
            mScreenShotLock.notifyAll();
        }
    }

    /**
     * One PlayNotify serves all slots.
     */
    private void handleSetPlayListner(PlayNotify.PlayListner listner) {
        mPlayNotify.setPlayListner(listner);
    }

    /**
     * Payload carrying a slot's group id, stream id and index to the link and unlink handlers.
     */
    private static class StreamInfo {
        public long userGroupId;
        public long streamId;
        public int videoIndex;
    }

    /**
     * Links slot 0; the shared PlayNotify ends up tracking whichever stream of any slot was linked
     * most recently.
     */
    private void handleLinktoStream(long userGroupId, long streamId) {
            // 普通逻辑
            mUserGroupId[0] = userGroupId;
            mStreamId[0] = streamId;

            mFrameBuffer[0].linkToStream(userGroupId, streamId);
            mPlayNotify.EndPlay(false);
            mPlayNotify.setVideoIds(userGroupId, streamId);
    }

    /**
     * The ids are stored before linking, and renderFrame runs on this same thread, so its next
     * pass treats the slot as active; the shared PlayNotify is pointed at this stream.
     */
    private void handleLinktoStreamExt(long userGroupId, long streamId,int videoIndex) {
        YMFLog.info(TAG, " handleLinktoStreamExt streamID " + streamId + " videoIndex " + videoIndex);
        mUserGroupId[videoIndex] = userGroupId;
        mStreamId[videoIndex] = streamId;

        mFrameBuffer[videoIndex].linkToStream(userGroupId, streamId);
        mPlayNotify.EndPlay(false);
        mPlayNotify.setVideoIds(userGroupId, streamId);
    }


    /**
     * Unlinks slot 0 and marks it -1 so renderFrame skips it.
     */
    private void handleUnlinktoStream(long userGroupId, long streamId) {
        StateMonitor.NotifyClearPts(streamId);

        mUserGroupId[0] = -1;
        mStreamId[0] = -1;
        mFrameBuffer[0].unLinkFromStream(userGroupId, streamId);
        if (mPlayNotify != null) {
            mPlayNotify.EndPlay(true);
        }
    }

    /**
     * Clears the stream's pts in StateMonitor, unlinks the buffer and marks the slot -1, after
     * which renderFrame stops drawing it and the black clear shows there unless the background
     * covers that area.
     */
    private void handleUnlinktoStreamExt(long userGroupId, long streamId,int videoIndex) {
        YMFLog.info(TAG, " handleUnlinktoStreamExt streamID " + streamId + " videoIndex " + videoIndex);
        StateMonitor.NotifyClearPts(streamId);

        mFrameBuffer[videoIndex].unLinkFromStream(userGroupId, streamId);
        mUserGroupId[videoIndex] = -1;
        mStreamId[videoIndex] = -1;
        if (mPlayNotify != null) {
            mPlayNotify.EndPlay(true);
        }

    }

    /**
     * Applies one rotation angle and orientation type to every slot, then redraws each.
     */
    private void handleSetOrientation(int rotateAngle, OrientationType orientationType) {
        for(int i = 0;i < mTotalVideoCnt;i ++) {
            mSurfaceScaleInfo[i].rotateAngle = rotateAngle;
            mSurfaceScaleInfo[i].orientationType = orientationType;
            updateDisplayRegion(i);
        }

        for(int i = 0;i < mTotalVideoCnt;i ++) {
            drawCurrentFrame(i);
        }
    }

    /**
     * Reached through MSG_SETVIDEINFOCALLBACK on the render thread, where handleVsync and
     * drawCurrentFrame read the callback.
     */
    public void handleSetVideoInfoCallback(IVideoInfoCallback callback) {
        mVideoInfoCallback = callback;
    }

    /**
     * The callback is installed later on the render thread; before the thread is ready it is
     * dropped.
     */
    @Override
    public void setVideoInfoCallback(IVideoInfoCallback callback) {
        if (mReady.get()) {
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SETVIDEINFOCALLBACK, callback));
        }
    }

    // 累积渲染通知，超过时间间隔、数量上限或首帧时批量上报
    private void onVideoRenderNotify(int videoIndex,long userGroupId, long streamId, long pts, long ts,long arriveTs) {
        // Queues a notification, then tests only the oldest entry because the loop breaks after
        // one pass. It sends and clears the batch when the new pts is at least kNotifyTimeGap past
        // that entry, when kNofifySizeGap entries are queued, or while the slot has not reported
        // its first rendered frame. handleVsync sets that flag after this call, so each slot's
        // first new frame is sent at once. Oldest pts 1000 and new pts 1520 differ by 520, so the
        // batch is sent. The queue mixes all slots.
        if (mVideoRenderNotifys == null) {
            return;
        }

        mVideoRenderNotifys.add(new VideoRenderNotify(userGroupId, streamId, pts, ts,arriveTs));

        for (VideoRenderNotify it : mVideoRenderNotifys) {
            if (pts - it.mPts >= kNotifyTimeGap || mVideoRenderNotifys.size() >= kNofifySizeGap || !mFirstFrameRendered[videoIndex]) {
                if (!mFirstFrameRendered[videoIndex]) {
                    YMFLog.info(TAG,"first frame finish decode,onVideoRenderNotify");
                }

                YYVideoLibMgr.instance().onVideoRenderNotify(mVideoRenderNotifys);
                mVideoRenderNotifys.clear();
            }

            break;
        }
    }

    @Override
    public YspVideoViewInfo getVideoViewInfo(long streamid) {
        return null;
    }

    @Override
    public void onParentSizeChanged(int parentWidth, int parentHeight) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    /**
     * Surface callbacks arrive on the UI thread and are forwarded with the Surface; before the
     * render thread is ready they are dropped, and no window surface exists until a later
     * surfaceCreated.
     */
    @Override
    public void surfaceRedrawNeeded(SurfaceHolder holder) {
        if (mReady.get()) {
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SURFACE_REDRAWNEEDED, holder.getSurface()));
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        YMFLog.info(TAG, "[Render]surface created");
        if (mReady.get()) {
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SURFACE_CREATED, holder.getSurface()));
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        YMFLog.info(TAG, "[Render]surface changed width height " + width + " " + height);
        if (mReady.get()) {
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SURFACE_CHANGED, width, height, holder.getSurface()));
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        YMFLog.info(TAG, "[Render]surface destroyed");
        if (mReady.get()) {
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SURFACE_DESTROYED, holder.getSurface()));
        }
    }

    /* 渲染线程消息处理 */
    private static class RenderHandler extends Handler {
        /**
         * Weak reference so queued messages do not keep the view alive once it is discarded.
         */
        private WeakReference<YCustomGLVideoViewLowEGLMultiVideo> mWeakWay;

        public RenderHandler(YCustomGLVideoViewLowEGLMultiVideo way) {
            super();
            mWeakWay = new WeakReference<>(way);
        }

        /**
         * MSG_QUIT is handled before the weak reference is resolved, so the thread can stop even
         * after the view is collected; it quits the looper and drops every queued message. Other
         * messages unpack arg1, arg2 and obj as their senders packed them and are dropped once the
         * view is gone.
         */
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;

            if (what == MSG_QUIT) { // 退出
                Looper looper = Looper.myLooper();
                if (null != looper) {
                    looper.quit();
                    removeCallbacksAndMessages(null);
                }
                return;
            }

            YCustomGLVideoViewLowEGLMultiVideo hardDecodeWay = mWeakWay.get();
            if (hardDecodeWay == null) {
                YMFLog.warn(TAG, "[Render]YCustomGLVideoView RenderHandler.handleMessage: hardDecodeWay is null");
                return ;
            }
            switch (what) {
                case MSG_SURFACE_REDRAWNEEDED: { // redraw video data
                    hardDecodeWay.handleSurfaceRedrawNeeded((Surface)msg.obj);
                    break;
                }
                case MSG_SURFACE_CREATED: { // surface created
                    hardDecodeWay.handleSurfaceCreated((Surface)msg.obj);
                    break;
                }
                case MSG_SURFACE_CHANGED: { // surface size changed
                    hardDecodeWay.handleSurfaceChanged((Surface)msg.obj, msg.arg1, msg.arg2);
                    break;
                }
                case MSG_SURFACE_DESTROYED: {
                    hardDecodeWay.handleSurfaceDestroyed((Surface)msg.obj);
                    break;
                }
                case MSG_SET_SCALEMODE: {
                    hardDecodeWay.handleSetScaleMode((VideoConstant.ScaleMode)msg.obj);
                    break;
                }
                case MSG_SET_SCALEMODEEXT: {
                    hardDecodeWay.handleSetScaleModeEx((ScaleModeEx)msg.obj);
                    break;
                }
                case MSG_GET_SCREENSHOT: {
                    hardDecodeWay.handleGetScreenShot((ScreenShotInfo)msg.obj);
                    break;
                }
                case MSG_GET_SCREENSHOTEXT: {
                    hardDecodeWay.handleGetVideoScreenshotExt((ScreenShotInfo)msg.obj);
                    break;
                }
                case MSG_SET_PLAYLISTENER: {
                    hardDecodeWay.handleSetPlayListner((PlayNotify.PlayListner)msg.obj);
                    break;
                }
                case MSG_SET_ORIENTATION: {
                    hardDecodeWay.handleSetOrientation(msg.arg1, (OrientationType)msg.obj);
                    break;
                }
                case MSG_LINKTOSTREAM: {
                    StreamInfo info = (StreamInfo)msg.obj;
                    hardDecodeWay.handleLinktoStream(info.userGroupId, info.streamId);
                    break;
                }
                case MSG_UNLINKTOSTREAM: {
                    StreamInfo info = (StreamInfo)msg.obj;
                    hardDecodeWay.handleUnlinktoStream(info.userGroupId, info.streamId);
                    break;
                }
                case MSG_LINKTOSTREAMEXT: {
                    StreamInfo info = (StreamInfo)msg.obj;
                    hardDecodeWay.handleLinktoStreamExt(info.userGroupId, info.streamId, info.videoIndex);
                    break;
                }

                case MSG_UNLINKTOSTREAMEXT: {
                    StreamInfo info = (StreamInfo)msg.obj;
                    hardDecodeWay.handleUnlinktoStreamExt(info.userGroupId, info.streamId, info.videoIndex);
                    break;
                }
                case MSG_VSYNC_ARRIVED: {
                    hardDecodeWay.handleOnVsyncArrived((Long)msg.obj);
                    break;
                }
                case MSG_SETVIDEINFOCALLBACK: {
                    hardDecodeWay.handleSetVideoInfoCallback((IVideoInfoCallback)msg.obj);
                    break;
                }
                case MSG_UPDATE_LAYOUT: {
                    hardDecodeWay.handleUpdateMultiVideoViewParams((YMultiVideoViewParams)msg.obj);
                    break;
                }
                case MSG_NEW_YUV_FRAME_ARRIVE: {
                    hardDecodeWay.handleNewYUVFrameArrived();
                    break;
                }
            }
        }
    }

    /**
     * A GL texture id with the size last allocated for it; -1 means none, so the first upload goes
     * through glTexImage2D.
     */
    private static class TexturePack {
        public int textureId = -1;
        public int width = -1;
        public int height = -1;
    }

    /**
     * Per-slot display settings: rotation, orientation type and scale mode read by
     * updateDisplayRegion, plus surface and view references cleared when the surface is destroyed.
     * A slot starts at AspectFit, Normal and 0 degrees.
     */
    private static class SurfaceScaleInfo {
        public int width = 64;
        public int height = 64;
        public int parentWidth = 64;
        public int parentHeight = 64;
        public int rotateAngle  = 0;
        public OrientationType orientationType = OrientationType.Normal;

        public Surface surface;
        public View videoView;

        public VideoConstant.ScaleMode scaleMode = VideoConstant.ScaleMode.AspectFit;
    }
}
