// Stand-in for the Aliyun OSS Android SDK, which no registry here serves: objects are "uploaded"
// into a local folder (files/oss/<bucket>/<key>) so callers run end to end without the cloud.
package com.alibaba.sdk.android.oss.model;

/** Where the object was stored. */
public class PutObjectResult {
    private final String location;

    public PutObjectResult(String location) { this.location = location; }

    public String getLocation() { return location; }
}
