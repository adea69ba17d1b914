// Stand-in for the Aliyun OSS Android SDK, which no registry here serves: objects are "uploaded"
// into a local folder (files/oss/<bucket>/<key>) so callers run end to end without the cloud.
package com.alibaba.sdk.android.oss;

/** A failure on the client side, such as a file that cannot be read. */
public class ClientException extends Exception {
    public ClientException(String message) { super(message); }
    public ClientException(String message, Throwable cause) { super(message, cause); }
}
