package com.dorvarex.datinglive;

/** The build's constants (written by hand: the Gradle build that made them is not here). */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.dorvarex.datinglive";
    /** The service appId of the product environment. */
    public static final long service_appid_product = 1L;
    /** The service appId of the test environment, chosen by the laboratory switch. */
    public static final long service_appid_test = 2L;
}
