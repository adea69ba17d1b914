// A stand-in for the face SDK's camera library (WeCamera, a vendor SDK that no registry serves): focus mode choices, and the first
// selector of a list that finds a value.
package com.webank.mbank.wecamera.config.selector;

import android.hardware.Camera;

import com.webank.mbank.wecamera.config.FeatureSelector;
import com.webank.mbank.wecamera.hardware.CameraV;

import java.util.List;

public class Selectors {
    @SafeVarargs
    public static <T> FeatureSelector<T> firstAvailable(final FeatureSelector<T>... selectors) {
        return new FeatureSelector<T>() {
            @Override
            public T select(List<T> supported, CameraV cameraV) {
                for (FeatureSelector<T> selector : selectors) {
                    T value = selector.select(supported, cameraV);
                    if (value != null) {
                        return value;
                    }
                }
                return null;
            }
        };
    }

    static <T> FeatureSelector<T> exactly(final T value) {
        return new FeatureSelector<T>() {
            @Override
            public T select(List<T> supported, CameraV cameraV) {
                return supported != null && supported.contains(value) ? value : null;
            }
        };
    }

    public static FeatureSelector<String> focusPreferred() {
        return exactly(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
    }

    public static FeatureSelector<String> focusSecondChoice() {
        return exactly(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
    }

    public static FeatureSelector<String> focusThirdChoice() {
        return exactly(Camera.Parameters.FOCUS_MODE_AUTO);
    }

    /** Any supported mode. */
    public static FeatureSelector<String> focusLastChoice() {
        return new FeatureSelector<String>() {
            @Override
            public String select(List<String> supported, CameraV cameraV) {
                return supported == null || supported.isEmpty() ? null : supported.get(0);
            }
        };
    }
}
