/*
 * Sends a user evaluation and loads the list of evaluation reasons through ServiceMessenger, and
 * publishes each outcome through LiveData. Each request builds a parameter map, turns it into a
 * JSON string with Gson and sends it to the "dating_user" service. The reply goes to a typed
 * adapter (CommitCallback or QueryCallback), which parses it and then calls the anonymous
 * IMessageCallback3 defined here. Those callbacks write into the two LiveData fields, which
 * observers reach through getProblems and getCommitResult.
 */
package com.galbeto.live.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.galbeto.live.bean.AssessResult
import com.galbeto.live.bean.ProblemBean
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.commonbusiness.service.ServiceMessenger
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.google.gson.Gson
import com.google.gson.JsonIOException

class AssessMatchViewModel(application: Application) : AndroidViewModel(application) {
    companion object {
        private const val TAG = "AssessMatchMakerViewModel"
    }

    /**
     * Holds the latest reason list. It is written only when a query succeeds with a non-null list,
     * so a failed or unparsable query leaves the earlier value in place.
     */
    private val problemsLiveData = MutableLiveData<List<ProblemBean>?>()
    /**
     * Set to true when the server reports res == 1, and to false for any other res or for a failed
     * request. A reply that could not be parsed arrives as null and leaves the value unchanged.
     */
    private val commitResultLiveData = MutableLiveData<Boolean?>()


    /**
     * A reasonId of -1 means that no reason is sent, so the key is left out. For example,
     * commitEvaluation(42, 2) sends only toUid 42, evaluationType 2 and an empty otherReason.
     */
    fun commitEvaluation(toUid: Long, evaluationType: Int, reasonId: Int = -1, otherReason: String = "") {
        val parameters = hashMapOf<String, Any>(
            "toUid" to toUid,
            "evaluationType" to evaluationType,
            "otherReason" to otherReason
        ).apply {
            if (reasonId != -1) {
                put("reasonId", reasonId)
            }
        }

        val callback = object : IMessageCallback3<AssessResult> {
            override fun onMessageSuccess(response: AssessResult?, code: Int, msg: String) {
                DatingLogger.info(TAG, "commitEvaluation success: code: $code, response: $response")
                response?.let {
                    // LiveData.setValue may only be called on the main thread, so this callback
                    // has to be invoked there.
                    commitResultLiveData.setValue(response?.res == 1)
                }
            }

            override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
                DatingLogger.info(TAG, "commitEvaluation failed: code: $errorCode, ex: $ex")
                // A failure is published as false, so observers cannot tell it apart from a
                // rejected evaluation.
                commitResultLiveData.setValue(false)
            }
        }

        val headers: Map<String, String> = HashMap()
        // 参数转为json，失败时发送空对象
        val json = if (parameters.isNotEmpty()) {
            try {
                Gson().toJson(parameters)
            } catch (e: JsonIOException) {
                DatingLogger.error("ServiceWorker", " parse map --> $parameters  to json string failed !!  msg --> ${e.message}")
                e.printStackTrace()
                "{}"
            }
        } else {
            "{}"
        }
        // The service and method names given to CommitCallback are used only to label a failure in
        // the DlThrowable it builds.
        ServiceMessenger.sendMessage("dating_user", "commitEvaluation", json, CommitCallback(callback, "dating_user", "commitEvaluation"), "", headers)
    }
    
    fun queryEvaluationReasons() {
        val parameters: Map<String, Any> = HashMap()
        val callback = object : IMessageCallback3<List<ProblemBean>> {
            override fun onMessageSuccess(response: List<ProblemBean>?, code: Int, msg: String) {
                DatingLogger.info(TAG, "queryEvaluationReason success: code: $code, response: $response")
                response?.let {
                    problemsLiveData.setValue(response)
                }
            }

            override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
                // Only a log entry is written here, and problemsLiveData is left as it was.
                DatingLogger.info(TAG, "queryEvaluationReason failed: code: $errorCode, ex: $ex")
            }
        }

        val headers: Map<String, String> = HashMap()
        // The parameter map above is always empty, so this takes the else branch and the request
        // body is "{}".
        val json = if (parameters.isNotEmpty()) {
            try {
                Gson().toJson(parameters)
            } catch (e: JsonIOException) {
                DatingLogger.error("ServiceWorker", " parse map --> $parameters  to json string failed !!  msg --> ${e.message}")
                e.printStackTrace()
                "{}"
            }
        } else {
            "{}"
        }
        ServiceMessenger.sendMessage("dating_user", "queryEvaluationReason", json, QueryCallback(callback, "dating_user", "queryEvaluationReason"), "", headers)
    }

    /**
     * Returns the mutable LiveData itself, so a caller holding it can also post values.
     */
    fun getProblems() = problemsLiveData

    fun getCommitResult() = commitResultLiveData
}
