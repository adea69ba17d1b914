/*
 * A SurfaceView that displays video either by giving its surface and size to a native view object
 * or, on a software path, by copying a pixel buffer into a Bitmap and drawing it on the holder's
 * canvas. The native handle in context comes from CreateView in init, is passed to every native
 * call, and is released and zeroed in release. Almost every public entry point first checks that
 * the video library is loaded and returns early if not. On the software path, createByteBuffer
 * sizes the bitmap and a direct buffer for the frame, the buffer is filled, and drawCanvas copies
 * it to the bitmap and draws it. newRenderFrameArrived pairs with drawCanvas to measure how many
 * arriving frames were never drawn.
 */
package com.yy.videoplayer.videoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.yy.videoplayer.decoder.PlayNotify;
import com.yy.videoplayer.decoder.StateMonitor;
import com.yy.videoplayer.decoder.VideoConstant;
import com.yy.videoplayer.decoder.YYVideoLibMgr;
import com.yy.videoplayer.render.YYRenderFrameBuffer;
import com.yy.videoplayer.utils.TimeUtil;
import com.yy.videoplayer.utils.YMFLog;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class YVideoViewExt extends SurfaceView implements SurfaceHolder.Callback,
        YSpVideoView {
    /**
     * Integer scale modes passed to the native SetScaleMode; setScaleMode(ScaleMode) maps the enum
     * onto these values.
     */
    public static final int kScaleModeFillParent = 0;
    public static final int kScaleModeAspectFit = 1;
    public static final int kScaleModeClipToBounds = 2;
    /**
     * State codes passed to SetSurfaceState from the surface callbacks.
     */
    private final static int kSurfaceCreated = 0;
    private final static int kSurfaceDestroyed = 1;
    /**
     * Native view handle. It stays 0 when the library was not loaded at init, and is set back to 0
     * by release.
     */
    private long context = 0;
    private int bgColor = 0;
    PlayNotify playNotify;
    /**
     * Rotation indexes for setRotateAngle, one step per 90 degrees.
     */
    public static final int kRotateAngle0 = 0;
    public static final int kRotateAngle90 = 1;
    public static final int kRotateAngle180 = 2;
    public static final int kRotateAngle270 = 3;
    /**
     * Bitmap that receives the last frame copied from bmpByteBuffer. The two are recycled and
     * cleared together.
     */
    private Bitmap drawBmp = null;
    private ByteBuffer bmpByteBuffer = null;
    /**
     * Frame size recorded by createByteBuffer. picHeight bounds both the drawn source rect and the
     * screenshot.
     */
    protected int picWidth = 0;
    protected int picHeight = 0;
    /**
     * Column count actually drawn, set by drawCanvas. While it is 0, getVideoScreenshot returns
     * null.
     */
    int mPicRealWidth = 0;
    VideoConstant.ScaleMode mScaleMode = VideoConstant.ScaleMode.AspectFit;
    /**
     * When true, drawCanvas rotates the frame 90 degrees if picture and canvas orientation differ.
     */
    boolean mAutoOrientation = false;
    boolean mIsReleased = false;

    /**
     * -1 means no stream is cached. release unlinks only when either id differs from -1.
     */
    private long mStreamId = -1;
    private long mGroupId = -1;
    /**
     * Frames posted since mLastTime. mLastTime of 0 marks that no frame has been posted yet.
     */
    private int mRenderCnt = 0;
    private long mCurTime = 0;
    private long mLastTime = 0;

    private IVideoInfoCallback mVideoInfoCallback = null;
    /**
     * Once set, the first-frame latency has been reported. It is not cleared anywhere in this
     * class.
     */
    private boolean mFirstFrameSeeFlag = false;
    private long mFirstFrameArrivedTime = 0;
    private long mLastStatisticsTime = 0;
    /**
     * Set true by drawCanvas and cleared by newRenderFrameArrived. A new frame that arrives while
     * the flag is still false counts as missed.
     */
    private AtomicInteger mMissRenderFrameCount = new AtomicInteger(0);
    private AtomicBoolean mFrameRendered = new AtomicBoolean(false);

    public static native int LoadTest();

    private native long CreateView(int width, int height, boolean defaultSetting);

    private native void ReleaseView(long viewContext);

    private native boolean SetScaleMode(long viewContext, int mode);

    private native boolean SetRotageAngle(long viewContext, int rotateAngle);

    private native boolean SetClearColor(long viewContext, byte red, byte green, byte Blue);

    private native int LinkToVideoStream(long viewContext, long groupId, long streamId);

    private native int UnlinkFromVideoStream(long viewContext, long groupId, long streamId);

    private native boolean IsLinkToVideoStream(long viewContext, long groupId, long streamId);

    private native void SetSurfaceState(long viewContext, int state);

    private native void ChangeFrame(long viewContext, int x, int y, int width, int height);

    private native void ChangeSurface(long viewContext, Object obj);

    public YVideoViewExt(Context context) {
        super(context.getApplicationContext());
        init(context.getApplicationContext(), true);
    }

    public YVideoViewExt(Context context, AttributeSet attrs) {
        super(context.getApplicationContext(), attrs);
        init(context.getApplicationContext(), true);
    }


    public YVideoViewExt(Context context, boolean defaultSetting) {
        super(context.getApplicationContext());
        init(context.getApplicationContext(), defaultSetting);
    }

    private void init(Context context, boolean defaultSetting) {
        // Initialize the native app
        boolean loadSucc = YYVideoLibMgr.instance().isLibraryLoaded();
        if (!loadSucc) {
            YMFLog.error(this, "[call] LoadLibarary failed, YYVideoView.init context: %d", this.context);
            this.context = 0;
            return;
        }
        getHolder().addCallback(this);
        setFocusable(true);
        // The size passed here is the view's current layout size, which is 0x0 during a
        // constructor. The real size reaches native later through surfaceChanged and ChangeFrame.
        this.context = CreateView(getWidth(), getHeight(), defaultSetting);
        try {
            // A failure here is logged and swallowed, so playNotify can stay null.
            playNotify = new PlayNotify();
            playNotify.Init();
            mIsReleased = false;
        } catch (Exception e) {
            YMFLog.error(this, "[call] failed to init notifier");
        }

        YMFLog.info(this, "[call] YYVideoView.init context: %d", this.context);
    }

    public void onParentSizeChanged(int width, int height) {
    }

    public ViewType getViewType() {
        return ViewType.SFView;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    /**
     * Maps the enum to the native int, for example ClipToBounds to 2. The enum is stored even when
     * no branch matches and false is returned.
     */
    public boolean setScaleMode(VideoConstant.ScaleMode scaleMode) {
        mScaleMode = scaleMode;
        if (scaleMode == VideoConstant.ScaleMode.AspectFit) {
            return setScaleMode(kScaleModeAspectFit);
        }
        else if (scaleMode == VideoConstant.ScaleMode.ClipToBounds) {
            return setScaleMode(kScaleModeClipToBounds);
        }
        else if (scaleMode == VideoConstant.ScaleMode.FillParent) {
            return setScaleMode(kScaleModeFillParent);
        }
        return false;
    }

    public VideoConstant.ScaleMode getScaleMode() {
        return mScaleMode;
    }

    @Override
    public boolean setScaleModeEx(int stream, VideoConstant.ScaleMode scaleMode) {
        mScaleMode = scaleMode;
        if (scaleMode == VideoConstant.ScaleMode.AspectFit) {
            return setScaleMode(kScaleModeAspectFit);
        }
        else if (scaleMode == VideoConstant.ScaleMode.ClipToBounds) {
            return setScaleMode(kScaleModeClipToBounds);
        }
        else if (scaleMode == VideoConstant.ScaleMode.FillParent) {
            return setScaleMode(kScaleModeFillParent);
        }
        return false;
    }

    @Override
    public VideoConstant.ScaleMode getScaleModeEx(int index) {
        return mScaleMode;
    }

    public void setOrientation(final OrientationType orientation,
            final int rotateDegreeClockwise, boolean autoOrientation) {

    }

    public void setPlayListner(PlayNotify.PlayListner listener) {
        if (null != playNotify) {
            playNotify.setPlayListner(listener);
        }
    }

    /**
     * The ids are cached before linking, and kept even if the link fails, so that release and the
     * no-argument unLinkFromStream can later unlink the same pair.
     */
    public void linkToStream(long groupId, long streamId) {
        mStreamId = streamId;
        mGroupId = groupId;
        linkToVideo(groupId, streamId);
    }

    public void linkToStreamExt(long groupId, long streamId, int flag) {

    }

    /**
     * The cached ids are cleared whatever the native unlink returns.
     */
    public void unLinkFromStream(long groupId, long streamId) {
        unlinkFromVideo(groupId, streamId);
        mStreamId = -1;
        mGroupId = -1;
    }

    @Override
    public void unLinkFromStreamExt(long groupId, long streamId, int flag) {
        unLinkFromStream(groupId, streamId);
    }

    @Override
    public void unLinkFromStream() {
        unlinkFromVideo(mGroupId, mStreamId);
        mStreamId = -1;
        mGroupId = -1;
    }

    /**
     * Runs the same setup as the constructors. It creates a new native handle that replaces
     * this.context, and the null context is not read inside init.
     */
    public void init() {
        init(null, true);
    }

    /**
     * Order matters here. The notifier is released and the surface callback is removed before the
     * handle goes away. The cached stream is then unlinked while this.context is still valid, and
     * only then is the handle released and zeroed.
     */
    public void release() {
        boolean loadSucc = YYVideoLibMgr.instance().isLibraryLoaded();
        if (!loadSucc) {
            YMFLog.error(this, "[call] LoadLibarary failed, YVideoView.release");
            this.context = 0;
            return;
        }

        YMFLog.info(this, "[call] YYVideoView.release context: %d", this.context);

        try {
            {
                mIsReleased = true;
                if (playNotify != null) {
                    playNotify.Release();
                    playNotify = null;
                }
            }

        } catch (Exception e) {
            YMFLog.error(this, e.getMessage());
        }
        getHolder().removeCallback(this);
        if (drawBmp != null) {
            drawBmp.recycle();
            drawBmp = null;
            bmpByteBuffer = null;
        }
        // This must precede ReleaseView because unlinkFromVideo passes this.context to native.
        if (mStreamId != -1 || mGroupId != -1) {
            unLinkFromStream(mGroupId, mStreamId);
        }
        ReleaseView(context);
        context = 0;
        if (drawBmp != null) {
            drawBmp.recycle();
            drawBmp = null;
            bmpByteBuffer = null;
        }
    }

    public boolean isReleased() {
        return mIsReleased;
    }

    public long getViewContext() {
        return this.context;
    }

    /**
     * Returns false when the library is missing; otherwise returns the native result for the raw
     * mode int.
     */
    public boolean setScaleMode(int mode) {
        boolean loadSucc = YYVideoLibMgr.instance().isLibraryLoaded();
        if (!loadSucc) {
            YMFLog.error(this, "[call] LoadLibarary failed, YYVideoView.setScaleMode, mode %d", mode);
            return false;
        }

        YMFLog.info(this, "[call] YYVideoView.setScaleMode, mode %d", mode);
        return SetScaleMode(this.context, mode);
    }

    public boolean setRotateAngle(int rotateAngle) {
        boolean loadSucc = YYVideoLibMgr.instance().isLibraryLoaded();
        if (!loadSucc) {
            YMFLog.error(this, "[call] LoadLibarary failed, YYVideoView.setRotateAngle, rotateAngle %d", rotateAngle);
            return false;
        }

        YMFLog.info(this, "[call] YYVideoView.setRotateAngle, rotateAngle %d", rotateAngle);
        return SetRotageAngle(this.context, rotateAngle);
    }

    public boolean setClearColor(int color) {
        boolean loadSucc = YYVideoLibMgr.instance().isLibraryLoaded();
        if (!loadSucc) {
            YMFLog.error(this, "[call] LoadLibarary failed, YYVideoView.setClearColor, color %d", color);
            return false;
        }

        YMFLog.error(this, "[call] YYVideoView setClearColor, color %d", color);
        bgColor = color;
        // Only the red, green and blue channels are passed, and alpha is dropped. The byte cast
        // keeps the low 8 bits, so a channel value of 200 arrives as -56.
        return SetClearColor(this.context, (byte) Color.red(color), (byte) Color.green(color), (byte) Color.blue(color));
    }

    /**
     * Serialised on this view. Each 64-bit id is logged as its high and low 32-bit halves, so
     * 0x0000000100000002 logs as 1 and 2.
     */
    public boolean linkToVideo(long groupId, long streamId) {
        synchronized (this) {
            boolean loadSucc = YYVideoLibMgr.instance().isLibraryLoaded();
            if (!loadSucc) {
                YMFLog.error(this, "[call] LoadLibarary failed, YYVideoView.linkToVideo groupId %d %d, streamId %d %d, context %d",
                        (groupId >> 32), (groupId & 0xFFFFFFFFL), (streamId >> 32), (streamId & 0xFFFFFFFFL), this.context);
                return false;
            }

            int res = LinkToVideoStream(this.context, groupId, streamId);
            YMFLog.info(this, "[call] YYVideoView.linkFromVideo groupId %d %d, streamId %d %d, res %d, context %d",
                    (groupId >> 32), (groupId & 0xFFFFFFFFL), (streamId >> 32), (streamId & 0xFFFFFFFFL), res, this.context);
            // The notifier is reset and given the new ids, and StateMonitor is told of the view,
            // whatever res turned out to be. Only a res of 0 yields true.
            playNotify.EndPlay(false);
            playNotify.setVideoIds(groupId, streamId);

            StateMonitor.instance().NotifyAddView(streamId, 0, VideoConstant.ViewType.NO_GL_VIDEO_VIEW, "YVideoViewExt");

            return res == 0 ? true : false;
        }
    }

    public boolean unlinkFromVideo(long groupId, long streamId) {
        boolean loadSucc = YYVideoLibMgr.instance().isLibraryLoaded();
        if (!loadSucc) {
            YMFLog.error(this, "[call] LoadLibarary failed, YYVideoView.unlinkFromVideo groupId %d %d, streamId %d %d, context %d",
                    (groupId >> 32), (groupId & 0xFFFFFFFFL), (streamId >> 32), (streamId & 0xFFFFFFFFL), this.context);
            return false;
        }

        // The view is removed from StateMonitor before the native unlink, even if that unlink then
        // fails.
        StateMonitor.instance().NotifyRemoveView(streamId);

        int res = UnlinkFromVideoStream(this.context, groupId, streamId);
        if (null != playNotify) {
            playNotify.EndPlay(true);
        }
        YMFLog.info(this, "[call] YYVideoView.unlinkFromVideo groupId %d %d, streamId %d %d, res %d context %d",
                (groupId >> 32), (groupId & 0xFFFFFFFFL), (streamId >> 32), (streamId & 0xFFFFFFFFL), res, this.context);

        return res == 0 ? true : false;
    }

    public boolean isLinkToVideo(long groupId, long streamId) {
        boolean loadSucc = YYVideoLibMgr.instance().isLibraryLoaded();
        if (!loadSucc) {
            YMFLog.error(this, "[call] LoadLibarary failed, YYVideoView.IsLinkToVideoStream");
            return false;
        }

        return IsLinkToVideoStream(this.context, groupId, streamId);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        boolean loadSucc = YYVideoLibMgr.instance().isLibraryLoaded();
        if (!loadSucc) {
            YMFLog.error(this, "[call] LoadLibarary failed, YYVideoView.SetSurfaceState, context %d, state %d",
                    this.context, kSurfaceCreated);
            return;
        }
        // The surface is handed to native before it is marked created.
        ChangeSurface(this.context, holder.getSurface());
        YMFLog.info(this, "[call] YYVideoView.SetSurfaceState, context %d, state %d",
                this.context, kSurfaceCreated);
        SetSurfaceState(this.context, kSurfaceCreated);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        boolean loadSucc = YYVideoLibMgr.instance().isLibraryLoaded();
        if (!loadSucc) {
            YMFLog.error(this, "[call] LoadLibarary failed, YYVideoView.ChangeFrame");
            return;
        }

        YMFLog.info(this, "[call] YYVideoView.ChangeFrame, width: %d, height: %d, context: %d",
                width, height, this.context);
        // The native frame always starts at the origin and covers the whole new surface size.
        ChangeFrame(this.context, 0, 0, width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        boolean loadSucc = YYVideoLibMgr.instance().isLibraryLoaded();
        if (!loadSucc) {
            YMFLog.error(this, "[call] LoadLibarary failed, YYVideoView.SetSurfaceState, context: %d state %d.",
                    this.context, kSurfaceDestroyed);
            return;
        }

        YMFLog.info(this, "[call] YYVideoView.SetSurfaceState, context: %d state %d.",
                this.context, kSurfaceDestroyed);
        SetSurfaceState(this.context, kSurfaceDestroyed);
    }

    /**
     * The loss window starts at the first call. A frame that arrives before the previous one was
     * drawn counts as missed. Once at least 6000 ms have passed, the missed count is reported per
     * second and reset. For example, 9 misses over 6000 ms gives 1000*9/6000 = 1.5.
     */
    public void newRenderFrameArrived(int videoFrameIdx) {
        if (mLastStatisticsTime == 0) {
            mLastStatisticsTime = System.currentTimeMillis();
        }

        if (!mFrameRendered.get()) {
            mMissRenderFrameCount.getAndIncrement();
        }

        long time = System.currentTimeMillis();
        if (time - mLastStatisticsTime >= 6000) {
            StateMonitor.NotifyRenderLostRate(mStreamId, (float) (1000 * mMissRenderFrameCount.getAndSet(0)) / (time - mLastStatisticsTime));
            mLastStatisticsTime = time;
        }

        // Cleared so that the next arrival counts as missed unless drawCanvas succeeds in between.
        mFrameRendered.set(false);
    }

    /**
     * Any previous bitmap and buffer are dropped first. For bitCount 32 the bitmap is ARGB_8888,
     * for 16 it is RGB_565, and any other value returns null after the old bitmap is already gone.
     * A 32-bit 640x360 frame needs 4*640*360 = 921600 bytes.
     */
    public ByteBuffer createByteBuffer(int videoFrameIdx, int width, int height, int bitCount) {
        if (null != drawBmp) {
            drawBmp.recycle();
            drawBmp = null;
            bmpByteBuffer = null;
        }
        picWidth = width;
        picHeight = height;
        try {
            if (bitCount == 32) {
                drawBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            } else if (bitCount == 16) {
                drawBmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            } else {
                return null;
            }
        } catch (OutOfMemoryError e) {
            YMFLog.error(this, "[call] createBitmap out of memory! YYVideoView.createByteBuffer");
            return null;
        }

        if (null != bmpByteBuffer) {
            return bmpByteBuffer;
        } else {
            try {
                // If allocation throws, the error is logged and null is returned, while the new
                // bitmap stays in place.
                bmpByteBuffer = ByteBuffer.allocateDirect(bitCount / 8 * width * height);
            } catch (Throwable e) {
                YMFLog.error(this, e.getMessage());
            }
            // Starts the first-frame latency clock that drawCanvas reports from.
            mFirstFrameArrivedTime = System.currentTimeMillis();
            return bmpByteBuffer;
        }
    }

    public Bitmap getVideoScreenshotExt(int streamId) {
        return getVideoScreenshot();
    }

    @Override
    public Bitmap getVideoScreenshot() {

        // Returns a copy cropped to the drawn width. It is null before the first draw and after
        // the bitmap is recycled.
        return (null != drawBmp && !drawBmp.isRecycled() && 0 != mPicRealWidth) ? Bitmap.createBitmap(drawBmp, 0, 0, mPicRealWidth, picHeight) : null;
    }

    public YspVideoViewInfo getVideoViewInfo(long streamId) {
        return null;
    }

    /**
     * The source rect takes realWidth columns of the bitmap. RectF takes left, top, right and
     * bottom, so width and height act as the right and bottom edges; with x and y at 0 the
     * destination is width by height.
     */
    public void drawCanvas(int videoFrameIdx, int x, int y, int width, int height, int realWidth) {

        if (null == bmpByteBuffer) {
            YMFLog.error(this, "[call] Invalid draw canvas request, byte buffer is not found!");
            return;
        }

        if (null == drawBmp || drawBmp.isRecycled()) {
            YMFLog.error(this, "[call] Invalid draw canvas request, draw bitmap is not found!");
            return;
        }

        mPicRealWidth = realWidth;

        Rect rect = new Rect(0, 0, realWidth, picHeight);
        RectF rectF = new RectF(x, y, width, height);
        try {
            ((Buffer) bmpByteBuffer).rewind();
            drawBmp.copyPixelsFromBuffer(bmpByteBuffer);
            playNotify.DrawNotify();

            //report first frame time
            if (!mFirstFrameSeeFlag) {
                // The latency is the current time minus the time createByteBuffer last allocated a
                // buffer.
                YYVideoLibMgr.instance().onFirstFrameSeeNotify(mGroupId, mStreamId, System.currentTimeMillis() - mFirstFrameArrivedTime);
                mFirstFrameSeeFlag = true;
            }

            Canvas canvas = this.getHolder().lockCanvas();
            if (null != canvas) {
                canvas.drawColor(bgColor, PorterDuff.Mode.CLEAR);

                //process the auto orentation
                boolean picIsPortrait = realWidth < picHeight;
                boolean windowIsPortrait = canvas.getWidth() < canvas.getHeight();
                if (mAutoOrientation && picIsPortrait != windowIsPortrait) {
                    caculateNewRenderDstRect(rectF);
                    float cx = (rectF.left + rectF.right) / 2;
                    float cy = (rectF.top + rectF.bottom) / 2;
                    // Rotates about the centre of the recomputed rect, so the fitted box stays
                    // centred.
                    canvas.rotate(90, cx, cy);
                }
                canvas.drawBitmap(drawBmp, rect, rectF, null);
                this.getHolder().unlockCanvasAndPost(canvas);
                mRenderCnt++;
                mCurTime = TimeUtil.getTickCount();
                if (mLastTime == 0) {
                    mLastTime = mCurTime;

                    //notify first frame
                    StateMonitor.NotifyFirstFrameRendered(mStreamId, mCurTime);
                }
                // Once at least 1000 tick units have passed, the number of frames posted is
                // reported and the counter restarts.
                if (mCurTime - mLastTime >= 1000) {
                    StateMonitor.instance().NotifyRenderFrameRate(mStreamId, mRenderCnt);
                    mLastTime = mCurTime;
                    mRenderCnt = 0;
                }

                // Reached only after a successful post. A failure leaves the flag false, so the
                // frame counts as missed.
                mFrameRendered.set(true);

            } else {
                YMFLog.error(this, "[call] Lock canvas failed!");
            }

        } catch (Throwable e) {
            YMFLog.error(this, e.getMessage());
        }
    }

    /**
     * Swaps the view's width and height because the frame will be drawn rotated by 90 degrees,
     * then fits the rect inside that box without changing its aspect and centres it. For example,
     * on a 1080x1920 view the box is 1920 wide and 1080 high. A 1080x1920 rect gives ratios 1.78
     * and 0.5625, so the result is 607.5 by 1080 at left 656.25 and top 0.
     */
    private void caculateNewRenderDstRect(RectF rect) {
        float height = rect.bottom - rect.top;
        float width = rect.right - rect.left;
        int canvasHeight = getWidth();
        int canvasWidth = getHeight();
        float ratioHeight = height / canvasHeight;
        float ratioWidth = width / canvasWidth;
        float newHeight;
        float newWidth;
        if (ratioHeight >= ratioWidth) {
            newWidth = width / ratioHeight;
            newHeight = canvasHeight;
        } else {
            newHeight = height / ratioWidth;
            newWidth = canvasWidth;
        }
        float left = (canvasWidth - newWidth) / 2;
        float top = (canvasHeight - newHeight) / 2;
        rect.left = left;
        rect.right = left + newWidth;
        rect.top = top;
        rect.bottom = top + newHeight;
    }

    public void setVrStream(boolean bVr) {
    }

    public void stopRender() {
    }

    public YYRenderFrameBuffer getRenderFrameBuffer() {
        return null;
    }

    @Override
    public void setVideoInfoCallback(IVideoInfoCallback callback) {
        mVideoInfoCallback = callback;
    }
}
