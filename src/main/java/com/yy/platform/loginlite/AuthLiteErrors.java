/*
 * Holds empty error-code groups and one helper that maps an integer code to a message.
 */
package com.yy.platform.loginlite;

public class AuthLiteErrors {

    public static final class ParseErrorCodes {

    }

    public static final class ConnectErrorCodes {

    }

    public static final class ServerErrorCodes {

    }

    public static final class LoginErrorMessages {


        /**
         * Codes 0, 1 and 2 return fixed texts; any other value, negatives included, gets a
         * fallback that embeds the code, so 7 yields a string ending in "(7)".
         */
        public static final String describeError(int errorCode) {
            if (errorCode == 0) {
                return "\u65e0\u6cd5\u89e3\u6790\u54cd\u5e94\u5305\u6570\u636e";
            }
            if (errorCode == 1) {
                return "\u65e0\u767b\u5f55\u51ed\u8bc1";
            }
            if (errorCode == 2) {
                return "\u7f51\u7edc\u8fde\u63a5\u4e0d\u4e0a";
            }
            return "UNKNOW-\u672a\u77e5AuthLite\u9519\u8bef(" + errorCode + ")";
        }
    }
}
