/*
 * Loads profile-related data over remote services and republishes it through LiveData for
 * observers. Remark lookups and saves go through UserInfoService2. Occupations arrive as a flat
 * list linked by parentCode and are regrouped into a two-level tree of ProfessionEntity with
 * CareerEntity children. Province and city limits are requested from ServiceMessenger with a JSON
 * array of item keys, and the nested callback classes parse the reply's data JSON into a map keyed
 * by those names before handing it to an inner IMessageCallback3. Results are posted with
 * postValue, so the callbacks may arrive on any thread, and a failure posts nothing.
 */
package com.dorvarex.datinglive.commonbusiness

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dorvarex.datinglive.common.proto.nano.CommonPbConfig
import com.dorvarex.datinglive.commonbusiness.bean.UserInfoRemark
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.commonbusiness.service.ServiceMessenger
import com.dorvarex.datinglive.commonbusiness.repository.UserInfoService2
import com.dorvarex.datinglive.framework.bean.OccupationEntity
import com.dorvarex.datinglive.framework.bean.SelectItem
import com.dorvarex.datinglive.framework.bean.SelectItemLimit
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.service.IMessageCallback2
import com.dorvarex.datinglive.framework.widget.picker.DatingProfessionPicker.CareerEntity
import com.dorvarex.datinglive.framework.widget.picker.DatingProfessionPicker.ProfessionEntity
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse
import java.lang.reflect.Type

/**
 * Each query method posts only into its own LiveData, and a failed call leaves the previous value
 * in place for observers.
 */
class UserInfoViewModel : ViewModel() {

    private val tag = "UserInfoViewModel"

    /**
     * May receive null, since the remark callback posts whatever it gets, including a null body.
     */
    val remarkLiveData: MutableLiveData<UserInfoRemark> = MutableLiveData<UserInfoRemark>()
    /**
     * Top-level occupations, each carrying its child occupations in careerList.
     */
    val occupationLiveData: MutableLiveData<List<ProfessionEntity>> = MutableLiveData<List<ProfessionEntity>>()
    /**
     * Provinces as ProfessionEntity, with the cities of each province in careerList.
     */
    val provinceListLiveData: MutableLiveData<List<ProfessionEntity>> = MutableLiveData<List<ProfessionEntity>>()
    /**
     * The province SelectItemLimit exactly as decoded, or null when the reply map lacks that key.
     */
    val provinceLimitLiveData: MutableLiveData<SelectItemLimit> = MutableLiveData<SelectItemLimit>()

    /**
     * Returns at once; the result lands later in remarkLiveData, and a failure is only logged.
     */
    fun queryRemarkUserInfo(userId: Long) {
        UserInfoService2.getUserInfoRemark(userId, object : IMessageCallback3<UserInfoRemark> {
            override fun onMessageSuccess(remark: UserInfoRemark?, code: Int, msg: String) {
                DatingLogger.info(tag, "queryRemarkUserInfo user info remark is $remark")
                remarkLiveData.postValue(remark)
            }

            override fun onMessageFail(code: Int, error: DlThrowable?) {
                DatingLogger.info(tag, "queryRemarkUserInfo user info fail ${error?.message}")
            }

        })
    }

    /**
     * Hands the caller's callback straight to the service; remarkLiveData is not updated here, so
     * queryRemarkUserInfo has to run again for the saved remark to show there.
     */
    fun saveRemark(infoRemark: UserInfoRemark, callback: IMessageCallback3<Boolean>) {
        UserInfoService2.saveUserInfoRemark(infoRemark, callback)
    }

    /**
     * Builds a two-level tree from the flat list: entries with parentCode 0 become roots, and
     * entries whose parentCode equals a root's code become its children. For example, codes 1
     * (parent 0), 11 (parent 1) and 2 (parent 0) give roots 1 and 2, with root 1 holding 11 and
     * root 2 an empty list; an entry whose parent is itself a child appears nowhere.
     */
    fun queryOccupationList() {
        UserInfoService2.getOccupations(object : IMessageCallback3<List<OccupationEntity>> {

            override fun onMessageSuccess(
                list: List<OccupationEntity>?,
                code: Int,
                msg: String
            ) {
                DatingLogger.info(tag, "queryOccupationList is $list")
                // A null list posts nothing, leaving the previous tree.
                list?.let {
                    val occupationList = list
                        .filter {
                            return@filter it.parentCode == 0
                        }.map {
                            ProfessionEntity().apply {
                                this.value = it.content
                                this.code = it.code
                                // Rescans the whole list for every root, so the work grows with
                                // roots times entries.
                                this.careerList =
                                    list.filter { secondOccupation ->
                                        return@filter secondOccupation.parentCode == it.code
                                    }.map { occupationEntity ->
                                        CareerEntity().apply {
                                            this.value = occupationEntity.content
                                            this.code = occupationEntity.code
                                        }
                                    }
                            }
                        }
                    occupationLiveData.postValue(occupationList)
                }
            }

            override fun onMessageFail(code: Int, error: DlThrowable?) {
            }

        })
    }

    /**
     * Asks for provinces and cities in one request so that cities can be grouped under their
     * province before posting.
     */
    fun queryProvinceList() {
        val itemLimitList = arrayListOf<String>()
        itemLimitList.add("Common_province")
        itemLimitList.add("Common_city")
        // Serializes to a JSON array string, here ["Common_province","Common_city"].
        val param: String =
            Gson().toJson(
                itemLimitList
            )

        val callback = object : IMessageCallback3<Map<String, SelectItemLimit>?> {

            override fun onMessageSuccess(
                resultMap: Map<String, SelectItemLimit>?,
                code: Int,
                msg: String
            ) {
                DatingLogger.info(tag, "getProvinceList success: $resultMap")
                resultMap?.let {
                    // 先获取省
                    val province = resultMap["Common_province"]
                    // 再获取市
                    val city = resultMap["Common_city"]

                    // Posts only when the map, the city entry, its selectItems and the province
                    // entry are all present; if any is missing, nothing is posted.
                    city?.let {
                        val cityList = city.selectItems
                        cityList?.let {
                            province?.let {
                                val professionEntityList = province.selectItems.map { proItem ->
                                    ProfessionEntity().apply {
                                        this.value = proItem.label
                                        this.code = proItem.id

                                        // Cities are matched to this province by parentId, so a
                                        // province with no matching city gets an empty list.
                                        this.careerList = buildCareerList(proItem.id, cityList)

                                        DatingLogger.info(
                                            tag,
                                            "getProvinceList code: $code careerList size ${this.careerList.size}"
                                        )
                                    }
                                }
                                provinceListLiveData.postValue(professionEntityList)
                            }
                        }
                    }
                }
            }

            override fun onMessageFail(code: Int, error: DlThrowable?) {
                DatingLogger.info(tag, "getProvinceList failed: $error")
            }
        }
        var extendParams: MutableMap<String, String> = HashMap()
        // ItemLimitsCallback turns the raw ConfigItem reply into the typed map and forwards it to
        // the callback above.
        ServiceMessenger.sendMessage(
            "dating_user",
            "getItemLimits",
            param,
            ItemLimitsCallback(
                callback,
                "dating_user",
                "getItemLimits"
            ),
            "", extendParams
        )

    }

    /**
     * Keeps the cities whose parentId equals proId and returns them in a new mutable ArrayList.
     * For example, proId 10 with cities {id 101, parent 10} and {id 201, parent 20} yields one
     * CareerEntity with code 101. Each call scans the full city list.
     */
    private fun buildCareerList(
        proId: Int,
        cityList: List<SelectItem>
    ): MutableList<CareerEntity> {
        var careerList = java.util.ArrayList<CareerEntity>()
        var carList = cityList.filter {
            it.parentId == proId
        }.map {
            CareerEntity().apply {
                this.value = it.label
                this.code = it.id
            }
        }

        careerList.addAll(carList)
        return careerList
    }

    /**
     * Requests only the province key and posts its SelectItemLimit without conversion; a null map
     * posts nothing, but a map missing the key posts null.
     */
    fun queryProvinceLimit() {
        val itemLimitList = arrayListOf<String>()
        itemLimitList.add("Common_province")
        val param: String =
            Gson().toJson(
                itemLimitList
            )

        val callback = object : IMessageCallback3<Map<String, SelectItemLimit>?> {

            override fun onMessageSuccess(
                resultMap: Map<String, SelectItemLimit>?,
                code: Int,
                msg: String
            ) {
                DatingLogger.info(tag, "getProvinceList success: $resultMap")
                resultMap?.let {
                    // 先获取省
                    val province = resultMap["Common_province"]
                    provinceLimitLiveData.postValue(province)
                }
            }

            override fun onMessageFail(code: Int, error: DlThrowable?) {
                DatingLogger.info(tag, "getProvinceList failed: $error")
            }
        }
        var extendParams: MutableMap<String, String> = HashMap()
        // Same service and method as queryProvinceList, decoded by ProvinceLimitsCallback.
        ServiceMessenger.sendMessage(
            "dating_user",
            "getItemLimits",
            param,
            ProvinceLimitsCallback(
                callback,
                "dating_user",
                "getItemLimits"
            ),
            "", extendParams
        )
    }

    /**
     * Adapts the framework's IMessageCallback2 over ConfigItem to the typed IMessageCallback3.
     * serviceName and methodName are used only to label the DlThrowable on failure, and a null
     * callback makes both paths do nothing beyond logging.
     */
    class ItemLimitsCallback(
        private val callback: IMessageCallback3<Map<String, SelectItemLimit>?>?,
        private val serviceName: String,
        private val methodName: String
    ) : IMessageCallback2<CommonPbConfig.ConfigItem> {
        /**
         * The transport code is passed both as the callback code and inside the DlThrowable, whose
         * message comes from a freshly built ConfigItem via get(), not from the reply.
         */
        override fun onMessageFail(code: ServiceFailResult, error: Exception?) {
            callback?.onMessageFail(
                code.code,
                DlThrowable(
                    code.code,
                    get().msg,
                    serviceName,
                    methodName,
                    error
                )
            )
        }


        /**
         * Returns a new default ConfigItem on every call.
         */
        override fun get(): CommonPbConfig.ConfigItem {
            return CommonPbConfig.ConfigItem()
        }

        override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
            // The reply is expected to be a ConfigItem whose data field holds the JSON text to
            // decode.
            val resultJson = (response.message as CommonPbConfig.ConfigItem).data
            // The TypeToken subclass keeps the generic Map<String, SelectItemLimit> type at
            // runtime, so Gson builds SelectItemLimit values instead of plain maps.
            val type: Type = ItemLimitsTypeToken().type
            DatingLogger.info("ServiceWorker", "gsonConvert type R is " + Map::class.java.simpleName)
            // Only JsonSyntaxException is caught; resultData is then null, and onMessageSuccess
            // still runs with null, which the ViewModel callbacks treat as nothing to post.
            val resultData: Map<String, SelectItemLimit>? = try {
                Gson().fromJson<Map<String, SelectItemLimit>>(resultJson, type)
            } catch (e: JsonSyntaxException) {
                DatingLogger.info("ServiceWorker", "gsonConvert error with error : " + Log.getStackTraceString(e))
                DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $resultJson")
                null
            }
            // Logged as success even when parsing produced null.
            DatingLogger.debug(
                "ServiceWorker",
                "IMessageCallback2 resultJson to gson success,   resultData = $resultData origin =" +
                        (response.message as CommonPbConfig.ConfigItem).data
            )
            // The code and msg forwarded are the ones inside the payload, not the transport
            // status.
            val code = (response.message as CommonPbConfig.ConfigItem).code
            val detail = (response.message as CommonPbConfig.ConfigItem).msg
            callback?.onMessageSuccess(
                resultData,
                code,
                detail
            )

        }

    }

    /**
     * Used only by ItemLimitsCallback; ProvinceLimitsTypeToken describes the same type.
     */
    class ItemLimitsTypeToken : TypeToken<Map<String, SelectItemLimit>>() {}

    /**
     * Behaves the same as ItemLimitsCallback and differs only in using ProvinceLimitsTypeToken, so
     * a change to one has to be repeated in the other to keep both queries consistent.
     */
    class ProvinceLimitsCallback(
        private val callback: IMessageCallback3<Map<String, SelectItemLimit>?>?,
        private val serviceName: String,
        private val methodName: String
    ) : IMessageCallback2<CommonPbConfig.ConfigItem> {
        override fun onMessageFail(code: ServiceFailResult, error: Exception?) {
            callback?.onMessageFail(
                code.code,
                DlThrowable(
                    code.code,
                    get().msg,
                    serviceName,
                    methodName,
                    error
                )
            )
        }


        override fun get(): CommonPbConfig.ConfigItem {
            return CommonPbConfig.ConfigItem()
        }

        override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
            val resultJson = (response.message as CommonPbConfig.ConfigItem).data
            val type: Type = ProvinceLimitsTypeToken().type
            DatingLogger.info("ServiceWorker", "gsonConvert type R is " + Map::class.java.simpleName)
            val resultData: Map<String, SelectItemLimit>? = try {
                // A JSON syntax error yields null here, and queryProvinceLimit then posts nothing.
                Gson().fromJson<Map<String, SelectItemLimit>>(resultJson, type)
            } catch (e: JsonSyntaxException) {
                DatingLogger.info("ServiceWorker", "gsonConvert error with error : " + Log.getStackTraceString(e))
                DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $resultJson")
                null
            }
            DatingLogger.debug(
                "ServiceWorker",
                "IMessageCallback2 resultJson to gson success,   resultData = $resultData origin =" +
                        (response.message as CommonPbConfig.ConfigItem).data
            )
            val code = (response.message as CommonPbConfig.ConfigItem).code
            val detail = (response.message as CommonPbConfig.ConfigItem).msg
            // Forwards the payload's own code and msg together with the parsed map.
            callback?.onMessageSuccess(
                resultData,
                code,
                detail
            )

        }

    }

    /**
     * Same generic type as ItemLimitsTypeToken.
     */
    class ProvinceLimitsTypeToken : TypeToken<Map<String, SelectItemLimit>>()

}
