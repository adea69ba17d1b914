// Stand-in for the Tencent COS object storage SDK, which the registry here does not serve whole:
// objects are stored in a local folder (files/cos/<bucket>/<key>) and get a URL naming them.
package com.tencent.cos.xml.exception;

/** A failure on the client side, such as a file that cannot be read. */
public class CosXmlClientException extends Exception {
    public CosXmlClientException(String message) { super(message); }
}
