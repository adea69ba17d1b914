package com.zalsaza.api.config;

/**
 * How pictures are sized: to the closest of width x height, or else the largest size of the ratio.
 */
public class TakePictureConfig {
    public enum ResolutionSetType {
        SET_RESOLUTION
    }

    /**
     * A null type means no size is set, and the largest size of the ratio is taken.
     */
    public ResolutionSetType resolutionSetType;
    public int width;
    public int height;
    public AspectRatioType ratio;
}
