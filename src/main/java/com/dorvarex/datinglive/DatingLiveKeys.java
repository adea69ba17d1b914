/*
 * Holds three Long ID constants; FIRST_ID and THIRD_ID share one value.
 */
package com.dorvarex.datinglive;

public final class DatingLiveKeys {
    public static final Long  FIRST_ID  =  1365487330L;

    public static final Long  SECOND_ID =  1089823423L;

    public static final Long  THIRD_ID  =  1365487330L;
}
