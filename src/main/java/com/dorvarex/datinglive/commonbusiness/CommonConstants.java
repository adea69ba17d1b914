/*
 * Holds one shared constant: a boxed Long default code value.
 */
package com.dorvarex.datinglive.commonbusiness;

public final  class CommonConstants {

    public static final Long DEFAULT_CODE = 2147483714L;
}
