/*
 * Renders several decoded video streams as tiles on one GLSurfaceView over an optional background
 * bitmap. Each tile is a slot index that owns a YYRenderFrameBuffer, a stream id, a draw
 * rectangle, a scale mode and its own counters, all in parallel arrays sized to the slot count.
 * Callers set rectangles in top-left-origin view coordinates and link or unlink streams from any
 * thread under the instance lock. The GL thread calls onSurfaceCreated, which builds the shader,
 * camera and monitor, then onSurfaceChanged, which flips rectangles to GL's bottom-left origin.
 * Each onDrawFrame then draws the background and every linked slot's latest frame in its own
 * viewport.
 */
package com.yy.videoplayer.render;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.os.SystemClock;

import com.yy.videoplayer.decoder.CatchError;
import com.yy.videoplayer.decoder.Monitor;
import com.yy.videoplayer.decoder.PlayNotify;
import com.yy.videoplayer.decoder.SmoothnessCounter;
import com.yy.videoplayer.decoder.StateMonitor;
import com.yy.videoplayer.decoder.VideoConstant;
import com.yy.videoplayer.decoder.VideoShader;
import com.yy.videoplayer.decoder.ViewLiveStatManager;
import com.yy.videoplayer.decoder.YYVideoLibMgr;
import com.yy.videoplayer.utils.GLShaderProgram;
import com.yy.videoplayer.utils.GLUtil;
import com.yy.videoplayer.utils.TextureRotationUtil;
import com.yy.videoplayer.utils.TimeUtil;
import com.yy.videoplayer.utils.YMFLog;
import com.yy.videoplayer.videoview.VideoPosition;
import com.yy.videoplayer.videoview.YMultiVideoViewParams;
import com.yy.videoplayer.videoview.YSpVideoView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * GLSurfaceView renderer; every array below is indexed by slot and is reallocated together
 * whenever the slot count changes.
 */
public class GLVideoRenderMultiVideo implements GLSurfaceView.Renderer {
    private String TAG = "GLVideoRenderMultiVideo";
    private static final int VIDEO_DATA_LOG = 500;// 500帧打印一次数据
    private final String mRenderName = "GLThread " + "YYSDKGLVideoRender";
    static final long kNotifyTimeGap = 500L; // 最小回调间隔
    /**
     * Batch size that forces a flush of mVideoRenderNotifys even when the pts span stays under
     * kNotifyTimeGap.
     */
    static final int kNofifySizeGap = 15;
    private ArrayList<VideoRenderNotify> mVideoRenderNotifys;
    private boolean mStopRender = false;
    private YYRenderFrameBuffer mFrameBuffer[];// 用视频数设置RGBAFrameBuffer
    private Camera mCamera;
    private Monitor mMonitor;
    private VideoShader mVideoShader;
    private long mVideoDataCnt[];
    private long mRenderFailCnt[];
    private boolean bGPUFormatConvert = false; // 是否用GPU做格式转换
    private VideoPosition[] mDrawPosition;
    /**
     * Rectangles as the caller gave them, with y measured from the top of the view; mDrawPosition
     * holds the copy flipped to GL coordinates that the draw loop actually uses.
     */
    private VideoPosition[] originposition;
    private VideoPosition mBackGroundPosition;
    private VideoPosition originBackGroundPosition;
    /**
     * 0 means the slot was never linked (it is still drawn and snapshots as black), -1 means it
     * was unlinked (the draw loop skips it and snapshots return null).
     */
    private long mStreamId[];
    private long mUserGroupId[];
    private int mRenderCnt[]; // 1s画了多少帧
    private long mCurTime[];
    private long mLastTime[];
    /**
     * Set after the first complete frame of a slot is drawn, so the first-frame-seen callback
     * fires once per slot.
     */
    private boolean mFirstFrameSeeFlag[];
    PlayNotify playNotify;
    private boolean mNeedRepaint = false; // 修改了格式，初始化了，有一些参数要重设
    VideoConstant.ScaleMode[] mScaleMode;
    YSpVideoView.OrientationType mOrientationType = YSpVideoView.OrientationType.Normal;
    int mRotateAngle = 0;
    private SmoothnessCounter mSmoothnessCounter = new SmoothnessCounter(5000);

    private int mRowCnt = 0;
    private int mColCnt = 0;
    private int mTotalVideoCnt = 0;
    private int mViewWidth = 0;
    private int mViewHeight = 0;
    private BackGround mBackground;
    private Bitmap mBackgroundBitmap = null;
    /**
     * -1 means no GL texture exists yet; onDrawFrame uploads mBackgroundBitmap lazily once a GL
     * context is current.
     */
    private int mBackgroundTexture = -1;
    /**
     * Texture unit used both when uploading the background and when sampling it in
     * BackGround.draw, so the two must stay equal.
     */
    private static final int mBackgoundTextureLayer = 4;

    /**
     * Builds a grid of rowCnt * colCnt slots; rectangles start empty, so updateVideoPosition must
     * run after onSurfaceChanged has set the view size before tiles get a real area.
     */
    public GLVideoRenderMultiVideo(PlayNotify playNotify, boolean gpuFormatConvert, int rowCnt, int colCnt, Bitmap background) {
        mVideoRenderNotifys = new ArrayList<>();
        this.playNotify = playNotify;
        this.mRowCnt = rowCnt;
        this.mColCnt = colCnt;
        this.mTotalVideoCnt = this.mRowCnt * this.mColCnt;
        mDrawPosition = new VideoPosition[mTotalVideoCnt];
        mFrameBuffer = new YYRenderFrameBuffer[mTotalVideoCnt];
        mVideoDataCnt = new long[mTotalVideoCnt];
        mRenderFailCnt = new long[mTotalVideoCnt];
        mRenderCnt = new int[mTotalVideoCnt];
        mCurTime = new long[mTotalVideoCnt];
        mLastTime = new long[mTotalVideoCnt];
        mFirstFrameSeeFlag = new boolean[mTotalVideoCnt];
        originposition = new VideoPosition[mTotalVideoCnt];
        mScaleMode = new VideoConstant.ScaleMode[mTotalVideoCnt];
        for(int i = 0; i < mTotalVideoCnt; ++i) {
            mFrameBuffer[i] = new YYRenderFrameBuffer(gpuFormatConvert);
            mDrawPosition[i] = new VideoPosition();
            originposition[i] = new VideoPosition();
            mScaleMode[i] = VideoConstant.ScaleMode.AspectFit;
            mVideoDataCnt[i] = 0;
            mRenderFailCnt[i] = 0;
            mRenderCnt[i] = 0;
            mCurTime[i] = 0;
            mLastTime[i] = 0;
            mFirstFrameSeeFlag[i] = false;
        }

        mStreamId = new long[mTotalVideoCnt];
        mUserGroupId = new long[mTotalVideoCnt];
        mRenderCnt = new int[mTotalVideoCnt];
        this.mBackgroundBitmap = background;
        mBackGroundPosition = new VideoPosition();
        originBackGroundPosition = new VideoPosition();
    }
    /**
     * Builds slots from the caller's params and reports the initial rectangles; unlike the grid
     * constructor, this one stores the GPU-conversion flag for later reallocation in initParams.
     */
    public GLVideoRenderMultiVideo(PlayNotify playNotify, boolean gpuFormatConvert, YMultiVideoViewParams videoParams){
        mVideoRenderNotifys = new ArrayList<>();
        this.playNotify = playNotify;
        bGPUFormatConvert = gpuFormatConvert;
        initParams(videoParams);
        //设置宫格位置
        StateMonitor.NotifyMultiVideoOriginPosition(mDrawPosition, mBackGroundPosition);
    }
    //动态更新窗口大小
    public void updateVideoPosition(){
        // Splits the view into equal tiles, mRowCnt across and mColCnt down, filling left to right
        // from the top row; both counts must be nonzero or the integer division throws. Example:
        // 720x1280 view, 2x2: tiles are 360x640, slot 0 at (0,640), slot 1 at (360,640), slot 2 at
        // (0,0), slot 3 at (360,0) in GL coordinates.
        int eachVideoWidth = mViewWidth / mRowCnt;
        int eachVideoHeight = mViewHeight / mColCnt;
        int x = 0;
        int y = 0 + mViewHeight - eachVideoHeight;
        YMFLog.info(TAG, "updateVideoPosition mViewWidth " + mViewWidth + "mViewHeight " + mViewHeight + " x " + x + " y " + y + " width " + eachVideoWidth + " height " + eachVideoHeight);
        int videoIndex = 0;
        for(int colIndex = 0; colIndex < mColCnt; colIndex++) {
            x = 0;
            for (int rowIndex = 0; rowIndex < mRowCnt; rowIndex++) {
                mDrawPosition[videoIndex].mIndex = videoIndex;
                mDrawPosition[videoIndex].mX = x;
                mDrawPosition[videoIndex].mY = y;
                mDrawPosition[videoIndex].mWidth = eachVideoWidth;
                mDrawPosition[videoIndex].mHeight = eachVideoHeight;
                YMFLog.info(TAG, "updateVideoPosition videoIndex " + videoIndex + " x " + mDrawPosition[videoIndex].mX + " y " + mDrawPosition[videoIndex].mY+" w "+mDrawPosition[videoIndex].mWidth+" h "+mDrawPosition[videoIndex].mHeight);
                videoIndex++;
                x =  x + eachVideoWidth;
            }
            y = y - eachVideoHeight;
        }
    }
    /**
     * Safe to call from any thread; the work runs under the instance lock that onDrawFrame also
     * holds.
     */
    public void updateMultiVideoViewParams(YMultiVideoViewParams videoParams) {
        //videoParams有新参数 重新更新
        handleUpdateMultiVideoViewParams(videoParams);
    }
    //params个数与本地缓存的不一致才更新
    private void initParams(YMultiVideoViewParams videoParams) {
        //按videoParams的参数对象设置VideoPosition
        YMFLog.info(TAG, "handleUpdateMultiVideoViewParams begin...");
        // Reallocates every per-slot array and frame buffer, so stream links, counters and scale
        // modes from before are dropped; copied rectangles are not flipped here and only get GL
        // coordinates at the next onSurfaceChanged.
        mTotalVideoCnt = videoParams.mTotalVideoCnt;
        mDrawPosition = new VideoPosition[mTotalVideoCnt];
        originposition = new VideoPosition[mTotalVideoCnt];
        mFrameBuffer = new YYRenderFrameBuffer[mTotalVideoCnt];
        mVideoDataCnt = new long[mTotalVideoCnt];
        mRenderFailCnt = new long[mTotalVideoCnt];
        mRenderCnt = new int[mTotalVideoCnt];
        mCurTime = new long[mTotalVideoCnt];
        mLastTime = new long[mTotalVideoCnt];
        mFirstFrameSeeFlag = new boolean[mTotalVideoCnt];
        mScaleMode = new VideoConstant.ScaleMode[mTotalVideoCnt];

        for (int i = 0; i < mTotalVideoCnt; i++) {
            mFrameBuffer[i] = new YYRenderFrameBuffer(bGPUFormatConvert);
            mDrawPosition[i] = new VideoPosition();
            originposition[i] = new VideoPosition();
            YMultiVideoViewParams.clonePosition(videoParams.mDrawPosition[i], mDrawPosition[i]);
            YMultiVideoViewParams.clonePosition(videoParams.mDrawPosition[i], originposition[i]);
            mScaleMode[i] = VideoConstant.ScaleMode.AspectFit;
            mVideoDataCnt[i] = 0;
            mRenderFailCnt[i] = 0;
            mRenderCnt[i] = 0;
            mCurTime[i] = 0;
            mLastTime[i] = 0;
            mFirstFrameSeeFlag[i] = false;
        }

        mStreamId = new long[mTotalVideoCnt];
        mUserGroupId = new long[mTotalVideoCnt];
        mRenderCnt = new int[mTotalVideoCnt];

        mBackgroundBitmap = videoParams.background;
        // Only re-uploads when a texture already exists; otherwise onDrawFrame creates it from the
        // new bitmap on its next pass.
        if (mBackgroundBitmap != null && mBackgroundTexture >= 0) {
            GLUtil.updateTextureWithBitmap(mBackgroundTexture, mBackgroundBitmap);
        }
        mBackGroundPosition = new VideoPosition();
        originBackGroundPosition = new VideoPosition();
        // Without a bitmap the background rectangle keeps the defaults of a fresh VideoPosition.
        if(mBackgroundBitmap != null) {
            YMultiVideoViewParams.clonePosition(videoParams.backgroudPosition, originBackGroundPosition);
            YMultiVideoViewParams.clonePosition(videoParams.backgroudPosition, mBackGroundPosition);
        }
    }
    private void handleUpdateMultiVideoViewParams(YMultiVideoViewParams videoParams) {
        synchronized (this) {
            // A changed slot count forces a full rebuild; with the same count, frame buffers and
            // stream links are kept and only rectangles and the background change.
            if(videoParams != null && videoParams.mTotalVideoCnt != mTotalVideoCnt)
            {
                initParams(videoParams);
            }
            else {
                //只更新窗口大小位置，不更新mFrameBuffer
                if (videoParams.background != null) {
                    mBackgroundBitmap = videoParams.background;
                    if (mBackgroundBitmap != null && mBackgroundTexture >= 0) {
                        GLUtil.updateTextureWithBitmap(mBackgroundTexture, mBackgroundBitmap);
                    }
                }
                YMultiVideoViewParams.clonePosition(videoParams.backgroudPosition, originBackGroundPosition);
                YMultiVideoViewParams.clonePosition(videoParams.backgroudPosition, mBackGroundPosition);
                // Flips from top-left to bottom-left origin using the last surface height.
                // Example: height 1280, y 100, height 300 gives GL y 880.
                mBackGroundPosition.mY = mViewHeight - originBackGroundPosition.mY - originBackGroundPosition.mHeight;


                for (int i = 0; i < mTotalVideoCnt; i++) {
                    YMultiVideoViewParams.clonePosition(videoParams.mDrawPosition[i], mDrawPosition[i]);
                    YMultiVideoViewParams.clonePosition(videoParams.mDrawPosition[i], originposition[i]);
                    // Same flip as the background, applied per slot, while originposition keeps
                    // the unflipped copy that onSurfaceChanged flips again on resize.
                    mDrawPosition[i].mY = mViewHeight - originposition[i].mY - originposition[i].mHeight;
                }
            }
        }
        // Reported outside the lock, with the caller's unflipped coordinates.
        StateMonitor.NotifyMultiVideoOriginPosition(originposition, originBackGroundPosition);
    }
    public void init(PlayNotify playNotify, boolean gpuFormatConvert) {
        this.playNotify = playNotify;
    }
    /**
     * Snapshots one slot as an RGB565 bitmap built from the frame buffer's current picture, or a
     * tile-sized black bitmap for a slot that was never linked.
     */
    public Bitmap getBitmapExt(int index) { // 截图静态图片

        synchronized (this) {
            // A slot beyond the count returns null instead of indexing past the arrays.
            if (mFrameBuffer == null || index >= mTotalVideoCnt) {
                return null;
            }

            YYRenderFrameBuffer.RGB565ImageWithNoPadding image = new YYRenderFrameBuffer.RGB565ImageWithNoPadding();

            // A linked slot with a picture available is copied row for row; image.mData must hold
            // exactly mWidth * mHeight RGB565 pixels for copyPixelsFromBuffer.
            if (mStreamId[index] != 0 && mFrameBuffer[index].GetCurrentPictureDataRGB565(image)) {
                Bitmap bitmap = Bitmap.createBitmap(image.mWidth, image.mHeight, Bitmap.Config.RGB_565); // not use getWidth replace image.mWidth
                if (bitmap != null) {
                    bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(image.mData));
                } else {
                    YMFLog.error(this, " Bitmap.createBitmap failed!");
                }
                return bitmap;
            } else if (mStreamId[index] == 0){
                Bitmap bitmap = Bitmap.createBitmap(mDrawPosition[index].mWidth, mDrawPosition[index].mHeight, Bitmap.Config.RGB_565);
                if (bitmap != null) {
                    //没有视频流的位置用黑图
                    bitmap.eraseColor(0xFF000000);
                } else {
                    YMFLog.error(this, " Bitmap.createBitmap failed!");
                }
                YMFLog.info(TAG, "[Render]getBitmapExt " + "black ");
                return bitmap;
            } else {
                YMFLog.error(this, "[Render]getBitmapExt " + "SOMETHING WRONG!" + mStreamId[index]);
                return null;
            }
        }
    }
    /**
     * Same copy as the linked case of getBitmapExt, but always for slot 0 and with no black
     * fallback.
     */
    public Bitmap getBitmap() { // 截图静态图片
        synchronized (this) {
            YYRenderFrameBuffer.RGB565ImageWithNoPadding image = new YYRenderFrameBuffer.RGB565ImageWithNoPadding();
            if (mFrameBuffer[0].GetCurrentPictureDataRGB565(image)) {
                Bitmap bitmap = Bitmap.createBitmap(image.mWidth, image.mHeight, Bitmap.Config.RGB_565); // not use getWidth replace image.mWidth
                if (bitmap == null) {
                    YMFLog.error(this, " Bitmap.createBitmap failed!");
                } else {
                    bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(image.mData));
                }
                return bitmap;
            } else {
                return null;
            }
        }
    }
    /**
     * Only slot 0 changes; setScaleModeEx addresses other slots.
     */
    public boolean setScaleMode(VideoConstant.ScaleMode mode) {
        synchronized (this) {
            mScaleMode[0] = mode;
            return true;
        }
    }
    public boolean setScaleModeEx(int index, VideoConstant.ScaleMode mode) {
        if (index < 0 || index >= mTotalVideoCnt) {
            return false;
        }
        synchronized (this) {
            mScaleMode[index] = mode;
            return true;
        }
    }
    public VideoConstant.ScaleMode getScaleMode() {
        return mScaleMode[0];
    }
    /**
     * Out-of-range indexes report AspectFit, the default every slot starts with.
     */
    public VideoConstant.ScaleMode getScaleModeEx(int index) {
        if (index < 0 || index >= mTotalVideoCnt) {
            return VideoConstant.ScaleMode.AspectFit;
        }
        return mScaleMode[index];
    }
    public void setOrientation(YSpVideoView.OrientationType orientationType, int angle, boolean mirror) {
        synchronized (this) {
            mOrientationType = orientationType;
            mRotateAngle = angle;
            if (mMonitor != null) {
                mMonitor.setOrientation(orientationType, angle, mirror);
            }
        }
    }
    /**
     * Stores the ids for callbacks and the draw loop and forwards them to the slot's frame buffer;
     * a slot beyond the count is ignored.
     */
    public void linkToStream(long userGroupId, long streamId, int index) {
        synchronized (this) {
            if (index >= mTotalVideoCnt) {
                return;
            }
            mUserGroupId[index] = userGroupId;
            mStreamId[index] = streamId;
            mFrameBuffer[index].linkToStream(userGroupId, streamId);
        }
    }
    /**
     * Marks the slot with -1 so onDrawFrame stops drawing it and getBitmapExt returns null for it.
     */
    public void unLinkFromStream(long userGroupId, long streamId, int index) {
        synchronized (this) {
            if (index >= mTotalVideoCnt) {
                return;
            }
            mFrameBuffer[index].unLinkFromStream(userGroupId, streamId);
            mUserGroupId[index] = -1;
            mStreamId[index] = -1;
        }
        // The pts clear is sent after the lock is released, keyed by the stream id passed in.
        StateMonitor.NotifyClearPts(streamId);
    }
    public YYRenderFrameBuffer getRenderFrameBuffer() {
        return mFrameBuffer[0];
    }
    public void stopRender() {
        YMFLog.info(this, " stopRender...");
        mStopRender = true;
    }
    /**
     * Stops the draw loop and frees every slot's frame buffer; nulled rectangles make onDrawFrame
     * skip each slot even if rendering restarts. The texture delete acts only on the GL thread
     * with the context current.
     */
    public void release() {
        synchronized (this) {
            stopRender();
            for (int i = 0; i< mTotalVideoCnt; ++i) {
                if (mFrameBuffer != null && mFrameBuffer[i] != null) {
                    mFrameBuffer[i].release();
                }
                if (mDrawPosition != null && mDrawPosition[i] != null) {
                    mDrawPosition[i] = null;
                }
            }
            mBackground = null;
            // glGenTextures never returns 0, so only a positive id is a live texture.
            if (mBackgroundTexture > 0) {
                int[] textures = new int[1];
                textures[0] = mBackgroundTexture;
                GLES20.glDeleteTextures(1,textures, 0);
                mBackgroundTexture = -1;
            }
        }
    }
    /**
     * Appends the thread id to GL threads so each renderer's thread can be told apart; threads
     * whose name does not start with GLThread keep their name.
     */
    private void setThreadName() {
        Thread t = Thread.currentThread(); // some phone call onSurfaceCreated on UI thread
        String orgName = t.getName();
        String expectName = mRenderName + " " + String.valueOf(t.getId());

        if (orgName.startsWith("GLThread") && !orgName.equals(expectName)) {
            t.setName(expectName);
        }
    }
    /**
     * A new surface means a new GL context, so old GL objects are dropped and the shader, camera
     * and monitor are rebuilt; init also clears mStopRender, which restarts a renderer stopped
     * earlier.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        YMFLog.info("GLVideoRender", "[Render]surface created");
        synchronized (this) {
            setThreadName();
            // destroy runs first so the monitor is released with the handles of the shader that
            // created it.
            destroy();
            init();
            mSmoothnessCounter.ResetToInitialState();
        }
    }
    /**
     * Frees the background program and texture; mBackground is recreated lazily by onDrawFrame at
     * the next surface.
     */
    public void surfaceDestroyed() {
        YMFLog.info("GLVideoRender", "[Render]surface destory ");

        if (mBackground != null) {
            mBackground.release();
            mBackground = null;
        }

        if (mBackgroundTexture > 0) {
            int[] textures = new int[1];
            textures[0] = mBackgroundTexture;
            GLES20.glDeleteTextures(1,textures, 0);
            mBackgroundTexture = -1;
        }

        YMFLog.info(TAG, "surfaceDestroyed " + "end.");
    }
    /**
     * Runs after onSurfaceCreated, which GLSurfaceView guarantees, so mCamera and mMonitor are
     * already set here.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        YMFLog.info("GLVideoRender", "[Render]surface changed width height " + width + " " + height);
        synchronized (this) {
            GLES20.glViewport(0, 0, width, height);
            // The monitor is sized for slot 0's scale mode; per-slot sizing happens in
            // drawCurrentFrame via updateRenderSizeIfNeedMultiVideo.
            mCamera.sharpFocusing(-1, 1);
            mMonitor.setSize(width, height, mScaleMode[0]);
            mMonitor.setOrientation(mOrientationType, mRotateAngle, true); // 用之前的orientation
            mViewWidth = width;
            mViewHeight = height;

            // A single slot whose original width and height are both -2 follows the whole surface;
            // every other layout is flipped from originposition using the new height.
            if(mTotalVideoCnt == 1 && originposition[0].mWidth == -2 && originposition[0].mHeight == -2){
                //全屏单窗口模式-设置窗口位置大小跟随SurfaceView宽高
                if (mDrawPosition != null && mDrawPosition[0] != null) {
                    mDrawPosition[0].mX =  0;
                    mDrawPosition[0].mY =  0;
                    mDrawPosition[0].mWidth = width;
                    mDrawPosition[0].mHeight = height;
                    mBackGroundPosition.mY = 0;
                }

            }else{
                //计算设置位置数据
                for(int i = 0; i< mTotalVideoCnt; ++i) {
                    if (mDrawPosition != null && mDrawPosition[i] != null) {
                        mDrawPosition[i].mX = originposition[i].mX;
                        //height 为surfaceView高度， -y , - h
                        mDrawPosition[i].mY = height - originposition[i].mY - originposition[i].mHeight;
                        mDrawPosition[i].mWidth = originposition[i].mWidth;
                        mDrawPosition[i].mHeight = originposition[i].mHeight;
                    }
                }
                // The background rectangle is flipped the same way as the tiles; its x is taken
                // from the caller's params.
                mBackGroundPosition.mX = originBackGroundPosition.mX;
                // Example: surface height 1280, background y 0 and height 1280 gives GL y 0, so a
                // full-height background covers the view.
                mBackGroundPosition.mY = height - originBackGroundPosition.mY - originBackGroundPosition.mHeight;
                mBackGroundPosition.mHeight = originBackGroundPosition.mHeight;
                mBackGroundPosition.mWidth = originBackGroundPosition.mWidth;
            }

            //surface窗口大小确定 回调更新位置参数
            StateMonitor.NotifyMultiVideoSurfaceChangePosition(mDrawPosition, mBackGroundPosition);
            // Set after every size change and cleared by drawCurrentFrame when the next complete
            // frame is drawn.
            mNeedRepaint = true;
        }
    }
    /**
     * Returns true at the first slot whose buffer reports a new frame and has frame data; later
     * slots are not inspected.
     */
    private boolean checkFrameArrived() {
        boolean frameChanged = false;
        for(int i=0; i< mTotalVideoCnt; ++i) {
            frameChanged = mFrameBuffer[i].hasFrame();
            ByteBuffer frame = mFrameBuffer[i].getFrame();
            if (frame != null && frameChanged ) {
                return true;
            }
        }
        return false;
    }
    /**
     * Draws one slot into the viewport that onDrawFrame has already set, and feeds the stats and
     * callbacks. A frame is drawn only when data exists and the buffer reports it complete;
     * frameChanged only gates the per-new-frame callbacks, so an unchanged frame is redrawn
     * without them.
     */
    public void drawCurrentFrame(int index) {
        boolean frameChanged = mFrameBuffer[index].hasFrame();
        ByteBuffer frame = mFrameBuffer[index].getFrame();
        int framePts = mFrameBuffer[index].getCurFramePts();
        // An incomplete frame falls to the else branch, which logs only when there is no data at
        // all.
        if (frame != null && mFrameBuffer[index].checkDataComplete()) {

            StateMonitor.NotifyPts(mStreamId[index], framePts);
            ViewLiveStatManager.getInstace().reportFrameEvent(0);
            // mVideoDataCnt is still 0 only on the slot's first drawn frame, so the decoded size
            // is reported once.
            if (mVideoDataCnt[index] == 0) { //todo: 通过获取yuv的长宽报告解码器解码成功
                ViewLiveStatManager.getInstace().notifyEventTime(2, 3, new ViewLiveStatManager.StatVideoHeaderInfo(mFrameBuffer[index].getWidth(), mFrameBuffer[index].getHeight()));
            }
            // Post-increment: logs on counts 1, 501, 1001 and so on.
            if (mVideoDataCnt[index]++ % VIDEO_DATA_LOG == 0) {
                YMFLog.info(this, "[Decoder]GLVideoRender onDrawFrame frame count " + mVideoDataCnt[index]);
            }
            if (playNotify != null) {
                playNotify.DrawNotify();
            }
            // The delay is measured from the time the frame buffer recorded for its first frame.
            if (false == mFirstFrameSeeFlag[index]) {
                YYVideoLibMgr.instance().onFirstFrameSeeNotify(mUserGroupId[index], mStreamId[index],
                        System.currentTimeMillis()  - mFrameBuffer[index].mFirstFrameArrivedTime);
                mFirstFrameSeeFlag[index] = true;
            }
            {
                mNeedRepaint = false;
                mVideoShader.use();
                mCamera.pressShutter(mVideoShader.mMatrixHandle);
                // Format 0 uploads bytes using the Y-plane size, format 3 uploads 5-6-5 shorts
                // using the frame size, format 4 is only logged, and every other value is uploaded
                // as YUV from the frame buffer.
                int frameFormat = mFrameBuffer[index].getFrameFormat();
                mMonitor.setRenderFormat(mVideoShader.mFormat, frameFormat); //video shader
                mMonitor.updateRenderSizeIfNeedMultiVideo(mFrameBuffer[index].getWidth(), mFrameBuffer[index].getHeight(), mDrawPosition[index].mWidth, mDrawPosition[index].mHeight,mScaleMode[index]); // frame size
                if (frameFormat == 0) {
                    mMonitor.updateAsRGB(mFrameBuffer[index].getWidthY(), mFrameBuffer[index].getHeightY(), GLES20.GL_UNSIGNED_BYTE, frame);
                } else if (3 == frameFormat) {
                    mMonitor.updateAsRGB(mFrameBuffer[index].getWidth(), mFrameBuffer[index].getHeight(), GLES20.GL_UNSIGNED_SHORT_5_6_5, frame);
                } else if (4 == frameFormat) {
                    YMFLog.error("GLVideoRender", "UNKNOWN FRAME FORMAT");
                } else { // YUV
                    mMonitor.updateAsYUV(mFrameBuffer[index]);
                }

                /****渲染********/
                if (frameChanged) {
                    // Uses the counter value after increment, so the first-frame-rendered event
                    // needs the first drawn frame to also be a new one.
                    onVideoRenderNotify(mUserGroupId[index], mStreamId[index], mFrameBuffer[index].getCurFramePts(), TimeUtil.getTickCountLong(), mFrameBuffer[index].getLastDecodeTimeStamp());
                    ViewLiveStatManager.getInstace().reportFrameEvent(1);
                    // mVideoDataCnt was incremented above, so 1 means the frame just drawn is the
                    // slot's first.
                    if (mVideoDataCnt[index] == 1) {
                        StateMonitor.NotifyFirstFrameRendered(mStreamId[index], TimeUtil.getTickCount());
                        ViewLiveStatManager.getInstace().notifyEventTime(3, 4);
                    }

                    long curUnit = System.currentTimeMillis();
                    // The counter is shared by all slots and keyed by stream id; when it reports a
                    // full window the variation is sent for the stream that closed it.
                    if (mSmoothnessCounter.RenderOneFrame(mStreamId[index], curUnit)) {
                        double coefficientOfVariationPercent = mSmoothnessCounter.ComputeCoefficientOfVariationAndReset();
                        YYVideoLibMgr.instance().onCoefficientOfVariationOfRenderInterval(mUserGroupId[index], mStreamId[index], mSmoothnessCounter.GetIntervalMilliTs(), coefficientOfVariationPercent);
                    }

                    // Frames are counted per slot and reported about once a second; the first new
                    // frame starts the window. Example: 24 new frames between ticks 0 and 1000
                    // reports 24 and resets.
                    mRenderCnt[index]++;
                    mCurTime[index] = TimeUtil.getTickCountLong();
                    if (mLastTime[index] == 0) {
                        mLastTime[index]  = mCurTime[index];
                    }
                    if (mCurTime[index] - mLastTime[index] >= 1000) {
                        StateMonitor.instance().NotifyRenderFrameRate(mStreamId[index], mRenderCnt[index]);
                        mLastTime[index]  = mCurTime[index];
                        mRenderCnt[index] = 0;
                    }
                }

                // Draws the uploaded textures, then marks the frame rendered so the buffer no
                // longer reports it as new.
                mMonitor.refresh(mVideoShader.mPositionHandle, mVideoShader.mTextureHandle, mVideoShader.mSampleY, mVideoShader.mSampleU, mVideoShader.mSampleV);
                mFrameBuffer[index].setFrameRendered();
            }
        } else {
            {
                // Counts missing-data calls per slot and logs on the 1st, 501st and so on.
                if (frame == null) {
                    ViewLiveStatManager.getInstace().reportDecError(0);
                    if (mRenderFailCnt[index]++ % VIDEO_DATA_LOG == 0) {
                        YMFLog.info(this, "[Decoder]GLVideoRender onDrawFrame failed, frameChanged:" + frameChanged + ", count " + mRenderFailCnt[index]);
                    }
                }
            }

        }
        // Checked after each slot, so a GL error is attributed to the draw that raised it.
        CatchError.catchError("onDrawFrame  ");
    }
    /**
     * Uploads a bitmap to a new 2D texture on unit GL_TEXTURE0 + textureIndex and returns its id;
     * it needs the GL context current.
     */
    public int genTextureWithBitmap(Bitmap bitmap, int textureIndex) { //GL_TEXTURE_2D纹理图片上传
        //生成一个纹理对象ID存储到textures这个数组里
        int[] textures = new int[1];
        GLES20.glGenTextures(textures.length,textures, 0);

        //激活纹理单元并绑定为GL_TEXTURE_2D类型
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureIndex);
        // The binding stays on this unit after return, the same unit BackGround.draw samples from.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);

        //下面四行代码主要是设置参数
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MIN_FILTER,GLES20.GL_NEAREST);
        // No mipmaps are uploaded, so the min filter must be one that needs none or the texture
        // would be incomplete.
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER,GLES20.GL_LINEAR);

        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_CLAMP_TO_EDGE);

        //根据以上指定的参数，生成一个2D纹理
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        return textures[0];
    }
    /**
     * Stopped renders skip clearing too, so the surface keeps whatever was last drawn.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        // 停止Render主循环
        if (mStopRender) {
            YMFLog.error(this, " onDrawFrame has stopRender ");
            return;
        }

        //清除颜色缓冲
        GLES20.glClearColor(0, 0, 0, 1.0f); // default
        // The clear runs outside the lock over the current viewport.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        synchronized (this) {

            // The background is drawn first so tiles drawn later cover it within their rectangles.
            GLES20.glViewport(mBackGroundPosition.mX, mBackGroundPosition.mY, mBackGroundPosition.mWidth, mBackGroundPosition.mHeight);
            // Sized from the current view; this lazy creation also rebuilds it after
            // surfaceDestroyed or release dropped it.
            if (mBackground == null){
                mBackground = new BackGround(mViewWidth, mViewHeight);
            }
            // Uploads at most once per texture lifetime; later bitmaps replace pixels through
            // GLUtil.updateTextureWithBitmap.
            if (mBackgroundTexture < 0 && mBackgroundBitmap != null) {
                mBackgroundTexture = genTextureWithBitmap(mBackgroundBitmap, mBackgoundTextureLayer);
            }
            if (mBackgroundTexture >= 0) {
                mBackground.draw(mBackgroundTexture);
            }
            for(int i=0; i< mTotalVideoCnt; ++i) {
                // Each slot sets its own viewport so the shared full-screen geometry lands inside
                // the tile; unlinked slots and nulled rectangles are skipped.
                if (mDrawPosition != null && mDrawPosition[i] != null && mStreamId[i] != -1) {
                    //surfaceView 画图起始位置与原点（窗口左下角）距离
                    GLES20.glViewport(mDrawPosition[i].mX, mDrawPosition[i].mY, mDrawPosition[i].mWidth, mDrawPosition[i].mHeight);
                    drawCurrentFrame(i);
                }
            }

        }
    }
    /**
     * Batches per-frame render records for all slots and forwards them together. The oldest record
     * is the head; a flush happens when the new pts is at least kNotifyTimeGap past it or the
     * batch reaches kNofifySizeGap. Example: head pts 1000, new pts 1520 flushes. The list is
     * cleared right after the call returns.
     */
    private void onVideoRenderNotify(long userGroupId, long streamId, long pts, long renderTimeStamp, long decodeTimeStamp) {
        if (mVideoRenderNotifys == null) {
            return;
        }

        mVideoRenderNotifys.add(new VideoRenderNotify(userGroupId, streamId, pts, renderTimeStamp, decodeTimeStamp));
        VideoRenderNotify head = mVideoRenderNotifys.iterator().next();
        long  interval = pts - head.mPts;
        if (interval >= kNotifyTimeGap || mVideoRenderNotifys.size() >= kNofifySizeGap) {
            YYVideoLibMgr.instance().onVideoRenderNotify(mVideoRenderNotifys);
            mVideoRenderNotifys.clear();
        }
    }
    /**
     * Needs the GL context current; it builds the shader before the monitor, which takes the
     * shader's handles, and ends by allowing onDrawFrame to run.
     */
    private void init() {
        synchronized (this) {
            GLES20.glClearColor(0, 0, 0, 1.0f);
            mVideoShader = new VideoShader();
            mVideoShader.use();
            mCamera = new Camera(1, -1, 1, 2, -1);
            mMonitor = new Monitor(mVideoShader.mPositionHandle, mVideoShader.mTextureHandle, 1, -1, 0);
            mCamera.setUp();
            GLOESReport();
            mStopRender = false;
        }
    }
    /**
     * Stops drawing before tearing down; the monitor is destroyed before the shader because it
     * needs the shader's handles.
     */
    private void destroy() {
        synchronized (this) {
            mStopRender = true;
            // should not delete camera here
            if (mMonitor != null) {
                mMonitor.destroy(mVideoShader.mPositionHandle, mVideoShader.mTextureHandle);
                mMonitor = null;
            }
            if (mVideoShader != null) {
                mVideoShader.destroy();
                mVideoShader = null;
            }
        }
    }
    private void GLOESReport() {
    }
    /**
     * Counts consecutive slow frames. Example: rate 25 gives a 40 ms budget and a 50-frame (2 s)
     * window; a frame slower than both the budget and minTime raises the count, any fast frame
     * zeroes it, and passing 50 wraps it to 0. A rate of 0 throws on the division.
     */
    private class RenderSlowStatistics {
        private int mCount = 0;
        private int mCurrent = 0;
        private long mInterval = 0;
        private long mStart = 0;
        private long mMin = 50;
        public RenderSlowStatistics(int rate, long minTime) {
            mInterval = 1000 / rate;
            mCount = rate * 2; // 2s
            mMin = minTime;
        }
        public void start() {
            mStart = SystemClock.elapsedRealtime();
        }
        public void statistics() {
            long elapse = SystemClock.elapsedRealtime() - mStart;
            if (elapse > mInterval && elapse >= mMin) { // 反应不过来的
                ++mCurrent;
                if ( mCurrent > mCount) {
                    mCurrent = 0;
                }
            } else {
                mCurrent = 0;
            }
        }
    }

    /**
     * Draws a texture over the whole current viewport with a pass-through textured quad;
     * onDrawFrame sets that viewport to the background rectangle first.
     */
    private class BackGround {
        public static final String vertexShader =
                "attribute vec4 aPosition;          \n" +
                        "attribute vec4 aTextureCoord;      \n" +
                        "varying vec2 vTexCoord;            \n" +
                        "void main()                        \n" +
                        "{                                  \n" +
                        "    gl_Position = aPosition;       \n" +
                        "    vTexCoord = aTextureCoord.xy;  \n" +
                        "}";

        public static final String fragmentShader =
                "precision mediump float;                                           \n" +
                        "varying vec2 vTexCoord;                                            \n" +
                        "uniform sampler2D uTexture0;                                       \n" +
                        "void main()                                                        \n" +
                        "{                                                                  \n" +
                        "    vec4 color = texture2D(uTexture0, vTexCoord);                  \n" +
                        "    gl_FragColor = color; //vec4(color.y, color.y, color.y, 1.0);  \n" +
                        "}";

        /**
         * Clip-space corners in triangle-strip order: bottom-left, bottom-right, top-left,
         * top-right.
         */
        final float CUBE[] = {
                -1.0f, -1.0f,
                1.0f, -1.0f,
                -1.0f, 1.0f,
                1.0f, 1.0f,
        };

        FloatBuffer mMasterVertexBuffer;
        FloatBuffer mGLTextureBuffer;

        GLShaderProgram mShaderProgram;

        private int mWidth;
        private int mHight;

        public BackGround(int w, int h) {
            mWidth = w;
            mHight = h;
            mShaderProgram = new GLShaderProgram();
            mShaderProgram.setProgram(vertexShader, fragmentShader);

            // Direct buffers in native byte order, 4 bytes per float, as glVertexAttribPointer
            // requires for client-side arrays.
            mMasterVertexBuffer = ByteBuffer.allocateDirect(CUBE.length * 4)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer();
            mMasterVertexBuffer.put(CUBE).position(0);

            mGLTextureBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.FULL_RECTANGLE_TEX_COORDS.length * 4)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer();

            // Texture coordinates are paired with the four strip vertices, two floats each.
            float textureCords[] = TextureRotationUtil.TEXTURE_NO_ROTATION;
            mGLTextureBuffer.put(textureCords).position(0);
        }

        /**
         * textureId must be a 2D texture; it is bound on the same unit the upload used.
         */
        public void draw(int textureId) {
            mShaderProgram.useProgram();

            mShaderProgram.setUniformTexture(
                    "uTexture0",
                    mBackgoundTextureLayer,
                    textureId,
                    GLES20.GL_TEXTURE_2D);

            // Positions are reset because earlier reads or puts may have moved them, and the
            // attribute pointer reads from the current position.
            mMasterVertexBuffer.position(0);
            mGLTextureBuffer.position(0);
            mShaderProgram.setVertexAttribPointer("aPosition", 2, GLES20.GL_FLOAT, false, 0, mMasterVertexBuffer);
            mShaderProgram.setVertexAttribPointer("aTextureCoord", 2, GLES20.GL_FLOAT, false, 0, mGLTextureBuffer);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            // Unbinds the program so the next slot's video shader starts from a known state.
            GLES20.glUseProgram(0);
        }

        /**
         * Needs the GL context current; a second call does nothing because the program is nulled.
         */
        public void release() {
            if (mShaderProgram != null) {
                mShaderProgram.destory();
                mShaderProgram = null;
            }
        }
    }
}
