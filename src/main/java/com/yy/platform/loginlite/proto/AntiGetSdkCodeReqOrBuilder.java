/*
 * Read-only accessors for business name, uid and ip, each with a has check. The name comes as text
 * or as bytes.
 */
package com.yy.platform.loginlite.proto;

public interface AntiGetSdkCodeReqOrBuilder extends
        com.google.protobuf.MessageLiteOrBuilder {

    boolean hasBizName();
    String getBizName();
    com.google.protobuf.ByteString
    getBizNameBytes();

    boolean hasUid();
    long getUid();

    boolean hasIp();
    int getIp();
}
