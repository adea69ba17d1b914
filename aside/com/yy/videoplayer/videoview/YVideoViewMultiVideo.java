/*
 * Composites several video streams into one SurfaceView by drawing bitmaps onto a software Canvas.
 * A dedicated thread with its own Looper (run) owns every native render context. Public methods
 * and SurfaceHolder callbacks post messages to RenderHandler, mostly only once mReady is set, and
 * the handler calls the matching handle* method on that thread. Each slot, indexed by videoIndex,
 * pairs a direct ByteBuffer handed out by createByteBuffer with a Bitmap of the same size. On
 * every second vsync relayed by VsyncRelay, handleOnVsyncArrived draws the background and then
 * copies each slot's buffer into its bitmap and draws it at the rectangle last given to
 * drawCanvas. release posts MSG_QUIT and waits for run's finally block to call deInit, which frees
 * the bitmaps and the native views.
 */
package com.yy.videoplayer.videoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.yy.videoplayer.decoder.PlayNotify;
import com.yy.videoplayer.decoder.StateMonitor;
import com.yy.videoplayer.decoder.VideoConstant;
import com.yy.videoplayer.decoder.YYVideoLibMgr;
import com.yy.videoplayer.render.YYRenderFrameBuffer;
import com.yy.videoplayer.utils.TimeUtil;
import com.yy.videoplayer.utils.YMFLog;

import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class YVideoViewMultiVideo extends SurfaceView implements SurfaceHolder.Callback, VsyncRelay.VsyncNotifier, YSpVideoView, Runnable {
    public static final String TAG = "YVideoViewMultiVideo";
    /**
     * Message codes handled by RenderHandler; MSG_QUIT is public and is also the code release
     * posts to end the render loop.
     */
    public static final int MSG_QUIT = 0;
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
    private static final int MSG_UPDATE_LAYOUT = 14;
    /**
     * State codes passed to SetSurfaceState by handleSurfaceCreated and handleSurfaceDestroyed.
     */
    private static final int kSurfaceCreated = 0;
    private static final int kSurfaceDestroyed = 1;
    /**
     * Same numeric codes that handleSetScaleModeEx passes to SetScaleMode: FillParent 0, AspectFit
     * 1, ClipToBounds 2.
     */
    public static final int kScaleModeFillParent = 0;
    public static final int kScaleModeAspectFit = 1;
    public static final int kScaleModeClipToBounds = 2;
    public static final int kRotateAngle0 = 0;
    public static final int kRotateAngle90 = 1;
    public static final int kRotateAngle180 = 2;
    public static final int kRotateAngle270 = 3;
    /**
     * Last colour passed to setClearColor, kept as the full ARGB int.
     */
    private int bgColor = 0;
    PlayNotify playNotify;
    /**
     * Size from the most recent createByteBuffer call for any slot, so each call overwrites the
     * values another slot wrote.
     */
    protected int picWidth = 0;
    protected int picHeight = 0;
    /**
     * When true, handleVsync rotates a frame by 90 degrees if its portrait/landscape shape differs
     * from the canvas.
     */
    boolean mAutoOrientation = false;
    /**
     * Set false after PlayNotify is created in init and true at the start of deInit's release
     * path; read by isReleased.
     */
    boolean mIsReleased = false;
    private IVideoInfoCallback mVideoInfoCallback = null;
    private int mRowCnt;
    private int mColCnt;
    private int mTotalVideoCnt;
    /**
     * Per-slot stream and group ids. A never-linked slot holds 0 and an unlinked slot holds -1;
     * handleOnVsyncArrived skips only -1, and the screenshot path treats 0 as no stream.
     */
    private long[] mStreamId;
    private long[] mGroupId;
    /**
     * Per-slot frame counters and tick times used by handleVsync to report render frame rate about
     * once per 1000 ticks.
     */
    private int mRenderCnt[];
    private long[] mCurTime;
    private long[] mLastTime;
    private VideoPosition[] mDrawPosition;
    VideoConstant.ScaleMode[] mScaleMode;
    /**
     * Per-slot first-frame bookkeeping: the flag makes onFirstFrameSeeNotify fire once per slot,
     * timed from the moment createByteBuffer allocated the buffer.
     */
    private boolean[] mFirstFrameSeeFlag;
    private long[] mFirstFrameArrivedTime;
    /**
     * Per-slot counters for newRenderFrameArrived: frames that arrived before the previous one was
     * drawn, reported every 6 seconds.
     */
    private long[] mLastStatisticsTime;
    private AtomicInteger[] mMissRenderFrameCount;
    private AtomicBoolean[] mFrameRendered;
    /**
     * True from the end of init on the render thread until Looper.loop returns; methods that check
     * it drop their request instead of posting to a handler that is not running.
     */
    private AtomicBoolean mReady = new AtomicBoolean(false);
    /**
     * initThread waits on this up to 100 ms for run to finish init.
     */
    private final Object mStartLock = new Object();
    /**
     * release waits on this up to 500 ms for run's finally block to finish deInit.
     */
    private final Object mQuitLock = new Object();
    /**
     * getVideoScreenshotExt waits on this for handleGetScreenShot to fill its ScreenShotInfo.
     */
    private final Object mScreenShotLock = new Object();
    private int mViewWidth;
    private int mViewHeight;
    /**
     * Optional background drawn before the videos on each pass; mBackgroundSrc covers the whole
     * bitmap and mBackgroundDst is the target rectangle in view pixels.
     */
    private Bitmap mBackgroundBitmap = null;
    private Rect mBackgroundSrc;
    private VideoPosition mBackgroundPosition;
    private Rect mBackgroundDst;
    /**
     * Canvas locked for the current vsync pass, or null between passes; deInit posts it if the
     * loop stopped while it was held.
     */
    Canvas mDrawCanvas = null;
    /**
     * vsyncT and vsyncCnt log how many vsyncs arrived per 6-second window; index counts every
     * vsync and decides which ones draw.
     */
    long vsyncT = 0;
    long vsyncCnt = 0;
    long index = 0;

    private Thread mThread;
    private RenderHandler mHandler;
    private Object[] mLock;
    /**
     * Per-slot width in pixels of the part of each bitmap row to draw, as reported by drawCanvas.
     */
    private int[] picRealWidth;
    /**
     * Set by drawCanvas when a new frame is ready and cleared after the slot is drawn; only draws
     * with the flag set count toward the frame rate.
     */
    private boolean[] mFrameArrived;
    /**
     * Per-slot bitmap that receives each frame's pixels from bmpByteBuffer before being drawn;
     * recreated by createByteBuffer and recycled in deInit.
     */
    private Bitmap[] drawBmp;
    /**
     * Per-slot native view handles returned by CreateView; every native call takes one of these,
     * and 0 means no view.
     */
    private long[] context;
    /**
     * Per-slot direct buffers returned by createByteBuffer, sized bpp/8 * width * height, which
     * handleVsync copies into drawBmp.
     */
    private ByteBuffer[] bmpByteBuffer;

    /**
     * Runs on the render thread and holds the view only through a WeakReference; once the view has
     * been collected, every message except MSG_QUIT is logged and dropped.
     */
    private static class RenderHandler extends Handler{

        private WeakReference<YVideoViewMultiVideo> mWeakWay;

        public RenderHandler(YVideoViewMultiVideo render){
            mWeakWay = new WeakReference<YVideoViewMultiVideo>(render);
        }

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            // MSG_QUIT is handled before the view is looked up, so the loop can still stop after
            // the view is gone; quitting makes Looper.loop in run return and run's finally block
            // calls deInit.
            if (what == MSG_QUIT){
                Looper looper =  Looper.myLooper();
                if(null != looper) {
                    looper.quit();
                    // Drops any messages still queued, such as vsyncs posted before the quit, so
                    // none of them runs against a view that is being torn down.
                    removeCallbacksAndMessages(null);
                }
                return;
            }
            YVideoViewMultiVideo render = mWeakWay.get();
            if(render == null){
                YMFLog.warn(TAG, "[Render]YVideoViewMultiVideo RenderHandler.handleMessage: MultiVideoRender is null");
                return;
            }
            switch (what){
                case MSG_SURFACE_CREATED:
                    render.handleSurfaceCreated ((Surface) msg.obj);
                    break;
                case MSG_SURFACE_CHANGED:
                    render.handleSurfaceChanged ((Surface) msg.obj, msg.arg1, msg.arg2);
                    break;
                case MSG_SURFACE_DESTROYED:
                    render.handleSurfaceDestroyed ((Surface) msg.obj);
                    break;
                case MSG_SET_SCALEMODE:
                    ScaleModeInfo info = (ScaleModeInfo) msg.obj;
                    render.handleSetScaleModeEx(info.videoIndex,info.mode);
                    break;
                case MSG_GET_SCREENSHOT:
                    render.handleGetScreenShot((ScreenShotInfo)msg.obj);
                    break;
                case MSG_SET_PLAYLISTENER:
                    render.handleSetPlayListner((PlayNotify.PlayListner)msg.obj);
                    break;
                // These codes are consumed with no action; linkToStream and unLinkFromStream go
                // through the EXT codes with index 0 instead.
                case MSG_LINKTOSTREAM:
                    break;
                case MSG_UNLINKTOSTREAM:
                    break;
                case MSG_LINKTOSTREAMEXT:
                    // msg.obj is the StreamInfo built by linkToStreamExt or unLinkFromStreamExt.
                    render.handleLinktoStreamExt(((StreamInfo)msg.obj).userGroupId,((StreamInfo)msg.obj).streamId,((StreamInfo)msg.obj).videoIndex);
                    break;
                case MSG_UNLINKTOSTREAMEXT:
                    render.handleUnlinkFromStreamExt(((StreamInfo)msg.obj).userGroupId,((StreamInfo)msg.obj).streamId,((StreamInfo)msg.obj).videoIndex);
                    break;
                case MSG_SET_ORIENTATION:
                    break;
                case MSG_VSYNC_ARRIVED:
                    // The vsync time was boxed into a Long by OnVsyncArrived.
                    render.handleOnVsyncArrived((Long)msg.obj);
                    break;
                case MSG_UPDATE_LAYOUT:
                    render.handleUpdateMultiVideoViewParams((YMultiVideoViewParams)msg.obj);
                    break;
                default:
                    break;
            }
        }

    }
    /**
     * Builds the slots from params: every slot gets a copy of its position, starts in AspectFit
     * and has fresh statistics counters. The render thread is then started and this constructor
     * blocks up to 100 ms in initThread.
     */
    public YVideoViewMultiVideo(Context context, YMultiVideoViewParams params) {
        super(context.getApplicationContext());
        mTotalVideoCnt = params.mTotalVideoCnt;
        // Every array is sized to mTotalVideoCnt; params.mDrawPosition must hold at least that
        // many entries, since the loop below reads one per slot.
        mDrawPosition = new VideoPosition [mTotalVideoCnt];
        bmpByteBuffer = new ByteBuffer[mTotalVideoCnt];
        drawBmp = new Bitmap[mTotalVideoCnt];
        this.context = new long[mTotalVideoCnt];
        mStreamId = new long[mTotalVideoCnt];
        mGroupId = new long[mTotalVideoCnt];
        mRenderCnt = new int[mTotalVideoCnt];
        picRealWidth = new int[mTotalVideoCnt];
        mFrameArrived = new boolean[mTotalVideoCnt];
        // A view that has not been laid out reports 0 here; handleSurfaceChanged later stores the
        // real surface size.
        mViewWidth = getWidth();
        mViewHeight = getHeight();

        mCurTime = new long[mTotalVideoCnt];
        mLastTime = new long[mTotalVideoCnt];
        mFirstFrameSeeFlag = new boolean[mTotalVideoCnt];
        mFirstFrameArrivedTime = new long[mTotalVideoCnt];
        mLastStatisticsTime = new long[mTotalVideoCnt];
        mMissRenderFrameCount = new AtomicInteger[mTotalVideoCnt];
        mFrameRendered = new AtomicBoolean[mTotalVideoCnt];
        mScaleMode = new VideoConstant.ScaleMode[mTotalVideoCnt];
        for (int i = 0; i < mTotalVideoCnt; i++ ) {
            mDrawPosition[i] = new VideoPosition();
            YMultiVideoViewParams.clonePosition(params.mDrawPosition[i],mDrawPosition[i]);
            mCurTime[i] = 0;
            mLastTime[i] = 0;
            mScaleMode[i] = VideoConstant.ScaleMode.AspectFit;
            mFirstFrameSeeFlag[i] = false;
            mFirstFrameArrivedTime[i] = 0;
            mLastStatisticsTime[i] = 0;
            mMissRenderFrameCount[i] = new AtomicInteger(0);
            mFrameRendered[i] = new AtomicBoolean(false);
        }
        mBackgroundBitmap = params.background;
        // With no background bitmap, mBackgroundSrc stays null and handleOnVsyncArrived skips the
        // background draw.
        if (mBackgroundBitmap != null) {
            mBackgroundSrc = new Rect(0, 0, mBackgroundBitmap.getWidth(), mBackgroundBitmap.getHeight());
        }
        mBackgroundPosition = new VideoPosition();
        YMultiVideoViewParams.clonePosition(params.backgroudPosition,mBackgroundPosition);
        // Converts x, y, width, height into left, top, right, bottom; for example x=10, y=20,
        // w=100, h=50 gives Rect(10, 20, 110, 70).
        mBackgroundDst = new Rect(mBackgroundPosition.mX, mBackgroundPosition.mY, mBackgroundPosition.mX + mBackgroundPosition.mWidth, mBackgroundPosition.mY + mBackgroundPosition.mHeight);
        StateMonitor.NotifyMultiVideoOriginPosition(mDrawPosition,mBackgroundPosition);
        initThread();
    }


    /**
     * Builds a grid with mRowCnt cells across and mColCnt cells down, so mTotalVideoCnt is their
     * product, e.g. 2 by 3 gives 6 slots. No background position or rectangles are set here, so
     * mBackgroundSrc stays null and no background is drawn.
     */
    public YVideoViewMultiVideo(Context context, int rowCnt, int colCnt, Bitmap background) {
        super(context.getApplicationContext());

        mRowCnt = rowCnt;
        mColCnt = colCnt;
        // This constructor also allocates the statistics arrays used by newRenderFrameArrived.
        mTotalVideoCnt = mRowCnt * mColCnt;
        mCurTime = new long[mTotalVideoCnt];
        mLastTime = new long[mTotalVideoCnt];
        mDrawPosition = new VideoPosition[mTotalVideoCnt];
        mScaleMode = new VideoConstant.ScaleMode[mTotalVideoCnt];
        mFirstFrameSeeFlag =  new boolean[mTotalVideoCnt];
        mFirstFrameArrivedTime = new long[mTotalVideoCnt];
        mLastStatisticsTime = new long[mTotalVideoCnt];
        mMissRenderFrameCount = new AtomicInteger[mTotalVideoCnt];
        mFrameRendered = new AtomicBoolean[mTotalVideoCnt];


        for (int i = 0; i < mTotalVideoCnt; i++ ) {
            mDrawPosition[i] = new VideoPosition();
            mCurTime[i] = 0;
            mLastTime[i] = 0;
            mScaleMode[i] = VideoConstant.ScaleMode.AspectFit;
            mFirstFrameSeeFlag[i] = false;
            mFirstFrameArrivedTime[i] = 0;
            mMissRenderFrameCount[i] = new AtomicInteger(0);
            mFrameRendered[i] = new AtomicBoolean(false);
        }
        bmpByteBuffer = new ByteBuffer[mTotalVideoCnt];
        drawBmp = new Bitmap[mTotalVideoCnt];
        this.context = new long[mTotalVideoCnt];
        mStreamId = new long[mTotalVideoCnt];
        mGroupId = new long[mTotalVideoCnt];
        mRenderCnt = new int[mTotalVideoCnt];
        picRealWidth = new int[mTotalVideoCnt];
        mFrameArrived = new boolean[mTotalVideoCnt];
        mViewWidth = getWidth();
        mViewHeight = getHeight();

        // Lays out the cells from mViewWidth and mViewHeight as read from getWidth and getHeight
        // just above.
        updateVideoPosition();

        mBackgroundBitmap = background;

        initThread();
    }

    /**
     * Splits the view into equal cells, filling each row from left to right before moving down.
     * Worked example: 1280x720 with mRowCnt 2 and mColCnt 2 gives 640x360 cells, slot 0 at (0,0),
     * 1 at (640,0), 2 at (0,360) and 3 at (640,360). Integer division drops remainders, so a
     * 1281-wide view leaves its last pixel column uncovered. A zero count throws
     * ArithmeticException.
     */
    public void updateVideoPosition(){
        int subWidth = mViewWidth / mRowCnt;
        int subHeight = mViewHeight / mColCnt;
        int x = 0;
        int y = 0;

        YMFLog.info(TAG,"updateVideoPosition"+" mViewWidth " + mViewWidth + " mViewHeight " + mViewHeight +
            " x "+ x + " y " + y + " width " + subWidth + " height " + subHeight);
        int i = 0;
        for (int j = 0,cury = 0 ; j < mColCnt; j ++,cury += subHeight){
            for (int k = 0,curx = 0; k < mRowCnt; k ++,curx += subWidth,i ++){
                mDrawPosition[i].mIndex = i;
                mDrawPosition[i].mX = curx;
                mDrawPosition[i].mY = cury;
                mDrawPosition[i].mWidth = subWidth;
                mDrawPosition[i].mHeight = subHeight;
                YMFLog.info(TAG,"updateVideoPosition"+" videoIndex " + i + " x "+ mDrawPosition[i].mX +
                        " y " + mDrawPosition[i].mY + " w " + mDrawPosition[i].mWidth + " h " + mDrawPosition[i].mHeight);
            }
        }
    }

    /**
     * This constructor and the one below allocate no slot arrays, so mTotalVideoCnt stays 0 and
     * every per-slot loop runs zero times.
     */
    public YVideoViewMultiVideo(Context context, AttributeSet attribute) {
        super(context.getApplicationContext(), attribute);
        initThread();
    }

    public YVideoViewMultiVideo(Context context, boolean useGL) {
        super(context.getApplicationContext());
        initThread();
    }

    /**
     * Starts the render thread and waits briefly for it. The lock is taken before start, and run's
     * notifyAll needs the same lock, so the notification cannot fire before wait has released it.
     * If init takes longer than 100 ms, the caller continues with mReady still false and requests
     * that check it are silently dropped.
     */
    private void initThread(){
        mThread = new Thread(this);
        mThread.setName(TAG);
        synchronized (mStartLock) {
            try {
                mThread.start();
                mStartLock.wait(100);
            } catch (Throwable t) {
                YMFLog.error(this, t.getMessage());
            }
        }
    }

    /**
     * Posts the new layout to the render thread; the call is ignored if the thread is not ready.
     */
    public void updateMultiVideoViewParams(YMultiVideoViewParams params){
        if(mReady.get()) {
            mHandler.sendMessage(mHandler.obtainMessage(MSG_UPDATE_LAYOUT, params));
        }
    }

    /**
     * Runs on the render thread. If the slot count changes, initParams allocates fresh arrays for
     * every slot, including ids, bitmaps, buffers and context handles, so no earlier per-slot
     * state carries over. Otherwise the positions are copied in place and the background bitmap is
     * replaced only when params supplies one.
     */
    public void handleUpdateMultiVideoViewParams(YMultiVideoViewParams params){
        if(params == null){
            return;
        }
        if(params.mTotalVideoCnt != mTotalVideoCnt) {
            // view index不一致时，重新赋值
            initParams(params);
        }else{
            if (params.background != null) {
                mBackgroundBitmap = params.background;
                mBackgroundSrc = new Rect(0, 0, mBackgroundBitmap.getWidth(), mBackgroundBitmap.getHeight());
            }
            YMultiVideoViewParams.clonePosition(params.backgroudPosition, mBackgroundPosition);
            // The destination is rebuilt even when the bitmap is kept, so a new background
            // position takes effect on the next vsync pass.
            mBackgroundDst = new Rect(mBackgroundPosition.mX, mBackgroundPosition.mY, mBackgroundPosition.mX + mBackgroundPosition.mWidth, mBackgroundPosition.mY + mBackgroundPosition.mHeight);
            for (int i = 0; i < mTotalVideoCnt ; i ++){
                YMultiVideoViewParams.clonePosition(params.mDrawPosition[i],mDrawPosition[i]);
            }
        }
    }

    /**
     * Same allocation as the params constructor, with the addition of a log of the background
     * mapping. CreateView is not called here, so the new context entries are 0.
     */
    private void initParams(YMultiVideoViewParams params){
        mTotalVideoCnt = params.mTotalVideoCnt;
        mDrawPosition = new VideoPosition [mTotalVideoCnt];
        bmpByteBuffer = new ByteBuffer[mTotalVideoCnt];
        drawBmp = new Bitmap[mTotalVideoCnt];
        this.context = new long[mTotalVideoCnt];
        mStreamId = new long[mTotalVideoCnt];
        mGroupId = new long[mTotalVideoCnt];
        mRenderCnt = new int[mTotalVideoCnt];
        picRealWidth = new int[mTotalVideoCnt];
        mFrameArrived = new boolean[mTotalVideoCnt];
        mViewWidth = getWidth();
        mViewHeight = getHeight();

        mCurTime = new long[mTotalVideoCnt];
        mLastTime = new long[mTotalVideoCnt];
        mFirstFrameSeeFlag = new boolean[mTotalVideoCnt];
        mFirstFrameArrivedTime = new long[mTotalVideoCnt];
        mLastStatisticsTime = new long[mTotalVideoCnt];
        mMissRenderFrameCount = new AtomicInteger[mTotalVideoCnt];
        mFrameRendered = new AtomicBoolean[mTotalVideoCnt];
        mScaleMode = new VideoConstant.ScaleMode[mTotalVideoCnt];
        for (int i = 0; i < mTotalVideoCnt; i++ ) {
            mDrawPosition[i] = new VideoPosition();
            YMultiVideoViewParams.clonePosition(params.mDrawPosition[i],mDrawPosition[i]);
            mCurTime[i] = 0;
            mLastTime[i] = 0;
            mScaleMode[i] = VideoConstant.ScaleMode.AspectFit;
            mFirstFrameSeeFlag[i] = false;
            mFirstFrameArrivedTime[i] = 0;
            mLastStatisticsTime[i] = 0;
            mMissRenderFrameCount[i] = new AtomicInteger(0);
            mFrameRendered[i] = new AtomicBoolean(false);
        }
        mBackgroundBitmap = params.background;
        if (mBackgroundBitmap != null) {
            mBackgroundSrc = new Rect(0, 0, mBackgroundBitmap.getWidth(), mBackgroundBitmap.getHeight());
        }
        mBackgroundPosition = new VideoPosition();
        YMultiVideoViewParams.clonePosition(params.backgroudPosition,mBackgroundPosition);
        mBackgroundDst = new Rect(mBackgroundPosition.mX, mBackgroundPosition.mY, mBackgroundPosition.mX + mBackgroundPosition.mWidth, mBackgroundPosition.mY + mBackgroundPosition.mHeight);
        YMFLog.info(TAG,"YVideoViewMultiVideo : mBackgroundSrc " + mBackgroundSrc + "-> mBackgroundDst " + mBackgroundDst.toString());
        StateMonitor.NotifyMultiVideoOriginPosition(mDrawPosition,mBackgroundPosition);
    }


    /**
     * Runs on the render thread from run, before mReady is set. Without the native library every
     * context is set to 0 and no SurfaceHolder callback or vsync listener is registered, so the
     * view never draws. Otherwise it creates one native view per slot, sized to that slot's
     * position, and then PlayNotify. It registers for vsync last.
     */
    private void init(Context context, boolean useGL) {
        boolean loaded = YYVideoLibMgr.instance().isLibraryLoaded();
        if (!loaded) {
            YMFLog.error(this, "[call] LoadLibarary failed, YVideoViewMultiVideo.init .");
            for (int i = 0; i < mTotalVideoCnt; i ++) {
                if(this.context != null) {
                    this.context[i] = 0;
                }
            }
        } else {
            getHolder().addCallback(this);
            setFocusable(true);

            for (int i = 0; i < mTotalVideoCnt; i ++) {
                if(mDrawPosition != null && mDrawPosition[i] != null && this.context != null) {
                    // The handle returned here is what every later native call for this slot
                    // receives.
                    this.context[i] = CreateView(mDrawPosition[i].mWidth, mDrawPosition[i].mHeight,i, useGL);
                }
            }
            try {
                playNotify = new PlayNotify();
                playNotify.Init();
                mIsReleased = false;
            } catch (Exception e) {
                YMFLog.error(this, "[call] failed to init notifier");
            }
            for (int i = 0; i < mTotalVideoCnt; i ++) {
                if(this.context != null) {
                    YMFLog.info(this, "[call] YVideoViewMultiVideo.init context: %d", this.context[i]);
                }
            }
            // From here on, OnVsyncArrived posts MSG_VSYNC_ARRIVED to this thread.
            VsyncRelay.getInstance().RegisterVsyncNotifier(this);
        }
    }

    /**
     * Returns true as soon as any slot has a frame that has not yet been drawn, and false when
     * none does or the count is 0.
     */
    boolean checkFrameArrived(){
        for(int i = 0; i < mTotalVideoCnt; i ++){
            if (mFrameArrived[i]){
                return true;
            }
        }
        return false;
    }

    /**
     * Render loop of the view.
     */
    @Override
    public void run() {
        try {
            // The Looper must exist before the handler is created, so that RenderHandler binds to
            // this thread rather than the caller's.
            Looper.prepare();
            mHandler = new RenderHandler(this);

            // The native views are created before mReady is set, so no message posted through a
            // mReady check can reach a handle* method before the contexts exist.
            init(null, true);
            mReady.set(true);
            YMFLog.info(this, "[Render]YVideoViewMultiVideo construct done ");

            // Wakes initThread, which is waiting up to 100 ms.
            synchronized (mStartLock) {
                mStartLock.notifyAll();
            }

            // Blocks here, processing messages, until MSG_QUIT calls quit.
            Looper.loop();
            mReady.set(false);
        } catch (Throwable t) {
            YMFLog.error(this, "[Render]YVideoViewMultiVideo end looper throwable " + t.getMessage());
        } finally {
            YMFLog.info(this, "[Render]YVideoViewMultiVideo end ");
            try {
                deInit();
            } catch (Throwable t) {
                YMFLog.error(this, "[Render]YVideoViewMultiVideo throwable " + t.getMessage());
            }
            synchronized (mQuitLock) {
                mQuitLock.notifyAll();
            }
        }
    }

    /**
     * Runs on the render thread. Every vsync is counted, but only even-numbered ones draw, so a 60
     * Hz display gives about 30 composited frames per second. Because vsyncT starts at 0, the
     * first call logs a count of 1 at once. Each drawing pass locks the canvas, draws the
     * background and then every slot whose stream id is not -1, and posts the canvas.
     */
    public void handleOnVsyncArrived(long time){
        vsyncCnt ++;
        long cur = System.currentTimeMillis();
        if(cur - vsyncT > 6000){
            vsyncT = cur;
            YMFLog.debug(this, "[Render]YVideoViewMultiVideo vsync count in 6 seconds " + vsyncCnt);
            vsyncCnt = 0;
        }
        index ++;
        if(index % 2 == 0) {
            // lockCanvas returns null while no surface is available; handleVsync then logs an
            // invalid parameter for each slot and nothing is posted.
            mDrawCanvas = getHolder().lockCanvas();
            if (mDrawCanvas != null && mBackgroundBitmap != null && mBackgroundSrc != null) {
                mDrawCanvas.drawBitmap(mBackgroundBitmap, mBackgroundSrc, mBackgroundDst, null);
            }

            for (int i = 0; i < mTotalVideoCnt; i++) {
                // The lock is taken per slot, so linkToVideo and drawCanvas can change one slot's
                // id or rectangle between slots but never while that slot is being drawn.
                synchronized (this) {
                    if (mStreamId[i] != -1) {
                        handleVsync(i, mDrawCanvas);
                        // Cleared even when nothing was drawn, so a frame is counted for the frame
                        // rate at most once; the bitmap itself is redrawn on every pass.
                        mFrameArrived[i] = false;
                    }
                }
            }
            if (mDrawCanvas != null) {
                getHolder().unlockCanvasAndPost(mDrawCanvas);
                mDrawCanvas = null;
            }
        }
    }


    /**
     * Called from VsyncRelay's notifier, which may be on another thread, so the work is handed to
     * the render thread; vsyncs arriving before init completes are dropped.
     */
    @Override
    public void OnVsyncArrived(long time){
        if(mReady.get()) {
            mHandler.sendMessage(mHandler.obtainMessage(MSG_VSYNC_ARRIVED, time));
        }
    }
    @Override
    public ViewType getViewType() {
        return ViewType.SFView;
    }

    /**
     * Applies to slot 0 only. Returns true even when the request is dropped because the thread is
     * not ready.
     */
    @Override
    public boolean setScaleMode(VideoConstant.ScaleMode scaleMode) {
        if(mReady.get()) {
            ScaleModeInfo info = new ScaleModeInfo(scaleMode,0);
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_SCALEMODE,info));
        }
        return true;
    }

    @Override
    public boolean setScaleModeEx(int videoIndex, VideoConstant.ScaleMode scaleMode) {
        if(mReady.get()) {
            ScaleModeInfo info = new ScaleModeInfo(scaleMode,videoIndex);
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_SCALEMODE,info));
        }
        return true;
    }

    /**
     * Runs on the render thread and records the mode before mapping it. FillParent maps to native
     * code 0, AspectFit to 1 and ClipToBounds to 2; any other value stays recorded in mScaleMode
     * but returns false with no native call. videoIndex must be below mTotalVideoCnt.
     */
    public boolean handleSetScaleModeEx(int videoIndex, VideoConstant.ScaleMode scaleMode) {
        mScaleMode[videoIndex] = scaleMode;
        YMFLog.info(TAG,"handleSetScaleModeEx mScaleMode[ "+videoIndex+"] scaleMode: "+scaleMode);

        if (scaleMode == VideoConstant.ScaleMode.AspectFit)
            return SetScaleMode(context[videoIndex], 1);
        if (scaleMode == VideoConstant.ScaleMode.ClipToBounds)
            return SetScaleMode(context[videoIndex], 2);
        if (scaleMode == VideoConstant.ScaleMode.FillParent)
            return SetScaleMode(context[videoIndex], 0);
        return false;
    }

    /**
     * Reads the value recorded by handleSetScaleModeEx, so it changes only after the posted
     * message has been processed.
     */
    @Override
    public VideoConstant.ScaleMode getScaleMode() {
        return mScaleMode[0];
    }

    @Override
    public VideoConstant.ScaleMode getScaleModeEx(int videoIndex) {
        return mScaleMode[videoIndex];
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void stopRender() {

    }

    /**
     * Dropped if the thread is not ready; otherwise the listener is set on playNotify on the
     * render thread.
     */
    @Override
    public void setPlayListner(PlayNotify.PlayListner playListner) {
        if(mReady.get()) {
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_PLAYLISTENER, playListner));
        }
    }
    public void handleSetPlayListner(PlayNotify.PlayListner playListner){
        playNotify.setPlayListner(playListner);
    }

    /**
     * Always targets slot 0.
     */
    @Override
    public void linkToStream(long groupId, long streamId) {
        linkToStreamExt(groupId,streamId,0);
    }


    /**
     * Indexes at or above mTotalVideoCnt are rejected here. This method posts without checking
     * mReady, so mHandler must already have been assigned by run.
     */
    @Override
    public void linkToStreamExt(long groupId, long streamId, int videoIndex) {
        if(videoIndex >= mTotalVideoCnt){
            YMFLog.error(TAG,"video Index error : "+videoIndex);
            return ;
        }
        YMFLog.info(TAG," linkToStreamExt " + "streamID "+streamId + " videoIndex "+ videoIndex);
        StreamInfo info = new StreamInfo();
        info.videoIndex = videoIndex;
        info.userGroupId = groupId;
        info.streamId = streamId;
        mHandler.sendMessage(mHandler.obtainMessage(MSG_LINKTOSTREAMEXT,info));
    }
    /**
     * Runs on the render thread.
     */
    public void handleLinktoStreamExt(long groupId, long streamId, int videoIndex){
        linkToVideo(groupId, streamId, videoIndex);
    }
    @Override
    public void unLinkFromStream() {

    }


    @Override
    public void unLinkFromStream(long groupId, long streamId) {
        unLinkFromStreamExt(groupId,streamId,0);
    }

    /**
     * Same index check and same reliance on mHandler as linkToStreamExt.
     */
    @Override
    public void unLinkFromStreamExt(long groupId, long streamId, int videoIndex) {
        if(videoIndex >= mTotalVideoCnt){
            YMFLog.error(TAG,"video Index error : "+videoIndex);
            return ;
        }
        YMFLog.info(TAG," unLinkFromStreamExt " + "streamID "+streamId + " videoIndex "+ videoIndex);
        StreamInfo info = new StreamInfo();
        info.videoIndex = videoIndex;
        info.userGroupId = groupId;
        info.streamId = streamId;
        mHandler.sendMessage(mHandler.obtainMessage(MSG_UNLINKTOSTREAMEXT,info));
    }
    public void handleUnlinkFromStreamExt(long groupId, long streamId, int videoIndex){
        unlinkFromVideo(groupId,streamId,videoIndex);
    }
    @Override
    public YYRenderFrameBuffer getRenderFrameBuffer() {
        return null;
    }

    @Override
    public YspVideoViewInfo getVideoViewInfo(long streamId) {
        return null;
    }

    @Override
    public void onParentSizeChanged(int width, int height) {

    }

    @Override
    public void setOrientation(OrientationType type, int rotate, boolean autoOrientation) {

    }

    @Override
    public void setVrStream(boolean isOrignal){

    }

    /**
     * deInit clears mThread, so this starts a new render thread only when none has been started or
     * the previous one has finished its teardown.
     */
    @Override
    public void init() {
        if(mThread == null){
            initThread();
        }
    }

    /**
     * Removes the surface callback first so that no new surface messages are queued. It then asks
     * the loop to quit and waits up to 500 ms for run's finally block. If the thread was never
     * ready, nothing is posted and deInit does not run from here.
     */
    @Override
    public void release() {
        getHolder().removeCallback(this);
        if(mReady.get()) {
            synchronized (mQuitLock) {
                try {
                    mHandler.sendMessage(mHandler.obtainMessage(MSG_QUIT));
                    mQuitLock.wait(500);
                    YMFLog.info(this, "[Render]YVideoViewMultiVideo Quit");
                } catch (Throwable t) {
                    YMFLog.error(this, "[Render]YVideoViewMultiVideo Quit throwable " + t.getMessage());
                }
            }
        }
    }

    /**
     * Called from run's finally block on the render thread. It releases PlayNotify, then recycles
     * each slot's bitmap, drops its buffer and releases its native view. Finally it stops vsync
     * delivery and clears mThread; that last step runs even if the release loop throws. Afterwards
     * drawBmp, bmpByteBuffer and context are null.
     */
    public void deInit() {
        boolean loaded = YYVideoLibMgr.instance().isLibraryLoaded();
        if (!loaded) {
            YMFLog.error(this, "[call] LoadLibarary failed, YVideoViewMultiVideo.deInit");
            for (int i = 0; i < mTotalVideoCnt; i ++) {
                if(context != null) {
                    this.context[i] = 0;
                }
            }
        } else {
            for (int i = 0; i < mTotalVideoCnt; i ++) {
                if(context != null) {
                    YMFLog.info(this, "[call] YVideoViewMultiVideo.release context: %d", this.context[i]);
                }
            }

            try {
                mIsReleased = true;
                if (this.playNotify != null) {
                    // Setting playNotify to null here lets later calls that null-check it, such as
                    // unlinkFromVideo, skip it.
                    this.playNotify.Release();
                    this.playNotify = null;
                }
            } catch (Exception e) {
                YMFLog.error(this, e.getMessage());
            }
            try {
                getHolder().removeCallback(this);
                for (int i = 0; i < mTotalVideoCnt; i++) {
                    if (drawBmp != null) {
                        if (drawBmp[i] != null) {
                            drawBmp[i].recycle();
                            drawBmp[i] = null;
                        }
                    }
                    if (bmpByteBuffer != null) {
                        bmpByteBuffer[i] = null;
                    }
                    if (context != null) {
                        // Each native view is released exactly once here, and its handle is then
                        // zeroed.
                        ReleaseView(context[i]);
                        context[i] = 0;
                    }
                }
                drawBmp = null;
                bmpByteBuffer = null;
                context = null;
            }finally {
                VsyncRelay.getInstance().UnRegisterVsyncNotifier(this);
                // Covers a loop that stopped between lockCanvas and unlockCanvasAndPost, which
                // would otherwise leave the surface locked.
                if(mDrawCanvas != null){
                    getHolder().unlockCanvasAndPost(mDrawCanvas);
                    mDrawCanvas = null;
                }
                mThread = null;
            }
        }
    }

    @Override
    public boolean isReleased() {
        return mIsReleased;
    }

    /**
     * Returns slot 0's native handle; after deInit the context array is null.
     */
    public long getViewContext() {
        return context[0];
    }

    /**
     * Unlike handleSetScaleModeEx, this calls the native views directly on the caller's thread and
     * does not update mScaleMode; mode uses the kScaleMode* codes.
     */
    public boolean setScaleMode(int mode) {
        boolean loaded = YYVideoLibMgr.instance().isLibraryLoaded();
        if (!loaded) {
            YMFLog.error(this, "[call] LoadLibarary failed, YVideoViewMultiVideo.setScaleMode, mode %d", mode);
            return false;
        }

        YMFLog.info(this, "[call] YVideoViewMultiVideo.setScaleMode, mode %d", mode);

        for (int i = 0; i < mTotalVideoCnt ; i++)
            SetScaleMode(context[i], mode);
        return true;
    }

    /**
     * Passes the same angle value unchanged to every slot's native view on the caller's thread.
     */
    public boolean setRotateAngle(int angle) {
        boolean loaded = YYVideoLibMgr.instance().isLibraryLoaded();
        if (!loaded) {
            YMFLog.error(this, "[call] LoadLibarary failed, YVideoViewMultiVideo.setRotateAngle, rotateAngle %d", angle);
            return false;
        }

        YMFLog.info(this, "[call] YVideoViewMultiVideo.setRotateAngle, rotateAngle %d", angle);

        for (int i = 0; i < mTotalVideoCnt ; i++) {
            SetRotageAngle(context[i], angle);
        }
        return true;
    }

    /**
     * Sends only the RGB channels; alpha is dropped. For example 0xFF336699 sends 0x33, 0x66 and
     * 0x99, and the cast makes 0x99 the signed byte -103.
     */
    public boolean setClearColor(int color) {
        final boolean loaded = YYVideoLibMgr.instance().isLibraryLoaded();
        if (!loaded) {
            YMFLog.error(this, "[call] LoadLibarary failed, YVideoViewMultiVideo.setClearColor, color %d", color);
            return false;
        }

        YMFLog.error(this, "[call] YVideoViewMultiVideo setClearColor, color %d", color);
        bgColor = color;
        for (int i = 0; i < mTotalVideoCnt ; i++)
            SetClearColor(context[i], (byte) Color.red(color), (byte) Color.green(color), (byte) Color.blue(color));

        return true;
    }

    /**
     * Runs under this monitor so that a vsync pass never sees a half-updated slot. The ids are
     * recorded before the native link and kept even if it fails, and the method returns true only
     * when the native result is 0. The log splits each 64-bit id into its high and low 32 bits;
     * for example 0x0000000500000007 logs 5 and 7.
     */
    public boolean linkToVideo(long userGroupId, long streamId, int videoIndex) {
        synchronized (this) {
            final boolean loaded = YYVideoLibMgr.instance().isLibraryLoaded();
            if (!loaded) {
                YMFLog.error(this, "[call] LoadLibarary failed, YVideoViewMultiVideo.linkToVideo groupId %d %d, streamId %d %d, context %d",
                        userGroupId >> 32, userGroupId & 0x00000000FFFFFFFFL,
                        streamId >> 32, streamId & 0x00000000FFFFFFFFL, context[videoIndex]);
                return false;
            }
            mGroupId[videoIndex] = userGroupId;
            mStreamId[videoIndex] = streamId;
            int res = LinkToVideoStream(context[videoIndex], userGroupId, streamId);
            YMFLog.info(this, "[call] YVideoViewMultiVideo.linkFromVideo groupId %d %d, streamId %d %d, res %d, context %d",
                    userGroupId >> 32, userGroupId & 0x00000000FFFFFFFFL,
                    streamId >> 32, streamId & 0x00000000FFFFFFFFL, res, context[videoIndex]);
            // Ends any previous play report before the new ids are set; playNotify must have been
            // created by init.
            playNotify.EndPlay(false);
            playNotify.setVideoIds(userGroupId, streamId);
            StateMonitor.instance().NotifyAddView(streamId,videoIndex, VideoConstant.ViewType.NO_GL_VIDEO_VIEW_MULTIVIDEO, TAG);
            return (res == 0);
        }
    }

    /**
     * Clears the slot's ids to -1 after the native unlink, which makes handleOnVsyncArrived skip
     * the slot from then on. Unlike linkToVideo, this does not take this monitor.
     */
    public boolean unlinkFromVideo(long userGroupId, long streamId, int videoIndex) {
        final boolean loaded = YYVideoLibMgr.instance().isLibraryLoaded();
        if (!loaded) {
            YMFLog.error(this, "[call] LoadLibarary failed, YVideoViewMultiVideo.unlinkFromVideo groupId %d %d, streamId %d %d, context %d",
                    userGroupId >> 32, userGroupId & 0x00000000FFFFFFFFL,
                    streamId >> 32, streamId & 0x00000000FFFFFFFFL, context[videoIndex]);
            return false;
        }
        StateMonitor.instance().NotifyRemoveView(streamId);
        int res = UnlinkFromVideoStream(context[videoIndex], userGroupId, streamId);
        mGroupId[videoIndex] = -1;
        mStreamId[videoIndex] = -1;
        if (playNotify != null) {
            playNotify.EndPlay(true);
        }

        YMFLog.info(this, "[call] YVideoViewMultiVideo.unlinkFromVideo groupId %d %d, streamId %d %d, res %d context %d",
                userGroupId >> 32, userGroupId & 0x00000000FFFFFFFFL,
                streamId >> 32, streamId & 0x00000000FFFFFFFFL, res, context[videoIndex]);

        return (res == 0);
    }

    /**
     * Asks the native view directly on the caller's thread; videoIndex must be a valid slot.
     */
    public boolean isLinkToVideo(long userGroupId, long sudioId, int videoIndex) {
        final boolean loaded = YYVideoLibMgr.instance().isLibraryLoaded();
        if (!loaded) {
            YMFLog.error(this, "[call] LoadLibarary failed, YVideoViewMultiVideo.IsLinkToVideoStream");
            return false;
        }
        return IsLinkToVideoStream(context[videoIndex], userGroupId, sudioId);
    }

    /**
     * SurfaceHolder callback, run on the thread that owns the surface. The Surface is handed to
     * the render thread; if that thread is not ready, the event is lost.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        YMFLog.info(TAG, "[Render]surface created");
        if(mReady.get()) {
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SURFACE_CREATED, holder.getSurface()));
        }
    }

    /**
     * Runs on the render thread and skips the work when context is null, as it is after deInit.
     */
    public void handleSurfaceCreated(Surface surface){
        final boolean loaded = YYVideoLibMgr.instance().isLibraryLoaded();
        if (!loaded) {
            YMFLog.error(this, "[call] LoadLibarary failed, YVideoViewMultiVideo.SetSurfaceState, context %d, state %d", context[0], kSurfaceCreated);
            return;
        }
        // call attach function and SurfaceView seperatly
        for(int i = 0; i < mTotalVideoCnt; i ++){
            if(context != null) {
                ChangeSurface(context[i], surface);
            }
        }
        // Every context has received the surface before any of them is told the surface was
        // created.
        for(int i = 0; i < mTotalVideoCnt; i ++){
            if(context != null) {
                SetSurfaceState(context[i], kSurfaceCreated);
                YMFLog.info(this, "[call] YVideoViewMultiVideo.SetSurfaceState, context %d, state %d", context[i], kSurfaceCreated);
            }
        }
    }

    /**
     * The new size travels in arg1 and arg2 and the Surface in obj.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        YMFLog.info(TAG, "[Render]surface changed width height " + width + " " + height);
        if(mReady.get()) {
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SURFACE_CHANGED, width, height, holder.getSurface()));
        }
    }

    /**
     * Runs on the render thread. It stores the new size, fits a lone slot marked -2 by -2 to the
     * whole surface, reports the positions and pushes each slot's rectangle to its native view.
     * For example, a 1080x1920 surface gives slot 0 the rectangle (0, 0, 1080, 1920), and the
     * background destination gets the same rectangle.
     */
    public void handleSurfaceChanged(Surface surface, int width, int height){
        final boolean loaded = YYVideoLibMgr.instance().isLibraryLoaded();
        if (!loaded) {
            YMFLog.error(this, "[call] LoadLibarary failed, YVideoViewMultiVideo.ChangeFrame");
            return;
        }
        YMFLog.info(this, "[call] YVideoViewMultiVideo.ChangeFrame, width: %d, height: %d ", width, height);

        mViewWidth = width;
        mViewHeight = height;

        if(mTotalVideoCnt == 1 && mDrawPosition[0].mHeight == -2
                && mDrawPosition[0].mWidth == -2){
            // 单路开播画布改变的时候，适配position，这个时候暂无多路,单路需要适配
           mDrawPosition[0].mX = 0;
           mDrawPosition[0].mY = 0;
           mDrawPosition[0].mWidth = width;
           mDrawPosition[0].mHeight = height;
            mBackgroundDst = new Rect(0, 0, mViewWidth, mViewHeight);
        }

        StateMonitor.NotifyMultiVideoSurfaceChangePosition(mDrawPosition,mBackgroundPosition);

        // Each slot's current rectangle, whether just adapted or set by params or drawCanvas, is
        // pushed to its native view.
        for (int i = 0; i < mTotalVideoCnt; i ++) {
            ChangeFrame(context[i], mDrawPosition[i].mX, mDrawPosition[i].mY, mDrawPosition[i].mWidth, mDrawPosition[i].mHeight);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        YMFLog.info(TAG, "[Render]surface destroyed");
        if(mReady.get()) {
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SURFACE_DESTROYED, holder.getSurface()));
        }
    }

    /**
     * Tells every native view that the surface is gone.
     */
    public void handleSurfaceDestroyed(Surface surface){
        final boolean loaded = YYVideoLibMgr.instance().isLibraryLoaded();
        if (!loaded) {
            YMFLog.error(this, "[call] LoadLibarary failed, YYVideoView.SetSurfaceState, state %d.", kSurfaceDestroyed);
            return;
        }

        for (int i = 0; i < mTotalVideoCnt; i ++) {
            SetSurfaceState(context[i], kSurfaceDestroyed);
            YMFLog.info(this, "[call] YYVideoView.SetSurfaceState, context: %d state %d.", context[i], kSurfaceDestroyed);
        }
    }

    /**
     * Counts frames that arrive before the previous one was drawn. handleVsync sets
     * mFrameRendered, and every call here clears it, so two arrivals with no draw between them
     * count one miss. Once at least 6000 ms have passed, the misses per second are reported and
     * the count resets; for example 30 misses over 6000 ms gives 30*1000/6000 = 5.0. The first
     * call starts the window and counts as a miss, since the flag starts false.
     */
    public void newRenderFrameArrived(int videoIndex) {
        if (mLastStatisticsTime[videoIndex] == 0) {
            mLastStatisticsTime[videoIndex] = System.currentTimeMillis();
        }

        if (!mFrameRendered[videoIndex].get()) {
            mMissRenderFrameCount[videoIndex].getAndIncrement();
        }

        long now = System.currentTimeMillis();
        if (now - mLastStatisticsTime[videoIndex] >= 6000) {
            StateMonitor.NotifyRenderLostRate(mStreamId[videoIndex],
                    (float)(mMissRenderFrameCount[videoIndex].getAndSet(0) * 1000) / (now - mLastStatisticsTime[videoIndex]));
            mLastStatisticsTime[videoIndex] = now;
        }
        mFrameRendered[videoIndex].set(false);
    }

    /**
     * Allocates the bitmap and direct buffer for one slot. bpp 32 gives ARGB_8888, bpp 16 gives
     * RGB_565 and any other value returns null. A 640x360 frame at 32 bpp needs 4*640*360 =
     * 921,600 bytes. Failing to create the bitmap returns null; a failed buffer allocation is
     * logged and null is returned with the new bitmap kept. The first-frame timer starts only when
     * a new buffer is created.
     */
    public ByteBuffer createByteBuffer(int videoIndex, final int picWidth, final int picHeight, final int bpp) {
        // 已有Bitmap时先回收，再重新创建
        if (drawBmp[videoIndex] != null) {
            drawBmp[videoIndex].recycle();
            drawBmp[videoIndex] = null;
            bmpByteBuffer[videoIndex] = null;
        }

        this.picWidth = picWidth;
        this.picHeight = picHeight;
        try {
            if (bpp == 32) {
                drawBmp[videoIndex] = Bitmap.createBitmap(picWidth, picHeight, Bitmap.Config.ARGB_8888);
            }else if(bpp == 16) {
                drawBmp[videoIndex] = Bitmap.createBitmap(picWidth, picHeight, Bitmap.Config.RGB_565);
            }else {
                return null;
            }
        } catch (OutOfMemoryError error) {
            YMFLog.error(this, "[call] createBitmap out of memory! YYVideoView.createByteBuffer");
            return null;
        }
        if (bmpByteBuffer[videoIndex] == null) {
            try {
                bmpByteBuffer[videoIndex] = ByteBuffer.allocateDirect(bpp / 8 * picWidth * picHeight);
            } catch (Throwable t) {
                YMFLog.error(this, t.getMessage());
            }
        } else {
            // A buffer can be present here only if the slot had no bitmap, in which case it is
            // reused and the first-frame timer is not restarted.
            return bmpByteBuffer[videoIndex];
        }
        this.mFirstFrameArrivedTime[videoIndex] = System.currentTimeMillis();
        return bmpByteBuffer[videoIndex];
    }
    /**
     * Always captures slot 0.
     */
    @Override
    public Bitmap getVideoScreenshot() {
        return getVideoScreenshotExt(0);
    }

    /**
     * Blocks the caller for up to 500 ms while the render thread fills info. The lock is held
     * while posting, so the handler's notifyAll cannot fire before wait starts. Calling this on
     * the render thread itself waits the full timeout, because the request cannot be handled until
     * the thread is free.
     */
    @Override
    public Bitmap getVideoScreenshotExt(int videoIndex){
        Bitmap bitmap = null;

        ScreenShotInfo info = new ScreenShotInfo();
        info.isSuccess = false;
        info.videoIndex = videoIndex;

        if(mReady.get()) {
            synchronized (mScreenShotLock) {
                mHandler.sendMessage(mHandler.obtainMessage(MSG_GET_SCREENSHOT,info));
                try {
                    mScreenShotLock.wait(500);
                } catch (Throwable t) {
                    YMFLog.info(this, t.getMessage());
                }
            }
        }

        if(info.isSuccess) {
            // Picks the pixel format from the buffer size: at least 4 bytes per pixel gives
            // ARGB_8888, otherwise RGB_565. For 640x360, a 921,600-byte buffer gives ARGB_8888 and
            // a 460,800-byte one gives RGB_565.
            Bitmap.Config config = info.pixelBuffer.capacity() >= 4 * info.width * info.height ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
            bitmap = Bitmap.createBitmap(info.width, info.height, config);
            if (bitmap != null) {
                bitmap.copyPixelsFromBuffer(info.pixelBuffer);
            } else {
                YMFLog.error(this, " Bitmap.createBitmap failed!");
            }
        } else if(mStreamId[info.videoIndex] == 0) {
            bitmap = Bitmap.createBitmap(mDrawPosition[info.videoIndex].mWidth, mDrawPosition[info.videoIndex].mHeight, Bitmap.Config.RGB_565);
            if (bitmap != null) {
                bitmap.eraseColor(Color.BLACK);
            } else {
                YMFLog.error(this, " Bitmap.createBitmap failed!");
            }
            YMFLog.info(TAG,"[Render]handleGetVideoScreenshotExt black ");
        } else {
            YMFLog.error(this, "[Render]YCustomGLVideoView GetScreenShot something wrong " + mStreamId[info.videoIndex]);
        }
        YMFLog.info(this, "[Render]YVideoViewMultiVideo GetScreenShot isSuccess "
                + info.isSuccess+" width "+info.width+" height "+info.height);

        return bitmap;
    }

    /**
     * Message payload for MSG_SET_SCALEMODE, pairing a slot index with its mode.
     */
    private class ScaleModeInfo{
        public int videoIndex;
        public VideoConstant.ScaleMode mode;
        public ScaleModeInfo(VideoConstant.ScaleMode scaleMode,int index){
            mode = scaleMode;
            videoIndex = index;
        }
    }
    /**
     * Filled by handleGetScreenShot on the render thread and read by getVideoScreenshotExt after
     * the wait returns.
     */
    private static class ScreenShotInfo{
        public boolean isSuccess;
        public int width;
        public int height;
        public Buffer pixelBuffer;
        public int videoIndex;
    }

    /**
     * Message payload for the EXT link and unlink messages.
     */
    private static class StreamInfo {
        public long userGroupId;
        public long streamId;
        public int videoIndex;
    }
    /**
     * Runs on the render thread. It reports success only for a valid slot with a stream id other
     * than 0 and with both a bitmap and a buffer. The returned buffer wraps the slot buffer's
     * backing array, not a copy of it. Any exception leaves isSuccess false, and the waiting
     * caller is notified in every case.
     */
    private void handleGetScreenShot(ScreenShotInfo info){
        try {
            info.isSuccess = false;
            if (info.videoIndex < mTotalVideoCnt && drawBmp != null && bmpByteBuffer != null
                    && mStreamId[info.videoIndex] != 0 && drawBmp[info.videoIndex] != null
                    && bmpByteBuffer[info.videoIndex] != null) {
                info.height = drawBmp[info.videoIndex].getHeight();
                info.width = drawBmp[info.videoIndex].getWidth();
                info.pixelBuffer = ByteBuffer.wrap(bmpByteBuffer[info.videoIndex].array());
                info.isSuccess = true;
            }
        }catch (Throwable t){
            YMFLog.error(this,"[Render]YVideoViewMultiVideo handleGetScreenShot throwable "+t.getMessage());
        }
        synchronized (mScreenShotLock) {
            mScreenShotLock.notifyAll();
        }
    }
    /**
     * Records that a new frame is ready for the slot, along with where to draw it and how much of
     * each bitmap row is valid. It uses the same monitor as the vsync pass, so the rectangle is
     * never read half-updated; the pixels come from that slot's buffer on the next drawing pass.
     */
    public void drawCanvas(int videoIndex, int x, int y, int width, int height,int realWidth) {
        synchronized (this) {
            mFrameArrived[videoIndex] = true;
            picRealWidth[videoIndex] = realWidth;
            mDrawPosition[videoIndex].mX = x;
            mDrawPosition[videoIndex].mY = y;
            mDrawPosition[videoIndex].mWidth = width;
            mDrawPosition[videoIndex].mHeight = height;
        }
    }


    /**
     * Draws one slot onto the locked canvas. It returns silently when the slot has no buffer or no
     * live bitmap. It refreshes the bitmap from the buffer, reports the first visible frame once,
     * rotates if needed, draws and updates the frame-rate statistics. Exceptions while drawing are
     * logged and the pass moves on to the next slot.
     */
    public void handleVsync(int videoIndex,Canvas canvas) {

        if (canvas != null && videoIndex < mTotalVideoCnt) {
            if(bmpByteBuffer[videoIndex] == null){
                return;
            }
            if (drawBmp[videoIndex] == null || drawBmp[videoIndex].isRecycled()) {
                return;
            }
            // The source width is picRealWidth rather than the bitmap width, so that only the part
            // of each row reported by drawCanvas is drawn. The height is this slot's own bitmap
            // height.
            Rect src = new Rect(0, 0, picRealWidth[videoIndex], drawBmp[videoIndex].getHeight());
            // Destination is the slot's rectangle in view pixels, as last set by params, the grid
            // layout, handleSurfaceChanged or drawCanvas.
            RectF dst = new RectF(mDrawPosition[videoIndex].mX,
                    mDrawPosition[videoIndex].mY,
                    mDrawPosition[videoIndex].mX + mDrawPosition[videoIndex].mWidth,
                    mDrawPosition[videoIndex].mY + mDrawPosition[videoIndex].mHeight);
            try {
                // copyPixelsFromBuffer reads from the buffer's current position and advances it,
                // so without the rewind the next pass would find no pixels left.
                bmpByteBuffer[videoIndex].rewind();
                drawBmp[videoIndex].copyPixelsFromBuffer(bmpByteBuffer[videoIndex]);
                playNotify.DrawNotify();
                if (!mFirstFrameSeeFlag[videoIndex]) {
                    // The latency reported is the time since createByteBuffer allocated this
                    // slot's buffer.
                    YYVideoLibMgr.instance().onFirstFrameSeeNotify(
                            mGroupId[videoIndex],
                            mStreamId[videoIndex],
                            System.currentTimeMillis() - mFirstFrameArrivedTime[videoIndex]);
                    mFirstFrameSeeFlag[videoIndex] = true;
                }
                // 当且仅当双方方向不一致时，需要旋转
                if(mAutoOrientation &&
                        (picRealWidth[videoIndex]<drawBmp[videoIndex].getHeight()) != (canvas.getWidth()<canvas.getHeight())) {
                    // The rotation applies when the frame's portrait/landscape shape differs from
                    // the canvas's. For example, a 720x1280 frame on a 1920x1080 canvas gives true
                    // versus false, so the rectangle is refitted and the canvas is turned 90
                    // degrees about its centre.
                    caculateNewRenderDstRect(dst);
                    canvas.rotate(90,(dst.left+dst.right)/2,(dst.top+dst.bottom)/2);
                }
                canvas.drawBitmap(drawBmp[videoIndex], src, dst, null);

                if (mFrameArrived[videoIndex]) {
                    mRenderCnt[videoIndex]++;
                    mCurTime[videoIndex] = TimeUtil.getTickCount();
                    // The first counted draw only starts the window and reports the first rendered
                    // frame.
                    if (mLastTime[videoIndex] == 0) {
                        mLastTime[videoIndex] = mCurTime[videoIndex];
                        StateMonitor.NotifyFirstFrameRendered(mStreamId[videoIndex], mCurTime[videoIndex]);
                    }
                    // Reports how many new frames were drawn once at least 1000 units of
                    // TimeUtil.getTickCount have passed, then starts a new window.
                    if (mCurTime[videoIndex] - mLastTime[videoIndex] >= 1000) {
                        StateMonitor.instance().NotifyRenderFrameRate(mStreamId[videoIndex], mRenderCnt[videoIndex]);
                        mLastTime[videoIndex] = mCurTime[videoIndex];
                        mRenderCnt[videoIndex] = 0;
                    }
                }
                // Tells newRenderFrameArrived that the latest frame was drawn, so the next arrival
                // is not counted as a miss.
                mFrameRendered[videoIndex].set(true);
            }catch (Throwable t){
                YMFLog.error(this,t.getMessage());
            }
        } else {
            YMFLog.error(this, "[call] Invalid parameter!");
        }
    }

    /**
     * Refits a rectangle so that, after a 90 degree turn about its centre, it fits the view at the
     * video's aspect ratio. Width is bounded by the view height and height by the view width.
     * Example: a 1280x720 rectangle in a 1080x1920 view gives ratios 720/1080 and 1280/1920, both
     * about 0.667. The first branch then yields 1920x1080 at offset (-420, 420), so the rectangle
     * is (-420, 420, 1500, 1500) with centre (540, 960); turned, it covers the view exactly.
     */
    private void caculateNewRenderDstRect(RectF originRect){
        float videoHeight = originRect.bottom - originRect.top;
        float videoWidth = originRect.right - originRect.left;
        float windowWidth = getWidth();
        float windowHeight = getHeight();

        float v_h_w = videoHeight/windowWidth;
        float v_w_h = videoWidth/windowHeight;
        float newVideoWidth,newVideoHeight;

        if(v_h_w >= v_w_h){
            newVideoWidth = videoWidth / v_h_w;
            newVideoHeight = windowWidth;
        }else{
            newVideoWidth = windowHeight;
            newVideoHeight = videoHeight / v_w_h;
        }
        float newOffsetX = (windowWidth - newVideoWidth)/2;
        float newOffsetY = (windowHeight - newVideoHeight)/2;

        originRect.left = newOffsetX;
        originRect.right = newOffsetX + newVideoWidth;
        originRect.top = newOffsetY;
        originRect.bottom = newOffsetY + newVideoHeight;

    }

    @Override
    public void setVideoInfoCallback(IVideoInfoCallback callback) {
        // Stored only; nothing else in this class reads it.
        mVideoInfoCallback = callback;
    }

    public static native int LoadTest();

    /**
     * Returns the native handle stored in context for the slot; the methods below all take that
     * handle as their first argument.
     */
    private native long CreateView(int width, int height,int videoIndex, boolean useGL);

    private native void ReleaseView(long context);

    private native void ChangeFrame(long context, int x, int y, int width, int height);

    private native void ChangeSurface(long context, Object surface);

    private native void SetSurfaceState(long context, int state);

    /**
     * Returns 0 on success, which linkToVideo turns into true.
     */
    private native int LinkToVideoStream(long context, long userGroupId, long streamId);

    private native boolean IsLinkToVideoStream(long context, long userGroupId, long streamId);

    /**
     * Returns 0 on success, which unlinkFromVideo turns into true.
     */
    private native int UnlinkFromVideoStream(long context, long userGroupId, long streamId);

    private native boolean SetScaleMode(long context, int mode);

    private native boolean SetRotageAngle(long context, int mode);

    private native boolean SetClearColor(long context, byte r, byte g, byte b);
}
