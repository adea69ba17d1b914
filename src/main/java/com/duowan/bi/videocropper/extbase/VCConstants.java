/*
 * Default category, copied once from the config singleton when this class loads.
 */
package com.duowan.bi.videocropper.extbase;

public class VCConstants {

    public interface StatisticsKey {
    }

    public static final String DEFAULT_CATEGORY = VCBasicConfig.getInstance().getCategory();
}
