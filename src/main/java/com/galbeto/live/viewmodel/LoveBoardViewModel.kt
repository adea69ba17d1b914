/*
 * Asks ApplyService for the admire list of one play and publishes the outcome: loveBoardData
 * receives the payload on success, possibly null, and errorData receives the error on failure.
 * Both fields use setValue, so the callback must run on the main thread.
 */
package com.galbeto.live.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galbeto.live.apply.ApplyService
import com.galbeto.live.bean.LoveBoardBean
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.framework.log.DatingLogger

class LoveBoardViewModel : ViewModel() {
    private val tag = "LoveBoardViewModel"
    val loveBoardData = MutableLiveData<LoveBoardBean>()
    val errorData = MutableLiveData<DlThrowable>()
    /**
     * step defaults to 10 and is passed through unchanged. Each new result replaces the previous
     * value in loveBoardData.
     */
    fun queryLoveBoard(playId: Long, uid: Long, step: Int = 10) {
        ApplyService.getAdmireList(playId, uid, step, object : IMessageCallback3<LoveBoardBean> {
            override fun onMessageSuccess(data: LoveBoardBean?, code: Int, message: String) {
                // A null payload is passed on and posted as null.
                handleLoveBoard(data, code, message)
            }

            override fun onMessageFail(code: Int, error: DlThrowable?) {
                DatingLogger.info(tag, "queryLoveboard fail ${error?.message}")
                // The error itself may be null, and observers then receive null.
                errorData.value = error
            }

            private fun handleLoveBoard(data: LoveBoardBean?, code: Int, message: String) {
                DatingLogger.info(tag, "queryLoveboard is $data")
                loveBoardData.value = data
            }
        })
    }
}
