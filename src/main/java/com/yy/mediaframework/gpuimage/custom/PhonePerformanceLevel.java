package com.yy.mediaframework.gpuimage.custom;

/**
 * How much effect work the phone can take: Level_0 runs every filter, Level_2 the fewest.
 */
public enum PhonePerformanceLevel {
    /**
     * Order matters: a higher level runs fewer filters.
     */
    Level_0,
    Level_1,
    Level_2
}
