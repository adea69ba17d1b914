/*
 * Read-only view of a user's login data, shared by the message and its builder: text fields come
 * as String and UTF-8 ByteString pairs, while uid and uno are plain 64-bit numbers.
 */
package com.yy.platform.loginlite.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface ProtoUserDataOrBuilder extends MessageLiteOrBuilder {
    String getAccesstoken();

    ByteString getAccesstokenBytes();

    String getCredit();

    ByteString getCreditBytes();

    String getExt();

    ByteString getExtBytes();

    String getSignapotp();

    ByteString getSignapotpBytes();

    long getUid();

    long getUno();
}
