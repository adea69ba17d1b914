/*
 * Read-only view of the reply to an SMS send request, shared by the message and its builder; text
 * fields come as String and UTF-8 ByteString pairs, the error code as an Errcode constant or raw
 * number, and unlike its sibling replies it has no server time.
 */
package com.yy.platform.loginlite.proto;

import com.google.protobuf.MessageLiteOrBuilder;

public interface SendSmsRspOrBuilder extends MessageLiteOrBuilder {
    String getContext();

    com.google.protobuf.ByteString getContextBytes();

    String getDescription();

    com.google.protobuf.ByteString getDescriptionBytes();

    String getDynVer();

    com.google.protobuf.ByteString getDynVerBytes();

    Errcode getErrcode();

    int getErrcodeValue();

    String getExt();

    com.google.protobuf.ByteString getExtBytes();

    String getSessiondata();

    com.google.protobuf.ByteString getSessiondataBytes();
}
