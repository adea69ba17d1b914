/*
 * Runs local video publishing and remote video playback for the SDK, working over a shared
 * publisher singleton and a config manager. Publishing moves through mVideoPreviewState and
 * mVideoPublishState, and those states decide whether a capture swap or an orientation change has
 * to stop and restart encoding. Encoder settings come from VideoConfigManager, are swapped to
 * portrait or landscape from the capture source, and are cached in a YVideoPublishVideoConfig that
 * is handed back to callers. Playback first registers a view per stream key, then links it to a
 * stream id when the stream arrives, using either per-key single-view maps or one shared
 * multi-view proxy as set by setVideoPlayType. Encoded frames, render notices and decoded frames
 * from the media libraries go to native code through mCallBackPtr or to per-uid observers, and
 * init must run before the map-based methods.
 */
package com.pelmezo.livesdk.video;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.pelmezo.livesdk.ExternalVideoSource;
import com.pelmezo.livesdk.ThunderAPI;
import com.pelmezo.livesdk.ThunderDefaultCamera;
import com.pelmezo.livesdk.ThunderMultiVideoViewParam;
import com.pelmezo.livesdk.ThunderPreviewConfig;
import com.pelmezo.livesdk.ThunderPublisher;
import com.pelmezo.livesdk.ThunderRtcConstant;
import com.pelmezo.livesdk.ThunderScreenCapture;
import com.pelmezo.livesdk.ThunderVideoCapture;
import com.pelmezo.livesdk.helper.ThunderLog;
import com.pelmezo.livesdk.helper.ThunderNative;
import com.pelmezo.livesdk.helper.UidMap;
import com.pelmezo.livesdk.video.serviceConfig.VideoConfigManager;
import com.yy.mediaframework.CameraPreviewConfig;
import com.yy.mediaframework.PublishVideoConfig;
import com.yy.mediaframework.VideoPublish;
import com.yy.mediaframework.YYVideoCodec;
import com.yy.mediaframework.base.VideoEncoderConfig;
import com.yy.mediaframework.base.VideoEncoderType;
import com.yy.mediaframework.gpuimage.custom.OrangeFilterWrapper;
import com.yy.mediaframework.inteligence.common.ResolutionModifyConfig;
import com.yy.mediaframework.stat.VideoDataStat;
import com.yy.videoplayer.VideoPlayer;
import com.yy.videoplayer.decoder.YYVideoLibMgr;
import com.yy.videoplayer.render.VideoRenderNotify;
import com.yy.videoplayer.stat.VideoPlayerDataStat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class ThunderVideoEngineImp implements IThunderVideoEngine {
    public static final String TAG = "ThunderVideoEngineImp";
    private ThunderVideoCapture mCapture;
    private VideoPublish mPublisher = null;
    /**
     * Native callback pointer set by setVideoEngineCallBack. The value 0 means no native side is
     * attached, and onEncodeFrameData and onVideoRenderNotify then drop their data instead of
     * calling into native code.
     */
    private long mCallBackPtr = 0;
    /**
     * Read only by isUsingDefaultCamera. When true, onTextureCallback passes textures through
     * untouched even with the default camera attached.
     */
    private boolean bMixMode = false;
    /**
     * Holds NONE or ENCODE. startEncodeVideo and updatePublishVideoConfig set ENCODE, and
     * stopEncodeVideo sets NONE. attachVideoCapture, setOrientation and startPreview check for
     * ENCODE to decide whether encoding must be restarted.
     */
    private int mVideoPublishState = 0;
    /**
     * Becomes PREVIEW in startPreview and NONE in stopPreview. setLocalVideoView applies a surface
     * only in PREVIEW, and setOrientation uses it to choose between a plain preview update and a
     * stop-and-restart.
     */
    private int mVideoPreviewState = 0;
    static public final int YYPUBLISH_VIDEO_STATE_NONE = 0;
    static public final int YYPUBLISH_VIDEO_STATE_PREVIEW = 1;
    static public final int YYPUBLISH_VIDEO_STATE_ENCODE = 2;

    /**
     * Decode observers added by setVideoFrameObserver. onDecodedFrameData and queryOnlyDecoded
     * look them up by UidMap.getStringUid(uid), so an observer is found only if it was registered
     * under that string form of the uid.
     */
    HashMap<String, IVideoDecodeObserver> mVideoFrameObserverMap;
    /**
     * Per-uid delivery switch for decoded frames. It is set true when a stream arrives or is
     * re-linked and false when it stops, using the upper 32 bits of the stream id as the uid.
     * onDecodedFrameData delivers only while the flag is true.
     */
    HashMap<String, Boolean> mVideoFrameObserverEnableMap;


    /**
     * Single-mode views by stream key, filled by startPlayVideoStream and emptied by
     * stopPlayVideoStream.
     */
    HashMap<String, ThunderPlayerView> mVideoViewMap;
    // 多连麦 多窗口 可以以流维度
    HashMap<String, ThunderPlayerMultiViewProxy> mVideoMultiViewMap;

    /**
     * Scale mode last requested per stream key. It is re-applied whenever a view is re-linked or
     * re-prepared, and readers treat a missing key as -1, meaning no mode to restore.
     */
    HashMap<String, Integer> mVideoScaleModeMap;
    /**
     * Stream id currently linked to each key's single-mode view. updatePlaySingleVideoStream
     * compares against it to skip relinking when the id has not changed.
     */
    HashMap<String, Long> mVideoViewStreamKeyAndIdMap;
    /**
     * Last view seen per stream key by updatePlaySingleVideoStream and onVideoStreamStop.
     * onVideoStreamStop compares it with the current view to notice that the caller swapped views
     * in between.
     */
    HashMap<String, ThunderPlayerView> mRecoverVideoViewMap;
    HashMap<String, ThunderPlayerMultiViewProxy> mRecoverVideoMultiViewMap;
    /**
     * Created on the first publish start and then updated in place. It is not cleared by
     * stopEncodeVideo, so the restart paths reuse its mirror, low-latency, playType and mode
     * values.
     */
    private YVideoPublishVideoConfig mCurrentVideoConfig = null;

    private VideoConfigManager mVideoConfigManager;
    private Handler mUiHandler = null;

    private Map<String, WeakReference> mPlayViewAndStreamKeyMap = new HashMap<>();

    private ThunderVideoHiidoUtil mThunderVideoHiidoUtil;

    private OrangeFilterWrapper mOrangeFilterWrapper;

    /**
     * Singleton told the capture width and height each time the camera capture resolution is set
     * or swapped.
     */
    private VideoFrameYuvCapture mVideoFrameCapture = VideoFrameYuvCapture.getInstance();

    private ThunderVideoPlayListener mThunderVideoPlayListener = null;

    private boolean mIsEnableWebSdkCompatibility = false;

    private static final int VIDEO_STAT_FPS = 0;
    private static final int VIDEO_STAT_BITRATE = 1;
    private static final int VIDEO_STATE_RESOLUTION = 2;

    /**
     * Keeps initScreenLiveSession to one call per encode session. It is reset with
     * deInitScreenLiveSession in stopEncodeVideo and when a new capture is attached during
     * encoding.
     */
    private Boolean mScreenCaptureInited = false;
    /**
     * True while an external source is feeding raw frames through startOriginDataCapture. It tells
     * the stop paths to release that capture as well.
     */
    private Boolean mOriginYuvCaptureInited = false;

    /**
     * Chooses between the single-view maps and the shared proxy in every playback method. It is
     * set only by setVideoPlayType and cleared by stopVideoEngine.
     */
    private AtomicBoolean mThunderPlayerMultiViewMode = new AtomicBoolean(false);
    /**
     * One proxy created at construction serves every stream key in multi mode. Each key is bound
     * to a seat inside it rather than owning a view.
     */
    private ThunderPlayerMultiViewProxy mThunderPlayerMultiViewProxy =
            new ThunderPlayerMultiViewProxy(YYVideoLibMgr.instance().getAppContext());

    /**
     * Makes the prepare-if-needed check and the seat binding in updatePlayMultiVideoStream one
     * step for concurrent callers, so the shared view is prepared once.
     */
    private Object syncLock = new Object();

    /**
     * Runs YYVideoCodec.testVideoEncoderCrash on a new thread and blocks for at most 500 ms. If
     * the test takes longer, the constructor returns while the thread keeps running. An Exception
     * is logged and the latch is still released, but a Throwable that is not an Exception skips
     * countDown and the wait runs its full 500 ms.
     */
    public ThunderVideoEngineImp() {
        final CountDownLatch waitSync = new CountDownLatch(1);
        Runnable runnable = new Runnable() {
            public void run() {
                try {
                    YYVideoCodec.testVideoEncoderCrash();
                } catch (Exception e) {
                    ThunderLog.error(TAG, "testVideoEncoderCrash crash " + e.toString());
                }
                waitSync.countDown();
            }
        };
        Thread thunderVideoEngineTread = new Thread(runnable);
        thunderVideoEngineTread.start();
        try {
            // The boolean result of await is ignored, so a timeout and a completed test continue
            // the same way.
            waitSync.await(500, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            ThunderLog.error(TAG, "testVideoEncoderCrash waitSync crash " + e.toString());
        }
    }

    /**
     * Must run before the playback and publish methods, which read the maps, mPublisher and
     * mVideoConfigManager it sets up. It also registers the stats util, installs
     * mThunderVideoPlayListener as the library's video info listener, and calls AsyncLoad on a new
     * ThunderVideoConfig.
     */
    public void init() {
        mVideoViewMap = new HashMap<String, ThunderPlayerView>();
        mVideoMultiViewMap = new HashMap<String, ThunderPlayerMultiViewProxy>();

        mVideoScaleModeMap = new HashMap<>();
        mVideoViewStreamKeyAndIdMap = new HashMap<>();

        mVideoFrameObserverMap = new HashMap<>();
        mVideoFrameObserverEnableMap = new HashMap<>();
        mRecoverVideoViewMap = new HashMap<>();
        mRecoverVideoMultiViewMap = new HashMap<>();

        mPublisher = VideoPublish.getInstance();
        mVideoConfigManager = VideoConfigManager.instance();
        mThunderVideoHiidoUtil = new ThunderVideoHiidoUtil(YYVideoLibMgr.instance().getAppContext());
        mThunderVideoHiidoUtil.register();
        mThunderVideoPlayListener = new ThunderVideoPlayListener(YYVideoLibMgr.instance().getAppContext(), this);
        YYVideoLibMgr.instance().setVideoInfoListener(mThunderVideoPlayListener);

        // Main-looper handler. setDecodeType compares the calling thread with this looper's thread
        // and posts view preparation to it when they differ.
        mUiHandler = new Handler(Looper.getMainLooper());
        ThunderVideoConfig thunderVideoConfig = new ThunderVideoConfig();
        thunderVideoConfig.AsyncLoad();
    }

    /**
     * Does nothing before init has fetched the publisher.
     */
    public void setPreviewScaleMode(int scaleMode) {
        if (mPublisher != null) {
            mPublisher.setScaleMode(scaleMode);
        }
    }
    /**
     * 单连麦逻辑
     */
    private int updatePlaySingleVideoStream(String streamKey, long streamId,
                                                    int playType, boolean bSoftDecode) {
        // Single-view relink. It returns 1 when the view ends up as hard-decode type 1, 0 for any
        // other view type, and -1 when no view is registered for the key. Which of prepareViewUI,
        // unLinkFromStream and linkToStream runs depends on the requested decode mode and the
        // view's current type.
        ThunderLog.info(TAG, "updatePlayVideoStream bSoftDecode ==" + Boolean.toString(bSoftDecode));
        final ThunderPlayerView view = mVideoViewMap.get(streamKey);
        // This runs before the null check, so a key with no view records null here, which
        // onVideoStreamStop later sees as the previous view.
        mRecoverVideoViewMap.put(streamKey, view);
        int playSuc = 0;
        if (view == null) {
            ThunderLog.warn(TAG, "updatePlayVideoStream: cann't find video view for stream:%s", streamKey);
            return -1;
        }
        // The value -1 marks a key with no linked stream, and the soft-switch branch uses it to
        // skip an unlink that has nothing to undo.
        Long mStreamId = mVideoViewStreamKeyAndIdMap.get(streamKey) == null ? -1 : mVideoViewStreamKeyAndIdMap.get(streamKey);

        // view type 0: soft decode view, 1: hard decode view
        if(bSoftDecode && view.getViewType() != 0){
            ThunderLog.info(TAG, "updatePlayVideoStream bSoftDecode == true, view == hard,need change");
            // A soft decode was requested while the view is not type 0. Any recorded stream is
            // unlinked, prepareViewUI(0) rebuilds the view as soft, and then the new id is linked
            // and recorded.
            if(mStreamId != -1){
                view.unLinkFromStream();
            }
          //change
            view.prepareViewUI(0);
            ThunderLog.info(TAG, "updatePlayVideoStream link stream:%s, %d", streamKey, streamId);
            view.linkToStream(streamId);
            mVideoViewStreamKeyAndIdMap.put(streamKey, streamId);
        } else if (bSoftDecode && view.getViewType() == 0) {
            //soft view only need change streamId
            if (mStreamId != streamId) {
                // The view is already soft, so it is relinked only when the id changed. For
                // example, a recorded id of 0x100000002 and a new id of 0x100000003 unlink and
                // relink, while a repeat of the same id only logs.
                view.unLinkFromStream();
                view.linkToStream(streamId);
                mVideoViewStreamKeyAndIdMap.put(streamKey, streamId);
                ThunderLog.info(TAG, "updatePlayVideoStream overrid stream:%s, %d ->%d", streamKey, mStreamId, streamId);
            } else {
                ThunderLog.info(TAG, "updatePlayVideoStream same streamId stream:%s, %d", streamKey, streamId);
            }

        } else if(!bSoftDecode) {
            //hard model
            if (view.getViewType() == 1) {
                // A hard decode on a hard view relinks even when the id is unchanged.
                view.unLinkFromStream();
                view.linkToStream(streamId);
                mVideoViewStreamKeyAndIdMap.put(streamKey, streamId);
                ThunderLog.info(TAG, "updatePlayVideoStream override stream:%s, %d ->%d", streamKey, mStreamId, streamId);
            } else if (view.getViewType() != 1) {
                ThunderLog.info(TAG, "updatePlayVideoStream hard link stream:%s, %d", streamKey, streamId);
                // A view of any other type is rebuilt as hard before linking. There is no unlink
                // here, unlike the soft switch.
                view.prepareViewUI(1);
                view.linkToStream(streamId);
                mVideoViewStreamKeyAndIdMap.put(streamKey, streamId);
            }
        } else {
            ThunderLog.info(TAG, "updatePlayVideoStream someThing wrong streamId stream:%s ,%d, type:%d", streamKey, streamId, view.getViewType());
        }

        // The uid is the upper 32 bits of the stream id. For example, 0x0000000500000001 >> 32
        // gives 5, and this enables decoded-frame delivery for uid "5" as mapped by UidMap.
        mVideoFrameObserverEnableMap.put(UidMap.getStringUid(streamId>>32),true);
        // restore scale mode
        int scaleMode = mVideoScaleModeMap.get(streamKey) == null ? -1 : mVideoScaleModeMap.get(streamKey);
        // With no stored scale mode the view keeps its current scaling, but the caller still gets
        // the view-type result.
        if (scaleMode == -1) {
            ThunderLog.error(TAG, "updatePlayVideoStream mVideoScaleModeMap can't find scaleMode in map :" + mVideoScaleModeMap.size());
            if (view.getViewType() == 1) {
                playSuc = 1;
            } else {
                playSuc = 0;
            }
            return playSuc;
        }
        view.setScaleMode(scaleMode);
        // Reads the type after any prepareViewUI call, so the result reflects the rebuilt view.
        if (view.getViewType() == 1) {
            playSuc = 1;
        } else {
            playSuc = 0;
        }
        return playSuc;
    }
    /**
     * 多连麦逻辑
     */
    private int updatePlayMultiVideoStream(String streamKey, long streamId,
                                            int playType, boolean bSoftDecode) {
        // Multi-view link. It returns -1 when the proxy is missing, when hard decode is requested
        // because multi mode is soft-only, or when the proxy has no player view yet. It returns -2
        // when no scale mode is stored for the key, and 0 after binding and applying the scale
        // mode.
        ThunderLog.info(TAG, "updatePlayMultiVideoStream bSoftDecode ==" + Boolean.toString(bSoftDecode) + " streamKey:" + streamKey +
                 " streamId " + streamId );
        if (mThunderPlayerMultiViewProxy == null) {
            ThunderLog.error(TAG, "mThunderPlayerMultiViewProxy null");
            return -1;
        }

        if (!bSoftDecode) {
            ThunderLog.error(TAG, "multiLianMai limited by softDecode:" + bSoftDecode);
            return -1;
        }
        if (mThunderPlayerMultiViewProxy.getVideoPlayerView() == null) {
            ThunderLog.error(TAG, "multiLianMai View not init:" + mThunderPlayerMultiViewProxy.getVideoPlayerView());
            return -1;
        }

        // Without the lock, two threads could both see an unprepared view and call prepareView
        // twice before binding their streams.
        synchronized (syncLock) { // 多连麦多线程入口
            // bSoftDecode is always true here because hard decode returned earlier. The condition
            // only re-checks the view and whether it is prepared, inside the lock.
            if (bSoftDecode && mThunderPlayerMultiViewProxy.getVideoPlayerView() != null
                    && !mThunderPlayerMultiViewProxy.getVideoPlayerView().isPrepared()) {
                mThunderPlayerMultiViewProxy.prepareView(); // 仅仅软解
                ThunderLog.info(TAG, "multiLianMai createView:" + mThunderPlayerMultiViewProxy.getVideoPlayerView().getViewType());
            }
            mThunderPlayerMultiViewProxy.bindStreamToSeat(streamKey, streamId);
        }

        mVideoFrameObserverEnableMap.put(UidMap.getStringUid(streamId>>32),true);

        // restore scale mode
        int scaleMode = mVideoScaleModeMap.get(streamKey) == null ? -1 : mVideoScaleModeMap.get(streamKey);
        // This returns -2 after the stream is already bound to its seat and enabled for frames, so
        // only the scale step is skipped.
        if (scaleMode == -1) {
            ThunderLog.error(TAG, "updatePlayVideoStream mVideoScaleModeMap can't find scaleMode in map :" + mVideoScaleModeMap.size());
            return -2;
        }

        // The scale mode applies to the whole proxy, so the mode of whichever key is linked last
        // holds for every seat.
        mThunderPlayerMultiViewProxy.setScaleMode(scaleMode);
        return 0;
    }

    /**
     * Dispatches on the play mode. In multi mode it first unlinks and unprepares any single-mode
     * view still registered under the key, then binds the stream to a seat in the shared proxy.
     */
    public int updatePlayVideoStream(String streamKey, long streamId, int playType, boolean bSoftDecode) {
        if (!mThunderPlayerMultiViewMode.get()) {
            return updatePlaySingleVideoStream(streamKey, streamId, playType, bSoftDecode);
        } else {
            // release 准备进入多连麦流程
            final ThunderPlayerView view = mVideoViewMap.get(streamKey);
            if (view != null) {
                view.unLinkFromStream();
                view.unPrepareViewUI();
            }

            // 多连麦流程
            return updatePlayMultiVideoStream(streamKey, streamId, playType, bSoftDecode);
        }
    }

    /**
     * Acts only after a publish config exists and only when the mode changes. Before the first
     * encode start it just logs, and startEncodeVideo then sets low delay from the config manager
     * or from web compatibility instead.
     */
    public void setLowDelayMode(boolean bLowLatency) {
        if (mCurrentVideoConfig != null) {
            if (mCurrentVideoConfig.bLowLatency != bLowLatency) {
                mPublisher.setLowDelayMode(bLowLatency);
                mCurrentVideoConfig.bLowLatency = bLowLatency;
            }
        }

        ThunderLog.info(TAG, "setLowDelayMode new mode " + bLowLatency + " old :" +
                (mCurrentVideoConfig != null ? mCurrentVideoConfig.bLowLatency : "null"));
    }

    /**
     * Rebuilds the key's single-mode view for the decode type that the config manager maps from
     * playType, then restores its scale mode. It returns 1 for view type 1, 0 otherwise, and -1
     * when the scale mode or the view is missing.
     */
    public int setDecodeType(String streamKey, int playType) {
        int player_view_type = 0;
        player_view_type = mVideoConfigManager.getPlayViewTypeFromStream(playType);
        int bSuccess = 0;
        ThunderLog.info(TAG, "setDecodeType streamKey " + streamKey + " type:" + playType);
        if (mVideoConfigManager == null) {
            ThunderLog.error(TAG, "setDecodeType mVideoConfigManager == null!");
            return -1;
        }

        // restore scale mode
        int scaleMode = mVideoScaleModeMap.get(streamKey) == null ? -1 : mVideoScaleModeMap.get(streamKey);
        if (scaleMode == -1) {
            ThunderLog.error(TAG, "setDecodeType mVideoScaleModeMap can't find scaleMode in map :" + mVideoScaleModeMap.size());
            return -1;
        }
        // restore player view
        final ThunderPlayerView view = mVideoViewMap.get(streamKey);
        if (mVideoViewMap.get(streamKey) == null) {
            ThunderLog.error(TAG, "setDecodeType mVideoScaleModeMap can't find view in map :" + mVideoViewMap.size());
            return -1;
        }

        int finalPlayer_view_type = player_view_type;
        // prepareView has to run on the main looper's thread. A direct call is made when already
        // there, because posting and then waiting from the main thread would never finish.
        long currentThreadId = Thread.currentThread().getId();
        long playBackThreadId = mUiHandler.getLooper().getThread().getId();
        if (currentThreadId == playBackThreadId) {
            // The caller is the main thread.
            view.prepareView(finalPlayer_view_type);
        } else {
            // The caller blocks until the main thread has run prepareView. It must not be called
            // from a thread the main thread is itself waiting on, because await has no timeout.
            final CountDownLatch barrier = new CountDownLatch(1);
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    view.prepareView(finalPlayer_view_type);
                    barrier.countDown();
                }
            });
            try {
                barrier.await();
            } catch (InterruptedException e) {
                // When interrupted, the wait ends and setScaleMode below runs without knowing
                // whether prepareView has finished.
                ThunderLog.error(TAG, "setDecodeType .barrier.await" + e.toString());
            }
        }
        view.setScaleMode(scaleMode);
        ThunderLog.info(TAG, streamKey + " setDecodeType success : scaleMode" + scaleMode + ", decodeType: " + player_view_type);
        if(player_view_type == 1){
            bSuccess = 1;
        }
        return bSuccess;
    }

    /**
     * Unregisters the stats util and, in multi mode, destroys the proxy's view, clears the multi
     * map and switches back to single mode. Single-mode views and the publisher are left as they
     * are, and it returns true.
     */
    public boolean stopVideoEngine() {
        if(mThunderVideoHiidoUtil != null) {
            mThunderVideoHiidoUtil.unRegister();
        }

        if (mThunderPlayerMultiViewMode.get()) {
            if (mThunderPlayerMultiViewProxy != null) {
                mThunderPlayerMultiViewProxy.destroyVideoPlayerView();
                mVideoMultiViewMap.clear();
                mThunderPlayerMultiViewMode.set(false);
            }
        }

        return true;
    }

    /**
     * Stores the native pointer that encode and render callbacks are forwarded to.
     */
    public void setVideoEngineCallBack(long callBackPtr) {
        mCallBackPtr = callBackPtr;
    }

    private boolean isUsingDefaultCamera(){
        // True only for an attached object of type ThunderDefaultCamera with mix mode off. A null
        // capture counts as not using the default camera here, unlike the null checks in the
        // encode paths.
        return !bMixMode && mCapture != null && (mCapture instanceof ThunderDefaultCamera);//Default Camera
    }
    /**
     * Swaps the capture source. While encoding, it stops the old source's publishing and releases
     * its origin-data or screen session, installs the new source, and then restarts publishing
     * with the cached playType, mode and low-latency values. When not encoding, it only replaces
     * the source. The argument must be a ThunderVideoCapture.
     */
    public void attachVideoCapture(Object capture){
        // The old source's class picks the stop call. Screen capture stops screen publishing, and
        // an exact ExternalVideoSource, a null source or the default camera stop live publishing.
        if(mVideoPublishState == ThunderVideoEngineImp.YYPUBLISH_VIDEO_STATE_ENCODE) {
            if (mCapture != null && mCapture instanceof ThunderScreenCapture) {
                mPublisher.stopPublishScreenVideo();
            } else if (mCapture != null && mCapture.getClass() == ExternalVideoSource.class) {
                mPublisher.stopPublishLiveVideo();
            } else if (mCapture == null || mCapture instanceof ThunderDefaultCamera) {
                mPublisher.stopPublishLiveVideo();
            }
            // An external source also has its frame pump stopped so it stops pushing into
            // setOriginFrameToEncode.
            if (mOriginYuvCaptureInited) {
                mPublisher.stopOriginDataCapture();
                mCapture.stopCapture();
                mOriginYuvCaptureInited = false;
            }
            if (mScreenCaptureInited) {
                mPublisher.deInitScreenLiveSession();
                mScreenCaptureInited = false;
            }
        }

        ThunderLog.info(TAG, "detach capture: " + (mCapture == null ? "ThunderDefaultCamera" : mCapture.toString()) + " mVideoPublishState" + mVideoPublishState);
        mCapture = (ThunderVideoCapture) capture;
        ThunderLog.info(TAG, "attach capture: " + mCapture.toString());

        if(mVideoPublishState == ThunderVideoEngineImp.YYPUBLISH_VIDEO_STATE_ENCODE) {
            // mCurrentVideoConfig is non-null in this branch because ENCODE is set only once that
            // config exists.
            VideoEncoderConfig videoEncoderConfig = getVideoEncoderConfigByType(mCurrentVideoConfig.playType, mCurrentVideoConfig.mode);

            ArrayList<ResolutionModifyConfig> resolutionModifyConfigList = new ArrayList<>();

            // A landscape screen capture, or the default camera with orientation 1, swaps the
            // encode size, so 640x360 becomes 360x640. The resolution-modify entries are copied
            // with width and height swapped to match.
            if (mCapture.getClass() == ThunderScreenCapture.class && ((ThunderScreenCapture) mCapture).isLandscap()) {
                int tmp = videoEncoderConfig.mEncodeWidth;
                videoEncoderConfig.mEncodeWidth = videoEncoderConfig.mEncodeHeight;
                videoEncoderConfig.mEncodeHeight = tmp;
                copyResolutionModifyConfigReverse(resolutionModifyConfigList);
            } else if ((mCapture == null || mCapture.getClass() == ThunderDefaultCamera.class) && ((ThunderPreviewConfig) mCapture.getCaptureConfig()).captureOrientation == 1) {
                int tmp = videoEncoderConfig.mEncodeWidth;
                videoEncoderConfig.mEncodeWidth = videoEncoderConfig.mEncodeHeight;
                videoEncoderConfig.mEncodeHeight = tmp;
                copyResolutionModifyConfigReverse(resolutionModifyConfigList);
            } else {
                copyResolutionModifyConfig(resolutionModifyConfigList);
            }

            // Reuses the cached low-latency choice rather than recomputing it from playType.
            videoEncoderConfig.mLowDelay = mCurrentVideoConfig.bLowLatency;
            mPublisher.setResolutionModifyConfigs(resolutionModifyConfigList,
                    mVideoConfigManager.getCurrentIntervalSecs());

            if (mCapture instanceof ThunderScreenCapture) {
                // The session is set up only if this source has not been initialised, which keeps
                // initScreenLiveSession to one call per encode session.
                if(!mScreenCaptureInited){
                    ThunderScreenCapture screenCapture = (ThunderScreenCapture) mCapture;
                    mPublisher.initScreenLiveSession(screenCapture.getMediaProjection(),ThunderVideoEngineImp.this, screenCapture.isLandscap());
                    mScreenCaptureInited = true;
                }
                mPublisher.startPublishScreenVideo("general", null, videoEncoderConfig);
                ThunderLog.info(TAG, "startPublishScreenVideo %dx%d %d %d %s %b %b",

                        videoEncoderConfig.mEncodeWidth,
                        videoEncoderConfig.mEncodeHeight,
                        videoEncoderConfig.mFrameRate,
                        videoEncoderConfig.mBitRate,
                        videoEncoderConfig.mEncodeType.name(),
                        mCurrentVideoConfig.bMirrorFrontCamera,
                        videoEncoderConfig.mLowDelay);
            } else if(mCapture != null && mCapture.getClass() == ExternalVideoSource.class){ // ExternalVideoSource
                // On the first start for an external source, origin-data capture is enabled and
                // the source is started with a publisher that routes raw frames into
                // setOriginFrameToEncode. The encoded-data overload is left empty, so frames
                // pushed that way are discarded.
                if(!mOriginYuvCaptureInited){
                    ThunderLog.warn(TAG, "startOriginDataCapture !");

                    mPublisher.startOriginDataCapture(ThunderVideoEngineImp.this);

                    mCapture.startCapture(new ThunderPublisher.IVideoPublisher() {
                        @Override
                        public void pushVideoData(byte[] data, int width, int height, int rotate, int format, long pts) {
                            setOriginFrameToEncode(data, width, height, rotate, format, pts);
                        }

                        @Override
                        public void pushVideoData(byte[] data, ThunderRtcConstant.ThunderVideoEncodeType videoFormat, long pts, long dts) {

                        } //no use
                    });
                    mOriginYuvCaptureInited = true;
                }
                mPublisher.startPublishLiveVideo("general", null, videoEncoderConfig);
                ThunderLog.info(TAG, "startPublishLiveVideo yuv %dx%d %d %d %s %b %b",
                        videoEncoderConfig.mEncodeWidth,
                        videoEncoderConfig.mEncodeHeight,
                        videoEncoderConfig.mFrameRate,
                        videoEncoderConfig.mBitRate,
                        videoEncoderConfig.mEncodeType.name(),
                        mCurrentVideoConfig.bMirrorFrontCamera,
                        videoEncoderConfig.mLowDelay);
            } else { // ThunderDefaultCamera
                mPublisher.startPublishLiveVideo("general", null, videoEncoderConfig);
                ThunderLog.info(TAG, "startPublishLiveVideo %dx%d %d %d %s %b %b",
                        videoEncoderConfig.mEncodeWidth,
                        videoEncoderConfig.mEncodeHeight,
                        videoEncoderConfig.mFrameRate,
                        videoEncoderConfig.mBitRate,
                        videoEncoderConfig.mEncodeType.name(),
                        mCurrentVideoConfig.bMirrorFrontCamera,
                        videoEncoderConfig.mLowDelay);
            }
        }

    }

    /**
     * Logs the config from the manager and assumes it is non-null, since toString is called on it.
     */
    private CameraPreviewConfig getCameraPreviewConfigByType(int playType, int resolutionType) {
        CameraPreviewConfig config = mVideoConfigManager.getCameraPreviewConfigByType(playType, resolutionType);
        ThunderLog.info(TAG, "getCameraPreviewConfigByType:" + config.toString());
        return config;
    }

    /**
     * Falls back to 0 when there is no config manager.
     */
    private int getBeautyLevelInCurrentConfig(){
        int beauty = 0;
        if (mVideoConfigManager != null){
            beauty = mVideoConfigManager.getCurrentBeautifyLevel();
        }
        ThunderLog.info(TAG, "getBeautyLevelInCurrentConfig:" + beauty);
        return beauty;
    }

    /**
     * Falls back to true when there is no config manager.
     */
    private boolean getPreviewShareCtxConfig(){
        boolean share = true;
        if (mVideoConfigManager != null){
            share = mVideoConfigManager.getPreviewShareCtxSupport();
        }
        ThunderLog.info(TAG, "getPreviewShareCtxConfig:" + share);
        return share;
    }

    /**
     * Falls back to true when there is no config manager.
     */
    private boolean getUseClear(){
        boolean useClear = true;
        if (mVideoConfigManager != null){
            useClear = mVideoConfigManager.getUseClear();
        }
        ThunderLog.info(TAG, "getUseClear:" + useClear);
        return useClear;
    }

    /**
     * Callers change the returned object in place, for the size swap and mLowDelay, before passing
     * it to the publisher.
     */
    private VideoEncoderConfig getVideoEncoderConfigByType(int playType, int resolutionType) {
        VideoEncoderConfig config = mVideoConfigManager.getVideoEncodeConfigByType(playType, resolutionType);
        ThunderLog.info(TAG, "playType:" + playType + "getVideoEncoderConfigByType:" + config.toString());
        return config;
    }

    /**
     * Per-playType low-delay setting from the config manager. It is used unless web compatibility
     * forces low delay on.
     */
    private boolean checkLowDelayByType(int playType) {
        boolean bEnableLowDelay = mVideoConfigManager.checkLowDelayByType(playType);
        return bEnableLowDelay;
    }

    private CameraPreviewConfig toCamerePreviewConfig(ThunderPreviewConfig config){
        // Only five capture fields are copied, and every other CameraPreviewConfig field keeps the
        // value set by the constructor with argument 0.
        CameraPreviewConfig theConfig = new CameraPreviewConfig(0);
        theConfig.mCaptureResolutionWidth = config.captureResolutionWidth;
        theConfig.mCaptureResolutionHeight = config.captureResolutionHeight;
        theConfig.mCameraPosition = config.cameraPosition;
        theConfig.mCaptureFrameRate = config.captureFrameRate;
        theConfig.mCaptureOrientation = config.captureOrientation;
        return theConfig;
    }
    /**
     * Applies a capture orientation, 1 for landscape and 0 for portrait. Screen capture only flips
     * its landscape flag around an encode restart and returns the cached config. For the camera,
     * it updates the default camera's config, swaps the capture size when the orientation changed,
     * and either updates the preview or restarts encoding around the update. It returns the cached
     * config only while encoding.
     */
    public YVideoPublishVideoConfig setOrientation(int captureOrientation){

        ThunderLog.info(TAG, " setOrientation " + captureOrientation);
        boolean bNeedUpdateVideoConfig = false;
        // Other values are handled by the mismatch test below. For example, orientation 2 on a
        // landscape capture passes the first clause and sets landscape to false, because 2 == 1 is
        // false.
        if(mCapture != null && mCapture instanceof ThunderScreenCapture){ // 录屏
            ThunderScreenCapture capture = (ThunderScreenCapture) mCapture;

            // orientation 1: landscape, 0: portrait
            if(capture.isLandscap() && captureOrientation != 1 || (!capture.isLandscap()) && captureOrientation != 0){
                // Encoding is stopped before the flag changes and restarted after it if it was
                // running. This lets startEncodeVideo read the new landscape state when it swaps
                // the encode size.
                boolean needResume = mVideoPublishState == ThunderVideoEngineImp.YYPUBLISH_VIDEO_STATE_ENCODE;
                stopEncodeVideo();
                capture.setIslandScape(captureOrientation == 1);
                if (mCurrentVideoConfig != null && needResume) {
                    startEncodeVideo(mCurrentVideoConfig.bMirrorFrontCamera, mCurrentVideoConfig.bLowLatency,
                            mCurrentVideoConfig.playType, mCurrentVideoConfig.mode);
                }
            }
            // The screen path returns the cached config even when not encoding, and it may be
            // null.
            return mCurrentVideoConfig;
        }

        // The default camera is changed even when another capture source is attached.
        ThunderDefaultCamera defaultCamera = ThunderAPI.sharedInstance().
                getPublisher().getDefaluteCamera();
        ThunderPreviewConfig thunderPreviewConfig = (ThunderPreviewConfig) defaultCamera.getCaptureConfig();

        if(captureOrientation != thunderPreviewConfig.captureOrientation){
            bNeedUpdateVideoConfig = true;
        }

        thunderPreviewConfig.captureOrientation = captureOrientation;
        if(bNeedUpdateVideoConfig){
            //exchange
            thunderPreviewConfig.captureResolutionWidth += thunderPreviewConfig.captureResolutionHeight;
            thunderPreviewConfig.captureResolutionHeight = thunderPreviewConfig.captureResolutionWidth-thunderPreviewConfig.captureResolutionHeight;
            thunderPreviewConfig.captureResolutionWidth -= thunderPreviewConfig.captureResolutionHeight;
            defaultCamera.setCaptureConfig(thunderPreviewConfig);
            if(mVideoFrameCapture != null){
                mVideoFrameCapture.updateVideoCaptureFrameInfo(thunderPreviewConfig.captureResolutionWidth,thunderPreviewConfig.captureResolutionHeight);
            }
        }

        //竖屏需要restart
        if(mCapture != null && mCapture instanceof ThunderScreenCapture && mVideoPublishState == ThunderVideoEngineImp.YYPUBLISH_VIDEO_STATE_ENCODE &&
                mVideoPreviewState == ThunderVideoEngineImp.YYPUBLISH_VIDEO_STATE_PREVIEW || mCapture == null &&
                mVideoPublishState != ThunderVideoEngineImp.YYPUBLISH_VIDEO_STATE_ENCODE && mVideoPreviewState == ThunderVideoEngineImp.YYPUBLISH_VIDEO_STATE_PREVIEW){
            // && binds tighter than ||. A plain preview update happens only for a screen capture
            // that is encoding with preview running, or when no capture is attached, encoding is
            // off and preview is running. Every other case, including an attached default camera
            // that is not encoding, takes the else branch, which calls stopEncodeVideo and so
            // stopPublishVideo.
            mPublisher.updateCameraPreviewParam(toCamerePreviewConfig(thunderPreviewConfig));
        }else{
            boolean needResume = mVideoPublishState ==
                    ThunderVideoEngineImp.YYPUBLISH_VIDEO_STATE_ENCODE ? true : false;
            stopEncodeVideo();
            mPublisher.updateCameraPreviewParam(toCamerePreviewConfig(thunderPreviewConfig));
            // The restart reads the new captureOrientation in startEncodeVideo, so the encode size
            // comes out swapped with no further work.
            if (mCurrentVideoConfig != null && needResume) {
                startEncodeVideo(mCurrentVideoConfig.bMirrorFrontCamera, mCurrentVideoConfig.bLowLatency,
                        mCurrentVideoConfig.playType, mCurrentVideoConfig.mode);
            }
        }

        if(mCurrentVideoConfig != null){
            mCurrentVideoConfig.orientation = captureOrientation;
            // This uses the same add/subtract swap, so an encode size of 640x360 becomes 360x640.
            // It runs only when the orientation changed and encoding was not restarted.
            if (bNeedUpdateVideoConfig && mVideoPublishState != ThunderVideoEngineImp.YYPUBLISH_VIDEO_STATE_ENCODE) {
                mCurrentVideoConfig.encodeResolutionWidth += mCurrentVideoConfig.encodeResolutionHeight;
                mCurrentVideoConfig.encodeResolutionHeight = mCurrentVideoConfig.encodeResolutionWidth - mCurrentVideoConfig.encodeResolutionHeight;
                mCurrentVideoConfig.encodeResolutionWidth -= mCurrentVideoConfig.encodeResolutionHeight;
            }
        }
        // Returns null when not encoding, so callers can tell that no new encode settings were
        // applied.
        return mVideoPublishState == ThunderVideoEngineImp.YYPUBLISH_VIDEO_STATE_ENCODE? mCurrentVideoConfig : null;
    }

    public void setLocalVideoView(Object view) {

        ThunderPreviewView videoView = (ThunderPreviewView) view;
        ThunderLog.info(TAG, "setLocalVideoView " + mVideoPreviewState + " view " + (view != null ? videoView.getSurfaceView() : "null"));
        // A view passed while preview is not running is dropped, not stored, so it has to be set
        // again after startPreview.
        if (mVideoPreviewState == ThunderVideoEngineImp.YYPUBLISH_VIDEO_STATE_PREVIEW && videoView != null) {
            mPublisher.setPreviewSurfaceView(videoView.getSurfaceView());
        }
    }
    /**
     * Starts the camera preview with the manager's config for playType and resolutionType, using
     * the default camera's position and orientation, then writes the resolved frame rate and size
     * back into that camera's config. If the attached source is exactly ThunderDefaultCamera and
     * encoding is already on, encoding restarts with mirror and low delay false.
     */
    public int startPreview(int playType, int resolutionType) {
        ThunderDefaultCamera defaultCamera = ThunderAPI.sharedInstance().
                getPublisher().getDefaluteCamera();
        ThunderPreviewConfig thunderPreviewConfig = (ThunderPreviewConfig) defaultCamera.getCaptureConfig();

        // The performance level, shared-context and GL-clear settings are applied before
        // mPublisher.startPreview, so this preview starts with them.
        mPublisher.setPhonePerformanceLevel(getBeautyLevelInCurrentConfig());
        mPublisher.setPreviewShreCtxCfg(getPreviewShareCtxConfig());
        mPublisher.setUseGLClear(getUseClear());
        CameraPreviewConfig config = getCameraPreviewConfigByType(playType, resolutionType);
        config.mCameraPosition = ((ThunderPreviewConfig) defaultCamera.getCaptureConfig()).cameraPosition;

        // Orientation 1 swaps the capture size before the publisher sees it, so a 1280x720 config
        // is captured as 720x1280.
        if(thunderPreviewConfig.captureOrientation == 1){
            int t = config.mCaptureResolutionWidth;
            config.mCaptureResolutionWidth = config.mCaptureResolutionHeight;
            config.mCaptureResolutionHeight = t;
        }

        if(mVideoFrameCapture != null){
            mVideoFrameCapture.updateVideoCaptureFrameInfo(config.mCaptureResolutionWidth,config.mCaptureResolutionHeight);
        }
        config.mCaptureOrientation = thunderPreviewConfig.captureOrientation;
        mPublisher.startPreview(config, this);

        // The engine registers as texture listener only when the camera has a data callback.
        // onTextureCallback then routes each texture through that callback.
        if(defaultCamera.getCameraDataCallback() != null){
            ThunderLog.info(TAG, "setTextureListener %s %s", defaultCamera.getCameraDataCallback().toString(),
                    this.toString());

            mPublisher.setTextureListener(ThunderVideoEngineImp.this);
        }

        // The beauty filter wrapper is fetched only here, so setPubFaceBeautyLevel does nothing
        // until a preview has started.
        mOrangeFilterWrapper = mPublisher.getOrangeFilterWrapperObject();

        // These values must be written back because setOrientation later swaps from the camera
        // config, not from the preview config built here.
        thunderPreviewConfig.captureFrameRate = config.mCaptureFrameRate;
        thunderPreviewConfig.captureResolutionHeight = config.mCaptureResolutionHeight;
        thunderPreviewConfig.captureResolutionWidth = config.mCaptureResolutionWidth;
        defaultCamera.setCaptureConfig(thunderPreviewConfig);

        mVideoPreviewState = ThunderVideoEngineImp.YYPUBLISH_VIDEO_STATE_PREVIEW;
        // A null capture is not restarted here, unlike the null checks in the encode paths.
        if (mCapture != null && mCapture.getClass() == ThunderDefaultCamera.class) {
            if (mVideoPublishState == ThunderVideoEngineImp.YYPUBLISH_VIDEO_STATE_ENCODE) {
                ThunderLog.info(TAG, "startPreview attach camera SO publish:"+playType+":"+resolutionType);
                startEncodeVideo(false, false, playType, resolutionType);
            }
        }
        return 0;
    }

    public void setOriginFrameToEncode(byte[] nv21Data, int origin_w, int origin_h, int rotate,
                                       int nv21Format, long pts) {
        // Frames arriving before init has fetched the publisher are dropped.
        if (mPublisher != null) {
            mPublisher.setOriginFrameToEncode(nv21Data, origin_w, origin_h, rotate, nv21Format, pts);
        }
    }

    /**
     * Logs on an unexpected state but still resets the preview state and returns the publisher's
     * stopPreview result.
     */
    public int stopPreview() {
        if (mVideoPreviewState != ThunderVideoEngineImp.YYPUBLISH_VIDEO_STATE_PREVIEW) {
            ThunderLog.info(TAG, "stopPreview previewState wrong:" + mVideoPublishState);
        }

        mVideoPreviewState = ThunderVideoEngineImp.YYPUBLISH_VIDEO_STATE_NONE;
        return mPublisher.stopPreview();
    }

    /**
     * Builds the encoder config for playType and resolutionType, orients it for the current
     * source, and starts screen or live publishing. On a 0 result it refreshes the cached config.
     * The state becomes ENCODE whenever a cached config exists.
     */
    public YVideoPublishVideoConfig startEncodeVideo(boolean bMirrorFrontCamera, boolean bEnableLowDelay,
                                                     int playType, int resolutionType) {
        int videoRet = 0;
        VideoEncoderConfig config = getVideoEncoderConfigByType(playType, resolutionType);
        ArrayList<ResolutionModifyConfig> resolutionModifyConfigList = new ArrayList<>();

        if (mCapture != null && mCapture.getClass() == ThunderScreenCapture.class && ((ThunderScreenCapture) mCapture).isLandscap()) {
            int tmp = config.mEncodeWidth;
            config.mEncodeWidth = config.mEncodeHeight;
            config.mEncodeHeight = tmp;
            copyResolutionModifyConfigReverse(resolutionModifyConfigList);
        } else if ((mCapture == null || mCapture.getClass() == ThunderDefaultCamera.class) && ((ThunderPreviewConfig) ThunderAPI.sharedInstance().
                getPublisher().getDefaluteCamera().getCaptureConfig()).captureOrientation == 1) {
            int tmp = config.mEncodeWidth;
            config.mEncodeWidth = config.mEncodeHeight;
            config.mEncodeHeight = tmp;
            copyResolutionModifyConfigReverse(resolutionModifyConfigList);
        } else {
            copyResolutionModifyConfig(resolutionModifyConfigList);
        }
        // Web compatibility forces low delay on, and otherwise the config manager decides from
        // playType.
        if (mIsEnableWebSdkCompatibility) {
            config.mLowDelay = true;
        } else {
            config.mLowDelay = checkLowDelayByType(playType);
        }
        ThunderLog.info(TAG, "startPublishVideo %dx%d %d %d %s %b %b",
                config.mEncodeWidth,
                config.mEncodeHeight,
                config.mFrameRate,
                config.mBitRate,
                config.mEncodeType.name(), bMirrorFrontCamera, config.mLowDelay);

        // The screen session is set up before publishing starts, and only once per encode session.
        if (mCapture != null && mCapture.getClass() == ThunderScreenCapture.class && !mScreenCaptureInited) {
            ThunderScreenCapture capture = (ThunderScreenCapture) mCapture;
            mPublisher.initScreenLiveSession(capture.getMediaProjection(), ThunderVideoEngineImp.this, capture.isLandscap());
            mScreenCaptureInited = true;
        }

        // The resolution-modify list is handed to the publisher before publishing starts.
        mPublisher.setResolutionModifyConfigs(resolutionModifyConfigList, mVideoConfigManager.getCurrentIntervalSecs());
        if (mCapture != null && mCapture instanceof ThunderScreenCapture) {
            videoRet = mPublisher.startPublishScreenVideo("general", null, config);
        } else {
            videoRet = mPublisher.startPublishLiveVideo("general", null, config);
        }

        if (videoRet == 0) {
            int javaEncodeType = 0;
            boolean bHadwareEncoder = false;

            // Cached codec codes are 0 for H.264 and 1 for H.265, with a separate hardware flag.
            // These codes differ from the 1 and 2 that onEncodeFrameData sends to native code.
            switch (config.mEncodeType) {
                case SOFT_ENCODER_X264:
                    javaEncodeType = 0;
                    bHadwareEncoder = false;
                    break;
                case HARD_ENCODER_H264:
                    javaEncodeType = 0;
                    bHadwareEncoder = true;
                    break;
                case SOFT_ENCODER_H265:
                    javaEncodeType = 1;
                    bHadwareEncoder = false;
                    break;
                case HARD_ENCODER_H265:
                    javaEncodeType = 1;
                    bHadwareEncoder = true;
                    break;
                default:
                    javaEncodeType = 0;
                    bHadwareEncoder = false;
                    break;
            }
            // The cached mode comes from the manager's current video level, not from the
            // resolutionType argument.
            int currentMode = mVideoConfigManager.getCurrentVideoLevel();
            if (mCurrentVideoConfig == null) { // start
                // The bitrate is divided by 1000, so an encoder bitrate of 1200000 is cached as
                // 1200.
                mCurrentVideoConfig = new YVideoPublishVideoConfig(config.mFrameRate, config.mBitRate / 1000,
                        config.mEncodeWidth, config.mEncodeHeight, javaEncodeType, bHadwareEncoder, currentMode);
            }
            mCurrentVideoConfig.bLowLatency = config.mLowDelay;
            mCurrentVideoConfig.bMirrorFrontCamera = bMirrorFrontCamera;
            mCurrentVideoConfig.playType = playType;
            mCurrentVideoConfig.mode = currentMode;

            mCurrentVideoConfig.encodeFrameRate = config.mFrameRate;
            mCurrentVideoConfig.encodeBitrate = config.mBitRate / 1000;
            mCurrentVideoConfig.encodeResolutionWidth = config.mEncodeWidth;
            mCurrentVideoConfig.encodeResolutionHeight = config.mEncodeHeight;
            mCurrentVideoConfig.bHardwareEncoder = bHadwareEncoder;
            mCurrentVideoConfig.encodeType = javaEncodeType;
            // A wider-than-tall encode size caches orientation 1, so 640x360 gives 1 and 360x640
            // gives 0.
            mCurrentVideoConfig.orientation = mCurrentVideoConfig.encodeResolutionWidth > mCurrentVideoConfig.encodeResolutionHeight? 1 : 0;
        }

        // This check only logs. The state is not required to be PREVIEW here.
        if (mVideoPublishState != ThunderVideoEngineImp.YYPUBLISH_VIDEO_STATE_PREVIEW) {
            ThunderLog.info(TAG, "startPublishVideo videoState wrong:" + mVideoPublishState);
        }
        // The state becomes ENCODE once an encode config exists, whatever this publisher start
        // returned.
        if (mCurrentVideoConfig != null) {
            mVideoPublishState = ThunderVideoEngineImp.YYPUBLISH_VIDEO_STATE_ENCODE;
        }
        return mCurrentVideoConfig;
    }

    /**
     * Sets NONE before stopping publishing, then releases any origin-data capture and screen
     * session so the next start initialises them again. The cached config is kept, and it always
     * returns 0.
     */
    public int stopEncodeVideo() {
        ThunderLog.info(TAG, "stopEncodeVideo ....");
        if (mVideoPublishState != ThunderVideoEngineImp.YYPUBLISH_VIDEO_STATE_ENCODE) {
            ThunderLog.info(TAG, "stopEncodeVideo videoState wrong:" + mVideoPublishState);
        }
        mVideoPublishState = ThunderVideoEngineImp.YYPUBLISH_VIDEO_STATE_NONE;
        mPublisher.stopPublishVideo();

        if (mOriginYuvCaptureInited) {
            mPublisher.stopOriginDataCapture();
            mCapture.stopCapture();
            mOriginYuvCaptureInited = false;
        }

        if (mScreenCaptureInited) {
            mPublisher.deInitScreenLiveSession();
            mScreenCaptureInited = false;
        }
        return 0;
    }

    public void changeScreenLiveMode(boolean isPhotoMode, Object bitmap){
        // The bitmap argument must be an android.graphics.Bitmap or null.
        mPublisher.changeScreenLiveMode(isPhotoMode, (Bitmap) bitmap);
    }

    /**
     * Only registers a view and scale mode. Linking to a stream happens later in
     * onVideoStreamArrive or updatePlayVideoStream. In multi mode every key maps to the shared
     * proxy, and the given view replaces the proxy's player view. A view of the wrong type throws
     * inside the try and is logged, but the scale mode is still stored and 0 is returned.
     */
    public int startPlayVideoStream(String streamKey, Object view, int scaleMode) {
        if (view == null || streamKey == null || streamKey.isEmpty()) {
            ThunderLog.error(TAG, "startPlayVideoStream return");
            return -1;
        }
        ThunderLog.info(TAG, "startPlayVideoStream " + streamKey + " scaleMode:" + scaleMode);
        try {
            if (!mThunderPlayerMultiViewMode.get()) {
                ThunderPlayerView videoView = (ThunderPlayerView) view;
                mVideoViewMap.put(streamKey, videoView);
            } else {
                // 这里不用存多个，先存一个 多连麦时用户无论如何都需要拿到一个流就可以初始化，这里需要支持前端不断创建更新更多个view
                // 只要是多连麦，最先访问的是这里来注册用户所设置的view
                mVideoMultiViewMap.put(streamKey, mThunderPlayerMultiViewProxy);
                ThunderPlayerMultiView videoView = (ThunderPlayerMultiView) view;
                mThunderPlayerMultiViewProxy.updateMultiPlayerView(videoView);
            }
        } catch(Exception e){
            ThunderLog.error(TAG, "startPlayVideoStream e:" + e);
        }
        // Stored outside the try so the mode is restored once a view links, even if registration
        // failed.
        mVideoScaleModeMap.put(streamKey, scaleMode);
        return 0;
    }

    /**
     * Single mode unlinks, unprepares and forgets the key's view, returning -1 when none is
     * registered. Multi mode unlinks the key from the proxy. Both remove the recorded stream id
     * but keep the stored scale mode.
     */
    public int stopPlayVideoStream(String streamKey) {
        ThunderLog.info(TAG, "stopPlayVideoStream" + streamKey);
        if (!mThunderPlayerMultiViewMode.get()) {
            final ThunderPlayerView view = mVideoViewMap.get(streamKey);
            if(view == null){
                return -1;
            }
            view.unLinkFromStream();
            view.unPrepareViewUI();
            mVideoViewMap.remove(streamKey);
        } else {
            if(mThunderPlayerMultiViewProxy == null){
                return -1;
            }
            mThunderPlayerMultiViewProxy.unlink(streamKey);
        }
        mVideoViewStreamKeyAndIdMap.remove(streamKey);
        return 0;
    }

    public void setPlayVideoViewScaleMode(Object view, int mode) {
        if (view == null) {
            return;
        }
        if (!mThunderPlayerMultiViewMode.get()) {
            // Finds the key by a linear search with equals over the registered views. The first
            // match gets the mode stored and applied, and if nothing matches only a warning is
            // logged.
            for (Map.Entry<String, ThunderPlayerView> item : mVideoViewMap.entrySet()) {
                if (view.equals(item.getValue())) {
                    String key = item.getKey();
                    mVideoScaleModeMap.put(key, mode);
                    item.getValue().setScaleMode(mode);
                    return;
                }
            }
            ThunderLog.warn(TAG, "setPlayVideoViewScaleMode toView is not found!");
        } else {
            // In multi mode the view argument is not compared, and the mode goes to the whole
            // proxy.
            if (mThunderPlayerMultiViewProxy != null) {
                mThunderPlayerMultiViewProxy.setScaleMode(mode);
            }
        }
    }

    /**
     * A null observer removes both the observer and the delivery flag for the key. A non-null
     * observer is added without touching the flag, so frames flow only once a stream for that uid
     * has arrived or been re-linked.
     */
    public void setVideoFrameObserver(String streamKey, Object video_frame_observer) {
        if (video_frame_observer == null) {
            ThunderLog.info(TAG, "setVideoFrameObserver remove " + streamKey + " ->" + video_frame_observer);

            mVideoFrameObserverMap.remove(streamKey);
            mVideoFrameObserverEnableMap.remove(streamKey);
        } else {
            ThunderLog.info(TAG, "setVideoFrameObserver " + streamKey + " ->" + video_frame_observer);
            mVideoFrameObserverMap.put(streamKey, (IVideoDecodeObserver) video_frame_observer);
        }
    }

    /**
     * Updates the scale mode only when the given view is the one already registered for the key,
     * or the proxy's view in multi mode. It returns false on a mismatch or missing view, and
     * otherwise returns the view's setScaleMode result.
     */
    public boolean updatePlayVideoView(String streamKey, Object view, int mode) {
        if (view == null || streamKey == null || streamKey.isEmpty()) {
            return false;
        }

        if (!mThunderPlayerMultiViewMode.get()) {
            ThunderPlayerView videoView = mVideoViewMap.get(streamKey);
            if (videoView == null) {
                return false;
            } else {
                if (!videoView.equals(view)) {
                    ThunderLog.warn(TAG, "may toView is change!");
                    return false;
                }
            }
            mVideoScaleModeMap.put(streamKey, mode);
            ThunderLog.debug(TAG, "update play scale mode: " + mode);
            return videoView.setScaleMode(mode);
        } else {
            if (mThunderPlayerMultiViewProxy == null) {
                return false;
            } else {
                if (!mThunderPlayerMultiViewProxy.getVideoPlayerView().equals(view)) {
                    ThunderLog.warn(TAG, "may toView is change!");
                    return false;
                }
            }
            mVideoScaleModeMap.put(streamKey, mode);
            ThunderLog.debug(TAG, "update play scale mode: " + mode);
            return mThunderPlayerMultiViewProxy.setScaleMode(mode);
        }
    }

    /**
     * Copies each of the manager's current entries into a new ResolutionModifyConfig so the
     * publisher's list does not share those objects. A null or empty manager list leaves the
     * output list empty.
     */
    private void copyResolutionModifyConfig(List<ResolutionModifyConfig> list) {
        if (mVideoConfigManager.getCurrentModifyConfig() != null && mVideoConfigManager.getCurrentModifyConfig().size() > 0) {
            for (int i = 0; i < mVideoConfigManager.getCurrentModifyConfig().size(); i++) {
                list.add(new ResolutionModifyConfig(
                        mVideoConfigManager.getCurrentModifyConfig().get(i).width,
                        mVideoConfigManager.getCurrentModifyConfig().get(i).height,
                        mVideoConfigManager.getCurrentModifyConfig().get(i).minCodeRate,
                        mVideoConfigManager.getCurrentModifyConfig().get(i).maxCodeRate,
                        mVideoConfigManager.getCurrentModifyConfig().get(i).minFrameRate,
                        mVideoConfigManager.getCurrentModifyConfig().get(i).maxFrameRate,
                        mVideoConfigManager.getCurrentModifyConfig().get(i).videoEncoderType,
                        mVideoConfigManager.getCurrentModifyConfig().get(i).encoderParams
                ));
            }
        }
    }

    /**
     * Same copy with width and height swapped for portrait or landscape encoding, so an entry of
     * 960x540 is copied as 540x960.
     */
    private void copyResolutionModifyConfigReverse(List<ResolutionModifyConfig> list) {
        if (mVideoConfigManager.getCurrentModifyConfig() != null && mVideoConfigManager.getCurrentModifyConfig().size() > 0) {
            for (int i = 0; i < mVideoConfigManager.getCurrentModifyConfig().size(); i++) {
                list.add(new ResolutionModifyConfig(
                        mVideoConfigManager.getCurrentModifyConfig().get(i).height,
                        mVideoConfigManager.getCurrentModifyConfig().get(i).width,
                        mVideoConfigManager.getCurrentModifyConfig().get(i).minCodeRate,
                        mVideoConfigManager.getCurrentModifyConfig().get(i).maxCodeRate,
                        mVideoConfigManager.getCurrentModifyConfig().get(i).minFrameRate,
                        mVideoConfigManager.getCurrentModifyConfig().get(i).maxFrameRate,
                        mVideoConfigManager.getCurrentModifyConfig().get(i).videoEncoderType,
                        mVideoConfigManager.getCurrentModifyConfig().get(i).encoderParams
                ));
            }
        }
    }

    /**
     * Rebuilds and reapplies the encoder config only when nothing is cached or playType or
     * resolutionType differs. resolutionType is compared with the cached mode, which holds
     * getCurrentVideoLevel. Mirror is applied separately when it changes, the state is forced to
     * ENCODE, and the cached config is returned.
     */
    public YVideoPublishVideoConfig updatePublishVideoConfig(boolean bMirrorFrontCamera, boolean bEnableLowDelay, int playType, int resolutionType) {
        if (mCurrentVideoConfig == null ||  (playType != mCurrentVideoConfig.playType || resolutionType != mCurrentVideoConfig.mode)) {
            VideoEncoderConfig config = getVideoEncoderConfigByType(playType, resolutionType);
            ArrayList<ResolutionModifyConfig> resolutionModifyConfigList = new ArrayList<>();

            if (mCapture != null && mCapture.getClass() == ThunderScreenCapture.class && ((ThunderScreenCapture) mCapture).isLandscap()) {
                int tmp = config.mEncodeWidth;
                config.mEncodeWidth = config.mEncodeHeight;
                config.mEncodeHeight = tmp;
                copyResolutionModifyConfigReverse(resolutionModifyConfigList);
            } else if ((mCapture == null || mCapture.getClass() == ThunderDefaultCamera.class) && ((ThunderPreviewConfig) ThunderAPI.sharedInstance().
                    getPublisher().getDefaluteCamera().getCaptureConfig()).captureOrientation == 1) {
                int tmp = config.mEncodeWidth;
                config.mEncodeWidth = config.mEncodeHeight;
                config.mEncodeHeight = tmp;
                copyResolutionModifyConfigReverse(resolutionModifyConfigList);
            } else {
                copyResolutionModifyConfig(resolutionModifyConfigList);
            }

            PublishVideoConfig publishVideoConfig = new PublishVideoConfig();
            // Copies the oriented encoder config into the publish config so the low-delay override
            // below does not touch the encoder config.
            publishVideoConfig.assign(config);
            if (mIsEnableWebSdkCompatibility) {
                publishVideoConfig.mLowDelay = true;
            } else {
                publishVideoConfig.mLowDelay = checkLowDelayByType(playType);
            }

            // bEnableLowDelay only shows up in this log. The applied value comes from web
            // compatibility or the manager.
            if (publishVideoConfig.mLowDelay != bEnableLowDelay) {
                ThunderLog.info(TAG, "updatePublishVideoConfig %b :%d", bEnableLowDelay,playType);
            }

            mPublisher.setResolutionModifyConfigs(resolutionModifyConfigList, mVideoConfigManager.getCurrentIntervalSecs());
            // Publishing is stopped first. Screen capture then starts again with the new config,
            // while external and camera sources get the config through their update calls.
            mPublisher.stopPublishVideo();
            if (mCapture != null && mCapture.getClass() == ThunderScreenCapture.class) {
                mPublisher.startPublishScreenVideo("general", null, publishVideoConfig);
            } else if(mCapture != null && mCapture.getClass() == ExternalVideoSource.class){ // ExternalVideoSource
                mPublisher.updateOriginPublishVideoConfig(publishVideoConfig);
            } else { // ThunderDefaultCamera
                mPublisher.updateLivePublishVideoConfig(publishVideoConfig);
            }

            boolean bHadwareEncoder = false;
            int encodeType = 0;
            // Same codec codes as startEncodeVideo. An unmatched encoder type leaves software and
            // code 0.
            if (config.mEncodeType == VideoEncoderType.HARD_ENCODER_H264) {
                bHadwareEncoder = true;
                encodeType = 0;
            } else if(config.mEncodeType == VideoEncoderType.SOFT_ENCODER_X264){
                bHadwareEncoder = false;
                encodeType = 0;
            } else if(config.mEncodeType == VideoEncoderType.SOFT_ENCODER_H265){
                bHadwareEncoder = false;
                encodeType = 1;
            } else if(config.mEncodeType == VideoEncoderType.HARD_ENCODER_H265){
                bHadwareEncoder = true;
                encodeType = 1;
            }
            int currentMode = mVideoConfigManager.getCurrentVideoLevel();
            if (mCurrentVideoConfig == null) {
                mCurrentVideoConfig = new YVideoPublishVideoConfig(config.mFrameRate,
                        config.mBitRate / 1000,
                        config.mEncodeWidth, config.mEncodeHeight, encodeType, bHadwareEncoder, currentMode);
            }
            mCurrentVideoConfig.playType = playType;
            mCurrentVideoConfig.mode = currentMode;
            mCurrentVideoConfig.encodeFrameRate = config.mFrameRate;
            mCurrentVideoConfig.encodeBitrate = config.mBitRate/1000;
            mCurrentVideoConfig.encodeResolutionWidth = config.mEncodeWidth;
            mCurrentVideoConfig.encodeResolutionHeight = config.mEncodeHeight;
            mCurrentVideoConfig.bHardwareEncoder = bHadwareEncoder;
            mCurrentVideoConfig.encodeType = encodeType;
            // Camera sources take orientation from the camera config, and any other source,
            // including a landscape screen capture, caches 0.
            mCurrentVideoConfig.orientation = (mCapture == null || mCapture.getClass() == ThunderDefaultCamera.class)? ((ThunderPreviewConfig) ThunderAPI.sharedInstance().
                    getPublisher().getDefaluteCamera().getCaptureConfig()).captureOrientation : 0;
            mCurrentVideoConfig.bLowLatency = publishVideoConfig.mLowDelay;
        }

        // Mirror is sent to the publisher only on change. A config first created by this method
        // starts with mirror false, so passing true triggers enableMirror.
        if (bMirrorFrontCamera != mCurrentVideoConfig.bMirrorFrontCamera) {
            mPublisher.enableMirror(bMirrorFrontCamera);
            mCurrentVideoConfig.bMirrorFrontCamera = bMirrorFrontCamera;
        }

        // Forces ENCODE whenever this method is reached.
        if (ThunderVideoEngineImp.YYPUBLISH_VIDEO_STATE_ENCODE != mVideoPublishState) {
            mVideoPublishState = ThunderVideoEngineImp.YYPUBLISH_VIDEO_STATE_ENCODE;
            ThunderLog.info(TAG, "updatePublishVideoConfig state:" + YYPUBLISH_VIDEO_STATE_ENCODE);
        }

        return mCurrentVideoConfig;
    }

    /**
     * The position is written into the default camera's config first, so a later startPreview
     * picks it up, and then it is applied to the running camera.
     */
    public boolean setCameraPosition(int cameraPosition) {
        ((ThunderPreviewConfig)ThunderAPI.sharedInstance().
                getPublisher().getDefaluteCamera().getCaptureConfig()).cameraPosition = cameraPosition;
        return mPublisher.setCameraPosition(cameraPosition);
    }

    public int setPubWatermark(float x, float y, Object bitmap) {
        // The coordinates are truncated toward zero, so 10.9 becomes 10.
        return mPublisher.setWatermark((Bitmap) bitmap, (int)x, (int)y);
    }

    public int setPubFaceBeautyLevel(float level){
        // Does nothing until startPreview has fetched the filter wrapper.
        if(mOrangeFilterWrapper != null){
            mOrangeFilterWrapper.setBeautyParam(level);
        }
        return 0;
    }

    /**
     * Links an arrived stream to its registered view, or binds it to a seat in multi mode, and
     * attaches the play listener to the underlying player view. Both paths enable decoded-frame
     * delivery for the uid in the id's upper 32 bits. It returns -1 when there is no view or
     * proxy.
     */
    public int onVideoStreamArrive(String streamKey, long streamId) {
        if (!mThunderPlayerMultiViewMode.get()) {
            ThunderPlayerView view = mVideoViewMap.get(streamKey);
            if (view == null) {
                ThunderLog.warn(TAG, "onVideoStreamArrive: cannot find video view for stream:%s", streamKey);
                return -1;
            }
            ThunderLog.info(TAG, "link stream:%s, %d", streamKey, streamId);
            view.linkToStream(streamId);
            if (view != null && view.getYspVideoView() != null) {
                view.getYspVideoView().setVideoInfoCallback(mThunderVideoPlayListener);
            }
            mVideoViewStreamKeyAndIdMap.put(streamKey, streamId);
        } else {
            if (mThunderPlayerMultiViewProxy == null) {
                ThunderLog.warn(TAG, "onVideoStreamArrive: cannot find video view for stream:%s", streamKey);
                return -1;
            }
            ThunderLog.info(TAG, "onVideoStreamArrive ,streamKey:" + streamKey +
                    " streamId:" + streamId);

            mThunderPlayerMultiViewProxy.bindStreamToSeat(streamKey, streamId);
            if (mThunderPlayerMultiViewProxy != null &&
                    mThunderPlayerMultiViewProxy.getVideoPlayerView() != null &&
                    mThunderPlayerMultiViewProxy.getVideoPlayerView().getYspVideoView() != null) {
                mThunderPlayerMultiViewProxy.getVideoPlayerView().getYspVideoView().setVideoInfoCallback(mThunderVideoPlayListener);
            }
        }
        mVideoFrameObserverEnableMap.put(UidMap.getStringUid(streamId>>32),true);
        return 0;
    }

    public int onVideoStreamStop(String streamKey, long streamId) {
        if (!mThunderPlayerMultiViewMode.get()) {
            ThunderPlayerView view = mVideoViewMap.get(streamKey);
            // put stores the current view and returns the previous one, so one lookup both records
            // and compares.
            ThunderPlayerView view_pre = mRecoverVideoViewMap.put(streamKey, view);
            // If the key's view was swapped since it was recorded, only the old view is unlinked.
            // The method returns before the delivery flag is cleared, so frames for that uid keep
            // flowing.
            if (view_pre != null && view != null && !view_pre.equals(view)) {

                view_pre.unLinkFromStream();
                mRecoverVideoViewMap.remove(streamKey);
                ThunderLog.info(TAG, "recover unlink stream:%s-%d", streamKey, streamId);
                return 0;
            }

            if(view == null){
                ThunderLog.warn(TAG, "onVideoStreamStop: cann't find video view for stream:%s", streamKey);
                return -1;
            }
            ThunderLog.info(TAG, "unlink stream:%s-%d", streamKey, streamId);
            // Unlinks by the specific stream id, unlike the id-free unlink used elsewhere.
            view.unLinkFromStream(streamId);
            mRecoverVideoViewMap.remove(streamKey);

            if (view != null && view.getYspVideoView() != null) {
                view.getYspVideoView().setVideoInfoCallback(null);
            }
        } else {
            if (mThunderPlayerMultiViewProxy == null){
                ThunderLog.warn(TAG, "onVideoStreamStop: cann't find video view for stream:%s", streamKey);
                return -1;
            }
            ThunderLog.info(TAG, "onVideoStreamStop unlink stream:%s-%d", streamKey, streamId);

            //mThunderPlayerMultiViewProxy解绑不移除
            mThunderPlayerMultiViewProxy.unlink(streamKey);

        }

        // Disables decoded-frame delivery for the uid in the upper 32 bits of the stream id. The
        // observer stays registered.
        mVideoFrameObserverEnableMap.put(UidMap.getStringUid(streamId>>32),false);
        return 0;
    }

    public int onRequestIFrame(){
        // Asks the encoder for a key frame and always returns 0.
        mPublisher.requestEncodeIFrame();
        return 0;
    }

    public int onDynamicBitrate(long bitrate_kbps){
        // The cast applies before the multiply, so 800 kbps becomes the int 800 and then 800000.
        mPublisher.setNetworkBitrateSuggest((int)bitrate_kbps*1000);
        return 0;
    }

    /**
     * The library's anchor data comes first, then the stats util's text. When there is no util,
     * the second part is empty.
     */
    public String getAnchorHiidoStatInfo(long uid) {
        String statInfo = "";
        if(mThunderVideoHiidoUtil != null) {
            statInfo = mThunderVideoHiidoUtil.getAnchorStatInfo();
        }
        statInfo = VideoDataStat.getInstance().getAnchorVideoData(uid) + statInfo;
        return statInfo;
    }

    public String getAudienceHiidoStatInfo(long uid) {
        String statInfo = "" ;
        if(mThunderVideoHiidoUtil != null) {
            statInfo = mThunderVideoHiidoUtil.getAudienceStatInfo();
        }
        // Same order as the anchor variant, with player data first.
        statInfo = VideoPlayerDataStat.getInstance().getAudienceVideoData(uid) + statInfo ;
        return statInfo;
    }

    /**
     * Codes 0, 1 and 2 pick frame rate, bitrate or resolution from the publisher, and any other
     * code returns 0.
     */
    public int getPublishRuntimeInfo(int infoType) {
        int info = 0;
        switch (infoType) {
            case VIDEO_STAT_FPS:
                info = mPublisher.getVideoPublishInfo(VideoPublish.VideoPublishInfoEnum.FRAME);
                break;
            case VIDEO_STAT_BITRATE:
                info = mPublisher.getVideoPublishInfo(VideoPublish.VideoPublishInfoEnum.BITRATE);
                break;
            case VIDEO_STATE_RESOLUTION:
                info = mPublisher.getVideoPublishInfo(VideoPublish.VideoPublishInfoEnum.RESOLUTION);
                break;
        }
        return info;
    }

    /**
     * Uses the same codes against the player for the given uid. Bitrate and unknown codes return
     * 0.
     */
    public long getPlayRuntimeInfo(long uid, int  infoType){
        long info = 0;
        switch (infoType) {
            case VIDEO_STAT_FPS:
                info = VideoPlayer.getInstance().getPlayerInfo(uid, VideoPlayer.VideoPlayerInfoEnum.FRAME);
                break;
            case VIDEO_STAT_BITRATE: //播放没有码率统计
                break;
            case VIDEO_STATE_RESOLUTION:
                info = VideoPlayer.getInstance().getPlayerInfo(uid, VideoPlayer.VideoPlayerInfoEnum.RESOLUTION);
                break;
        }
        return info;
    }

    public static String getVideoEngineVersion(){
        String version = "Android: 200.0.22&200.1.4.22";
        return version;
    }

    /**
     * Returns 0 whether or not a publisher exists.
     */
    public int setPublisherPtsAdjustVal(int adjustVal){
        if(mPublisher != null){
            ThunderLog.debug(TAG, "setPublisherPtsAdjustVal " + adjustVal);
            mPublisher.setDeltaYYPtsMillions(adjustVal);
            return 0;
        }
        return 0;
    }

    //called with push encode frame
    @Override
    public void onEncodeFrameData(byte[] data, int size, long pts, long dts, int unit_type, VideoEncoderType type,  int width , int height){
        // Maps the encoder type to the native codes 1 for H.264 and 2 for H.265, with a hardware
        // flag. DEFAULT, ERROR and unlisted types fall back to software H.264, and the first two
        // also log. unit_type is passed in the native encodeKeyFrame position, and nothing is sent
        // when no native pointer is set.
        int encodeType;
        boolean hardwareEncoder = false;
        switch (type){
            case SOFT_ENCODER_X264:
                encodeType = 1;
                hardwareEncoder = false;
                break;
            case HARD_ENCODER_H264:
                encodeType = 1;
                hardwareEncoder = true;
                break;
            case SOFT_ENCODER_H265:
                encodeType = 2;
                hardwareEncoder = false;
                break;
            case HARD_ENCODER_H265:
                encodeType = 2;
                hardwareEncoder = true;
                break;
            case DEFAULT:
            case ERROR:
                encodeType = 1;
                hardwareEncoder = false;
                ThunderLog.warn("yvideo-Java", "unknown encoder type"+type.toString());
                break;
            default:
                encodeType = 1;
                hardwareEncoder = false;
                break;
        }

        if(mCallBackPtr != 0){
            onVideoEncodedFrame(mCallBackPtr, data, size, pts, dts, unit_type, encodeType, hardwareEncoder, width, height);
        }
    }

    @Override
    public int onTextureCallback(int textureId, int width, int height){
        // Textures pass through untouched unless the default camera is in use. When it is, the
        // camera's data callback may return a different texture id, which then replaces the input.
        if(!isUsingDefaultCamera()){
            return textureId;
        }

        ThunderDefaultCamera capture = ThunderAPI.sharedInstance().
            getPublisher().getDefaluteCamera();

        if(capture.getCameraDataCallback() == null){
            return textureId;
        }else{
            return capture.getCameraDataCallback().onTextureCallback(textureId, width, height);
        }
    }

    /** 视频渲染丢帧通知 */
    @Override
    public void onVideoRenderNotify(ArrayList<VideoRenderNotify> notifyList) {
        // Render notices are dropped while no native pointer is set.
        if(mCallBackPtr != 0){
            ThunderNative.onVideoRenderEvent(mCallBackPtr, notifyList);
        }
    }

    @Override
    public void onHardwareDecodeErrorNotify(long uid, long streamId, int frameType) {
        // Any hardware decode error turns off hardware decoding natively for both codec ids, 1 and
        // 2, and marks hard decode disabled in the config manager. Nothing in this class turns it
        // back on.
        ThunderLog.info(TAG, "onHardwareDecodeErrorNotify %d", frameType);
        ThunderNative.enableHardwareDecoder(false,1);
        ThunderNative.enableHardwareDecoder(false,2);
        if(mVideoConfigManager != null){
            mVideoConfigManager.disableHardDecode(true);
        }
    }

    public boolean queryOnlyDecoded(int uid){
        // True when an observer is registered under the uid's string form, whatever its delivery
        // flag.
        return mVideoFrameObserverMap.get(UidMap.getStringUid(uid)) == null ? false : true;
    }

    /**
     * Decoded frames reach an observer only when one is registered for the uid and its delivery
     * flag is true. A missing flag counts as false.
     */
    @Override
    public void onDecodedFrameData(long uid, int width, int height, byte[] data, int size, long pts){
        //find by uid
        IVideoDecodeObserver observer = mVideoFrameObserverMap.get(UidMap.getStringUid(uid));
        if(observer == null){
            ThunderLog.info(TAG, "onVideoDecodedFrame not found uid " + uid);
            return;
        }
        //check if not in room
        if(mVideoFrameObserverEnableMap.get(UidMap.getStringUid(uid)) == null
                || mVideoFrameObserverEnableMap.get(UidMap.getStringUid(uid)) == false){
            return;
        }
        observer.onVideoDecodeFrame(UidMap.getStringUid(uid), width, height, data, size, pts);
    }

    public void stopAndRecoverVideoEncode(boolean isAnchor){
        //recover video stream
        if(mPublisher != null && mVideoPublishState != ThunderVideoEngineImp.YYPUBLISH_VIDEO_STATE_NONE) {
            mPublisher.stopAndRecoverStream(isAnchor);
        }
    }

    /**
     * Passes first-frame render data to native code unchanged.
     */
    @Override
    public void onFirstFrameRenderNotify(long uid, long tid, long channelTime, long elapseTime, int firstFrame) {
        ThunderNative.onFirstFrameRenderNotify(uid, tid, channelTime, elapseTime, firstFrame);
    }

    /**
     * Passes the new video size to native code unchanged.
     */
    @Override
    public void onUpdateVideoSizeChanged(long uid, int width, int height) {
        ThunderNative.onUpdateVideoSizeChanged(uid, width, height);
    }

    /**
     * The flag makes later encode starts and config updates force low delay. setLowDelayMode
     * applies it now only if a publish config exists, and the native layer is told as well.
     */
    public void setWebSdkCompatibility(boolean isEnable) {
        mIsEnableWebSdkCompatibility = isEnable;
        setLowDelayMode(mIsEnableWebSdkCompatibility);
        ThunderNative.enableLowLatency(isEnable);
    }

    public int setLocalVideoMirrorMode(int mode) {
        if (mPublisher == null) {
            return -1;
        }

        // Preview mirror and stream mirror as set below: 0 means preview on and stream off, 1
        // means both on, 2 means both off, and 3 means stream only. Any other mode returns -1 with
        // no change.
        switch (mode) {
            case 0:
                // auto
                mPublisher.enablePreviewMirror(true);
                mPublisher.enableMirror(false);
                break;
            case 1:
                // enable
                mPublisher.enablePreviewMirror(true);
                mPublisher.enableMirror(true);
                break;
            case 2:
                // disable
                mPublisher.enablePreviewMirror(false);
                mPublisher.enableMirror(false);
                break;
            case 3:
                mPublisher.enablePreviewMirror(false);
                mPublisher.enableMirror(true);
                break;
            default:
                ThunderLog.info("ycall-Java", "invalid mirror mode");
                return -1;
        }
        return 0;
    }

    // 多连麦初始化
    public void initMultiPlayerViewLayout(Object params) {
        // Casting null succeeds, so the null check after the cast still catches a null argument.
        // The layout reaches the proxy only when setVideoPlayType(1) has been called first.
        ThunderMultiVideoViewParam viewParam = (ThunderMultiVideoViewParam) params;
        if (params == null) {
            ThunderLog.error(TAG, "initMultiPlayerViewLayout params null");
            return;
        }
        if (mThunderPlayerMultiViewMode.get()) {
            mThunderPlayerMultiViewProxy.initMultiPlayerViewLayout(viewParam);
        }
    }

    // 设置播放类型
    public void setVideoPlayType(int playType ) {
        // Only 1 selects multi mode, and any other value selects single mode. Already-registered
        // views are not moved between the maps.
        if (playType == 1) {
            ThunderLog.info(TAG, "multiLianMai mode " + playType);
            mThunderPlayerMultiViewMode.set(true);
        } else {
            ThunderLog.info(TAG, "non-multiLianMai mode " + playType);
            mThunderPlayerMultiViewMode.set(false);
        }
    }

    // 设置多连麦麦序
    public void updateUserSeat(String streamKey, int seat) {
        // Seat changes are ignored outside multi mode.
        if (mThunderPlayerMultiViewProxy != null) {
            if (mThunderPlayerMultiViewMode.get()) {
                mThunderPlayerMultiViewProxy.updateSeat(streamKey, seat);
            }
        }
    }

    private boolean checkMultiLianMaiModeByPublishType(int publishType) {
        // Returns true only for publish type 7.
        if(publishType == 7){
            return true;
        } else {
            return false;
        }
    }

    // 视频编码回调
    private native void onVideoEncodedFrame(long ptr, byte[] data, int size, long pts, long dts, int encodeKeyFrame, int encodeType, boolean hardwareEncoder, int width, int height);

    /**
     * Cached publish settings returned to callers. encodeBitrate is the encoder bitrate divided by
     * 1000, encodeType is 0 for H.264 or 1 for H.265, and orientation is 1 or 0.
     */
    private static class YVideoPublishVideoConfig {
        int encodeFrameRate;
        int encodeBitrate;
        int encodeResolutionWidth;
        int encodeResolutionHeight;
        int encodeType;
        boolean bHardwareEncoder;
        int mode;
        int orientation;
        boolean bLowLatency;
        boolean bMirrorFrontCamera;
        int playType;

        /**
         * orientation, bLowLatency, bMirrorFrontCamera and playType keep their defaults of 0 or
         * false until a start or update path sets them.
         */
        public YVideoPublishVideoConfig(int encodeFrameRate, int encodeBitrate,
                                         int encodeResolutionWidth, int encodeResolutionHeight,
                                        int encodeType, boolean bHardwareEncoder, int mode) {
            this.encodeFrameRate = encodeFrameRate;
            this.encodeBitrate = encodeBitrate;
            this.encodeResolutionWidth = encodeResolutionWidth;
            this.encodeResolutionHeight = encodeResolutionHeight;
            this.encodeType = encodeType;
            this.bHardwareEncoder = bHardwareEncoder;
            this.mode = mode;
        }
        @Override
        public String toString() {
            // Produces text such as "640x360@15 800 hard:true mode:2". Orientation, latency,
            // mirror and playType are left out.
            String str = encodeResolutionWidth + "x" + encodeResolutionHeight + "@" + encodeFrameRate +
                    " " + encodeBitrate + " hard:" + bHardwareEncoder + " mode:" + mode;
            return str;
        }
    }

    /**
     * Always returns true and does no work. Setup happens in init and the publish and preview
     * methods.
     */
    public boolean startVideoEngine() {
        return true;
    }
}
