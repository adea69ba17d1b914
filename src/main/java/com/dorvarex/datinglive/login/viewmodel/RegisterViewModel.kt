/*
 * Drives the registration screen's data work and reports every outcome through LiveData with
 * postValue, so callbacks may arrive on any thread. A third-party account is read from
 * preferences, and its avatar is loaded as a bitmap and written to a PNG in the external cache.
 * The profile is submitted through the user-info data source, and a successful reply is saved and
 * reported. An avatar change is a two-step chain: the COS upload must return code 200 with a URL
 * before the data source is asked to store that URL. A room request goes through ServiceMessenger,
 * where ProtoGsonCallback turns the JSON inside a ConfigItem into a RoomSidDataResp and
 * AssignRoomCallback enters the room.
 */
package com.dorvarex.datinglive.login.viewmodel

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.dorvarex.datinglive.common.proto.nano.CommonPbConfig
import com.dorvarex.datinglive.commonbusiness.HiidoEventReporter
import com.dorvarex.datinglive.commonbusiness.bean.UserInfo
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.commonbusiness.service.ServiceMessenger
import com.dorvarex.datinglive.framework.AppPreferences
import com.dorvarex.datinglive.framework.common.AppConfig2.appContext
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.service.IMessageCallback2
import com.dorvarex.datinglive.framework.util.ChannelUtils
import com.dorvarex.datinglive.framework.util.GlideUtils
import com.dorvarex.datinglive.framework.util.JsonUtils
import com.dorvarex.datinglive.liveroom.ILiveRoomService
import com.dorvarex.datinglive.liveroom.LiveRoomBuilder
import com.dorvarex.datinglive.login.bean.RoomSidDataResp
import com.dorvarex.datinglive.login.bean.ThirdPartyAccount
import com.dorvarex.datinglive.login.data.userinfo.IUserInfoDataSource
import com.dorvarex.datinglive.login.data.userinfo.UserInfoDataSourceDelegate
import com.dorvarex.datinglive.login.utils.CosUploader
import com.dorvarex.datinglive.login.utils.RegisterReporter
import com.dorvarex.datinglive.personal.IUserInfoService
import com.dorvarex.datinglive.trackingio.ITrackingioApi
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.google.protobuf.nano.MessageNano
import com.yy.hiidostatis.api.HiidoSDK
import tv.athena.auth.api.AuthModelHolder
import tv.athena.core.axis.AxisCenter
import tv.athena.klog.api.KLog
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse
import tv.athena.util.taskexecutor.createTask
import java.io.File
import java.io.FileOutputStream
import java.util.HashMap
import java.util.UUID

class RegisterViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        private const val TAG = "RegisterViewModel"
    }

    /**
     * Posts true only when updateBasicInfo answers with code 0, and false for a failed call or any
     * other code except -42.
     */
    val registerResult = MutableLiveData<Boolean>()
    /**
     * Carries the result of the upload-then-update avatar chain; any failing step posts false.
     */
    val avatarResult = MutableLiveData<Boolean>()
    /**
     * Holds server text for code -42 from updateBasicInfo, or for an unsuccessful updateAvatar
     * reply.
     */
    val errorMessage = MutableLiveData<String>()
    /**
     * Stays -1 until a successful updateBasicInfo response supplies the stored sex.
     */
    var sex: Int = -1

    private val userInfoDataSource: IUserInfoDataSource = UserInfoDataSourceDelegate()

    val thirdPartyAccount = MutableLiveData<ThirdPartyAccount>()
    val photoPath = MutableLiveData<String>() //本地文件路径
    /**
     * A missing or unparsable preference leaves account null, so the !! throws inside the try and
     * is only logged; nothing is posted.
     */
    fun loadThirdPartyAccount(context: Context) {
        val jsonStr = AppPreferences.getInstance().getString("third_party_accout_key", "")
        try {
            DatingLogger.info(TAG, "getThirdPartUserInfo userinfo = $jsonStr fileDir is ${context.filesDir}")
            val account = JsonUtils.fromJson(jsonStr, ThirdPartyAccount::class.java)
            // The random UUID gives each call its own file name, such as
            // <cache>/thirdpartavatar<uuid>.png, so repeated loads do not share a file.
            val localPath = context.externalCacheDir?.toString() + "/thirdpartavatar" + UUID.randomUUID() + ".png"
            GlideUtils.loadBitmapCallback(context, account!!.headUrl) {
                // Without a bitmap neither the file is written nor the account posted, so
                // observers of thirdPartyAccount can expect an avatar to exist.
                if (it == null) {
                    return@loadBitmapCallback
                }
                convertNetworkAvatar(localPath, it)
                thirdPartyAccount.postValue(account)
            }
        } catch (e: Exception) {
            DatingLogger.info(TAG, "getThirdPartUserInfo Exception = $e")
        }
    }

    /**
     * Writes the bitmap in a background task whose result is the path; only a successful write
     * reaches photoPath, while errors are just logged.
     */
    private fun convertNetworkAvatar(path: String, bitmap: Bitmap) {
        createTask<String> {
            val file = File(path)
            if (file.exists()) {
                file.delete()
            }
            val bos = FileOutputStream(path)
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos)
            bos.flush()
            bos.close()
            path
        }.setOnError {
            KLog.error(TAG, "convertNetworkAvatar onError " + it?.message)
        }.setOnResponse { result ->
            DatingLogger.info(TAG, "thirdparty photoPath is $result")
            result?.let {
                photoPath.postValue(result)
            }
        }.execute()
    }

    /**
     * 完善基本资料
     */
    fun updateBasicInfo(sex: Int, nickName: String, year:Int, month:Int, day:Int, avatar: String) {
        // Every outcome is reported through LiveData rather than a return value, since the data
        // source answers through this callback.
        userInfoDataSource.updateBasicInfo(sex, nickName, year,month,day, avatar, object : IMessageCallback3<UserInfo> {
            override fun onMessageSuccess(response: UserInfo?, code: Int, msg: String) {
                DatingLogger.info(TAG, "updateBasicInfo success: code:$code" +
                        ", response:$response" +
                        ", msg:$msg")
                // The returned user is cached even when code is not 0, as long as a response
                // object came back.
                response?.let {
                    this@RegisterViewModel.sex = response.sex
                    val userInfoService = AxisCenter.getService(IUserInfoService::class.java)
                    userInfoService?.saveUserInfo(response)
                }
                // Example: code 0 reports the registration and then posts true; code 5 skips the
                // report and posts false.
                if (code == 0) {
                    reportRegistration(response)
                }
                // For -42 only the message is shown and registerResult is left untouched, so the
                // screen can stay open for a retry.
                if ((code == -42)) {
                    errorMessage.postValue(msg)
                    return
                }
                registerResult.postValue(code == 0)
            }

            override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
                DatingLogger.info(TAG, "updateBasicInfo failed : $errorCode, $ex")
                registerResult.postValue(false)
            }
        })
    }

    /**
     * Sends the new uid to the tracking service when one is registered, then to Hiido with the
     * nickname (empty when the user is null) and the resolved channel, then sends the birth-date
     * report.
     */
    private fun reportRegistration(user: UserInfo?) {
        var iTrackingioApi = AxisCenter.getService(ITrackingioApi::class.java)
        iTrackingioApi?.setRegisterWithAccountID(AuthModelHolder.getUid())
        val hashMap: HashMap<String, Any> = HashMap<String, Any>()
        hashMap["channel"] = ChannelUtils.resolveChannel()
        HiidoSDK.instance().reportReg(AuthModelHolder.getUid().toString(), user?.nickName ?: "", "", hashMap)
        RegisterReporter.reportConBirth()
    }

    /**
     * This upload treats code 200 as success, unlike the data source calls that use 0; source is
     * passed on only for analytics.
     */
    fun uploadCover(path:String, source: Int) {
        CosUploader.uploadFromPath(srcPath = path, callback = object : IMessageCallback3<String> {
            override fun onMessageSuccess(response: String?, code: Int, msg: String) {
                DatingLogger.info(TAG, "uploadCover success:$code, $response")
                if ((code == 200) && response != null) {
                    updateAvatar(response, source)
                } else {
                    avatarResult.postValue(false)
                }
            }
            override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
                DatingLogger.info(TAG, "uploadCover success: $errorCode, $ex")
                avatarResult.postValue(false)
            }

        })
    }

    /**
     * On code 0 with a flag present, the flag is posted as received and both analytics events are
     * sent; any other reply posts the server message and false.
     */
    private fun updateAvatar(avatarUrl: String, source: Int) {
        userInfoDataSource.updateAvatar(avatarUrl, object : IMessageCallback3<Boolean> {
            override fun onMessageSuccess(success: Boolean?, code: Int, msg: String) {
                DatingLogger.info(TAG, "updateAvatar success:$code,$msg, $success")
                if ((code == 0) && success != null) {
                    avatarResult.postValue(success)
                    HiidoEventReporter.reportAvatarSource(source)
                    HiidoEventReporter.reportAvatarResult(1)
                } else {
                    errorMessage.postValue(msg)
                    avatarResult.postValue(false)
                }
            }

            override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
                DatingLogger.info(TAG, "updateAvatar failed: $ex")
                avatarResult.postValue(false)
            }
        })
    }

    /**
     * 手动调用接口分房间
     */
    fun requestAssignedRoom() {
        // The same module and method names go to the messenger and the adapter, so a failure can
        // name the call that failed.
        val helper: IMessageCallback3<RoomSidDataResp> = AssignRoomCallback()
        val extrasArgMap: Map<String, String> = HashMap()
        ServiceMessenger.sendMessage(
                "dating_user",
                "assignRoom",
                "",
                ProtoGsonCallback(helper, "dating_user", "assignRoom"),
                "",
                extrasArgMap
        )
    }

    /**
     * Bridges the proto-based IMessageCallback2 to an IMessageCallback3 by reading JSON from the
     * ConfigItem data field and parsing it with Gson.
     */
    class ProtoGsonCallback : IMessageCallback2<CommonPbConfig.ConfigItem> {
        private val mCallback: IMessageCallback3<RoomSidDataResp>?
        private val mModule: String
        private val mMethod: String

        constructor(callback: IMessageCallback3<RoomSidDataResp>?, module: String, method: String) : super() {
            mCallback = callback
            mModule = module
            mMethod = method
        }

        /**
         * Each call yields a new empty ConfigItem, so no instance is shared between requests.
         */
        override fun get(): CommonPbConfig.ConfigItem {
            return createMessage()
        }

        fun createMessage(): CommonPbConfig.ConfigItem {
            return CommonPbConfig.ConfigItem()
        }

        /**
         * The response message is cast to ConfigItem, and its code and msg are forwarded along
         * with the parsed object.
         */
        override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
            val gsonJson: String = (response.message as CommonPbConfig.ConfigItem).data
            val type = object : TypeToken<RoomSidDataResp?>() {}.type
            DatingLogger.info("ServiceWorker", "gsonConvert type R is ${RoomSidDataResp::class.java.simpleName}")
            var resultData: RoomSidDataResp? = null
            try {
                // Malformed JSON is caught and logged, leaving resultData null; the callback still
                // runs with the server's code and msg, so receivers must handle a null response.
                resultData = Gson().fromJson<RoomSidDataResp>(gsonJson, type)
            } catch (e: JsonSyntaxException) {
                DatingLogger.info("ServiceWorker", "gsonConvert error with error : ${Log.getStackTraceString(e)}")
                DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $gsonJson")
            }
            DatingLogger.debug("ServiceWorker", "IMessageCallback2 resultJson to gson success, " +
                    "  resultData = ${resultData} origin =${(response.message as CommonPbConfig.ConfigItem).data}")
            mCallback?.onMessageSuccess(
                    resultData,
                    (response.message as CommonPbConfig.ConfigItem).code,
                    (response.message as CommonPbConfig.ConfigItem).msg
            )
        }
        /**
         * Transport failures are turned into a DlThrowable carrying the failure code, module,
         * method and cause; with no callback the failure is dropped.
         */
        override fun onMessageFail(errorCode: ServiceFailResult, e: Exception?) {
            if (mCallback != null) {
                mCallback.onMessageFail(errorCode.code, DlThrowable(errorCode.code, createMessage().msg, mModule, mMethod, e))
            }
        }

    }

    /**
     * Moves a newly registered user into the assigned room, entering with the application context
     * so no Activity is required.
     */
    class AssignRoomCallback : IMessageCallback3<RoomSidDataResp> {
        override fun onMessageSuccess(response: RoomSidDataResp?, code: Int, msg: String) {
            DatingLogger.info("RegisterViewModel", " requestAssignedRoom success response= ${response} " +
                    " code = ${code} " +
                    " msg = $msg")
            // A null response or a non-positive sid means no room; for example, sid 1234 opens
            // LiveRoomBuilder(1234) flagged as a new user.
            val sid = response?.sid ?: 0L
            if(sid > 0L) {
                 // Nothing happens if no ILiveRoomService is registered.
                 AxisCenter.getService(ILiveRoomService::class.java)?.let {
                    it.enterLiveRoom(appContext,
                            LiveRoomBuilder(sid).apply {
                                isNewUser = true
                            })
                }
            }
        }

        /**
         * A failed assignment is only logged, so the user stays on the current screen.
         */
        override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
            DatingLogger.error("RegisterAvatarFragment", " requestAssignedRoom failed errorCode= ${errorCode}")
        }
    }
}
