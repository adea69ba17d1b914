/*
 * Backs the profile-editing screens by sending requests to the "dating_user" service through
 * ServiceMessenger and publishing each reply into a MutableLiveData that the screen observes. Each
 * public method builds one request and returns at once; its callback later posts a result, a false
 * flag or nothing. The methods share no state except these LiveData fields, so they may be called
 * in any order and repeatedly, each reply replacing the previous value. Besides its LiveData,
 * saveUserInfo also writes the new nickname into the locally cached profile.
 */
package com.dorvarex.datinglive.personal.viewmodel

import android.app.Application
import android.location.Address
import androidx.lifecycle.AndroidViewModel
import com.dorvarex.datinglive.commonbusiness.bean.UserFriendCondition
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.commonbusiness.service.ServiceMessenger
import com.dorvarex.datinglive.commonbusiness.service.SvcRequestParam
import com.dorvarex.datinglive.framework.bean.OccupationEntity
import com.dorvarex.datinglive.framework.bean.SelectItemLimit
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.widget.picker.DatingProfessionPicker
import com.dorvarex.datinglive.personal.IUserInfoService
import com.dorvarex.datinglive.personal.model.TagInfo
import com.dorvarex.datinglive.personal.model.UpdateUserLocationResp
import com.dorvarex.datinglive.personal.model.UserInfoSaveVo
import com.dorvarex.datinglive.personal.model.UserInfoTag
import com.dorvarex.datinglive.personal.util.LocationHelper
import com.google.gson.Gson
import tv.athena.auth.api.AuthModelHolder
import tv.athena.core.axis.AxisCenter

class EditViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        private const val TAG = "EditViewModel"
    }

    /**
     * All fields are written with postValue from service callbacks, so any thread may update them;
     * if several posts land before the main thread runs, observers see only the latest value.
     */
    val tagList = androidx.lifecycle.MutableLiveData<List<TagInfo>>()
    val userTagList = androidx.lifecycle.MutableLiveData<List<UserInfoTag>>()
    /**
     * The save results carry the server's Boolean on success and false when the request fails.
     */
    val tagSaveResult = androidx.lifecycle.MutableLiveData<Boolean>()
    val friendSaveResult = androidx.lifecycle.MutableLiveData<Boolean>()
    val friendCondition = androidx.lifecycle.MutableLiveData<UserFriendCondition>()
    val userInfoSave = androidx.lifecycle.MutableLiveData<UserInfoSaveVo>()
    val userInfoSaveResult = androidx.lifecycle.MutableLiveData<Boolean>()

    /**
     * Each holds the single SelectItemLimit picked out of a getItemLimits reply map, so it
     * receives null when the reply lacks the requested key.
     */
    val charmLabels = androidx.lifecycle.MutableLiveData<SelectItemLimit>()
    val occupationList = androidx.lifecycle.MutableLiveData<List<DatingProfessionPicker.ProfessionEntity>>()
    val provinceList = androidx.lifecycle.MutableLiveData<SelectItemLimit>()

    /**
     * saveErrorMessage is fed only by saveUserInfo when resultCode is -42, and loadError only by
     * loadUserInfoForSave.
     */
    val saveErrorMessage = androidx.lifecycle.MutableLiveData<String>()
    val loadError = androidx.lifecycle.MutableLiveData<DlThrowable>()


    /**
     * A null list or a failure posts nothing, so tagList keeps its previous value and observers
     * get no error signal.
     */
    fun loadTags() {
        ServiceMessenger.sendMessage(
                SvcRequestParam("dating_user", "getAllEffectiveTag"),
                object : IMessageCallback3<List<TagInfo>> {
                    override fun onMessageSuccess(resultData: List<TagInfo>?, resultCode: Int, msg: String) {
                        DatingLogger.info(TAG, "getAllEffectiveTag success: $resultData")
                        if (resultData != null) {
                            tagList.postValue(resultData)
                        }
                    }

                    override fun onMessageFail(errorCode: Int, exception: DlThrowable?) {
                        DatingLogger.info(TAG, "getAllEffectiveTag failed : $exception")
                    }
                }
        )
    }

    /**
     * Same flow as loadTags: the user's current tags reach userTagList only when the reply list is
     * non-null.
     */
    fun loadUserTags() {
        ServiceMessenger.sendMessage(
                SvcRequestParam("dating_user", "getUserTag"),
                object : IMessageCallback3<List<UserInfoTag>> {
                    override fun onMessageSuccess(resultData: List<UserInfoTag>?, resultCode: Int, msg: String) {
                        DatingLogger.info(TAG, "getUserTag success: $resultData")
                        if (resultData != null) {
                            userTagList.postValue(resultData)
                        }
                    }

                    override fun onMessageFail(errorCode: Int, exception: DlThrowable?) {
                        DatingLogger.info(TAG, "getUserTag failed : $exception")
                    }
                }
        )
    }

    /**
     * The whole list is serialized into one JSON array string as the request params, so an empty
     * list is sent as "[]".
     */
    fun saveUserTags(userLabels: List<UserInfoTag>) {
        val params = Gson().toJson(userLabels)
        ServiceMessenger.sendMessage(
                "dating_user",
                "saveUserTag",
                params,
                object : IMessageCallback3<Boolean?> {
                    override fun onMessageSuccess(resultData: Boolean?, resultCode: Int, msg: String) {
                        DatingLogger.info(TAG, "saveUserTag success :$resultCode,$msg $resultData")
                        // A success reply with null data posts nothing, leaving tagSaveResult
                        // unchanged; only the failure path guarantees a false.
                        if (resultData != null) {
                            tagSaveResult.postValue(resultData)
                        }
                    }

                    override fun onMessageFail(errorCode: Int, exception: DlThrowable?) {
                        DatingLogger.info(TAG, "saveUserTag failed : $exception")
                        tagSaveResult.postValue(false)
                    }
                }
        )
    }

    fun loadFriendCondition() {
        ServiceMessenger.sendMessage(
                SvcRequestParam("dating_user", "getUserFriendCondition"),
                object : IMessageCallback3<UserFriendCondition> {
                    override fun onMessageSuccess(resultData: UserFriendCondition?, resultCode: Int, msg: String) {
                        DatingLogger.info(TAG, "getUserFriendCondition success :$resultCode,$msg, $resultData")
                        // The post is gated on resultCode 0 rather than on the data, so observers
                        // can receive a null UserFriendCondition, and a non-zero code posts
                        // nothing.
                        if (resultCode == 0) {
                            friendCondition.postValue(resultData)
                        }
                    }

                    override fun onMessageFail(errorCode: Int, exception: DlThrowable?) {
                        DatingLogger.info(TAG, "getUserFriendCondition failed : $exception")
                    }
                }
        )
    }

    /**
     * Sends the condition as a JSON object string; friendSaveResult gets the server's Boolean,
     * false on failure, or nothing when the reply data is null.
     */
    fun saveFriendCondition(condition: UserFriendCondition) {
        val params = Gson().toJson(condition)
        ServiceMessenger.sendMessage(
                "dating_user",
                "saveUserFriendCondition",
                params,
                object : IMessageCallback3<Boolean?> {
                    override fun onMessageSuccess(resultData: Boolean?, resultCode: Int, msg: String) {
                        DatingLogger.info(TAG, "saveUserFriendCondition success : $resultData")
                        if (resultData != null) {
                            friendSaveResult.postValue(resultData)
                        }
                    }

                    override fun onMessageFail(errorCode: Int, exception: DlThrowable?) {
                        DatingLogger.info(TAG, "saveUserFriendCondition failed : $exception")
                        friendSaveResult.postValue(false)
                    }
                }
        )
    }

    /**
     * Loads the editable profile; unlike the other loaders, its failure is surfaced through
     * loadError.
     */
    fun loadUserInfoForSave() {
        ServiceMessenger.sendMessage(
                SvcRequestParam("dating_user", "getUserInfo4Save"),
                object : IMessageCallback3<UserInfoSaveVo> {
                    override fun onMessageSuccess(resultData: UserInfoSaveVo?, resultCode: Int, msg: String) {
                        DatingLogger.info(TAG, "getUserInfo4Save success : $resultData")
                        if (resultData != null) {
                            userInfoSave.postValue(resultData)
                        }
                    }

                    override fun onMessageFail(errorCode: Int, exception: DlThrowable?) {
                        DatingLogger.info(TAG, "getUserInfo4Save failed : $exception")
                        // When the service gives no exception, one is built from errorCode, so
                        // loadError never receives null from this path.
                        if (exception != null) {
                            loadError.postValue(exception)
                        } else {
                            loadError.postValue(DlThrowable(errorCode, "getUserInfo4Save failed"))
                        }
                    }
                }
        )
    }

    /**
     * The same userInfo object is captured by the callback and later read by updateNickName, so it
     * should not be changed while the request is in flight.
     */
    fun saveUserInfo(userInfo: UserInfoSaveVo) {
        val params = Gson().toJson(userInfo)
        ServiceMessenger.sendMessage(
                "dating_user",
                "saveUserInfo",
                params,
                object : IMessageCallback3<Boolean?> {
                    override fun onMessageSuccess(resultData: Boolean?, resultCode: Int, msg: String) {
                        DatingLogger.info(TAG, "saveUserInfo success: $resultData")
                        // Only resultCode 0 with non-null data counts as saved: the cached
                        // nickname is updated first, then the result posted. Code -42 posts the
                        // server's msg instead; any other code, or null data, posts nothing.
                        if (resultCode == 0) {
                            if (resultData != null) {
                                updateNickName(userInfo)
                                userInfoSaveResult.postValue(resultData)
                            }
                        } else if (resultCode == -42) {
                            saveErrorMessage.postValue(msg)
                        }
                    }

                    override fun onMessageFail(errorCode: Int, exception: DlThrowable?) {
                        DatingLogger.info(TAG, "saveUserInfo failed: $exception")
                        // The failure path posts false but leaves the cached nickname untouched.
                        userInfoSaveResult.postValue(false)
                    }
                }
        )
    }

    /**
     * Looks up IUserInfoService through AxisCenter, reads the cached profile for AuthModelHolder's
     * uid, copies the saved nickname onto it and writes it back; if the service or cached profile
     * is missing, the copy is skipped.
     */
    private fun updateNickName(userInfo: UserInfoSaveVo) {
        val userInfoService = AxisCenter.getService(IUserInfoService::class.java)
        val local = userInfoService?.getUserInfo(AuthModelHolder.getUid())
        local?.apply {
            // Requires userInfo.nickName to be non-null here; otherwise the !! throws inside the
            // success callback before userInfoSaveResult is posted.
            nickName = userInfo.nickName!!
        }
        userInfoService?.saveUserInfo(local)
    }

    /**
     * The same key is sent as a one-element JSON array and used to pick the matching entry from
     * the returned map.
     */
    fun loadCharmLabels() {
        val param = arrayListOf("Common_charmBody")
        ServiceMessenger.sendMessage(
                "dating_user",
                "getItemLimits",
                Gson().toJson(param),
                object : IMessageCallback3<Map<String, SelectItemLimit>> {
                    override fun onMessageSuccess(result: Map<String, SelectItemLimit>?, resultCode: Int, msg: String) {
                        DatingLogger.info(TAG, "getCharmLabels success: $result")
                        if (result != null) {
                            val labels = result["Common_charmBody"]

                            charmLabels.postValue(labels)
                        }
                    }

                    override fun onMessageFail(errorCode: Int, exception: DlThrowable?) {
                        DatingLogger.info(TAG, "getCharmLabels failed: $exception")
                    }
                }
        )
    }

    /**
     * This request passes a HashMap as params rather than a JSON string, using a different
     * sendMessage overload.
     */
    fun loadOccupations() {
        val params = hashMapOf("module" to "Common", "label" to "occupation")
        ServiceMessenger.sendMessage(
                "dating_user",
                "getBusinessConfigs",
                params,
                object : IMessageCallback3<List<OccupationEntity>?> {
                    override fun onMessageSuccess(result: List<OccupationEntity>?, resultCode: Int, msg: String) {
                        DatingLogger.info(TAG, "getCarrierList success : $result")
                        // A null reply returns early, so occupationList keeps its previous value.
                        result ?: return
                        // Builds a two-level tree from a flat list: entries with parentCode 0
                        // become professions, and each gets as children the entries whose
                        // parentCode equals its code. With codes 5 (parent 0), 51 (parent 5) and
                        // 52 (parent 5), one profession with two careers results; an entry whose
                        // parent is not top-level is left out.
                        occupationList.postValue(
                                result.filter { it.parentCode == 0 }
                                        .map { parent ->
                                            DatingProfessionPicker.ProfessionEntity().apply {
                                                value = parent.content
                                                code = parent.code

                                                // The full list is scanned once per top-level entry,
                                                // so n entries with p parents cost about n times p
                                                // comparisons.
                                                careerList = result.filter {
                                                    it.parentCode == parent.code
                                                }.map { child ->
                                                    DatingProfessionPicker.CareerEntity().apply {
                                                        value = child.content
                                                        code = child.code
                                                    }
                                                }
                                            }
                                        }
                        )
                    }

                    override fun onMessageFail(errorCode: Int, exception: DlThrowable?) {
                        DatingLogger.info(TAG, "getCarrierList failed : $exception")
                    }
                }
        )
    }

    /**
     * Mirrors loadCharmLabels with the province key; a reply map without that key posts null to
     * provinceList.
     */
    fun loadProvinces() {
        val param = arrayListOf("Common_province")
        ServiceMessenger.sendMessage(
                "dating_user",
                "getItemLimits",
                Gson().toJson(param),
                object : IMessageCallback3<Map<String, SelectItemLimit>> {
                    override fun onMessageSuccess(result: Map<String, SelectItemLimit>?, resultCode: Int, msg: String) {
                        DatingLogger.info(TAG, "getProvinceList success: $result")
                        if (result != null) {
                            val limits = result["Common_province"]

                            provinceList.postValue(limits)
                        }
                    }

                    override fun onMessageFail(errorCode: Int, exception: DlThrowable?) {
                        DatingLogger.info(TAG, "getProvinceList failed: $exception")
                    }
                }
        )
    }

    /**
     * Sends the geocoded province, a formatted city string from LocationHelper and the coordinates
     * as decimal strings. The reply is only logged, so callers get no result or error.
     */
    fun updateUserLocation(address: Address) {
        val params = hashMapOf<String, String>()
        // 所在省
        params["province"] = address.adminArea
        // 所在市
        params["city"] = LocationHelper.formatAddress(address)
        // 经纬度
        params["longitude"] = address.longitude.toString()
        params["latitude"] = address.latitude.toString()

        val request = SvcRequestParam("dating_user", "updateUserLocation")
        // The params map is attached to the request object instead of being serialized to JSON as
        // the save methods do.
        request.params = params
        ServiceMessenger.sendMessage(
                request,
                object : IMessageCallback3<UpdateUserLocationResp> {
                    // The server response and code are only logged here; no LiveData is updated on
                    // success or failure.
                    override fun onMessageSuccess(resp: UpdateUserLocationResp?, code: Int, msg: String) {
                        DatingLogger.info(TAG, "updateUserLocation success " + code + "," + msg + ", " + resp)
                    }

                    override fun onMessageFail(code: Int, throwable: DlThrowable?) {
                        DatingLogger.info(TAG, "updateUserLocation failed " + throwable)
                    }
                }
        )
    }

}
