package com.zalsaza.gpuimagefilter.utils;

/** Told which skills (detectors) a filter node needs. */
public interface QueryRequireSkillListener {
}
