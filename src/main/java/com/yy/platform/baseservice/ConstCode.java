/*
 * Holds two sets of result codes with text for logs and exceptions. SdkResCode covers failures
 * found on the client side, and SrvResCode covers codes the server returned, where 200 means
 * success. Channel reports a non-200 server answer as reason SERVER_RESULT, with the server code
 * alongside.
 */
package com.yy.platform.baseservice;

public class ConstCode {
    public static class SdkResCode {
        public static final int SUCCESS = 0;
        public static final int TIMEOUT = -1;
        public static final int NOT_CONNECTED = -2;
        public static final int NOT_BOUND = -3;
        public static final int SERVER_RESULT = 1;
        public static final int NOT_INITED = 2;

        /**
         * Unlisted codes fall to the default text, so desc(7) gives "sdk error 7".
         */
        public static String desc(int code) {
            switch (code) {
                case SUCCESS: return "success";
                case TIMEOUT: return "request timeout";
                case NOT_CONNECTED: return "channel not connected";
                case NOT_BOUND: return "not bound";
                case SERVER_RESULT: return "server result failure";
                case NOT_INITED: return "service sdk not initialized";
                default: return "sdk error " + code;
            }
        }
    }

    public static class SrvResCode {
        public static final int SUCCESS = 200;

        /**
         * Unlisted codes keep their number in the text: desc(503) gives "server error 503".
         */
        public static String desc(int code) {
            switch (code) {
                case SUCCESS: return "success";
                case 400: return "bad request";
                case 401: return "unauthorized";
                case 404: return "service or function not found";
                case 500: return "server error";
                default: return "server error " + code;
            }
        }
    }
}
