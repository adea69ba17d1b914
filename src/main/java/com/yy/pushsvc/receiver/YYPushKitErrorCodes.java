package com.yy.pushsvc.receiver;

/** Results of the push kit's account and tag calls. */
public enum YYPushKitErrorCodes {
    SUCCESS,
    PARAM_ERROR,
    /**
     * Returned when an earlier request is still running; nothing new was started.
     */
    ON_PENDING
}
