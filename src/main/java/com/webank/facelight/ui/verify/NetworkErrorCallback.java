/*
 * Wave-finished callback that records a network upload failure on the owner's fragment and then
 * raises the compare-network error domain. It sets faceCode to 51100 and faceMsg to a message
 * joining the code and the text.
 */
package com.webank.facelight.ui.verify;

import com.webank.facelight.ui.component.DynamicWave;
import com.webank.normal.tools.WLogger;

/**
 * 网络错误回调
 */
class NetworkErrorCallback implements DynamicWave.Callback {

    final VerifyOwner owner;
    final String message;
    final int code;

    NetworkErrorCallback(VerifyOwner owner, String message, int code) {
        this.owner = owner;
        this.message = message;
        this.code = code;
    }

    @Override
    public void onAction() {
        WLogger.w(FaceLiveFragment.TAG,"upload failed！" + message);
        owner.fragment.faceCode = "51100";
        // The parts are joined with no separator; for example, code 500 and message "timeout" give
        // "code=500msg=timeout".
        owner.fragment.faceMsg = "code=" + code
                + "msg=" + message;
        FaceLiveFragment.handleError(owner.fragment,"WBFaceErrorDomainCompareNetwork");
    }
}
