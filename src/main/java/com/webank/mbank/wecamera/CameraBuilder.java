/*
 * Collects camera settings, starting from the defaults set in the constructor, and turns them into
 * a WeCamera when build() is called. Each setter returns the builder so calls can be chained, and
 * most of them ignore null so the current value is kept. build() packs the selectors, zoom, config
 * operators and orientation operator into a SelectorConfig, then passes it to the WeCamera
 * constructor with the other fields. setLogger and setErrorCallback do not wait for build(): they
 * change library-wide static state as soon as they are called.
 */
package com.webank.mbank.wecamera;

import android.content.Context;

import com.webank.mbank.wecamera.config.ConfigOperate;
import com.webank.mbank.wecamera.config.DisplayOrientationOperator;
import com.webank.mbank.wecamera.config.FeatureSelector;
import com.webank.mbank.wecamera.config.SelectorConfig;
import com.webank.mbank.wecamera.config.feature.CameraFacing;
import com.webank.mbank.wecamera.config.feature.FeatureRange;
import com.webank.mbank.wecamera.config.feature.Filter;
import com.webank.mbank.wecamera.config.feature.ScaleType;
import com.webank.mbank.wecamera.config.selector.PreviewSizeSelectors;
import com.webank.mbank.wecamera.config.selector.RangeSelectors;
import com.webank.mbank.wecamera.config.selector.Selectors;
import com.webank.mbank.wecamera.error.CameraErrorCallback;
import com.webank.mbank.wecamera.error.CameraErrors;
import com.webank.mbank.wecamera.hardware.CameraProvider;
import com.webank.mbank.wecamera.hardware.CameraProviders;
import com.webank.mbank.wecamera.log.WeCameraLogger;
import com.webank.mbank.wecamera.preview.WePreviewCallback;
import com.webank.mbank.wecamera.video.config.VideoConfig;
import com.webank.mbank.wecamera.view.CameraView;

import java.util.ArrayList;
import java.util.List;

/**
 * Entrance to build {@link WeCamera}.
 */
public class CameraBuilder {

    /**
     * camera provider.
     */
    private CameraProvider cameraProvider;
    private Context context;
    private CameraView view;
    private ScaleType scaleType;
    private CameraFacing facing;
    private CameraListener cameraListener;
    private FeatureSelector<String> focusSelector;
    private FeatureSelector<String> previewSizeSelector;
    private FeatureSelector<FeatureRange> zoomSelector;
    private FeatureSelector<FeatureRange> exposureSelector;
    private FeatureSelector<FeatureRange> frameRateSelector;
    private WePreviewCallback previewCallback;
    /**
     * Requested zoom value, 0f until changed; it goes into the SelectorConfig in build().
     */
    private float zoom;
    /**
     * Operators are kept in the order they were added, with no nulls and no duplicates, because
     * addConfigOperate is the only place that adds to this list.
     */
    private List<ConfigOperate> configOperates;
    private FeatureSelector<Filter> filterSelector;
    private DisplayOrientationOperator orientationOperator;
    private VideoConfig videoConfig;

    /**
     * Creates a builder for the given context.
     */
    public CameraBuilder(Context context) {
        // The provider from CameraProviders.defaultProvider() is used unless setCameraProvider
        // receives a non-null provider.
        this.cameraProvider = CameraProviders.defaultProvider();
        this.scaleType = ScaleType.CROP_CENTER;
        this.facing = CameraFacing.BACK;
        // Null means no preview frames are delivered until setPreviewCallback is given a callback.
        this.previewCallback = null;
        // Combines four focus selectors, listed from the preferred one to the last choice, into
        // one selector through Selectors.firstAvailable.
        this.focusSelector = Selectors
                .firstAvailable(Selectors.focusPreferred(),
                        Selectors.focusSecondChoice(),
                        Selectors.focusThirdChoice(),
                        Selectors.focusLastChoice());
        // The preview size gets the same kind of chain, with three candidates from
        // PreviewSizeSelectors.
        this.previewSizeSelector = Selectors
                .firstAvailable(PreviewSizeSelectors.preferred(),
                        PreviewSizeSelectors.secondChoice(),
                        PreviewSizeSelectors.lastChoice());
        // Zoom, exposure and frame rate each start from a separate
        // RangeSelectors.defaultSelector() instance.
        this.zoomSelector = RangeSelectors.defaultSelector();
        this.exposureSelector = RangeSelectors.defaultSelector();
        this.frameRateSelector = RangeSelectors.defaultSelector();
        // Starts empty rather than null, so addConfigOperate can call contains and add without a
        // null check.
        this.configOperates = new ArrayList<>();
        this.context = context;
        this.zoom = 0f;
    }

    /**
     * Build {@link WeCamera}
     *
     * @return {@link WeCamera}
     */
    public WeCamera build() {
        // filterSelector and orientationOperator are still null here if they were never set,
        // because the constructor gives them no default.
        SelectorConfig builderConfig = new SelectorConfig()
                .zoomSelector(zoomSelector)
                .exposureSelector(exposureSelector)
                .frameRateSelector(frameRateSelector)
                .focusSelector(focusSelector)
                .previewSizeSelector(previewSizeSelector)
                .filterSelector(filterSelector)
                .zoom(zoom)
                .configOperates(configOperates)
                .orientationOperator(orientationOperator);

        // Each call creates a new WeCamera from the builder's current fields, so changes made
        // between two build() calls only affect the later camera.
        return new WeCamera(context,
                cameraProvider,
                view,
                facing,
                builderConfig,
                scaleType,
                cameraListener,
                previewCallback,
                videoConfig
        );
    }

    /**
     * Add a config operator. Null and already added operators are ignored.
     *
     * @return {@link CameraBuilder}
     */
    public CameraBuilder addConfigOperate(ConfigOperate configOperate) {
        // contains compares with equals, so an operator equal to one already in the list is
        // skipped.
        if (configOperate != null && !configOperates.contains(configOperate)) {
            configOperates.add(configOperate);
        }

        return this;
    }

    /**
     * Sets the callback that receives preview frames.
     *
     * @return {@link CameraBuilder}
     */
    public CameraBuilder setPreviewCallback(
            WePreviewCallback previewCallback) {
        // Unlike most setters here, null is stored as given, which removes a callback that was set
        // before.
        this.previewCallback = previewCallback;
        return this;
    }

    /**
     * Sets the view that shows the preview. Null is ignored.
     */
    public CameraBuilder setView(CameraView view) {
        if (view != null) {
            this.view = view;
        }
        return this;
    }

    /**
     * Sets the scale type of the preview. Null is ignored.
     */
    public CameraBuilder setScaleType(ScaleType scaleType) {
        if (scaleType != null) {
            this.scaleType = scaleType;
        }

        return this;
    }

    /**
     * A non-null selector replaces the whole three-step preview size chain from the constructor.
     */
    public CameraBuilder setPreviewSizeSelector(
            FeatureSelector<String> previewSizeSelector) {
        if (previewSizeSelector != null) {
            this.previewSizeSelector = previewSizeSelector;
        }
        return this;
    }

    /**
     * Replaces the default range selector that the constructor set for zoom; null keeps it.
     */
    public CameraBuilder setZoomSelector(
            FeatureSelector<FeatureRange> zoomSelector) {
        if (zoomSelector != null) {
            this.zoomSelector = zoomSelector;
        }
        return this;
    }

    /**
     * The filter selector has no default, so it stays null until this receives a non-null
     * selector.
     */
    public CameraBuilder setFilterSelector(
            FeatureSelector<Filter> filterSelector) {
        if (filterSelector != null) {
            this.filterSelector = filterSelector;
        }
        return this;
    }

    /**
     * Null selects the front camera.
     */
    public CameraBuilder setFacing(CameraFacing facing) {
        // Passing null gives FRONT, not the BACK default that the constructor sets.
        this.facing = (facing == null ? CameraFacing.FRONT : facing);
        return this;
    }

    public CameraBuilder setCameraProvider(CameraProvider cameraProvider) {
        if (cameraProvider != null) {
            this.cameraProvider = cameraProvider;
        }
        return this;
    }

    /**
     * Replace WeCamera library's logger.
     */
    public CameraBuilder setLogger(WeCameraLogger.LoggerProxy loggerProxy) {
        if (loggerProxy != null) {
            // WeCameraLogger.setLoggerProxy is a static call, so the proxy takes effect right
            // away, before any build().
            WeCameraLogger.setLoggerProxy(loggerProxy);
        }
        return this;
    }

    /**
     * Replace WeCamera library's error callback.
     */
    public CameraBuilder setErrorCallback(CameraErrorCallback cameraErrorCallback) {
        if (cameraErrorCallback != null) {
            // CameraErrors.setCallback is also static, so the callback is registered right away,
            // not when the camera is built.
            CameraErrors.setCallback(cameraErrorCallback);
        }
        return this;
    }
}
