/*
 * Receives the outcome of a report request. Success is logged with code, message and result, and a
 * confirmation toast appears only when the BooleanResult reports success. Failures are only
 * logged.
 */
package com.im.hide.ui

import com.dorvarex.datinglive.commonbusiness.bean.BooleanResult
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.util.ToastHelper
import com.im.hide.R

class ReportResultCallback internal constructor() : IMessageCallback3<BooleanResult> {
    override fun onMessageSuccess(result: BooleanResult?, code: Int, message: String) {
        DatingLogger.info("ChatActivity", "imReport success: $code,$message, $result")
        // A null result or a success of false shows no toast, so the user gets no visible
        // feedback.
        if (result?.success == true) {
            ToastHelper.showResText(R.string.commonresource_im_report_toast)
        }
    }

    override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
        DatingLogger.info("ChatActivity", "imReport failed: $ex")
    }
}
