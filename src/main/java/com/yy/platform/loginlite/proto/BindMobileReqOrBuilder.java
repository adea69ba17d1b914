/*
 * Read-only accessors for a mobile-binding request. Only the two message fields, header and
 * anticode, have has checks. Every string field comes as text or bytes, so an unset string cannot
 * be told from an empty one.
 */
package com.yy.platform.loginlite.proto;

public interface BindMobileReqOrBuilder extends
        com.google.protobuf.MessageLiteOrBuilder {

    boolean hasPrheader();
    ProtoHeader getPrheader();

    String getSessiondata();
    com.google.protobuf.ByteString getSessiondataBytes();

    String getUser();
    com.google.protobuf.ByteString getUserBytes();

    String getMobile();
    com.google.protobuf.ByteString getMobileBytes();

    String getSmscode();
    com.google.protobuf.ByteString getSmscodeBytes();

    String getOtp();
    com.google.protobuf.ByteString getOtpBytes();

    String getDynCode();
    com.google.protobuf.ByteString getDynCodeBytes();

    boolean hasAnticode();
    Pranticode getAnticode();

    String getContext();
    com.google.protobuf.ByteString getContextBytes();

    String getExt();
    com.google.protobuf.ByteString getExtBytes();
}
