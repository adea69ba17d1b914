// Stand-in for the Tencent COS object storage SDK, which the registry here does not serve whole:
// objects are stored in a local folder (files/cos/<bucket>/<key>) and get a URL naming them.
package com.tencent.cos.xml.model;

import java.util.HashMap;
import java.util.Map;

public class PutObjectRequest {
    private final String bucket;
    private final String cosPath;
    private final String srcPath;
    private final Map<String, String> headers = new HashMap<>();

    public PutObjectRequest(String bucket, String cosPath, String srcPath) {
        this.bucket = bucket;
        this.cosPath = cosPath;
        this.srcPath = srcPath;
    }

    /** Sets a request header; with override false an existing value stays. */
    public void setRequestHeaders(String key, String value, boolean override) {
        if (override || !headers.containsKey(key)) {
            headers.put(key, value);
        }
    }

    public Map<String, String> getRequestHeaders() { return headers; }
    public String getBucket() { return bucket; }
    public String getCosPath() { return cosPath; }
    public String getSrcPath() { return srcPath; }
}
