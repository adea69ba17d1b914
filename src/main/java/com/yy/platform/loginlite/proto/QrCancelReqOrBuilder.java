/*
 * Read-only accessors for a QR code cancel request: header, qrcode id, user, context, ext and
 * anticode. Only header and anticode report presence, and strings come as text or bytes.
 */
package com.yy.platform.loginlite.proto;

public interface QrCancelReqOrBuilder extends
        com.google.protobuf.MessageLiteOrBuilder {

    boolean hasPrheader();
    ProtoHeader getPrheader();

    String getQrcodeId();
    com.google.protobuf.ByteString getQrcodeIdBytes();

    String getUser();
    com.google.protobuf.ByteString getUserBytes();

    String getContext();
    com.google.protobuf.ByteString getContextBytes();

    String getExt();
    com.google.protobuf.ByteString getExtBytes();

    boolean hasPranticode();
    Pranticode getPranticode();
}
