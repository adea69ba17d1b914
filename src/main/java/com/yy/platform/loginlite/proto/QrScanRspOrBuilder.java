/*
 * Read-only view of the reply to a QR code scan, shared by the message and its builder; besides
 * the usual reply fields it carries appinfo, with text as String and ByteString pairs and the
 * error code as Errcode or raw number.
 */
package com.yy.platform.loginlite.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface QrScanRspOrBuilder extends MessageLiteOrBuilder {
    String getAppinfo();

    ByteString getAppinfoBytes();

    String getContext();

    ByteString getContextBytes();

    String getDescription();

    ByteString getDescriptionBytes();

    String getDynVer();

    ByteString getDynVerBytes();

    Errcode getErrcode();

    int getErrcodeValue();

    String getExt();

    ByteString getExtBytes();

    int getServerTime();

    String getSessiondata();

    ByteString getSessiondataBytes();
}
