/*
 * Read-only view of the reply to a QR code cancel, shared by the message and its builder, with its
 * text fields as String and ByteString pairs and the error code as an Errcode constant or raw
 * number.
 */
package com.yy.platform.loginlite.proto;

import com.google.protobuf.MessageLiteOrBuilder;

public interface QrCancelRspOrBuilder extends MessageLiteOrBuilder {
    String getContext();

    com.google.protobuf.ByteString getContextBytes();

    String getDescription();

    com.google.protobuf.ByteString getDescriptionBytes();

    Errcode getErrcode();

    int getErrcodeValue();

    String getExt();

    com.google.protobuf.ByteString getExtBytes();

    int getServerTime();
}
