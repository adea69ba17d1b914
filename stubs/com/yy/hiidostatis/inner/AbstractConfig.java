// Stand-in for the Hiido statistics SDK's per-app configuration (a vendor SDK with no registry).
package com.yy.hiidostatis.inner;

public class AbstractConfig {
    private final String appKey;

    public AbstractConfig(String appKey) { this.appKey = appKey; }
    public String getMetricsHost() { return "metrics.invalid"; }
    public String getUrlAddress() { return "https://metrics.invalid/c.gif"; }
}
