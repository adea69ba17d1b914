/*
 * Read view of a message holding one int result, with a has-check for whether it was set.
 */
package com.yy.platform.loginlite.proto;

import com.google.protobuf.MessageLiteOrBuilder;

public interface AntiVerifySdkResultRspOrBuilder extends MessageLiteOrBuilder {
    int getRes();

    boolean hasRes();
}
