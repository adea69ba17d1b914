/*
 * Read-only accessors for a credit login reply: result code, description, server time, user data,
 * url, dynVer, session data, context and ext. Only user data reports presence.
 */
package com.yy.platform.loginlite.proto;

public interface CreditLoginRspOrBuilder extends
        com.google.protobuf.MessageLiteOrBuilder {

    /**
     * The raw number stays readable even when Errcode has no constant for it.
     */
    int getErrcodeValue();
    Errcode getErrcode();

    String getDescription();
    com.google.protobuf.ByteString getDescriptionBytes();

    int getServerTime();

    boolean hasUserData();
    ProtoUserData getUserData();

    String getUrl();
    com.google.protobuf.ByteString getUrlBytes();

    String getDynVer();
    com.google.protobuf.ByteString getDynVerBytes();

    String getSessiondata();
    com.google.protobuf.ByteString getSessiondataBytes();

    String getContext();
    com.google.protobuf.ByteString getContextBytes();

    String getExt();
    com.google.protobuf.ByteString getExtBytes();
}
