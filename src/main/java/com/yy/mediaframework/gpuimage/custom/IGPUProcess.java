package com.yy.mediaframework.gpuimage.custom;

/**
 * A process (beauty, effects) that the media engine runs on each captured video texture.
 */
public interface IGPUProcess {
}
