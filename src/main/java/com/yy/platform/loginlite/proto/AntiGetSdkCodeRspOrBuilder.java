/*
 * Read view of a message with a byte-string code and a uid, each with a has-check for whether it
 * was set.
 */
package com.yy.platform.loginlite.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface AntiGetSdkCodeRspOrBuilder extends MessageLiteOrBuilder {
    ByteString getCode();

    long getUid();

    boolean hasCode();

    boolean hasUid();
}
