package com.zalsaza.api.config;

/**
 * The picture ratio asked for; a picture asked for with no ratio is 4:3.
 */
public enum AspectRatioType {
    /**
     * A null ratio stands for 4:3, so 4:3 has no constant.
     */
    ASPECT_RATIO_16_9
}
