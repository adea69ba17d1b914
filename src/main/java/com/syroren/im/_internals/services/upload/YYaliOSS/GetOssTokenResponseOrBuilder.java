/*
 * Read-only accessors shared by the OSS token response message and its builder: the result code
 * and msg, the ak and sk, the token and its expiration, with each string also available as raw
 * ByteString.
 */
package com.syroren.im._internals.services.upload.YYaliOSS;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

/** The fields GetOssTokenResponse and its builder both read. */
public interface GetOssTokenResponseOrBuilder extends MessageLiteOrBuilder {
    long getLogId();

    int getCode();

    String getMsg();

    ByteString getMsgBytes();

    String getAk();

    ByteString getAkBytes();

    String getSk();

    ByteString getSkBytes();

    String getToken();

    ByteString getTokenBytes();

    long getExpiration();
}
