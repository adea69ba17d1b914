package com.zalsaza.gpuimagefilter.utils;

/** What is known of a filter type: the class of its parameters. */
public class FilterInfo {
    public int filterType;
    /**
     * Instances of this class hold the settings of filterType.
     */
    public Class<?> parameterClass;
}
