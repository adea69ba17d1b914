/*
 * Read-only accessors for a password login reply with the same fields as the credit login reply
 * plus an integer strategy. Only user data reports presence.
 */
package com.yy.platform.loginlite.proto;

public interface PwdLoginRspOrBuilder extends
        com.google.protobuf.MessageLiteOrBuilder {

    /**
     * Read this raw number when getErrcode has no matching Errcode constant.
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

    int getStrategy();
}
