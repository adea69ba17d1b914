/*
 * Holds feature flags in one int. isSupportFeature tests them with a bitwise AND, so featureValue
 * 5 supports features 1 and 4 but not 2.
 */
package tv.athena.live.api.activitybar.bean;

/**
 * The web view's optional features, one bit each (1, 2, 4, ... 64).
 */
public class WebViewFeature {
    private int featureValue;

    public int getFeatureValue() {
        return featureValue;
    }

    public void setFeatureValue(int featureValue) {
        this.featureValue = featureValue;
    }

    public boolean isSupportFeature(int feature) {
        return (featureValue & feature) != 0;
    }
}
