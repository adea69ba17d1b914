/*
 * Holds one public Long constant, CODE, whose value lies beyond the int range.
 */
package com.dorvarex.datinglive.operation;

public final class OperationConfig {

    public static final Long CODE = 2147483714L;

}
