/*
 * Read-only view of the request header fields shared by the message and its builder; each text
 * field, such as app, device, system and region details, has a String getter and a ByteString
 * getter for its UTF-8 bytes.
 */
package com.yy.platform.loginlite.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface ProtoHeaderOrBuilder extends MessageLiteOrBuilder {
    /**
     * Each String getter here has a matching Bytes getter that returns the same field as raw UTF-8
     * bytes.
     */
    String getAppId();

    ByteString getAppIdBytes();

    String getAppVer();

    ByteString getAppVerBytes();

    String getClientip();

    ByteString getClientipBytes();

    String getDeviceId();

    ByteString getDeviceIdBytes();

    String getExt();

    ByteString getExtBytes();

    String getImei();

    ByteString getImeiBytes();

    String getInfVer();

    ByteString getInfVerBytes();

    String getMac();

    ByteString getMacBytes();

    String getRegion();

    ByteString getRegionBytes();

    String getSimNum();

    ByteString getSimNumBytes();

    String getSys();

    ByteString getSysBytes();

    String getSysVer();

    ByteString getSysVerBytes();
}
