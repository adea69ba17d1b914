package com.yy.mediaframework.gpuimage.custom;

/**
 * What the media framework tells of a loaded effect.
 */
public class OF_EffectInfo {
    public String resPath;
    public String audioName;
    public int duration;
    public int fadeoutStart;
    /**
     * filterCount and sceneCount give how many entries each list holds.
     */
    public int filterCount;
    public int[] filterList;
    public int sceneCount;
    public int[] sceneList;
}
