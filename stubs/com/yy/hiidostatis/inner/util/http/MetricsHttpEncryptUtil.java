// Stand-in for the Hiido metrics HTTP client (a vendor analytics SDK with no registry): the host
// and address it is built with.
package com.yy.hiidostatis.inner.util.http;

public class MetricsHttpEncryptUtil {
    private final String host;
    private final String url;

    public MetricsHttpEncryptUtil(String host, String url) {
        this.host = host;
        this.url = url;
    }
}
