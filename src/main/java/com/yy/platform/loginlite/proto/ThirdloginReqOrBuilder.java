/*
 * Read-only view of a third-party login request, shared by the message and its builder; tokens,
 * ids, device and client details and the anti-abuse code are text fields, each with a String
 * getter and a ByteString getter for its UTF-8 bytes.
 */
package com.yy.platform.loginlite.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface ThirdloginReqOrBuilder extends MessageLiteOrBuilder {
    String getAntiCode();

    ByteString getAntiCodeBytes();

    String getAppid();

    ByteString getAppidBytes();

    String getAuthUrl();

    ByteString getAuthUrlBytes();

    String getBizName();

    ByteString getBizNameBytes();

    String getChannel();

    ByteString getChannelBytes();

    String getClientIP();

    ByteString getClientIPBytes();

    String getClientSys();

    ByteString getClientSysBytes();

    String getContext();

    ByteString getContextBytes();

    String getDeviceid();

    ByteString getDeviceidBytes();

    String getExtInfo();

    ByteString getExtInfoBytes();

    String getOpenid();

    ByteString getOpenidBytes();

    String getOptToken();

    ByteString getOptTokenBytes();

    String getRegion();

    ByteString getRegionBytes();

    String getToken();

    ByteString getTokenBytes();

    /**
     * Token type and version are the only numeric fields; every other field of this request is
     * text.
     */
    int getTokenType();

    String getUid();

    ByteString getUidBytes();

    int getVersion();
}
