// A stand-in for the face SDK's camera library (WeCamera, a vendor SDK that no registry serves): ranges of zoom, exposure and frame rate.
package com.webank.mbank.wecamera.config.selector;

import com.webank.mbank.wecamera.config.FeatureSelector;
import com.webank.mbank.wecamera.config.feature.FeatureRange;
import com.webank.mbank.wecamera.hardware.CameraV;

import java.util.List;

public class RangeSelectors {
    /** The widest range the camera supports. */
    public static FeatureSelector<FeatureRange> defaultSelector() {
        return new FeatureSelector<FeatureRange>() {
            @Override
            public FeatureRange select(List<FeatureRange> supported, CameraV cameraV) {
                FeatureRange best = null;
                for (FeatureRange range : supported) {
                    if (best == null || range.max - range.min > best.max - best.min) {
                        best = range;
                    }
                }
                return best;
            }
        };
    }
}
