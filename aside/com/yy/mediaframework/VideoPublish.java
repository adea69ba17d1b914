/*
 * Singleton front end that drives up to three independent encoding sessions: a camera session, a
 * screen-capture session and a session fed with caller-supplied original frames. Each session is
 * created by its init method, configured and started by the matching start method, stopped by the
 * stop methods and released by its deInit method. Most setters store their value here and also
 * push it to whichever sessions currently exist, so values such as watermark, mirroring and scale
 * mode reach a session created later when that session's start or init method re-applies them.
 * Encoder callbacks from all sessions arrive at this one listener, which caches statistics and
 * forwards encoded frames and size changes to the single stored IPublishListener.
 */
package com.yy.mediaframework;

import android.graphics.Bitmap;
import android.media.projection.MediaProjection;
import android.os.Environment;
import android.view.SurfaceView;

import com.yy.mediaframework.base.VideoEncoderConfig;
import com.yy.mediaframework.base.VideoEncoderType;
import com.yy.mediaframework.facedetection.IFaceDetection;
import com.yy.mediaframework.facedetection.PreviewFrameCallback;
import com.yy.mediaframework.gpuimage.FilterType;
import com.yy.mediaframework.gpuimage.custom.IGPUProcess;
import com.yy.mediaframework.gpuimage.custom.OrangeFilterWrapper;
import com.yy.mediaframework.gpuimage.custom.PhonePerformanceLevel;
import com.yy.mediaframework.inteligence.common.ResolutionModifyConfig;
import com.yy.mediaframework.model.ExternalDecodeInfo;
import com.yy.mediaframework.model.ExternalYYMediaSample;
import com.yy.mediaframework.screenlive.ScreenLiveSessionZalsaZa;
import com.yy.mediaframework.utils.YMFLog;

import java.util.ArrayList;
import java.util.List;

/**
 * video publish will receive frames from camera or other source data ,then push data into encoder.
 * public APIs may accessed by multiple thread.
 */
public class VideoPublish implements IEncoderListener {
    private static String TAG = "[VideoPublish]";

    /**
     * Created lazily by getInstance on first use and never reset afterwards.
     */
    private static VideoPublish mInstance;
    private Constant.ScaleMode mScaleMode;

    /**
     * Camera session; it stays null until initLiveSession runs and becomes null again after
     * deInitLiveSession. Most camera-related setters are no-ops while it is null.
     */
    private VideoLiveSessionZalsaZa mVideoLiveSessionZalsaZa = null;
    private ScreenLiveSessionZalsaZa mScreenLiveSessionZalsaZa = null;
    /**
     * Session used for original-data capture, created by initOriginLiveSession and released by
     * deInitOriginLiveSession.
     */
    private VideoLiveSessionZalsaZa mExternalVideoLiveSessionZalsaZa = null;

    /**
     * Shared by every start method. A start call with a null config reuses whatever this holds,
     * and initLiveSession and initOriginLiveSession both reset it to a default instance.
     */
    private VideoEncoderConfig mVideoEncoderConfig = new VideoEncoderConfig();

    /**
     * Saved by the start methods so that the update methods can restart publishing with the same
     * stream name and groups.
     */
    private String mStreamName = "";
    private ArrayList<String> mGroupNames = null;
    private CameraPreviewConfig mCameraPreviewConfig;
    private IPublishListener mIPublishListener;
    /**
     * True while stopAndRecoverStream has released the camera. Camera switches and preview
     * parameter changes are skipped while it is set.
     */
    private boolean mStopStreamFlag = false;

    /**
     * Cached so that the start methods can apply the watermark to a session that did not exist
     * when setWatermark was called.
     */
    private Bitmap mWaterMarkBitmap;
    private int mOffsetX;
    private int mOffsetY;
    /**
     * Defaults to true; initLiveSession re-applies it to each new camera session.
     */
    private boolean mPreviewMirror;

    /**
     * Encoder-side mirroring; it defaults to false and is re-applied by initLiveSession.
     */
    private boolean mEncoderMirror;

    /**
     * Last values reported through onEncodeStat and onEncodeResolution, which getVideoPublishInfo
     * reads.
     */
    private int mBitRate;
    private int mFrameRate;
    private int mWidth;
    private int mHeight;
    /**
     * Callbacks are kept here without duplicates, and the whole list is handed to the camera
     * session whenever it changes.
     */
    private ArrayList<PreviewFrameCallback> mCameraPreviewClientList;

    /**
     * When true, a newly created session gets initOriginDataFilter before anything else is set on
     * it.
     */
    private boolean mOriginDataPublishFlag;
    
    /**
     * Encoder type of the most recent encoded frame; it stays null until the first frame arrives.
     */
    private VideoEncoderType mEncodeType;

    /**
     * Selects which cached encoder statistic getVideoPublishInfo returns.
     */
    public enum VideoPublishInfoEnum{
        FRAME,
        BITRATE,
        RESOLUTION;
    }

    /**
     * One wrapper shared by the camera and origin sessions: whichever init ran last owns it, and
     * either deInit method detaches it and clears it.
     */
    private OrangeFilterWrapper mOrangeFilterWrapper;

    /**
     * Replaced by the update methods and returned as it stands by getCurPublishVideoConfig.
     */
    private PublishVideoConfig mPublishVideoConfig = new PublishVideoConfig(0);

    /**
     * Private so that instances come only from getInstance. Preview mirroring starts on, encoder
     * mirroring starts off, and the scale mode starts as AspectFill.
     */
    private VideoPublish() {
        this.mWaterMarkBitmap = null;
        this.mOffsetX = 0;
        this.mOffsetY = 0;
        this.mPreviewMirror = true;
        this.mEncoderMirror = false;

        this.mOrangeFilterWrapper = null;

        this.mScaleMode = Constant.ScaleMode.AspectFill;
        this.mCameraPreviewClientList = new ArrayList<PreviewFrameCallback>();
        this.mOriginDataPublishFlag = false;
    }

    /**
     * *
     * @param scaleMode 0 scale to fill
     *                   1 aspect fit
     *                   2 aspect fill
     */
    public void setScaleMode(int scaleMode){
        // Any value other than 0, 1 or 2 leaves the previous mode in place. The current mode is
        // still logged and pushed to the camera session.
        if (scaleMode == 0){
            mScaleMode = Constant.ScaleMode.ScacleToFill;
        } else if (scaleMode == 1) {
            mScaleMode = Constant.ScaleMode.AspectFit;
        } else if (scaleMode == 2) {
            mScaleMode = Constant.ScaleMode.AspectFill;
        }
        YMFLog.info(TAG, "setScaleMode " + scaleMode + " :" + mScaleMode );
        if (mVideoLiveSessionZalsaZa != null) {
            mVideoLiveSessionZalsaZa.setScaleMode(mScaleMode);
        }
    }

    /**
     * Lazy creation with no locking: the instance is built on the first call and the same one is
     * returned after that.
     */
    public static VideoPublish getInstance() {
        if (mInstance == null) {
            mInstance = new VideoPublish();
        }

        return mInstance;
    }

    /**
     * Returns 0 in every case; a second call while a camera session exists leaves the listener and
     * the session unchanged. The order matters here: the origin-data filter and the encoder
     * listener are set first, then the beauty filter, then the surface info, scale mode and mirror
     * flags.
     */
    public int initLiveSession(IPublishListener listener) {
        if (mVideoLiveSessionZalsaZa != null){
            return 0;
        }
        mIPublishListener = listener;
        if (mVideoLiveSessionZalsaZa != null) {
            deInitLiveSession();
        }

        YMFLog.info(this, TAG + "initLiveSession...");
        // The session is built on the SDK-wide application context, so YYVideoSDK must be set up
        // before this call.
        mVideoLiveSessionZalsaZa = new VideoLiveSessionZalsaZa(YYVideoSDK.getInstance().getAppContext());
        if(mOriginDataPublishFlag){
            mVideoLiveSessionZalsaZa.initOriginDataFilter();
        }
        mVideoLiveSessionZalsaZa.setEncoderListener(this);
        // Any encoder config left from an earlier session is discarded. A later start call with a
        // null config therefore encodes with defaults.
        mVideoEncoderConfig = new VideoEncoderConfig();

        // init beauty
        mOrangeFilterWrapper = new OrangeFilterWrapper();
        // The beauty filter is bound to this new session, which replaces any binding the origin
        // session held.
        mOrangeFilterWrapper.setVideoLiveSessionZalsaZa(mVideoLiveSessionZalsaZa);
        mOrangeFilterWrapper.setFilterType(FilterType.BeautyFace);
        // The lookup image is read from the root of external storage; the path is built from that
        // root and a fixed file name.
        String lookupFile = Environment.getExternalStorageDirectory().getAbsolutePath() + '/' + "baseoppo.png";
        mOrangeFilterWrapper.setLookupTable(lookupFile);

        mVideoLiveSessionZalsaZa.updateSurfaceViewInfo();
        mVideoLiveSessionZalsaZa.setScaleMode(mScaleMode);
        // The stored mirror flags are re-applied so that values set before the session existed
        // take effect.
        enablePreviewMirror(mPreviewMirror);
        enableMirror(mEncoderMirror);

        return 0;
    }

    /**
     * Always returns 0 and is harmless when no session exists. Inside the lock the listener is
     * detached before stopAndRelease, so no encoder callback arrives at this object during
     * teardown.
     */
    public int deInitLiveSession() {
        YMFLog.info(this, TAG + "deInitLiveSession....");
        // Same monitor as deInitScreenLiveSession and setNetworkBitrateSuggest, so a bitrate
        // suggestion never reaches a session that is half released.
        synchronized (this) {
            if (mVideoLiveSessionZalsaZa != null) {
                mVideoLiveSessionZalsaZa.setEncoderListener(null);
                mVideoLiveSessionZalsaZa.setPreviewSurfaceView(null);
                mVideoLiveSessionZalsaZa.stopAndRelease();
                mVideoLiveSessionZalsaZa = null;
            }
        }

        // The shared filter wrapper is detached and cleared even if it was bound to the origin
        // session.
        if (mOrangeFilterWrapper != null) {
            mOrangeFilterWrapper.setVideoLiveSessionZalsaZa(null);
            mOrangeFilterWrapper = null;
        }
        return 0;
    }

    /**
     * The listener is replaced even when a screen session already exists; the session itself is
     * created only once.
     */
    public int initScreenLiveSession(MediaProjection mediaProjection,IPublishListener listener,boolean isLandscape) {
    	mIPublishListener = listener;
        if (mScreenLiveSessionZalsaZa == null) {
            // The ST library is switched off while a screen session exists and switched back on by
            // deInitScreenLiveSession.
            YYVideoSDK.getInstance().enableSTLibrary(false);
            mScreenLiveSessionZalsaZa = new ScreenLiveSessionZalsaZa(YYVideoSDK.getInstance().getAppContext(),mediaProjection);
            mScreenLiveSessionZalsaZa.setEncoderListener(this);
        }

        return 0;
    }

    public int deInitScreenLiveSession() {
        YMFLog.info(this, TAG + "deInitLiveSession....");
        synchronized (this) {
            if (mScreenLiveSessionZalsaZa != null) {
                // The ST library is switched back on only when a screen session is actually
                // released.
                YYVideoSDK.getInstance().enableSTLibrary(true);
                mScreenLiveSessionZalsaZa.setEncoderListener(null);
                mScreenLiveSessionZalsaZa.stopAndRelease();
                mScreenLiveSessionZalsaZa = null;
            }
        }
        return 0;
    }
    
    /**
     * Forwarded only to the screen session; the camera and origin sessions never receive this
     * offset.
     */
    public void setDeltaYYPtsMillions( final long deltaMillions )
    {
    	YMFLog.info(this, TAG + "setDeltaYYPtsMillions: "+deltaMillions );
    	
    	if( mScreenLiveSessionZalsaZa != null )
    	{
    		mScreenLiveSessionZalsaZa.setDeltaYYPtsMillions(deltaMillions);
    	}
    }

    public void setBeautyParam(float vValue) {
        if (mVideoLiveSessionZalsaZa != null) {
            mVideoLiveSessionZalsaZa.setBeautyParam(vValue);
        }
    }

    /**
     * start preview with CameraPreviewConfig config and using default surface
     * view to show preview
     *
     * @param config
     * @return
     */
    public int startPreview(CameraPreviewConfig config, IPublishListener listener) {
    	// The flag is cleared first so that initLiveSession does not add the origin-data filter to
    	// the camera session.
    	mOriginDataPublishFlag = false;
        initLiveSession(listener);

        YMFLog.info(this, TAG + "startPreviewWithView, config: " + config);
        mCameraPreviewConfig = config;
        // Only a position equal to the FacingFront ordinal selects the front camera; every other
        // value, including out-of-range ones, selects the back camera.
        CameraUtils.CameraFacing cameraFacing = (config.mCameraPosition == CameraUtils.CameraFacing.FacingFront
                .ordinal() ? CameraUtils.CameraFacing.FacingFront
                : CameraUtils.CameraFacing.FacingBack);

        // The orientation test passes true only when mCaptureOrientation is 0. Returns 0 whatever
        // the camera does.
        YYCamera.getInstance().startPreview(config.mCaptureResolutionWidth , config.mCaptureResolutionHeight,
                config.mCaptureFrameRate, cameraFacing, config.mCaptureOrientation == 0,
                CameraInterface.CameraResolutionMode.CAMERA_RESOLUTION_RANGE_MODE);

        return 0;
    }

    /**
     * The camera is stopped before the session is released. Clearing the preview config makes
     * stopAndRecoverStream a no-op until preview starts again.
     */
    public int stopPreview() {
        YMFLog.info(this, TAG + "stopPreview....");

        YYCamera.getInstance().stopPreview();
        deInitLiveSession();

        mCameraPreviewConfig = null;
        mOriginDataPublishFlag = false;
        return 0;
    }

    /**
     * A null config means reuse the stored encoder config, and a VideoEncoderConfig replaces it.
     * Any other type returns -1 without changing anything. The camera session takes precedence;
     * the screen session is used only when no camera session exists.
     */
    public int startPublishVideo(String streamName, ArrayList<String> groupNames,Object config) {
        YMFLog.info(this, TAG + "startPublishVideo, streamName: " + streamName + " ,config: ");
        boolean playBack = false;
        
        if( config == null ){
        	playBack = true;
        }
        if (config instanceof VideoEncoderConfig) {
            mVideoEncoderConfig = (VideoEncoderConfig) config;
            playBack = true;
        } 

        // Stream name and groups are stored only when publishing actually starts, so a call that
        // returns -1 keeps the earlier values.
        if (mVideoLiveSessionZalsaZa != null && playBack) {
            mStreamName = streamName;
            mGroupNames = groupNames;

            mVideoLiveSessionZalsaZa.setEncoderListener(this);
            mVideoLiveSessionZalsaZa.setEncoderConfig(mVideoEncoderConfig);
            mVideoLiveSessionZalsaZa.startEncoder();
        } else if( mScreenLiveSessionZalsaZa != null && playBack ) {
            mStreamName = streamName;
            mGroupNames = groupNames;

            // must set encoderParameter
            if( mVideoEncoderConfig.mEncodeType == VideoEncoderType.HARD_ENCODER_H264
            		|| mVideoEncoderConfig.mEncodeType == VideoEncoderType.HARD_ENCODER_H265 )
            {
            	// The parameter string is written into the shared config object, so a config
            	// passed in by the caller is changed as well.
            	mVideoEncoderConfig.mEncodeParameter = "bitrate-mode=1";
            }
            mScreenLiveSessionZalsaZa.setEncoderListener(this);
            mScreenLiveSessionZalsaZa.setEncoderConfig(mVideoEncoderConfig);
            // The capture size is set from the encode size before capture starts. For example, a
            // 1280x720 encode config captures at 1280x720.
            mScreenLiveSessionZalsaZa.setCaptureResolution(mVideoEncoderConfig.mEncodeWidth, mVideoEncoderConfig.mEncodeHeight);
            mScreenLiveSessionZalsaZa.startCapture();

            // The watermark is applied after capture starts and before the encoder starts.
            if( mWaterMarkBitmap != null ){
                mScreenLiveSessionZalsaZa.setWaterMark( mWaterMarkBitmap, mOffsetX, mOffsetY );
            }

            mScreenLiveSessionZalsaZa.startEncoder();
        }
        else 
        {
            // Returned when there is no matching session, or when the config is neither null nor a
            // VideoEncoderConfig.
            return -1;
        }

        return 0;
    }
    
    /**
     * Builds a single ResolutionModifyConfig from the encode size, bitrate, frame rate, type and
     * parameter string, passing bitrate and frame rate twice each. It hands the one-element list
     * to setResolutionModifyConfigs with interval 10, which forwards it to every existing session.
     */
    private void initModifyConfigs( VideoEncoderConfig config ){
        ResolutionModifyConfig modifyConfig = new ResolutionModifyConfig(
                config.mEncodeWidth,
                config.mEncodeHeight,
                config.mBitRate,
                config.mBitRate,
                config.mFrameRate,
                config.mFrameRate,
                config.mEncodeType,
                config.mEncodeParameter
        );
        ArrayList<ResolutionModifyConfig> modifyConfigs = new ArrayList<ResolutionModifyConfig>();
        modifyConfigs.add( modifyConfig );
        setResolutionModifyConfigs( modifyConfigs, 10 );
    }

    /**
     * Each session's listener is cleared before its encoder stops, so no late frames reach
     * IPublishListener. The sessions themselves stay alive for a later start.
     */
    public int stopPublishVideo() {
        YMFLog.info(this, TAG + "stopPublishVideo....");

        if (mVideoLiveSessionZalsaZa != null) {
            mVideoLiveSessionZalsaZa.setEncoderListener(null);
            mVideoLiveSessionZalsaZa.stopEncoder();
        }

        if (mScreenLiveSessionZalsaZa != null) {
            mScreenLiveSessionZalsaZa.setEncoderListener(null);
            mScreenLiveSessionZalsaZa.stopEncoder();
        }
        
        if (mExternalVideoLiveSessionZalsaZa != null) {
            mExternalVideoLiveSessionZalsaZa.setEncoderListener(null);
            mExternalVideoLiveSessionZalsaZa.stopEncoder();
        }

        return 0;
    }
    
    public PublishVideoConfig getCurPublishVideoConfig(){
        return mPublishVideoConfig;
    }

    /**
     * Returns false only for null. Otherwise it restarts the camera encoder with the saved stream
     * name and groups. The result of the restart is not checked, so true is returned even when the
     * start yields -1.
     */
    public boolean updateLivePublishVideoConfig(PublishVideoConfig config){
        if( config == null ){
            YMFLog.error(this, TAG+"updatePublishVideoConfig:config is null");
            return false;
        }
        mPublishVideoConfig = config;
        stopPublishLiveVideo();
        startPublishLiveVideo( mStreamName, mGroupNames, mPublishVideoConfig );
        return true;
    }

    /**
     * Stops only the screen encoder; capture and the session itself are left as they are.
     */
    public void stopPublishScreenVideo() {
        YMFLog.info(this, TAG + "stopPublishScreenVideo");

        if (mScreenLiveSessionZalsaZa != null) {
            mScreenLiveSessionZalsaZa.setEncoderListener(null);
            mScreenLiveSessionZalsaZa.stopEncoder();
        }
    }

    public void stopPublishLiveVideo() {
        YMFLog.info(this, TAG + "stopPublishLiveVideo");

        if (mVideoLiveSessionZalsaZa != null) {
            mVideoLiveSessionZalsaZa.setEncoderListener(null);
            mVideoLiveSessionZalsaZa.stopEncoder();
        }
    }

    public void stopPublishOriginVideo() {
        YMFLog.info(this, TAG + "stopPublishOriginVideo");

        if (mExternalVideoLiveSessionZalsaZa != null) {
            mExternalVideoLiveSessionZalsaZa.setEncoderListener(null);
            mExternalVideoLiveSessionZalsaZa.stopEncoder();
        }
    }

    /**
     * Same config rules as startPublishVideo, but it works only on the origin session and returns
     * -1 when that session does not exist.
     */
    public int startPublishOriginVideo( String streamName, ArrayList<String> groupNames,Object config) {
        YMFLog.info(this, TAG + "startPublishOriginVideo, streamName: " + streamName + " ,config: ");
        boolean playBack = false;

        if( config == null ){
            playBack = true;
        }
        if (config instanceof VideoEncoderConfig) {
            mVideoEncoderConfig = (VideoEncoderConfig) config;
            playBack = true;
        }

        if (mExternalVideoLiveSessionZalsaZa != null && playBack) {
            mStreamName = streamName;
            mGroupNames = groupNames;

            mExternalVideoLiveSessionZalsaZa.setEncoderListener(this);
            mExternalVideoLiveSessionZalsaZa.setEncoderConfig(mVideoEncoderConfig);

            // The cached watermark is applied before the encoder starts, so the first encoded
            // frame can already carry it.
            if( mWaterMarkBitmap != null ){
            	mExternalVideoLiveSessionZalsaZa.setWaterMark(mWaterMarkBitmap, mOffsetX, mOffsetY);
            }
            
            mExternalVideoLiveSessionZalsaZa.startEncoder();
        } else
        {
            return -1;
        }
        return 0;
    }
    
    /**
     * Camera-only variant of startPublishVideo. It differs in that the cached watermark is applied
     * before the encoder starts, and a missing camera session gives -1 with no fallback to the
     * screen session.
     */
    public int startPublishLiveVideo(String streamName, ArrayList<String> groupNames,Object config) {
    	YMFLog.info(this, TAG + "startPublishLiveVideo, streamName: " + streamName + " ,config: ");
    	YMFLog.info(this, TAG + "config_input_test: " + config);
    	boolean playBack = false;
    	if( config == null ){
        	playBack = true;
        }
        if (config instanceof VideoEncoderConfig) {
            mVideoEncoderConfig = (VideoEncoderConfig) config;
            playBack = true;
        } 

    	if (mVideoLiveSessionZalsaZa != null && playBack) {
            mStreamName = streamName;
            mGroupNames = groupNames;

            mVideoLiveSessionZalsaZa.setEncoderListener(this);
            mVideoLiveSessionZalsaZa.setEncoderConfig(mVideoEncoderConfig);

            if( mWaterMarkBitmap != null ){
                mVideoLiveSessionZalsaZa.setWaterMark(mWaterMarkBitmap, mOffsetX, mOffsetY);
            }

            mVideoLiveSessionZalsaZa.startEncoder();
        } else
        {
            return -1;
        }
    	return 0;
    }
    
    /**
     * Screen-only variant. It forces the bitrate-mode parameter for hardware H264 and H265, sizes
     * capture from the encode dimensions, then starts capture, applies the watermark and starts
     * the encoder, in that order.
     */
    public int startPublishScreenVideo(String streamName, ArrayList<String> groupNames,Object config) {
    	YMFLog.info(this, TAG + "startPublishScreenVideo, streamName: " + streamName + " ,config: ");
        
        boolean playBack = false;
        if( config == null ){
        	playBack = true;
        }
        if (config instanceof VideoEncoderConfig) {
            mVideoEncoderConfig = (VideoEncoderConfig) config;
            playBack = true;
        } 

        if (mScreenLiveSessionZalsaZa != null && playBack) {
            mStreamName = streamName;
            mGroupNames = groupNames;

            // must set encoderParameter
            if( mVideoEncoderConfig.mEncodeType == VideoEncoderType.HARD_ENCODER_H264
                    || mVideoEncoderConfig.mEncodeType == VideoEncoderType.HARD_ENCODER_H265 )
            {
                mVideoEncoderConfig.mEncodeParameter = "bitrate-mode=1";
            }
            mScreenLiveSessionZalsaZa.setEncoderListener(this);
            mScreenLiveSessionZalsaZa.setEncoderConfig(mVideoEncoderConfig);
            mScreenLiveSessionZalsaZa.setCaptureResolution(mVideoEncoderConfig.mEncodeWidth, mVideoEncoderConfig.mEncodeHeight);
            mScreenLiveSessionZalsaZa.startCapture();

            if( mWaterMarkBitmap != null ){
            	mScreenLiveSessionZalsaZa.setWaterMark( mWaterMarkBitmap, mOffsetX, mOffsetY );
            }

            mScreenLiveSessionZalsaZa.startEncoder();
        }
        else 
        {
            return -1;
        }
        
    	return 0;
    }

    /**
     * Always returns true. Nothing happens when the camera facing is unknown or the requested
     * position already matches the current facing ordinal.
     */
    public boolean setCameraPosition(final int position) {
        YMFLog.info(this, TAG + "[tracer] live setCameraPosition mStopStreamFlag " + mStopStreamFlag + " position "  + position + "");

        if(YYCamera.getInstance().getCameraFacing() != null && position != YYCamera.getInstance().getCameraFacing().ordinal()){
            // The stored config is updated even while the stream is stopped, so
            // stopAndRecoverStream reopens the newly requested camera.
            if (mCameraPreviewConfig != null && mCameraPreviewConfig.mCameraPosition != position) {
                mCameraPreviewConfig.mCameraPosition = position;
            }

            // While the camera is released only the stored position changes; the physical switch
            // is left to recovery.
            if (!mStopStreamFlag) {
                YYCamera.getInstance().switchCamera();
            }
        }

        return true;
    }
    
    /**
     * Returns the ordinal of the current camera facing, the same numbering that
     * CameraPreviewConfig.mCameraPosition uses.
     */
    public int getCameraPosition(){
        return YYCamera.getInstance().getCameraFacing().ordinal();
    }

    /**
     * The bitmap and offsets are cached for later start calls and pushed to every existing
     * session. Always returns 0.
     */
    public int setWatermark(Bitmap watermark, int offsetX, int offsetY) {
        mWaterMarkBitmap = watermark;
        mOffsetX = offsetX;
        mOffsetY = offsetY;

        if( mVideoLiveSessionZalsaZa != null ){
            mVideoLiveSessionZalsaZa.setWaterMark(watermark, offsetX, offsetY);
        }

        if( mScreenLiveSessionZalsaZa != null ){
            mScreenLiveSessionZalsaZa.setWaterMark(watermark, offsetX, offsetY);
        }

        if( mExternalVideoLiveSessionZalsaZa != null ){
            mExternalVideoLiveSessionZalsaZa.setWaterMark(watermark, offsetX, offsetY);
        }

        return 0;
    }

    /**
     * Empty encoder callbacks: these events are not reported to IPublishListener.
     */
    @Override
    public void onEncodeFirstFrame() {

    }

    @Override
    public void onEncoderSwitch() {

    }

    /**
     * Each session that exists is asked for a key frame, so all active streams get one.
     */
    public void requestEncodeIFrame() {
        if( mVideoLiveSessionZalsaZa != null ){
            mVideoLiveSessionZalsaZa.requestIFrame();
        }
        if(mScreenLiveSessionZalsaZa != null){
        	mScreenLiveSessionZalsaZa.requestIFrame();
        }
        if( mExternalVideoLiveSessionZalsaZa != null ){
            mExternalVideoLiveSessionZalsaZa.requestIFrame();
        }
    }

    /**
     * Runs under the same lock as the deInit methods, so a session cannot be released between its
     * null check and the call.
     */
    public void setNetworkBitrateSuggest(final int bitrate) {
        synchronized (this) {
            if (mVideoLiveSessionZalsaZa != null) {
                YMFLog.info(this, TAG + "[tracer] live setNetworkBitrateSuggest outside " + bitrate + "");
                mVideoLiveSessionZalsaZa.setNetworkBitrateSuggest(bitrate);
            }
            
            if (mScreenLiveSessionZalsaZa != null) {
                YMFLog.info(this, TAG + "[tracer] screen setNetworkBitrateSuggest outside " + bitrate + "");
                mScreenLiveSessionZalsaZa.setNetworkBitrateSuggest(bitrate);
            }
            
            if (mExternalVideoLiveSessionZalsaZa != null) {
                YMFLog.info(this, TAG + "[tracer] live setNetworkBitrateSuggest outside " + bitrate + "");
                mExternalVideoLiveSessionZalsaZa.setNetworkBitrateSuggest(bitrate);
            }
        }
    }

    @Override
    public void onEncodeEncParam(String encParam) {
        
    }

    /**
     * Only cached here; nothing is forwarded until getVideoPublishInfo reads the values.
     */
    @Override
    public void onEncodeStat(int bitrate, int fps) {
        this.mBitRate = bitrate;
        this.mFrameRate = fps;
    }

    @Override
    public void onWaterMarkSizeChange(int width, int height) {
        
    }

    @Override
    public void onEncodeResolution(int width, int height) {
        this.mWidth = width;
        this.mHeight = height;
        // The first argument is always 0, whichever session reported the resize.
        if( mIPublishListener != null )
        	mIPublishListener.onUpdateVideoSizeChanged( 0, width, height);

    }
    
    @Override
    public void onEncodeFrameData(byte[] pFrame, int nSize, long Pts ,
			long dts, int nDataFormat,
			VideoEncoderType type,int frameType,int width){
    	// The type is recorded before forwarding, so getVideoPublishEncodeInfo reflects the latest
    	// frame even when no listener is set.
    	mEncodeType = type;
    	if(mIPublishListener!=null){
    		mIPublishListener.onEncodeFrameData( pFrame, nSize, Pts , dts, nDataFormat, type, frameType, width);
    	}
    }

    public VideoEncoderType getVideoPublishEncodeInfo(){
        return mEncodeType;
    }
    
    /**
     * Each of the three enum constants maps to a cached value, so -1 remains only while no branch
     * matches.
     */
    public int getVideoPublishInfo( VideoPublishInfoEnum type ){
        int value = -1;
        if( type.ordinal()==VideoPublishInfoEnum.FRAME.ordinal()){
            value = mFrameRate;
        }else if( type.ordinal()==VideoPublishInfoEnum.BITRATE.ordinal()){
            value = mBitRate;
        }else if( type.ordinal()==VideoPublishInfoEnum.RESOLUTION.ordinal()){
            // Width goes in the high 16 bits and height in the low 16 bits. For example, 1280x720
            // gives 1280*65536+720 = 83886800, and a caller recovers the two with >>16 and
            // &0xFFFF.
            value = (((mWidth)<<16)|(mHeight));
        }
        return value;
    }
    
    /**
     * Torch and zoom requests are not supported here: the setters return false and the getters
     * return 0.
     */
    public boolean setTorchMode(int mode){
    	return false;
    }
    
    public int getTorchMode(){
    	return 0;
    }
    
    /**
     * Applied only to the camera session; the listener is not stored, so a call made before
     * initLiveSession has no effect.
     */
    public void setTextureListener(ITextureListener listener){
    	if( mVideoLiveSessionZalsaZa != null ){
    		YMFLog.info(this, TAG+"setTextureListener: "+listener);
    	    mVideoLiveSessionZalsaZa.setTextureListener(listener);
    	}
    }
    
    public float getVideoZoomFactor(){
    	return 0f;
    }
    
    public boolean setVideoZoomFactor( float zoomFactor ){
    	return false;
    }
    
    /**
     * Stored as well as applied, so initLiveSession reapplies the value to the next camera
     * session.
     */
    public void enableMirror( boolean value )
    {
    	mEncoderMirror = value;
    	YMFLog.info(this, TAG+"enableMirror : "+value);
    	
        if( mVideoLiveSessionZalsaZa != null ){
            mVideoLiveSessionZalsaZa.enableMirror( value );
        }
    }
    
    /**
     * Kept separate from encoder mirroring; it affects the preview path only and is likewise
     * reapplied by initLiveSession.
     */
    public void enablePreviewMirror( boolean value )
    {
    	mPreviewMirror = value;
    	YMFLog.info(this, TAG+"enablePreviewMirror : "+value);
    	
        if( mVideoLiveSessionZalsaZa != null ){
            mVideoLiveSessionZalsaZa.enablePreviewMirror( value );
        }
    }

    /**
     * This and the following external-data methods reach only the camera session and do nothing
     * when it is null.
     */
    public void setExternalDecodeInterface( ExternalInterface.IExternalDecode interfImpl ){
        YMFLog.info(this, TAG+"setExternalDecodeInterface : "+interfImpl);

        if( mVideoLiveSessionZalsaZa != null ){
            mVideoLiveSessionZalsaZa.setExternalDecodeInterface(interfImpl);
        }
    }

    public void setExternalVideoInterface( ExternalInterface.IExternalCameraData interfImpl ){
        YMFLog.info(this, TAG+"setExternalVideoInterface : "+interfImpl);

        if( mVideoLiveSessionZalsaZa != null ){
            mVideoLiveSessionZalsaZa.setExternalVideoInterface(interfImpl);
        }
    }
    
    public void pushEncodeExternalData( ExternalYYMediaSample sample )
    {
        if( mVideoLiveSessionZalsaZa != null ){
            mVideoLiveSessionZalsaZa.pushEncodeExternalData( sample );
        }
    }
    
    public void setGLManagerRunnable( Runnable runnable )
    {
        if( mVideoLiveSessionZalsaZa != null ){
            mVideoLiveSessionZalsaZa.setGLManagerRunnable(runnable);
        }
    }
    
    public void pushExternalVideoDecodeInfo(ExternalDecodeInfo decodeInfo) {
        if( mVideoLiveSessionZalsaZa != null ){
        	mVideoLiveSessionZalsaZa.pushExternalVideoDecodeInfo(decodeInfo);
        }
    }

    public void onExternalVideoEnd() {
        YMFLog.info(this, TAG + "onExternalVideoEnd....");

        if( mVideoLiveSessionZalsaZa != null ){
        	mVideoLiveSessionZalsaZa.onExternalVideoEnd();
        }
    }

    /**
     * The camera and screen sessions receive the flag, but the origin session does not. Always
     * returns 0.
     */
    public int setHardwareEncoderAvailable(boolean flag) {
        YMFLog.info(this, TAG+"setHardwareEncoderAvailable: "+flag);

        if (mVideoLiveSessionZalsaZa != null) {
            mVideoLiveSessionZalsaZa.setHardwareEncoderAvailable(flag);
        }

        if (mScreenLiveSessionZalsaZa != null) {
        	mScreenLiveSessionZalsaZa.setHardwareEncoderAvailable(flag);
        }

        return 0;
    }

	/**
	 * Returns null before any init call and after either deInit method.
	 */
	public OrangeFilterWrapper getOrangeFilterWrapperObject () {
		return mOrangeFilterWrapper;
	}

	/**
	 * The preview config is stored even while the stream is stopped, so recovery uses these
	 * values. The camera is only reconfigured while it is running.
	 */
	public void updateCameraPreviewParam(CameraPreviewConfig config) {
        CameraUtils.CameraFacing cameraFacing = (config.mCameraPosition == CameraUtils.CameraFacing.FacingFront
                .ordinal() ? CameraUtils.CameraFacing.FacingFront
                : CameraUtils.CameraFacing.FacingBack);

	    mCameraPreviewConfig = config;
	    YMFLog.info(this, "updateCameraPreviewParam config : "+config + " mStopStreamFlag "+mStopStreamFlag);

	    if ( !mStopStreamFlag ){
            YYCamera.getInstance().changePreviewParameter( config.mCaptureResolutionWidth,
                    config.mCaptureResolutionHeight,
                    config.mCaptureFrameRate,
                    cameraFacing,
                    config.mCaptureOrientation == 0,
                    CameraInterface.CameraResolutionMode.CAMERA_RESOLUTION_RANGE_MODE);
        }
	}
	
	/**
	 * 2 maps to Level_2 and 1 to Level_1; every other value, including negatives, maps to Level_0.
	 */
	public void setPhonePerformanceLevel(final int level)
	{
	    YMFLog.info(this, "setPhonePerformanceLevel: "+level);
	    if( level == 2 ){
	    	YYVideoSDK.getInstance().setPhonePerformanceLevel(PhonePerformanceLevel.Level_2);
	    } else if( level == 1 ){
	    	YYVideoSDK.getInstance().setPhonePerformanceLevel(PhonePerformanceLevel.Level_1);
	    } else {
	    	YYVideoSDK.getInstance().setPhonePerformanceLevel(PhonePerformanceLevel.Level_0);
	    }
	}
    /**
     * Passed straight to the SDK singleton, so the setting applies to all sessions.
     */
    public void setPreviewShreCtxCfg( final boolean flag ){
        YYVideoSDK.getInstance().setPreviewShareCtxCfg(flag);
    }
    public void setUseGLClear( final boolean flag ){
        YYVideoSDK.getInstance().setUseGLClear(flag);
    }
    
    /**
     * The same list and interval go to every existing session. A null list is logged as null and
     * still forwarded.
     */
    public void setResolutionModifyConfigs( List<ResolutionModifyConfig> configs, int timeInterval ){
        YMFLog.info(this, "setResolutionModifyConfigs: "+(configs==null?" null":configs.size()) + " secs:"+timeInterval);
        if( mVideoLiveSessionZalsaZa != null ){
            mVideoLiveSessionZalsaZa.setResolutionModifyConfigs( configs, timeInterval );
        }
        if( mScreenLiveSessionZalsaZa != null ){
        	mScreenLiveSessionZalsaZa.setResolutionModifyConfigs( configs, timeInterval );
        }
        if( mExternalVideoLiveSessionZalsaZa != null )
        {
        	mExternalVideoLiveSessionZalsaZa.setResolutionModifyConfigs( configs, timeInterval );
        }
    }
    
    /**
     * Screen-only; the flag and bitmap are passed straight through and are not cached.
     */
    public void changeScreenLiveMode(Boolean enable, Bitmap bitmap) {
        if(mScreenLiveSessionZalsaZa != null){
        	mScreenLiveSessionZalsaZa.changeScreenLiveMode(enable, bitmap);
        }
    }
    
    /**
     * Affects only the camera session and is not stored, so it must be set again after a new
     * initLiveSession.
     */
    public void setLowDelayMode(boolean enable) {
        if(mVideoLiveSessionZalsaZa != null) {
        	mVideoLiveSessionZalsaZa.setLowDelayMode(enable);
        }
    }
    
    /**
     * Stop releases the camera and recover restarts preview from the stored config; in both cases
     * the session is kept. A request that matches the current state, or one made before
     * startPreview, returns early without changing the flag.
     */
    public void stopAndRecoverStream(Boolean stop) {

        if (mStopStreamFlag == stop || mCameraPreviewConfig == null) {
            YMFLog.info(TAG, " stopAndRecoverStream is allready " + stop + " previewConfig  null");
            return;
        }

        YMFLog.info(TAG, " stopAndRecoverStream " + stop);

        if (stop) {
            CameraInterface.getInstance().releaseCamera();
        } else {
            // The same position mapping as startPreview, so recovery reopens the facing that was
            // last requested through setCameraPosition.
            CameraUtils.CameraFacing cameraFacing = (mCameraPreviewConfig.mCameraPosition == CameraUtils.CameraFacing.FacingFront
                    .ordinal() ? CameraUtils.CameraFacing.FacingFront
                    : CameraUtils.CameraFacing.FacingBack);

            YYCamera.getInstance().startPreview(mCameraPreviewConfig.mCaptureResolutionWidth, mCameraPreviewConfig.mCaptureResolutionHeight,
                    mCameraPreviewConfig.mCaptureFrameRate, cameraFacing,
                    mCameraPreviewConfig.mCaptureOrientation == 0,
                    CameraInterface.CameraResolutionMode.CAMERA_RESOLUTION_RANGE_MODE);
        }

        // Set only after the camera action, so a call that returned early leaves the flag
        // unchanged.
        mStopStreamFlag = stop;
    }

    /**
     * The flag must be set before the init call so that the new origin session receives the
     * origin-data filter.
     */
    public void startOriginDataCapture(IPublishListener listener) {
        mOriginDataPublishFlag = true;
        initOriginLiveSession(listener);
    }

    public void stopOriginDataCapture() {
        mOriginDataPublishFlag = false;
        deInitOriginLiveSession();
    }

    /**
     * Same as updateLivePublishVideoConfig, but it restarts the origin session's encoder.
     */
    public boolean updateOriginPublishVideoConfig(PublishVideoConfig config){
        if( config == null ){
            YMFLog.error(this, TAG+"updatePublishVideoConfig:config is null");
            return false;
        }
        mPublishVideoConfig = config;

        stopPublishOriginVideo();
        startPublishOriginVideo( mStreamName, mGroupNames, mPublishVideoConfig );

        return true;
    }

    /**
     * Mirrors initLiveSession but builds the origin session. Mirror flags are not applied here,
     * and a second call while the session exists returns 0 without changing anything.
     */
    private int initOriginLiveSession(IPublishListener listener) {

        if (mExternalVideoLiveSessionZalsaZa != null){
            return 0;
        }
        mIPublishListener = listener;
        if (mExternalVideoLiveSessionZalsaZa != null) {
            deInitLiveSession();
        }

        YMFLog.info(this, TAG + "initOriginLiveSession...");
        mExternalVideoLiveSessionZalsaZa = new VideoLiveSessionZalsaZa(YYVideoSDK.getInstance().getAppContext());
        if(mOriginDataPublishFlag){
            mExternalVideoLiveSessionZalsaZa.initOriginDataFilter();
        }
        mExternalVideoLiveSessionZalsaZa.setEncoderListener(this);
        // As in initLiveSession, the encoder config is reset to defaults for this session.
        mVideoEncoderConfig = new VideoEncoderConfig();

        // init beauty
        mOrangeFilterWrapper = new OrangeFilterWrapper();
        // Rebinds the shared beauty filter to the origin session, replacing any binding to the
        // camera session.
        mOrangeFilterWrapper.setVideoLiveSessionZalsaZa(mExternalVideoLiveSessionZalsaZa);
        mOrangeFilterWrapper.setFilterType(FilterType.BeautyFace);
        String lookupFile = Environment.getExternalStorageDirectory().getAbsolutePath() + '/' + "baseoppo.png";
        mOrangeFilterWrapper.setLookupTable(lookupFile);

        mExternalVideoLiveSessionZalsaZa.updateSurfaceViewInfo();
        mExternalVideoLiveSessionZalsaZa.setScaleMode(mScaleMode);

        return 0;
    }

    /**
     * Same teardown order as deInitLiveSession, under the same lock, then the shared filter
     * wrapper is cleared.
     */
    private int deInitOriginLiveSession() {
        YMFLog.info(this, TAG + "deInitOriginLiveSession....");
        synchronized (this) {
            if (mExternalVideoLiveSessionZalsaZa != null) {
                mExternalVideoLiveSessionZalsaZa.setEncoderListener(null);
                mExternalVideoLiveSessionZalsaZa.setPreviewSurfaceView(null);
                mExternalVideoLiveSessionZalsaZa.stopAndRelease();
                mExternalVideoLiveSessionZalsaZa = null;
            }
        }

        if (mOrangeFilterWrapper != null) {
            mOrangeFilterWrapper.setVideoLiveSessionZalsaZa(null);
            mOrangeFilterWrapper = null;
        }
        return 0;
    }

    /**
     * Frames go to the camera session, not to the origin session created by
     * startOriginDataCapture.
     */
    public void setOriginFrameToEncode(byte[] yuv, int format, int width, int height, int strideTotal,long timeNs){
        if (mVideoLiveSessionZalsaZa != null) {
            mVideoLiveSessionZalsaZa.setOriginFrameToEncode(yuv, format, width, height, strideTotal, timeNs);
        }
    }

    public void setFaceModelPathOption(String[] vParams){
        if (mVideoLiveSessionZalsaZa != null) {
            mVideoLiveSessionZalsaZa.setFaceModelPathOption(vParams);
        }
    }

    /**
     * Nothing is stored when there is no camera session; the call is only logged as an error and
     * has to be repeated after initLiveSession.
     */
    public void setMobileFaceDetection( IFaceDetection faceDetectionModule )
    {
    	if( mVideoLiveSessionZalsaZa != null )
    	{
    		mVideoLiveSessionZalsaZa.setMobileFaceDetection(faceDetectionModule);
    	}else
    	{
    		YMFLog.error(TAG, "registerMobileFaceDetectionModule failed");
    	}
    }

    public void enableFaceDetected( boolean enable )
    {
        if( mVideoLiveSessionZalsaZa != null )
        {
        	mVideoLiveSessionZalsaZa.setNeedFaceDetected(enable);
        }else
        {
            YMFLog.error(TAG, "registerMobileFaceDetectionModule failed");
        }
    }
    public void setGPUImageBeautyFilter( IGPUProcess beautyFilter )
    {
        if( mVideoLiveSessionZalsaZa != null )
        {
        	mVideoLiveSessionZalsaZa.setGPUImageBeautyFilter(beautyFilter);
        }else
        {
            YMFLog.error(TAG, "setGPUImageBeautyFilter failed");
        }
    }

    /**
     * Duplicates are ignored. The full list is pushed on each change so the session always holds
     * the current set.
     */
    public void addPreviewFrameCallback( PreviewFrameCallback callback ){
        if( !mCameraPreviewClientList.contains( callback )){
            mCameraPreviewClientList.add(callback);
        }
        if( mVideoLiveSessionZalsaZa != null ){
            mVideoLiveSessionZalsaZa.setPreviewCallback(mCameraPreviewClientList);
        }
    }
    /**
     * Removing a callback that is not registered still re-pushes the unchanged list.
     */
    public void removePreviewFrameCallback( PreviewFrameCallback callback ){
        if( mCameraPreviewClientList.contains( callback )){
            mCameraPreviewClientList.remove(callback);
        }
        if( mVideoLiveSessionZalsaZa != null ){
            mVideoLiveSessionZalsaZa.setPreviewCallback(mCameraPreviewClientList);
        }
    }
    
    /**
     * The surface is given to both the camera and origin sessions, when they exist; the screen
     * session does not receive it.
     */
    public void setPreviewSurfaceView( SurfaceView surfaceView ){

        if( mVideoLiveSessionZalsaZa != null ){
            mVideoLiveSessionZalsaZa.setPreviewSurfaceView(surfaceView);
        }
        if( mExternalVideoLiveSessionZalsaZa != null ){
            mExternalVideoLiveSessionZalsaZa.setPreviewSurfaceView(surfaceView);
        }
    }

}
