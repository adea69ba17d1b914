package com.dorvarex.datinglive.commonbusiness.service

interface IMessageCallback3<R> {
    /**
     * response may be null even on success.
     */
    fun onMessageSuccess(response: R?, code: Int, msg: String)
    /**
     * ex may be null, so rely on errorCode.
     */
    fun onMessageFail(errorCode: Int, ex: DlThrowable?)
}
