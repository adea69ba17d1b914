/*
 * Carries the result code of a numeric-group subscribe or unsubscribe.
 */
package com.yy.platform.baseservice.task;

public class BroadSubOrUnSubTask {
    public static class ResponseParam {
        public final int mResCode;

        public ResponseParam(int resCode) {
            mResCode = resCode;
        }
    }
}
