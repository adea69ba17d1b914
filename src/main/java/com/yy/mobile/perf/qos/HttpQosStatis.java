/*
 * Passes HTTP start and end events, keyed by serial, to the PerfSDK singleton.
 */
package com.yy.mobile.perf.qos;

import com.yy.mobile.perf.PerfSDK;

public class HttpQosStatis {

    int httpStart(int serial, String uri) {
        return PerfSDK.instance().start(serial, uri);
    }

    void httpEnd(int serial, int status, String uri) {
        PerfSDK.instance().end(serial, status, uri);
    }

    /**
     * Cuts at the first "?", so "/a?x=1" becomes "/a"; a leading "?" is kept.
     */
    private static String getStripedUri(String uri) {
        int p = uri.indexOf("?");
        if (p > 0) {
            return uri.substring(0, p);
        }
        return uri;
    }
}
