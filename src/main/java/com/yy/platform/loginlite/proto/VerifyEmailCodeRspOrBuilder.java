/*
 * Read-only view of the reply to an email code check, shared by the message and its builder; text
 * fields come as String and UTF-8 ByteString pairs, and the error code comes as a
 * ClientRegisterErr constant or its raw number.
 */
package com.yy.platform.loginlite.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface VerifyEmailCodeRspOrBuilder extends MessageLiteOrBuilder {
    String getContext();

    ByteString getContextBytes();

    String getDescription();

    ByteString getDescriptionBytes();

    String getDynVer();

    ByteString getDynVerBytes();

    ClientRegisterErr getErrcode();

    int getErrcodeValue();

    String getExt();

    ByteString getExtBytes();

    int getServerTime();

    String getSessiondata();

    ByteString getSessiondataBytes();
}
