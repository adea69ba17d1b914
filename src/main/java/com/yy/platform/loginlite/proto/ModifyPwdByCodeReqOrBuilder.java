/*
 * Read-only accessors for a password change request: header, session data, user, sha1Pwd, dynCode,
 * code, anticode, context and ext. Only header and anticode report presence. Each string comes as
 * text or bytes, so an unset one reads as empty.
 */
package com.yy.platform.loginlite.proto;

public interface ModifyPwdByCodeReqOrBuilder extends
        com.google.protobuf.MessageLiteOrBuilder {

    boolean hasPrheader();
    ProtoHeader getPrheader();

    String getSessiondata();
    com.google.protobuf.ByteString getSessiondataBytes();

    String getUser();
    com.google.protobuf.ByteString getUserBytes();

    String getSha1Pwd();
    com.google.protobuf.ByteString getSha1PwdBytes();

    String getDynCode();
    com.google.protobuf.ByteString getDynCodeBytes();

    String getCode();
    com.google.protobuf.ByteString getCodeBytes();

    boolean hasAnticode();
    Pranticode getAnticode();

    String getContext();
    com.google.protobuf.ByteString getContextBytes();

    String getExt();
    com.google.protobuf.ByteString getExtBytes();
}
