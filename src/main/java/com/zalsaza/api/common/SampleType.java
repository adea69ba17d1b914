package com.zalsaza.api.common;

/** The kind of media a sample carries. */
public enum SampleType {
    /**
     * A sample is one of these two kinds.
     */
    AUDIO,
    VIDEO
}
