// Stand-in for the Tencent COS object storage SDK, which the registry here does not serve whole:
// objects are stored in a local folder (files/cos/<bucket>/<key>) and get a URL naming them.
package com.tencent.cos.xml.exception;

/** A failure answered by the storage service, with its HTTP status. */
public class CosXmlServiceException extends Exception {
    private final int statusCode;

    public CosXmlServiceException(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() { return statusCode; }

    public String getHttpMessage() { return getMessage(); }
}
