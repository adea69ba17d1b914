package com.zalsaza.gpuimagefilter.utils;

/** The beats found in a music file. */
public class RhythmInfo {
}
