/*
 * Holds three shared defaults: an initial value of 1 and two key names.
 */
package com.zalsaza.gpuimagefilter.utils;

public class FilterDefaults {

    public static int initialValue = 1;

    public static String idKey = "id";

    public static String soundFileKey = "soundFile";

}
