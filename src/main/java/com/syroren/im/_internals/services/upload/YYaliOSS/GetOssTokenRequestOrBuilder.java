package com.syroren.im._internals.services.upload.YYaliOSS;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

/** The fields GetOssTokenRequest and its builder both read. */
public interface GetOssTokenRequestOrBuilder extends MessageLiteOrBuilder {
    long getLogId();

    long getAppId();

    long getSelfUid();

    /**
     * The prefix as text; getBucketPrefixBytes gives the same field as UTF-8 bytes.
     */
    String getBucketPrefix();

    ByteString getBucketPrefixBytes();
}
