package com.yy.platform.loginlite.proto;

/**
 * <pre>
 * 错误码
 * </pre>
 *
 * Protobuf enum {@code ClientRegisterErr}
 */
public enum ClientRegisterErr
        implements com.google.protobuf.Internal.EnumLite {
    /**
     * <pre>
     * 成功
     * </pre>
     *
     * <code>CSUCCESS = 0;</code>
     */
    CSUCCESS(0),
    /**
     * <code>CERR_PARAM = 1;</code>
     */
    CERR_PARAM(1),
    /**
     * <code>CERR_SYS = 2;</code>
     */
    CERR_SYS(2),
    /**
     * <code>CERR_MOB_EXITS = 3;</code>
     */
    CERR_MOB_EXITS(3),
    /**
     * <code>CERR_NO_USER = 4;</code>
     */
    CERR_NO_USER(4),
    /**
     * <code>CERR_EMAIL_EXITS = 5;</code>
     */
    CERR_EMAIL_EXITS(5),
    /**
     * <code>CERR_BUSY_LIMIT = 6;</code>
     */
    CERR_BUSY_LIMIT(6),
    /**
     * <code>CERR_OTP_VER = 7;</code>
     */
    CERR_OTP_VER(7),
    /**
     * <code>CERR_SMSCODE_WRONG = 51;</code>
     */
    CERR_SMSCODE_WRONG(51),
    /**
     * <code>CERR_SMSCODE_EXPIRE = 52;</code>
     */
    CERR_SMSCODE_EXPIRE(52),
    /**
     * <code>CERR_SMSCODE_VER_LIMIT = 53;</code>
     */
    CERR_SMSCODE_VER_LIMIT(53),
    /**
     * <code>CERR_EMAILCODE_WRONG = 54;</code>
     */
    CERR_EMAILCODE_WRONG(54),
    /**
     * <code>CERR_EMAILCODE_EXPIRE = 55;</code>
     */
    CERR_EMAILCODE_EXPIRE(55),
    /**
     * <code>CERR_EMAILCODE_VER_LIMIT = 56;</code>
     */
    CERR_EMAILCODE_VER_LIMIT(56),
    /**
     * <code>CERR_CLIENT_RETRY = 99;</code>
     */
    CERR_CLIENT_RETRY(99),
    /**
     * <code>CERR_SYS_BUSY = 100;</code>
     */
    CERR_SYS_BUSY(100),
    /**
     * UNRECOGNIZED stands for any wire value not listed here. forNumber never returns it, and
     * calling getNumber on it returns -1.
     */
    UNRECOGNIZED(-1),
    ;

    /**
     * <pre>
     * 成功
     * </pre>
     *
     * <code>CSUCCESS = 0;</code>
     */
    public static final int CSUCCESS_VALUE = 0;
    /**
     * <code>CERR_PARAM = 1;</code>
     */
    public static final int CERR_PARAM_VALUE = 1;
    /**
     * <code>CERR_SYS = 2;</code>
     */
    public static final int CERR_SYS_VALUE = 2;
    /**
     * <code>CERR_MOB_EXITS = 3;</code>
     */
    public static final int CERR_MOB_EXITS_VALUE = 3;
    /**
     * <code>CERR_NO_USER = 4;</code>
     */
    public static final int CERR_NO_USER_VALUE = 4;
    /**
     * <code>CERR_EMAIL_EXITS = 5;</code>
     */
    public static final int CERR_EMAIL_EXITS_VALUE = 5;
    /**
     * <code>CERR_BUSY_LIMIT = 6;</code>
     */
    public static final int CERR_BUSY_LIMIT_VALUE = 6;
    /**
     * <code>CERR_OTP_VER = 7;</code>
     */
    public static final int CERR_OTP_VER_VALUE = 7;
    /**
     * <code>CERR_SMSCODE_WRONG = 51;</code>
     */
    public static final int CERR_SMSCODE_WRONG_VALUE = 51;
    /**
     * <code>CERR_SMSCODE_EXPIRE = 52;</code>
     */
    public static final int CERR_SMSCODE_EXPIRE_VALUE = 52;
    /**
     * <code>CERR_SMSCODE_VER_LIMIT = 53;</code>
     */
    public static final int CERR_SMSCODE_VER_LIMIT_VALUE = 53;
    /**
     * <code>CERR_EMAILCODE_WRONG = 54;</code>
     */
    public static final int CERR_EMAILCODE_WRONG_VALUE = 54;
    /**
     * <code>CERR_EMAILCODE_EXPIRE = 55;</code>
     */
    public static final int CERR_EMAILCODE_EXPIRE_VALUE = 55;
    /**
     * <code>CERR_EMAILCODE_VER_LIMIT = 56;</code>
     */
    public static final int CERR_EMAILCODE_VER_LIMIT_VALUE = 56;
    /**
     * <code>CERR_CLIENT_RETRY = 99;</code>
     */
    public static final int CERR_CLIENT_RETRY_VALUE = 99;
    /**
     * <code>CERR_SYS_BUSY = 100;</code>
     */
    public static final int CERR_SYS_BUSY_VALUE = 100;


    /**
     * Returns the wire value; for UNRECOGNIZED this is -1, not a code sent by the server.
     */
    public final int getNumber() {
        return value;
    }

    /**
     * @param value The numeric wire value of the corresponding enum entry.
     * @return The enum associated with the given numeric wire value.
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static ClientRegisterErr valueOf(int value) {
        return forNumber(value);
    }

    /**
     * Returns null for any unlisted number, including -1, so callers must check for null before
     * using the result.
     */
    public static ClientRegisterErr forNumber(int value) {
        switch (value) {
            case 0: return CSUCCESS;
            case 1: return CERR_PARAM;
            case 2: return CERR_SYS;
            case 3: return CERR_MOB_EXITS;
            case 4: return CERR_NO_USER;
            case 5: return CERR_EMAIL_EXITS;
            case 6: return CERR_BUSY_LIMIT;
            case 7: return CERR_OTP_VER;
            case 51: return CERR_SMSCODE_WRONG;
            case 52: return CERR_SMSCODE_EXPIRE;
            case 53: return CERR_SMSCODE_VER_LIMIT;
            case 54: return CERR_EMAILCODE_WRONG;
            case 55: return CERR_EMAILCODE_EXPIRE;
            case 56: return CERR_EMAILCODE_VER_LIMIT;
            case 99: return CERR_CLIENT_RETRY;
            case 100: return CERR_SYS_BUSY;
            default: return null;
        }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<ClientRegisterErr>
    internalGetValueMap() {
        return internalValueMap;
    }
    /**
     * Protobuf uses this map to resolve enum values while parsing, so adding a constant also needs
     * a case in forNumber.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
            ClientRegisterErr> internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<ClientRegisterErr>() {
                public ClientRegisterErr findValueByNumber(int number) {
                    return ClientRegisterErr.forNumber(number);
                }
            };


    private final int value;

    private ClientRegisterErr(int value) {
        this.value = value;
    }
}
