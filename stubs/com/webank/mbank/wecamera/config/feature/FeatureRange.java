// A stand-in for the face SDK's camera library (WeCamera, a vendor SDK that no registry serves): a range of a setting (zoom, exposure, frame rate).
package com.webank.mbank.wecamera.config.feature;

public class FeatureRange {
    public final int min;
    public final int max;

    public FeatureRange(int min, int max) {
        this.min = min;
        this.max = max;
    }
}
