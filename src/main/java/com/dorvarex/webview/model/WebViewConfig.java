package com.dorvarex.webview.model;

/**
 * Feature bits of a web page: 1 JavaScript and its bridge, 2 cache, 4 clear form data,
 * 8 clear history, 16 transparent background, 32 loading dialog while the page starts.
 */
public class WebViewConfig {

    /** What a page gets unless its opener says otherwise: JavaScript, cache and the loading dialog. */
    private static final int DEFAULT_FEATURES = 1 | 2 | 32;

    /**
     * The defaults are 1 | 2 | 32, which is 35.
     */
    private int features = DEFAULT_FEATURES;

    public static int getWebViewFeature() {
        return DEFAULT_FEATURES;
    }

    public int getFeatures() {
        return features;
    }

    public void setFeatures(int features) {
        this.features = features;
    }

    public boolean hasFeature(int feature) {
        // This is true if any bit of feature is set, so hasFeature(3) holds with cache alone.
        return (features & feature) != 0;
    }
}
