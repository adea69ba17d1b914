package com.yy.gslbsdk;

/** An answer as the app's HTTP clients read it: the addresses, where they came from, the error code. */
public class DnsResultInfo {
    /**
     * The values mDataSource takes.
     */
    public static final int SOURCE_CACHE = 1;
    public static final int SOURCE_LOCAL_DNS = 2;

    public int mErrorCode;
    public int mDataSource;
    /**
     * Starts empty rather than null.
     */
    public String[] mIps = new String[0];
}
