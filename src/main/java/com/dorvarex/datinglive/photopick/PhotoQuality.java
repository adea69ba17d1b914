/*
 * Holds image compression presets and parallel tables of quality choices with their labels and
 * hints.
 */
package com.dorvarex.datinglive.photopick;

public class PhotoQuality {

    /**
     * Each preset bundles a target width and height, a scale factor and an integer quality. HIGH,
     * MEDIUM and LOW are shared instances with public non-final fields, so changing one affects
     * every user.
     */
    public static class CompressSpec {

        public static final CompressSpec HIGH = new CompressSpec(1280, 1280, 0.7f, 80);

        public static final CompressSpec MEDIUM = new CompressSpec(800, 800, 0.5f, 70);

        public static final CompressSpec LOW = new CompressSpec(704, 640, 0.5f, 80);

        public CompressSpec(int width, int height, float scale, int quality) {
            this.width = width;
            this.height = height;
            this.scale = scale;
            this.quality = quality;
        }

        public int width;

        public int height;

        public float scale;

        public int quality;

    }

    /**
     * qualityValues, qualityLabels and qualityHints are indexed together: each has two entries,
     * and index i in one matches index i in the others.
     */
    public static final int[] qualityValues = {0, 1};
    public static final String[] qualityLabels =
            {"\u6807\u51c6", "\u9ad8\u6e05"};
    public static final String[] qualityHints =
            {"\uff08\u6d41\u91cf\u6d88\u8017\u5c0f\uff0c\u63a8\u8350\u4f7f\u7528\uff09",
                    "\uff08\u8d28\u91cf\u9ad8\uff0c\u5efa\u8bae\u5728wifi\u4e0b\u4f7f\u7528\uff09"};

}
