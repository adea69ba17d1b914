/*
 * Caches whether the current user has bound a phone number, using the dating_user isBindMobile
 * service call. One shared instance comes from getInstance. queryBindPhoneStatus answers from the
 * cache when it holds 0 or 1. Otherwise it calls fetchBindPhoneStatus, which updates the cache
 * before the caller is notified. markPhoneBound sets the cache to 1 without a request.
 */
package com.dorvarex.datinglive.login.viewmodel

import android.annotation.SuppressLint
import androidx.lifecycle.ViewModel
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.commonbusiness.service.ServiceMessenger
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.login.bean.HasBindPhone

class BindPhoneViewModel : ViewModel() {


    companion object {
        private val TAG = BindPhoneViewModel::class.java.simpleName

        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: BindPhoneViewModel? = null

        /**
         * Double-checked locking: the volatile read skips the lock once the instance exists, and
         * the second read inside the lock keeps two threads from each creating one.
         */
        fun getInstance(): BindPhoneViewModel {
            var tmp = instance
            if (null == tmp) {
                synchronized(BindPhoneViewModel::class.java) {
                    tmp = instance
                    if (null == tmp) {
                        tmp = BindPhoneViewModel()
                        instance = tmp
                    }
                }
            }
            return tmp!!
        }
    }

    /**
     * -1 means unknown or a failed lookup, 0 means not bound and 1 means bound; only 0 and 1 are
     * served from the cache.
     */
    private var bindPhoneStatus: Int = -1




    /**
     * 请求一次获取手机号绑定状态，若返回错误，则状态给-1
     */
    fun fetchBindPhoneStatus(callback: IMessageCallback3<Int>?) {
        val messageCallback = object : IMessageCallback3<HasBindPhone?> {

            override fun onMessageSuccess(response: HasBindPhone?, code: Int, msg: String) {
                DatingLogger.info(TAG, "requestBindPhoneInfo onMessageSuccess bindPhoneStatus: $bindPhoneStatus,response: $response, code:$code, msg:$msg")
                // Needs a non-null payload and code 0; for example, code 0 with isBindMobile true
                // stores and reports 1.
                if (response != null && code == 0) {
                    bindPhoneStatus = if (response.isBindMobile) {
                        1
                    } else {
                        0
                    }
                    callback?.onMessageSuccess(bindPhoneStatus, code, msg)
                } else {
                    // Any other code, or a null payload such as one from unparsable JSON, resets
                    // the cache to -1 but is still reported as a success.
                    bindPhoneStatus = -1
                    callback?.onMessageSuccess(bindPhoneStatus, code, msg)
                }
            }

            // On a transport failure the cached status is left unchanged.
            override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
                DatingLogger.info(TAG, "requestBindPhoneInfo onMessageFail bindPhoneStatus: $bindPhoneStatus, errorCode:$errorCode, ex:$ex")
                callback?.onMessageFail(errorCode, ex)
            }
        }
        // The request body is an empty JSON object with an empty map. The service and method names
        // are repeated so that failures can report them.
        ServiceMessenger.sendMessage("dating_user", "isBindMobile", "{}", BindPhoneResponseCallback(messageCallback, "dating_user", "isBindMobile"), "", HashMap<String, String>())
    }


    /**
     * 注意，这是个异步请求
     */
    fun queryBindPhoneStatus(callback: (Int) -> Unit) {
        DatingLogger.info(TAG, "getBindPhoneStatus bindPhoneStatus: $bindPhoneStatus")
        when (bindPhoneStatus) {
            0 -> callback(bindPhoneStatus)
            1 -> callback(bindPhoneStatus)
            else -> {
                fetchBindPhoneStatus(object : IMessageCallback3<Int> {
                    override fun onMessageSuccess(response: Int?, code: Int, msg: String) {
                        // Both branches report the cached field, not the response, so after a
                        // failed fetch the caller gets the unresolved status, normally -1.
                        callback(bindPhoneStatus)
                    }

                    override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
                        callback(bindPhoneStatus)
                    }
                })
            }
        }
    }

    /**
     * After this, queries return bound without a network request.
     */
    fun markPhoneBound() {
        bindPhoneStatus = 1
    }

}
