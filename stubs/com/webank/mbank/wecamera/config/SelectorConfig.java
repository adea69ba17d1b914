// A stand-in for the face SDK's camera library (WeCamera, a vendor SDK that no registry serves): the selectors and operations a camera is configured with.
package com.webank.mbank.wecamera.config;

import com.webank.mbank.wecamera.config.feature.FeatureRange;
import com.webank.mbank.wecamera.config.feature.Filter;

import java.util.List;

public class SelectorConfig {
    public FeatureSelector<FeatureRange> zoomSelector;
    public FeatureSelector<FeatureRange> exposureSelector;
    public FeatureSelector<FeatureRange> frameRateSelector;
    public FeatureSelector<String> focusSelector;
    public FeatureSelector<String> previewSizeSelector;
    public FeatureSelector<Filter> filterSelector;
    public float zoom;
    public List<ConfigOperate> configOperates;
    public DisplayOrientationOperator orientationOperator;

    public SelectorConfig zoomSelector(FeatureSelector<FeatureRange> s) { zoomSelector = s; return this; }

    public SelectorConfig exposureSelector(FeatureSelector<FeatureRange> s) { exposureSelector = s; return this; }

    public SelectorConfig frameRateSelector(FeatureSelector<FeatureRange> s) { frameRateSelector = s; return this; }

    public SelectorConfig focusSelector(FeatureSelector<String> s) { focusSelector = s; return this; }

    public SelectorConfig previewSizeSelector(FeatureSelector<String> s) { previewSizeSelector = s; return this; }

    public SelectorConfig filterSelector(FeatureSelector<Filter> s) { filterSelector = s; return this; }

    public SelectorConfig zoom(float z) { zoom = z; return this; }

    public SelectorConfig configOperates(List<ConfigOperate> ops) { configOperates = ops; return this; }

    public SelectorConfig orientationOperator(DisplayOrientationOperator op) { orientationOperator = op; return this; }
}
