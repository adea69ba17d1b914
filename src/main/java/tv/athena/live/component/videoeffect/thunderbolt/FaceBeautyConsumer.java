/*
 * Feeds EffectRender settings into a BeautyFilter, which it registers as the engine agent's
 * capture-texture observer. Settings consumed before register are cached and replayed on the main
 * looper 500 ms after registration. unregister drops the filter, the cache and any pending replay,
 * so a later register starts clean. A map of face-lift values accumulates across calls and is
 * passed whole to the filter each time one entry changes.
 */
package tv.athena.live.component.videoeffect.thunderbolt;

import android.os.Handler;
import android.os.Looper;

import com.yy.mediaframework.facedetection.IPreProcessListener;

import java.util.HashMap;

import tv.athena.live.component.videoeffect.render.EffectRender;
import tv.athena.live.component.videoeffect.render.IVideoEngineAgent;
import tv.athena.live.component.videoeffect.thunderbolt.beauty.BeautyFilter;

public class FaceBeautyConsumer {

    private IVideoEngineAgent videoEngineAgent;
    private BeautyFilter  beautyFilter;

    private EffectRender cacheThunderRender;

    private HashMap<Integer, Float> faceLiftValues = new HashMap<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Rechecks both the cache and the filter, because a consume or unregister may have cleared
     * either between posting and running.
     */
    private final Runnable restoreRunnable = new Runnable() {
        @Override
        public void run() {
            if (cacheThunderRender != null && beautyFilter != null) {
                consume(cacheThunderRender);
            }
        }
    };


    public FaceBeautyConsumer(IVideoEngineAgent agent) {
        videoEngineAgent = agent;
    }

    /**
     * Without an agent nothing is registered and beautyFilter stays null, so consume keeps
     * caching.
     */
    public void register() {
        if (videoEngineAgent == null) {
            return;
        } else {
            VideoEffectLog.logInfo("FaceBeautyConsumer", "GPUImageBeautyOrangeFilter register");
        }
        beautyFilter = new BeautyFilter();
        videoEngineAgent.registerVideoCaptureTextureObserver(beautyFilter);

        if (cacheThunderRender != null) {
            VideoEffectLog.logInfo("FaceBeautyConsumer", "Delay to restore mCacheThunderRender: " + cacheThunderRender);
            mainHandler.postDelayed(restoreRunnable, 500);
        }
    }

    public void unregister() {
        if (videoEngineAgent != null) {
            VideoEffectLog.logInfo("FaceBeautyConsumer", "GPUImageBeautyOrangeFilter unRegister");
            videoEngineAgent.unRegisterVideoCaptureTextureObserver();
        }
        beautyFilter = null;
        cacheThunderRender = null;
        mainHandler.removeCallbacks(restoreRunnable);
    }

    public void setPreProcessListener(IPreProcessListener observer) {
        if (beautyFilter != null) {
            beautyFilter.setListener(observer);
        }
    }

    public void release() {

    }

    public void consume(EffectRender param) {
        if (beautyFilter == null) {
            VideoEffectLog.logInfo("FaceBeautyConsumer", "GpuBeauty null");
            // A null param here overwrites any earlier cached value, so register then schedules no
            // replay.
            cacheThunderRender = param;
            return;
        }
        if (param == null) {
            // A null param means reset: sticker off, empty lookup table and zero beauty. Thin-face
            // and the face-lift map are left as they are.
            beautyFilter.setStickerDirPath((String) null);
            beautyFilter.setLookupTable("");
            beautyFilter.setBeautyParam(0f);
            VideoEffectLog.logInfo("FaceBeautyConsumer", "consume null param");
            return;
        } else {
            cacheThunderRender = null;   //If param != null, the cache will reset to ensure the latter set will be override the previous
        }
        VideoEffectLog.logInfo("FaceBeautyConsumer", "consume->" + param);

        // Each field is applied only when it still differs from the builder's sentinel. For
        // example, a render built with just setBeautyParam(0.5f) results in a single
        // setBeautyParam call.
        if (param.stickerDirPath != "invalid") {
            beautyFilter.setStickerDirPath(param.stickerDirPath);
        }

        if (param.arGiftDirPath != "invalid") {
            beautyFilter.setGiftEffect(param.arGiftDirPath + "/effect0.ofeffect");
        }

        if (param.lookupTablePath != "invalid") {
            beautyFilter.setLookupTable(param.lookupTablePath);
            // Key 101 stays in the map after this, so later big-eye updates resend it along with
            // key 18.
            faceLiftValues.put(101, 0.75f);
            beautyFilter.setFaceLiftValue(faceLiftValues);
        }

        if (param.thinFaceParam != -1f) {
            beautyFilter.setThinFaceParam(param.thinFaceParam);
        }

        if (param.beautyParam != -1f) {
            beautyFilter.setBeautyParam(param.beautyParam);
        }

        if (param.bigEyeParam != -1f) {
            faceLiftValues.put(18, param.bigEyeParam);
            beautyFilter.setFaceLiftValue(faceLiftValues);
        }
    }
}
