// A stand-in for the face SDK's camera library (WeCamera, a vendor SDK that no registry serves): preview sizes, given as "WIDTHxHEIGHT".
package com.webank.mbank.wecamera.config.selector;

import com.webank.mbank.wecamera.config.FeatureSelector;
import com.webank.mbank.wecamera.hardware.CameraV;

import java.util.List;

public class PreviewSizeSelectors {
    /** 640x480 where the camera has it. */
    public static FeatureSelector<String> preferred() {
        return Selectors.exactly("640x480");
    }

    /** The largest 4:3 size no wider than 1280. */
    public static FeatureSelector<String> secondChoice() {
        return new FeatureSelector<String>() {
            @Override
            public String select(List<String> supported, CameraV cameraV) {
                String best = null;
                int bestWidth = 0;
                for (String size : supported) {
                    String[] wh = size.split("x");
                    int w = Integer.parseInt(wh[0]);
                    int h = Integer.parseInt(wh[1]);
                    if (w * 3 == h * 4 && w <= 1280 && w > bestWidth) {
                        best = size;
                        bestWidth = w;
                    }
                }
                return best;
            }
        };
    }

    public static FeatureSelector<String> lastChoice() {
        return Selectors.focusLastChoice();
    }
}
