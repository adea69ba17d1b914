/*
 * Read-only view of the reply to an SMS password change, shared by the message and its builder;
 * text fields come as String and UTF-8 ByteString pairs, and the error code comes as a
 * ClientRegisterErr constant or its raw number.
 */
package com.yy.platform.loginlite.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface SmsModifyPwdRspOrBuilder extends MessageLiteOrBuilder {
    /**
     * java.lang.String is spelled out in full here; it is the same type the other views call
     * String.
     */
    java.lang.String getContext();

    ByteString getContextBytes();

    java.lang.String getDescription();

    ByteString getDescriptionBytes();

    java.lang.String getDynVer();

    ByteString getDynVerBytes();

    ClientRegisterErr getErrcode();

    int getErrcodeValue();

    java.lang.String getExt();

    ByteString getExtBytes();

    int getServerTime();

    java.lang.String getSessiondata();

    ByteString getSessiondataBytes();
}
