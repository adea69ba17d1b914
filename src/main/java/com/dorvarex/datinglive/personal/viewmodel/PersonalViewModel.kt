/*
 * Runs the profile screen's server calls and exposes their results as LiveData for observers. Each
 * request method builds an SvcRequestParam for the dating_user server, converts it with
 * toSvcRequest, and sends it over ServiceChannel2 with one of the nested callback classes. That
 * callback parses the reply body with Gson into the expected type and forwards the value, code and
 * msg to an IMessageCallback3 written inline in the calling method, which decides what to post.
 * Photo changes take two steps: the login service uploads the file and returns a content string,
 * and only a non-null string leads to the saveAvatar or addImage request. Every LiveData update
 * goes through postValue, so replies may arrive on any thread.
 */
package com.dorvarex.datinglive.personal.viewmodel

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.dorvarex.datinglive.common.proto.nano.CommonPbConfig
import com.dorvarex.datinglive.commonbusiness.HiidoEventReporter
import com.dorvarex.datinglive.commonbusiness.bean.ImageInfo
import com.dorvarex.datinglive.commonbusiness.bean.PersonalUserInfo
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.commonbusiness.service.SvcRequestParam
import com.dorvarex.datinglive.commonbusiness.service.toSvcRequest
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.service.IMessageCallback2
import com.dorvarex.datinglive.framework.service.ServiceChannel2
import com.dorvarex.datinglive.login.ILoginService
import com.dorvarex.datinglive.personal.IUserInfoService
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import tv.athena.core.axis.AxisCenter
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse

class PersonalViewModel(application: Application) : AndroidViewModel(application) {

    companion object

    /**
     * Set only by fetchUserInfo, and only when the reply code is 0 and the body parsed into a
     * PersonalUserInfo.
     */
    val userInfoLiveData = MutableLiveData<PersonalUserInfo>()
    /**
     * Holds the status string from syncCertifyStatus; a failed or non-zero reply leaves the
     * previous value in place.
     */
    val certifyStatusLiveData = MutableLiveData<String>()
    /**
     * Only fetchUserInfo posts here, with the server's msg; no other request reports its failures
     * through this field.
     */
    val errorMessageLiveData = MutableLiveData<String>()
    val photoLiveData = MutableLiveData<ImageInfo>()
    /**
     * Receives the parsed saveAvatar result, which can be false as well as true.
     */
    val avatarUpdatedLiveData = MutableLiveData<Boolean>()
    /**
     * Gets the deleted ImageInfo on success and null for every kind of failure, so observers must
     * null-check to tell the two apart.
     */
    val deletedPhotoLiveData = MutableLiveData<ImageInfo?>()

    /**
     * Resolved on the first uploadCover or uploadPhoto call, and a null result is cached too. In
     * that case both methods return without uploading, calling back or posting anything.
     */
    private val iLoginService by lazy { AxisCenter.getService(ILoginService::class.java) }

    /**
     * Requests the current user's profile. On success it stores the profile through
     * IUserInfoService and posts it; on a non-zero code or an unparsed body it posts msg to
     * errorMessageLiveData.
     */
    fun fetchUserInfo() {
        val requestParam = SvcRequestParam(
            serverName = "dating_user",
            functionName = "getMyUserInfo"
        )
        val callback = object : IMessageCallback3<PersonalUserInfo> {
            override fun onMessageSuccess(response: PersonalUserInfo?, code: Int, msg: String) {
                DatingLogger.info("PersonalViewModel", "getPersonalUserInfo success: $code,$msg response: $response")
                // Both a non-zero code and an unparseable body surface msg as the error. A body
                // that failed to parse can still arrive with code 0, which is why response is checked
                // as well.
                if (code != 0 || response == null) {
                    errorMessageLiveData.postValue(msg)
                    return
                }
                // The store runs before the post. If IUserInfoService is not available, the save
                // is skipped but observers still get the profile.
                AxisCenter.getService(IUserInfoService::class.java)?.saveUserInfo(response.userInfo)
                userInfoLiveData.postValue(response)
            }

            // A transport failure is only logged, so observers of errorMessageLiveData and
            // userInfoLiveData see no change.
            override fun onMessageFail(code: Int, t: DlThrowable?) {
                DatingLogger.info("PersonalViewModel", "getPersonalUserInfo failed: code: $code, ex: $t")
            }
        }
        // The same serverName and functionName go to the callback so that a failure's DlThrowable
        // can name the request.
        val serviceRequest = requestParam.toSvcRequest()
        ServiceChannel2.sendRequest(
            serviceRequest,
            UserInfoCallback(
                delegate = callback,
                requestServerName = requestParam.serverName,
                requestFunctionName = requestParam.functionName
            )
        )
    }

    /**
     * Asks the server to query and sync the ID certification status, and posts the returned string
     * to certifyStatusLiveData.
     */
    fun syncCertifyStatus() {
        val requestParam = SvcRequestParam(
            serverName = "dating_user",
            functionName = "queryAndSyncIDCertInfoStatus"
        )
        val callback = object : IMessageCallback3<String> {
            override fun onMessageSuccess(response: String?, code: Int, msg: String) {
                DatingLogger.info("PersonalViewModel", "syncCertifyStatus success: $response")
                // A non-zero code or a body that did not parse as a String ends the call with no
                // post.
                if (code != 0 || response == null) {
                    return
                }
                certifyStatusLiveData.postValue(response)
            }

            // Transport failures are only logged; no LiveData is touched.
            override fun onMessageFail(code: Int, t: DlThrowable?) {
                DatingLogger.info("PersonalViewModel", "syncCertifyStatus failed: $t")
            }
        }
        val serviceRequest = requestParam.toSvcRequest()
        ServiceChannel2.sendRequest(
            serviceRequest,
            CertifyStatusCallback(
                delegate = callback,
                requestServerName = requestParam.serverName,
                requestFunctionName = requestParam.functionName
            )
        )
    }

    /**
     * Uploads a cover image, then saves the returned content as the avatar. type is not sent with
     * the upload; it is passed through to saveAvatar only for the saved-event report.
     */
    fun uploadCover(path: String, type: Int) {
        iLoginService?.uploadPhoto(path, object : IMessageCallback3<String> {
            override fun onMessageSuccess(response: String?, code: Int, msg: String) {
                DatingLogger.info("PersonalViewModel", "uploadCover success: $response")
                // Only the response's nullness decides here, not code. For example, code 3 with
                // response "abc" still calls saveAvatar("abc", type).
                if (response != null) {
                    saveAvatar(response, type)
                }
            }

            override fun onMessageFail(code: Int, t: DlThrowable?) {
                // saveAvatar's failure reports the same value 2, so this report alone does not
                // show which of the two steps failed.
                HiidoEventReporter.reportUploadAvatarResult(2)
                DatingLogger.info("PersonalViewModel", "uploadCover failed: $t")
            }
        })
    }

    /**
     * Same flow as uploadCover, but the returned content goes to addImage. A failure here is
     * logged only, with no event report and no LiveData post.
     */
    fun uploadPhoto(path: String) {
        iLoginService?.uploadPhoto(path, object : IMessageCallback3<String> {
            override fun onMessageSuccess(response: String?, code: Int, msg: String) {
                DatingLogger.info("PersonalViewModel", "uploadPhoto success: $response")
                if (response != null) {
                    addImage(response)
                }
            }

            override fun onMessageFail(code: Int, t: DlThrowable?) {
                DatingLogger.info("PersonalViewModel", "uploadPhoto failed: $t")
            }
        })
    }


    /**
     * Called only from uploadCover's success path. It sends the uploaded content to saveAvatar and
     * posts the parsed Boolean.
     */
    private fun saveAvatar(content: String, type: Int) {
        val requestParam = SvcRequestParam(
            serverName = "dating_user",
            functionName = "saveAvatar"
        )
        // content is the string the login service returned from the upload, passed on unchanged.
        requestParam.params = hashMapOf("content" to content)
        val callback = object : IMessageCallback3<Boolean> {
            override fun onMessageSuccess(response: Boolean?, code: Int, msg: String) {
                DatingLogger.info("PersonalViewModel", "updateAvatar success : $response")
                // Any non-null Boolean is posted, so false reaches observers too. However, the
                // saved event is reported whether response is true or false.
                if (response != null) {
                    avatarUpdatedLiveData.postValue(response)
                    HiidoEventReporter.reportAvatarSaved(type)
                }
            }

            override fun onMessageFail(code: Int, t: DlThrowable?) {
                // Same report as an upload failure in uploadCover.
                HiidoEventReporter.reportUploadAvatarResult(2)
                DatingLogger.info("PersonalViewModel", "updateAvatar failed : $t")
            }
        }
        val serviceRequest = requestParam.toSvcRequest()
        ServiceChannel2.sendRequest(
            serviceRequest,
            SaveAvatarCallback(
                delegate = callback,
                requestServerName = requestParam.serverName,
                requestFunctionName = requestParam.functionName
            )
        )
    }

    /**
     * Called only from uploadPhoto's success path. It registers the uploaded content as a new
     * image and posts the ImageInfo the server returns.
     */
    private fun addImage(content: String) {
        val requestParam = SvcRequestParam(
            serverName = "dating_user",
            functionName = "addImage"
        )
        requestParam.params = hashMapOf("content" to content)
        val callback = object : IMessageCallback3<ImageInfo> {
            override fun onMessageSuccess(response: ImageInfo?, code: Int, msg: String) {
                DatingLogger.info("PersonalViewModel", "updatePhoto success: $response")
                // code is not checked here: any body that parsed into an ImageInfo is posted, and
                // a null result posts nothing.
                if (response != null) {
                    photoLiveData.postValue(response)
                }
            }

            override fun onMessageFail(code: Int, t: DlThrowable?) {
                DatingLogger.info("PersonalViewModel", "updatePhoto failed: $t")
            }
        }
        val serviceRequest = requestParam.toSvcRequest()
        ServiceChannel2.sendRequest(
            serviceRequest,
            AddImageCallback(
                delegate = callback,
                requestServerName = requestParam.serverName,
                requestFunctionName = requestParam.functionName
            )
        )
    }

    /**
     * Asks the server to delete target by its id. The outcome always arrives on
     * deletedPhotoLiveData as either target or null.
     */
    fun deletePhoto(target: ImageInfo) {
        val requestParam = SvcRequestParam(
            serverName = "dating_user",
            functionName = "delImage"
        )
        // target.id must be non-null. The !! throws NullPointerException in the caller before any
        // request is sent.
        requestParam.params = hashMapOf("sId" to target.id!!)
        val callback = object : IMessageCallback3<Boolean> {
            override fun onMessageSuccess(response: Boolean?, code: Int, msg: String) {
                DatingLogger.info("PersonalViewModel", "remoteDeletePhoto success $code,$msg, $response")
                // A non-zero code posts null without looking at response, so a body of true still
                // counts as failure when the code is non-zero.
                if (code != 0) {
                    deletedPhotoLiveData.postValue(null)
                    return
                }
                // With code 0, a body of true posts target. A body of false, or one that failed to
                // parse and arrived as null, posts null.
                if (response != null && response) {
                    deletedPhotoLiveData.postValue(target)
                } else {
                    deletedPhotoLiveData.postValue(null)
                }
            }

            // Posting null here as well means every reply, success or failure, produces exactly
            // one post for observers. LiveData may still merge posts that arrive close together.
            override fun onMessageFail(code: Int, t: DlThrowable?) {
                DatingLogger.info("PersonalViewModel", "remoteDeletePhoto failed $t")
                deletedPhotoLiveData.postValue(null)
            }
        }
        val serviceRequest = requestParam.toSvcRequest()
        ServiceChannel2.sendRequest(
            serviceRequest,
            DeleteImageCallback(
                delegate = callback,
                requestServerName = requestParam.serverName,
                requestFunctionName = requestParam.functionName
            )
        )
    }

    /**
     * Adapts ServiceChannel2's raw reply into a typed IMessageCallback3<PersonalUserInfo> call.
     * The four callback classes below follow the same steps and differ only in the target type.
     */
    class UserInfoCallback(
        private val delegate: IMessageCallback3<PersonalUserInfo>?,
        private val requestServerName: String,
        private val requestFunctionName: String
    ) : IMessageCallback2<CommonPbConfig.ConfigItem> {
        /**
         * Returns a newly constructed ConfigItem on each call. onMessageFail also reads msg from
         * such a fresh instance.
         */
        override fun get(): CommonPbConfig.ConfigItem = CommonPbConfig.ConfigItem()

        override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
            val json = response.message.data
            // An anonymous TypeToken subclass keeps the full type for Gson at runtime.
            val type: Type = object : TypeToken<PersonalUserInfo>() {}.type
            DatingLogger.info("ServiceWorker", "gsonConvert type R is " + PersonalUserInfo::class.java.simpleName)
            // Only JsonSyntaxException is turned into a null result. Any other exception from
            // fromJson leaves this method before the delegate is called.
            val resultData: PersonalUserInfo? = try {
                Gson().fromJson<PersonalUserInfo>(json, type)
            } catch (e: JsonSyntaxException) {
                DatingLogger.info("ServiceWorker", "gsonConvert error with error : " + Log.getStackTraceString(e))
                DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $json")
                null
            }
            // This debug line is written whether or not parsing succeeded; resultData is null
            // after a caught parse error.
            DatingLogger.debug(
                "ServiceWorker",
                "IMessageCallback2 resultJson to gson success,   resultData = $resultData origin =${response.message.data}"
            )
            // code and msg pass through unchanged whatever the parse outcome, so the delegate must
            // check both code and the value itself.
            delegate?.onMessageSuccess(resultData, response.message.code, response.message.msg)
        }

        /**
         * Wraps the failure as a DlThrowable carrying the code, the msg of a fresh ConfigItem, the
         * request's server and function names, and the original exception, then hands the code and
         * the DlThrowable to the delegate.
         */
        override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
            delegate?.onMessageFail(
                errorCode.code, DlThrowable(
                    errorCode.code,
                    get().msg,
                    requestServerName,
                    requestFunctionName,
                    ex
                )
            )
        }
    }

    /**
     * Same adapter as UserInfoCallback, parsing the body into a String for syncCertifyStatus.
     */
    class CertifyStatusCallback(
        private val delegate: IMessageCallback3<String>?,
        private val requestServerName: String,
        private val requestFunctionName: String
    ) : IMessageCallback2<CommonPbConfig.ConfigItem> {
        override fun get(): CommonPbConfig.ConfigItem = CommonPbConfig.ConfigItem()

        override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
            val json = response.message.data
            val type: Type = object : TypeToken<String>() {}.type
            DatingLogger.info("ServiceWorker", "gsonConvert type R is " + String::class.java.simpleName)
            val resultData: String? = try {
                Gson().fromJson<String>(json, type)
            } catch (e: JsonSyntaxException) {
                DatingLogger.info("ServiceWorker", "gsonConvert error with error : " + Log.getStackTraceString(e))
                DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $json")
                null
            }
            DatingLogger.debug(
                "ServiceWorker",
                "IMessageCallback2 resultJson to gson success,   resultData = $resultData origin =${response.message.data}"
            )
            delegate?.onMessageSuccess(resultData, response.message.code, response.message.msg)
        }

        override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
            delegate?.onMessageFail(
                errorCode.code, DlThrowable(
                    errorCode.code,
                    get().msg,
                    requestServerName,
                    requestFunctionName,
                    ex
                )
            )
        }
    }

    /**
     * Same adapter as UserInfoCallback, parsing the body into a Boolean for saveAvatar.
     */
    class SaveAvatarCallback(
        private val delegate: IMessageCallback3<Boolean>?,
        private val requestServerName: String,
        private val requestFunctionName: String
    ) : IMessageCallback2<CommonPbConfig.ConfigItem> {
        override fun get(): CommonPbConfig.ConfigItem = CommonPbConfig.ConfigItem()

        override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
            val json = response.message.data
            val type: Type = object : TypeToken<Boolean>() {}.type
            // javaObjectType makes the log show the boxed class name, matching the nullable
            // Boolean that Gson produces.
            DatingLogger.info("ServiceWorker", "gsonConvert type R is " + Boolean::class.javaObjectType.simpleName)
            val resultData: Boolean? = try {
                Gson().fromJson<Boolean>(json, type)
            } catch (e: JsonSyntaxException) {
                DatingLogger.info("ServiceWorker", "gsonConvert error with error : " + Log.getStackTraceString(e))
                DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $json")
                null
            }
            DatingLogger.debug(
                "ServiceWorker",
                "IMessageCallback2 resultJson to gson success,   resultData = $resultData origin =${response.message.data}"
            )
            delegate?.onMessageSuccess(resultData, response.message.code, response.message.msg)
        }

        override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
            delegate?.onMessageFail(
                errorCode.code, DlThrowable(
                    errorCode.code,
                    get().msg,
                    requestServerName,
                    requestFunctionName,
                    ex
                )
            )
        }
    }

    /**
     * Same adapter as UserInfoCallback, parsing the body into an ImageInfo for addImage.
     */
    class AddImageCallback(
        private val delegate: IMessageCallback3<ImageInfo>?,
        private val requestServerName: String,
        private val requestFunctionName: String
    ) : IMessageCallback2<CommonPbConfig.ConfigItem> {
        override fun get(): CommonPbConfig.ConfigItem = CommonPbConfig.ConfigItem()

        override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
            val json = response.message.data
            val type: Type = object : TypeToken<ImageInfo>() {}.type
            DatingLogger.info("ServiceWorker", "gsonConvert type R is " + ImageInfo::class.java.simpleName)
            val resultData: ImageInfo? = try {
                Gson().fromJson<ImageInfo>(json, type)
            } catch (e: JsonSyntaxException) {
                DatingLogger.info("ServiceWorker", "gsonConvert error with error : " + Log.getStackTraceString(e))
                DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $json")
                null
            }
            DatingLogger.debug(
                "ServiceWorker",
                "IMessageCallback2 resultJson to gson success,   resultData = $resultData origin =${response.message.data}"
            )
            delegate?.onMessageSuccess(resultData, response.message.code, response.message.msg)
        }

        override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
            delegate?.onMessageFail(
                errorCode.code, DlThrowable(
                    errorCode.code,
                    get().msg,
                    requestServerName,
                    requestFunctionName,
                    ex
                )
            )
        }
    }

    /**
     * Same adapter as SaveAvatarCallback, parsing a Boolean for delImage. A null result from a
     * caught parse error becomes a null post in deletePhoto.
     */
    class DeleteImageCallback(
        private val delegate: IMessageCallback3<Boolean>?,
        private val requestServerName: String,
        private val requestFunctionName: String
    ) : IMessageCallback2<CommonPbConfig.ConfigItem> {
        override fun get(): CommonPbConfig.ConfigItem = CommonPbConfig.ConfigItem()

        override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
            val json = response.message.data
            val type: Type = object : TypeToken<Boolean>() {}.type
            DatingLogger.info("ServiceWorker", "gsonConvert type R is " + Boolean::class.javaObjectType.simpleName)
            val resultData: Boolean? = try {
                Gson().fromJson<Boolean>(json, type)
            } catch (e: JsonSyntaxException) {
                DatingLogger.info("ServiceWorker", "gsonConvert error with error : " + Log.getStackTraceString(e))
                DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $json")
                null
            }
            DatingLogger.debug(
                "ServiceWorker",
                "IMessageCallback2 resultJson to gson success,   resultData = $resultData origin =${response.message.data}"
            )
            delegate?.onMessageSuccess(resultData, response.message.code, response.message.msg)
        }

        /**
         * Builds the same DlThrowable as the other adapters; deletePhoto then posts null for it.
         */
        override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
            delegate?.onMessageFail(
                errorCode.code, DlThrowable(
                    errorCode.code,
                    get().msg,
                    requestServerName,
                    requestFunctionName,
                    ex
                )
            )
        }
    }
}
