/*
 * Carries the result of an unbind: a result code and a message, which is empty with the
 * one-argument constructor.
 */
package com.yy.platform.baseservice.task;

public class UnBindTask {
    public static class ResponseParam {
        public final int mResCode;
        public final String mResMsg;

        public ResponseParam(int resCode) {
            this(resCode, "");
        }

        public ResponseParam(int resCode, String resMsg) {
            mResCode = resCode;
            mResMsg = resMsg;
        }
    }
}
