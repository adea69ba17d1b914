/*
 * Read-only accessors for business name, token, token type, uid, ip and result, each with a has
 * check. Token and result are raw bytes only.
 */
package com.yy.platform.loginlite.proto;

public interface AntiVerifySdkResultReqOrBuilder extends
        com.google.protobuf.MessageLiteOrBuilder {

    boolean hasBizName();
    String getBizName();
    com.google.protobuf.ByteString
    getBizNameBytes();

    boolean hasToken();
    com.google.protobuf.ByteString getToken();

    boolean hasTokenType();
    int getTokenType();

    boolean hasUid();
    long getUid();

    boolean hasIp();
    int getIp();

    boolean hasResult();
    com.google.protobuf.ByteString getResult();
}
