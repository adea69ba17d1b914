/*
 * Runs Venus CPU face-landmark detection on camera preview frames and hands results to a consumer
 * through a small pool of reusable FacePointInfo objects. setPreviewCallbackBufferInfo fixes the
 * frame size, and frames are rejected until it has run. init builds the detector and a
 * HandlerThread; after that, each onCaptureVideoFrame copies the frame into imageData and posts a
 * detection message that replaces any pending one. On the handler thread, processCameraFrame
 * snapshots the frame, derives a rotation from device and camera orientation, runs detection and
 * publishes the result into latestFacePointInfo. Consumers pair getCurrentFacePointInfo with
 * releaseFacePointInfo so that objects return to the pool.
 */
package tv.athena.live.component.videoeffect.thunderbolt.face;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.orangefilter.OrangeFilterApi;
import com.pelmezo.livesdk.video.IVideoCaptureObserver;
import com.venus.Venus;
import com.yy.mediaframework.CameraInterface;
import com.yy.mediaframework.CameraUtils;
import com.yy.mediaframework.facedetection.FacePointInfo;
import com.yy.mediaframework.facedetection.FacePoints;
import com.yy.mediaframework.facedetection.MobileFaceDetection;
import com.yy.mediaframework.gpuimage.custom.OF;
import com.yy.mediaframework.utils.YMFLog;

import java.lang.reflect.Array;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import tv.athena.live.component.videoeffect.thunderbolt.VideoEffectLog;

/**
 * 基于 Venus 的人脸关键点检测，相机帧在单独的 HandlerThread 中处理
 */
public class VenusFaceDetector implements IVideoCaptureObserver, MobileFaceDetection {

    /**
     * When set before init or before a rebuild, these paths replace the default modelPaths passed
     * to Venus.createFaceCpu.
     */
    protected String[] faceModelPathOption;

    protected AtomicBoolean faceDetectionEnabled;

    private int imageWidth;
    private int imageHeight;

    private HandlerThread handlerThread;
    private Handler handler;
    private byte[] imageData;
    private byte[] tmpBuffer;
    /**
     * Becomes true only after createFaceCpu returns a non-negative id. While it is false, the
     * handler ignores every message.
     */
    private boolean faceModelReady;

    /**
     * Hand-off slot holding the newest published result. It is guarded by pointLock and emptied
     * when a consumer takes it.
     */
    private FacePointInfo latestFacePointInfo;
    /**
     * Holds idle FacePointInfo objects. It starts with poolSize entries and is refilled only when
     * a result is replaced, released or dropped by reinitFaceCpu.
     */
    private ConcurrentLinkedQueue<FacePointInfo> pointInfoPool;
    private final int poolSize = 5;

    private boolean isDeInitializing;
    private boolean resetPending;
    /**
     * frameLock protects the frame buffers, the detector id and the handler; pointLock protects
     * the hand-off slot.
     */
    private final Object frameLock = new Object();
    private final Object pointLock = new Object();

    private byte[] downSampleBuffer;
    /**
     * Nothing in this class changes this from 1. With 1, the scaled size equals the full size and
     * detection reads tmpBuffer directly.
     */
    private int downSampleScale = 1;

    private int scaledWidth;
    private int scaledHeight;

    private AtomicBoolean initialized = new AtomicBoolean(false);

    private FacePoints facePoints;
    private Context appContext;

    /**
     * -1 means no detector exists; the code treats any negative id from createFaceCpu as failure.
     */
    private int faceId;

    protected AccDirection accDirection;

    private String storageDir;
    private String[] modelPaths;
    private Venus.VN_FaceFrameDataArr lastFaceFrameData;

    /**
     * Used only to throttle the periodic log line in onCaptureVideoFrame.
     */
    private int mFrameCount;

    public VenusFaceDetector(Context context) {
        isDeInitializing = false;
        faceModelReady = false;
        resetPending = false;

        faceId = -1;
        facePoints = new FacePoints(0, 0.0f, null);

        storageDir = Environment.getExternalStorageDirectory().getPath();
        // Default model files under external storage, used whenever faceModelPathOption is null.
        modelPaths = new String[]{storageDir + "/venus_face_data/model0.vnmodel", storageDir + "/venus_face_data/model1.vnmodel", storageDir + "/venus_face_data/model2.vnmodel",
                storageDir + "/venus_face_data/model3.vnmodel",storageDir + "/venus_face_data/model4.vnmodel", storageDir + "/venus_face_data/model5.vnmodel",storageDir + "/venus_face_data/model6.vnmodel"};
        lastFaceFrameData = new Venus.VN_FaceFrameDataArr();

        faceModelPathOption = null;
        faceDetectionEnabled = new AtomicBoolean(false);
        mFrameCount = 0;
        appContext = context.getApplicationContext();
        pointInfoPool = new ConcurrentLinkedQueue<FacePointInfo>();

        accDirection = new AccDirection(context);

        // Pre-fills the pool so detection can publish results without allocating; each entry
        // starts with an empty OF frame.
        for (int i = 0; i < poolSize; i++) {
            FacePointInfo info = new FacePointInfo();

            info.mFrameData = new OF.OF_FrameData();

            pointInfoPool.add(info);
        }
        initialized.set(false);
        VideoEffectLog.logInfo("VenusMobileFaceDetectionWrapper", "VenusMobileFaceDetectionWrapper construct");
    }

    @Override
    public void setFaceModelPathOption(String[] facePathOption) {
        VideoEffectLog.logInfo("VenusMobileFaceDetectionWrapper", "venus setFaceModelPathOption");
        faceModelPathOption = facePathOption;
    }

    @Override
    public void enableFaceDetected(boolean enable) {
        VideoEffectLog.logInfo("VenusMobileFaceDetectionWrapper", "setNeedFaceDetected:" + enable);
        faceDetectionEnabled.set(enable);
    }

    @Override
    public void init() {
        VideoEffectLog.logInfo("VenusMobileFaceDetectionWrapper", "Venus init enter");
        // initVenus does nothing when already initialized, so repeated init calls do not create a
        // second thread or detector.
        initVenus();
        accDirection.start();
        VideoEffectLog.logInfo("VenusMobileFaceDetectionWrapper", "Venus init exit");
    }

    @Override
    public void deInit() {
        VideoEffectLog.logInfo("VenusMobileFaceDetectionWrapper", "[Preprocess][face] Venus deInit enter");
        // releaseVenus destroys the detector and thread only if initialized, but always drops the
        // buffers and zeroes the size. After a later init, setPreviewCallbackBufferInfo must
        // therefore run again before any frame is accepted.
        releaseVenus();
        accDirection.stop();
        VideoEffectLog.logInfo("VenusMobileFaceDetectionWrapper", "[Preprocess][face] Venus deInit exit");
    }

    private void initVenus() {
        synchronized (frameLock) {
            if (!initialized.get()) {
                VideoEffectLog.logInfo("VenusMobileFaceDetectionWrapper", "[Preprocess][face] VenusMobileWrapper initSTMobile begin");

                if (faceModelPathOption != null) {
                    for (String s : faceModelPathOption) {
                        VideoEffectLog.logInfo("VenusMobileFaceDetectionWrapper", "mFaceModelPathOption: " + s);
                    }
                    faceId = Venus.createFaceCpu(faceModelPathOption, 0);
                } else {
                    for (String s : modelPaths) {
                        VideoEffectLog.logInfo("VenusMobileFaceDetectionWrapper", "mFaceModelPath: " + s);
                    }
                    faceId = Venus.createFaceCpu(modelPaths, 0);
                }
                // A negative id leaves faceModelReady false. The thread is still created, but its
                // messages are then ignored.
                if (faceId >= 0) {
                    VideoEffectLog.logInfo("VenusMobileFaceDetectionWrapper", "Venus createFaceCpu success, faceId:" + faceId);
                    faceModelReady = true;
                }

                handlerThread = new HandlerThread("venus handle thread");
                handlerThread.start();

                handler = new Handler(handlerThread.getLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        try {
                            // While the model is not ready, every message is dropped, including
                            // the rebuild request.
                            if (isDeInitializing || !faceModelReady) {
                                return;
                            }
                            switch (msg.what) {
                                case 100: // 检测当前帧
                                    boolean needRun = (Boolean) msg.obj;
                                    if (needRun) {
                                        processCameraFrame();
                                    }
                                    break;

                                case 104: // 重建人脸模型
                                    reinitFaceCpu();
                                    break;
                            }
                        } catch (Exception e) {
                            YMFLog.error(
                                    "VenusMobileFaceDetectionWrapper",
                                    "handleMessage  " + msg.what + " :" + YMFLog.stackTraceOf(e));
                        }
                    }
                };
            }
            // This is set even when createFaceCpu failed, so isFaceDetectionInitiated can report
            // true while the detector is not ready.
            initialized.set(true);
        }
    }

    private void releaseVenus() {
        synchronized (frameLock) {
            if (initialized.get()) {
                VideoEffectLog.logInfo( "VenusMobileFaceDetectionWrapper", "[Preprocess][face] VenusMobileWrapper deInitVenus begin");
                Venus.destroyFaceCpu(faceId);
                faceId = -1;

                if (handler != null) {
                    // Queued messages are cleared before the thread quits, so no queued detection
                    // runs after destroyFaceCpu.
                    handler.removeCallbacksAndMessages(null);

                    // quitSafely exists only from API 18; older devices fall back to quit.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        handlerThread.quitSafely();
                    } else {
                        handlerThread.quit();
                    }
                    handler = null;
                    handlerThread = null;
                }
                VideoEffectLog.logInfo( "VenusMobileFaceDetectionWrapper", "[Preprocess][face] VenusMobileWrapper deInitVenus end");
            }

            imageData = null;
            tmpBuffer = null;
            downSampleBuffer = null;

            imageWidth = 0;
            imageHeight = 0;

            initialized.set(false);
        }
    }

    @Override
    public void onCaptureVideoFrame(int videoFormat, int frameSize, byte[] frameData, int frameRate) {
        if (frameData == null) {
            YMFLog.error("VenusMobileFaceDetectionWrapper", "[Camera]onPreviewFrame error, data: " + frameData);
            return;
        }
        synchronized (frameLock) {
            // Zero dimensions mean setPreviewCallbackBufferInfo has not run or releaseVenus reset
            // them, so the frame is dropped.
            if (imageWidth == 0 || imageHeight == 0) {
                YMFLog.warn(this, "[Camera]onPreviewFrame error mImageWidth or mImageHeight is 0 !!");
                return;
            }
            // The buffer holds one NV12/NV21-style frame at 1.5 bytes per pixel. For example,
            // 720x1280 needs 1382400 bytes. The copy below takes at most this buffer's length
            // from frameData.
            if (imageData == null || imageData.length != imageHeight * imageWidth * 3 / 2) {
                imageData = new byte[imageWidth * imageHeight * 3 / 2];
            }
            // If frameData is shorter than the buffer, the tail keeps bytes from the previous
            // frame.
            System.arraycopy(frameData, 0, imageData, 0, Math.min(frameData.length, imageData.length));
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return;
        }

        // The counter runs from 1 to 101. On the 101st frame the state is logged and the counter
        // restarts at 0, giving one log line per 101 frames.
        mFrameCount++;
        if (mFrameCount > 100) {
            mFrameCount = 0;
            VideoEffectLog.logInfo("VenusMobileFaceDetectionWrapper", "===> onCaptureVideoFrame, mInited=" + initialized.get());
        }

        synchronized (frameLock) {
            if (handler != null && initialized.get()) {
                // Removing the queued request first keeps at most one detection pending. Frames
                // that arrive while the thread is busy only overwrite imageData, so the newest
                // frame is the one processed.
                handler.removeMessages(100);
                Message msg = Message.obtain();
                msg.what = 100;
                msg.obj = true;
                handler.sendMessage(msg);
            }
        }
    }

    private void processCameraFrame() {
        synchronized (frameLock) {
            if (!initialized.get()) {
                return;
            }
            // The work buffer is reallocated when the frame size changed or a reset is pending.
            if (tmpBuffer == null || resetPending || tmpBuffer.length != imageHeight * imageWidth * 3 / 2) {
                tmpBuffer = new byte[imageWidth * imageHeight * 3 / 2];
            }

            // After reinitFaceCpu, imageData stays null until the next captured frame, so
            // detection is skipped until then.
            if (tmpBuffer == null || imageData == null || tmpBuffer.length != imageData.length) {
                VideoEffectLog.logDebug("VenusMobileFaceDetectionWrapper", "mTmpBuffer or mImageData null");
                return;
            }
            // Detection works on this snapshot, so capture writes into imageData between the two
            // locked blocks do not change the pixels it reads.
            System.arraycopy(imageData, 0, tmpBuffer, 0, imageData.length);
        }

        boolean isFrontCamera = CameraInterface.getInstance().getCameraFacing() == CameraUtils.CameraFacing.FacingFront;

        int tempAccDirection = AccDirection.getDirection();
        // 后置摄像头时方向 0 与 2 互换
        int adjustedDirection = tempAccDirection;
        // Worked cases: back camera with direction 0 gives 2, with direction 2 gives 0. The front
        // camera keeps its direction unchanged, and directions 1 and 3 are never changed here.
        if (isFrontCamera || tempAccDirection != 0) {
            if (!isFrontCamera && tempAccDirection == 2) {
                adjustedDirection = 0;
            }
        } else {
            adjustedDirection = 2;
        }

        int rotation = adjustedDirection;
        // XOR 2 maps 0 to 2 and 1 to 3, and the reverse. It applies for a sensor at 270 with an
        // odd direction, or at 90 with an even one. For example, orientation 90 with adjusted 2
        // gives rotation 0, and orientation 270 with adjusted 1 gives 3.
        if (CameraInterface.getInstance().getCameraInfo().orientation == 270 && (adjustedDirection & 1) == 1 ||
                CameraInterface.getInstance().getCameraInfo().orientation == 90 && (adjustedDirection & 1) == 0) {
            rotation = adjustedDirection ^ 2;
        }

        boolean isLandscape = CameraInterface.getInstance().getDisplayRotation() == 0;

        // A new result object is made per frame because lastFaceFrameData keeps a reference to it
        // after this call.
        Venus.VN_FaceFrameDataArr faceFrameData = new Venus.VN_FaceFrameDataArr();
        synchronized (frameLock) {
            if (!faceModelReady || !initialized.get()) {
                VideoEffectLog.logDebug("VenusMobileFaceDetectionWrapper", "processCameraData while mSTMobileHumanActionNative is null, just return");
                return;
            }

            if (downSampleScale != 1) {
                OrangeFilterApi.nv12DownSample(tmpBuffer, downSampleBuffer, imageHeight, imageWidth, scaledHeight, scaledWidth);
            }

            if (downSampleScale != 1) {
                Venus.applyFaceCpu2(faceId, 7, rotation, imageHeight, imageWidth, downSampleBuffer, faceFrameData);
            } else { // 原始分辨率
                Venus.applyFaceCpu2(faceId, 7, rotation, imageHeight, imageWidth, tmpBuffer, faceFrameData);
            }

            // When display rotation is 0, the raw sensor direction goes to processFaceResult.
            // Otherwise the direction is advanced by one, with 3 wrapping to 0 (1 becomes 2, 3
            // becomes 0). Both paths use tempAccDirection, not the camera-adjusted value.
            if (isLandscape) {
                Venus.processFaceResult(faceFrameData, isFrontCamera, tempAccDirection);
            } else {
                if (tempAccDirection == 3) {
                    Venus.processFaceResult(faceFrameData, isFrontCamera, 0);
                } else {
                    Venus.processFaceResult(faceFrameData, isFrontCamera, tempAccDirection+1);
                }
            }
        }

        // The result is published only when no reset or teardown is in progress.
        if (!resetPending && !isDeInitializing) {
            updateFacePointInfo(faceFrameData);
            lastFaceFrameData = faceFrameData;
        }
    }

    /**
     * 人脸的处理。
     *
     * @param facesData  人脸信息
     *
     */
    private void updateFacePointInfo(Venus.VN_FaceFrameDataArr facesData) {
        try {
            if (resetPending || facesData == null) {
                return;
            }
            // An empty pool means every object is held by the slot or by a consumer. This frame's
            // result is then dropped instead of allocating a new object.
            FacePointInfo info = pointInfoPool.poll();
            if (info == null) {
                VideoEffectLog.logInfo("VenusMobileFaceDetectionWrapper", "[Preprocess][face] not point info in queue!!!");
                return;
            }

            if (facesData.faceCount > 0) {
                // Arrays are rebuilt only when the face count changes, so a steady face count
                // reuses the same buffers frame after frame.
                if ((facesData.faceCount != info.mFaceCount) || (info.mFrameData == null)) {
                    info.mFrameData = new OF.OF_FrameData();
                }
                if ((facesData.faceCount != info.mFaceCount)
                        || (info.mFacePoints == null)) {
                    // Each face row holds 212 floats. The pairwise copy below needs each Venus
                    // point array to fit that width; if it does not, the index exception is caught
                    // and logged.
                    int[] dst = {facesData.faceCount, 212};
                    info.mFacePoints = (float[][]) Array.newInstance(float.class, dst);
                }
                if ((facesData.faceCount != info.mFaceCount)
                        || (info.mFrameData.faceFrameDataArr == null)) {
                    info.mFrameData.faceFrameDataArr =
                            new OF.OF_FaceFrameData[facesData.faceCount];
                    for (int i = 0; i < facesData.faceCount; i++) {
                        info.mFrameData.faceFrameDataArr[i] = new OF.OF_FaceFrameData();
                    }
                }
                info.mFaceCount = facesData.faceCount;

                float[][] left = info.mFacePoints;
                for (int i = 0; i < facesData.faceCount; i++) {
                    // count is the number of x,y pairs; for example, a 212-float array gives 106
                    // pairs.
                    int count = facesData.faceItemArr[i].facePoints.length / 2;
                    float[] right = facesData.faceItemArr[i].facePoints;
                    for (int j = 0; j < count; ++j) {
                        left[i][j * 2] = right[j * 2];
                        left[i][j * 2 + 1] = right[j * 2 + 1];
                    }
                    // The OF face entry shares this row of mFacePoints, so a consumer reading
                    // either one sees the same numbers.
                    info.mFrameData.faceFrameDataArr[i].facePoints = info.mFacePoints[i];
                }
            } else {
                // With no faces, the count goes to 0 and the face array is cleared, but
                // mFacePoints is kept for reuse.
                info.mFaceCount = 0;
                if (info.mFrameData != null) info.mFrameData.faceFrameDataArr = null;
            }

            if (facePoints != null) {
                if (info.mFaceCount > 0) {
                    float score = 0.0f;
                    if ((facesData.faceItemArr != null) && (facesData.faceItemArr[0] != null)) {
                        score = facesData.faceItemArr[0].scores;
                    }
                    // Only the first face, with its score, is mirrored into facePoints, using a
                    // new 1x212 array on each frame.
                    facePoints.updateFacePoints(info.mFaceCount, score, (float[][]) Array.newInstance(float.class, new int[]{1, 212}));
                    System.arraycopy(info.mFacePoints[0], 0, facePoints.mFacePoints[0], 0, 212);
                } else
                    facePoints.updateFacePoints(0, 0, null);

            }

            FacePointInfo prev;
            // The swap happens under pointLock so it is atomic with respect to get and release.
            // The replaced, unconsumed result goes back to the pool.
            synchronized (pointLock) {
                prev = latestFacePointInfo;
                latestFacePointInfo = info;
            }

            if (prev != null) pointInfoPool.add(prev);
        } catch (Exception e) {
            VideoEffectLog.logErrorWithThrowable("VenusMobileFaceDetectionWrapper", "[face] exception:", e);
        }
    }

    @Override
    public void setPreviewCallbackBufferInfo(int previewWidth, int previewHeight) {
        VideoEffectLog.logInfo("VenusMobileFaceDetectionWrapper", "[Preprocess][xyz]setPreviewCallbackWithBuffer,previewWidth: "+previewWidth+
                " ,previewHeight: "+previewHeight);
        // Width is always the smaller side, so 1280x720 and 720x1280 both give width 720 and
        // height 1280.
        if (previewWidth < previewHeight) {
            imageWidth = previewWidth;
            imageHeight = previewHeight;
        } else {
            imageHeight = previewWidth;
            imageWidth = previewHeight;
        }

        scaledWidth = imageWidth / downSampleScale;
        scaledHeight = imageHeight / downSampleScale;

        synchronized (frameLock) {
            // The buffers are replaced unconditionally, which discards any frame waiting in
            // imageData.
            imageData = new byte[imageWidth * imageHeight * 3 / 2];
            tmpBuffer = new byte[imageWidth * imageHeight * 3 / 2];
            downSampleBuffer = new byte[scaledWidth * scaledHeight * 3 / 2];
        }
    }

    @Override
    public FacePoints getFacePoint() {
        return facePoints;
    }

    @Override
    public void setFaceLimit(int num) { }

    @Override
    public void resetFaceLimit() { }

    @Override
    public FacePointInfo getCurrentFacePointInfo() {

        // After releaseVenus, a leftover result is emptied before hand-off. Because mFacePoints is
        // then null, updateFacePointInfo reallocates it on the next reuse.
        if (!initialized.get() && latestFacePointInfo != null) {
            latestFacePointInfo.mFaceCount = 0;
            latestFacePointInfo.mFacePoints = null;
        }

        FacePointInfo info;
        // Taking the result clears the slot, so each published result goes to at most one caller,
        // who owns it until releaseFacePointInfo.
        synchronized (pointLock) {
            info = latestFacePointInfo;
            latestFacePointInfo = null;
        }
        return info;
    }

    @Override
    public void releaseFacePointInfo(FacePointInfo info) {
        // A released object returns to the empty slot so it can be read again. If a newer result
        // was published meanwhile, it goes back to the pool instead. Without this call the pool
        // shrinks.
        synchronized (pointLock) {
            if (latestFacePointInfo == null) {
                latestFacePointInfo = info;
                info = null;
            }
        }

        if (info != null) pointInfoPool.add(info);
    }

    /**
     * Runs on the handler thread for message 104, holding pointLock. It clears imageData, returns
     * the current result to the pool, drops pending detection requests and rebuilds the detector
     * with the same path choice as initVenus.
     */
    public void reinitFaceCpu() {
        synchronized (pointLock) {
            imageData = null;

            FacePointInfo prev = latestFacePointInfo;
            latestFacePointInfo = null;
            if (prev != null) pointInfoPool.add(prev);

            handler.removeMessages(100);

            Venus.destroyFaceCpu(faceId);

            if (faceModelPathOption != null) {
                faceId = Venus.createFaceCpu(faceModelPathOption, 0);
            } else {
                faceId = Venus.createFaceCpu(modelPaths, 0);
            }
            // If the rebuild fails, faceModelReady becomes false, and handleMessage then ignores
            // every later message, including another 104.
            if  (faceId >= 0) {
                faceModelReady = true;
            } else {
                faceModelReady = false;
            }
        }
    }

    @Override
    public boolean isFaceDetectionInitiated() {
        return initialized.get();
    }
}
