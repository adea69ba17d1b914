// Stand-in for the Aliyun OSS Android SDK, which no registry here serves: objects are "uploaded"
// into a local folder (files/oss/<bucket>/<key>) so callers run end to end without the cloud.
package com.alibaba.sdk.android.oss;

/** A failure answered by the storage service. */
public class ServiceException extends Exception {
    private final String requestId;
    private final String hostId;
    private final String rawMessage;

    public ServiceException(String message, String requestId, String hostId, String rawMessage) {
        super(message);
        this.requestId = requestId;
        this.hostId = hostId;
        this.rawMessage = rawMessage;
    }

    public String getRequestId() { return requestId; }
    public String getHostId() { return hostId; }
    public String getRawMessage() { return rawMessage; }
}
