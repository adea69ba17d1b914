/*
 * Carries the result code of a string-group subscribe or unsubscribe.
 */
package com.yy.platform.baseservice.task;

public class BroadSubOrUnSubTaskV2 {
    public static class ResponseParam {
        public final int mResCode;

        public ResponseParam(int resCode) {
            mResCode = resCode;
        }
    }
}
