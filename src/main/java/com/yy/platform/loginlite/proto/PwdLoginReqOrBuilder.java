/*
 * Read-only accessors for a password login request: header, session data, user, password, dynCode,
 * context, ext and anticode. Only header and anticode report presence, and strings come as text or
 * bytes.
 */
package com.yy.platform.loginlite.proto;

public interface PwdLoginReqOrBuilder extends
        com.google.protobuf.MessageLiteOrBuilder {

    boolean hasPrheader();
    ProtoHeader getPrheader();

    String getSessiondata();
    com.google.protobuf.ByteString getSessiondataBytes();

    String getUser();
    com.google.protobuf.ByteString getUserBytes();

    String getPassword();
    com.google.protobuf.ByteString getPasswordBytes();

    String getDynCode();
    com.google.protobuf.ByteString getDynCodeBytes();

    String getContext();
    com.google.protobuf.ByteString getContextBytes();

    String getExt();
    com.google.protobuf.ByteString getExtBytes();

    boolean hasPranticode();
    Pranticode getPranticode();
}
