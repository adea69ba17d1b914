/*
 * Wave-finished callback for a failed reflect-mode upload. It logs the message, sets faceCode to
 * 51100 and faceMsg to a string joining code and message, and raises the compare-network error
 * domain on the caller's fragment.
 */
package com.webank.facelight.ui.verify;

import com.webank.facelight.ui.component.DynamicWave;
import com.webank.normal.tools.WLogger;

/**
 * 上送异常逻辑
 */
class UploadErrorCallback implements DynamicWave.Callback {

    final ReflectUploadCallback caller;
    final String message;
    final int code;

    UploadErrorCallback(ReflectUploadCallback caller, String message, int code) {
        this.caller = caller;
        this.message = message;
        this.code = code;
    }

    @Override
    public void onAction() {
        WLogger.w(FaceLiveFragment.TAG,"upload failed！" + message);
        caller.fragment.faceCode = "51100";
        // No separator is inserted; for example, code -1 and message "timeout" produce
        // "code=-1msg=timeout".
        caller.fragment.faceMsg = "code=" + code
                + "msg=" + message;
        FaceLiveFragment.handleError(caller.fragment,"WBFaceErrorDomainCompareNetwork");
    }
}
