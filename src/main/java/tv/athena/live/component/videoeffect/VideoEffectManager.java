/*
 * Ties face effects to the video engine's preview lifecycle. The constructor takes the engine
 * agent from the config or creates a VideoEngineAgent. It always creates a FaceBeautyConsumer,
 * creates a FaceDetectionConsumer only when face recognition is enabled, and then registers a
 * preview callback. Preview start calls register and preview stop calls unregister, which attach
 * and detach both consumers; the registered flag stops a second start from registering twice.
 * release removes the callback and releases and drops both consumers, while the preprocess
 * listener turns status codes into previewStatus.
 */
package tv.athena.live.component.videoeffect;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.yy.mediaframework.facedetection.IPreProcessListener;

import tv.athena.live.component.videoeffect.render.EffectRender;
import tv.athena.live.component.videoeffect.render.IVideoEngineAgent;
import tv.athena.live.component.videoeffect.render.IVideoPreviewCallback;
import tv.athena.live.component.videoeffect.render.VideoEffectConfig;
import tv.athena.live.component.videoeffect.thunderbolt.FaceBeautyConsumer;
import tv.athena.live.component.videoeffect.thunderbolt.FaceDetectionConsumer;
import tv.athena.live.component.videoeffect.thunderbolt.VideoEffectLog;

public class VideoEffectManager {

    private static final String TAG = "VideoEffectManager";

    /**
     * Holds the latest true or false reported by the beauty consumer's preprocess listener.
     */
    private MutableLiveData<Boolean> previewStatus = new MutableLiveData<>();

    private FaceBeautyConsumer thunderboltManager;
    /**
     * Stays null when face recognition is disabled, so each use checks for null.
     */
    private FaceDetectionConsumer thunderboltController;
    private IVideoEngineAgent engineAgent;

    public VideoEffectManager(Context context, VideoEffectConfig config) {

        engineAgent = config.getVideoEngineAgent();

        // A config without an agent falls back to a new VideoEngineAgent.
        if (engineAgent == null) {
            engineAgent = new VideoEngineAgent();
        }

        thunderboltManager = new FaceBeautyConsumer(engineAgent);
        // preProcessListener is a field initializer, which Java runs before the constructor body,
        // so it is already non-null here.
        thunderboltManager.setPreProcessListener(preProcessListener);

        if (config.isFaceRecognitionEnable()) {
            thunderboltController = new FaceDetectionConsumer(context, engineAgent, config);
        }

        // Preview start and stop events alone drive register and unregister unless a caller
        // invokes them directly.
        engineAgent.registerVideoPreviewCallback(new IVideoPreviewCallback() {
            @Override
            public void onStartPreview() {
                VideoEffectLog.logInfo(TAG, "###onStartPreview###");
                VideoEffectManager.this.register();
            }

            @Override
            public void onStopPreview() {
                VideoEffectLog.logInfo(TAG, "###onStopPreview###");
                VideoEffectManager.this.unregister();
            }
        });
    }

    public void register(){
        // A second register without an unregister in between only logs and leaves the consumers as
        // they are.
        if (!registered) {
            VideoEffectLog.logInfo(TAG, "===register===");
            registered = true;
            // The detection consumer is registered before the beauty consumer; unregister keeps
            // the same order.
            if (thunderboltController != null) {
                thunderboltController.register();
            }

            if (thunderboltManager != null) {
                thunderboltManager.register();
            }
        } else {
            VideoEffectLog.logDebug(TAG, "Error!!!! Lost unRegister");
        }
    }

    public void unregister(){
        VideoEffectLog.logInfo(TAG, "===unRegister===");
        // Has no guard, so it clears the flag and calls unregister on both consumers even when
        // nothing is registered.
        registered = false;
        if (thunderboltController != null) {
            thunderboltController.unregister();
        }
        if (thunderboltManager != null) {
            thunderboltManager.unregister();
        }
    }

    private boolean registered;
    public void release() {
        // Removing the preview callback first stops later preview events from calling register or
        // unregister on this manager.
        engineAgent.unRegisterVideoPreviewCallback();
        if (thunderboltManager != null) {
            thunderboltManager.release();
            // Nulling the field makes setPreviewListener and register skip this consumer after
            // release.
            thunderboltManager = null;
        }

        if (thunderboltController != null) {
            thunderboltController.release();
            thunderboltController = null;
        }

        registered = false;
    }

    /**
     * Hands the render to the beauty consumer; after release this does nothing.
     */
    public void setPreviewListener(EffectRender effectRender) {
        if (thunderboltManager != null) {
            thunderboltManager.consume(effectRender);
        }
    }

    private final IPreProcessListener preProcessListener = new IPreProcessListener() {

        @Override
        public void onPreProcessStatus(int status) {
            // Status 1 posts true and status 2 posts false; any other value leaves previewStatus
            // unchanged.
            if (1 == status) {
                previewStatus.postValue(true);

            } else if (2 == status) {
                previewStatus.postValue(false);

            }
        }

        @Override
        public void animationCallbackBlock(String stickerName, int frameIndex, int cycleTime) {

        }
    };
}
