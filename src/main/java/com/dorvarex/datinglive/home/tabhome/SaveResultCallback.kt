/*
 * Receives the outcome of saving the friend filter and only logs it: the Boolean result on
 * success, or the DlThrowable on failure.
 */
package com.dorvarex.datinglive.home.tabhome

import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.framework.log.DatingLogger

class SaveResultCallback : IMessageCallback3<Boolean> {
    override fun onMessageSuccess(result: Boolean?, code: Int, msg: String) {
        onSaveResult(result, code, msg)
    }

    /**
     * The code and msg are ignored; only the result value is logged.
     */
    private fun onSaveResult(result: Boolean?, code: Int, msg: String) {
        DatingLogger.info("HomeListFilterActivity", "saveUserFriendCondition success : $result")
    }

    override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
        DatingLogger.info("HomeListFilterActivity", "saveUserFriendCondition failed : $ex")
    }
}
