/*
 * Read-only view of a third-party login reply, shared by the message and its builder, holding a
 * text result code, message and data plus a version number, with text as String and ByteString
 * pairs.
 */
package com.yy.platform.loginlite.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface ThirdloginRspOrBuilder extends MessageLiteOrBuilder {
    String getContext();

    ByteString getContextBytes();

    String getData();

    ByteString getDataBytes();

    String getMessage();

    ByteString getMessageBytes();

    String getRescode();

    ByteString getRescodeBytes();

    int getVersion();
}
