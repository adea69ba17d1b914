/*
 * Holds the data behind the home screen's tabs and fetches it from named server functions through
 * ServiceMessenger or ServiceChannel2. Each request wraps a typed IMessageCallback3 in one of the
 * nested IMessageCallback2 adapters, which turns the response JSON into an object with gsonConvert
 * and passes it on with the response code and detail. The inner callback then posts the result or
 * an error into the LiveData fields. Tab ids choose slots in parallel lists: "exclusive_id" and
 * all other tabs share numbered paging, while "makefriend_id" uses the seven-room requests, which
 * page by an extend token. Per-slot loading flags drop overlapping requests, and each successful
 * load stamps a time that isRoomDataStale reads.
 */
package com.dorvarex.datinglive.home.viewmodel

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.dorvarex.datinglive.common.proto.nano.CommonPbConfig
import com.dorvarex.datinglive.commonbusiness.bean.UserFriendCondition
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.commonbusiness.service.ServiceMessenger
import com.dorvarex.datinglive.commonbusiness.service.SvcRequestParam
import com.dorvarex.datinglive.commonbusiness.service.toSvcRequest
import com.dorvarex.datinglive.framework.AppPreferences
import com.dorvarex.datinglive.framework.bean.SelectItem
import com.dorvarex.datinglive.framework.bean.SelectItemLimit
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.service.IMessageCallback2
import com.dorvarex.datinglive.framework.service.ServiceChannel2
import com.dorvarex.datinglive.framework.widget.picker.DatingProfessionPicker
import com.dorvarex.datinglive.home.model.BannerBean
import com.dorvarex.datinglive.home.model.IndexRecommendData
import com.dorvarex.datinglive.home.model.LiveRoom7ListRespData
import com.dorvarex.datinglive.home.model.QueryUserLiveIntervalDTO
import com.dorvarex.datinglive.home.model.UserLiveIntervalVO
import com.dorvarex.datinglive.home.model.VideoRoom
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse

/**
 * @Description: 首页内容Tab的ViewModel
 */
class HomeDatingViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Copied from the hasMore argument whenever a seven-room request ends, whether it succeeds or
     * fails. Refresh calls pass true and next-page calls pass the default false.
     * hasMoreRooms("makefriend_id") returns it.
     */
    private var makeFriendHasMore = false

    /**
     * Receives the decoded list from fetchBannerList whenever it is non-null, whatever the
     * response code. A null list leaves the current value as it is.
     */
    val banners = MutableLiveData<List<BannerBean>>()
    /**
     * Receives the DlThrowable that a banner adapter builds from a transport failure.
     */
    val bannerError = MutableLiveData<DlThrowable>()

    /**
     * Posted only when getUserFriendCondition answers with code 0. The decoded object may be null
     * and is posted as it is.
     */
    val friendCondition = MutableLiveData<UserFriendCondition>()

    /**
     * Holds the "Common_province" entry of the getItemLimits map. It is posted as null when the
     * map has no such key.
     */
    val itemLimit = MutableLiveData<SelectItemLimit>()

    /**
     * Filled by ProvinceListCallback with provinces, each carrying the cities whose parentId
     * matches it.
     */
    val professionList = MutableLiveData<List<DatingProfessionPicker.ProfessionEntity>>()

    /**
     * Interval from queryGuestLiveInterval. A code-0 answer with no data or no interval posts 0.
     */
    val datingDuration = MutableLiveData<Long>()

    /**
     * Slot 0 serves "makefriend_id" and every tab other than "exclusive_id"; slot 1 serves
     * "exclusive_id". Each successful page replaces the whole list instead of appending to it.
     */
    private val liveRoomLists = arrayListOf(
        MutableLiveData<ArrayList<VideoRoom>>(), // 默认Tab
        MutableLiveData<ArrayList<VideoRoom>>()  // 独家专属
    )

    /**
     * Last seven-room response. Besides feeding observers, its extend field is read back by
     * requestSevenRooms as the token for the next page.
     */
    val liveRoom7List = MutableLiveData<LiveRoom7ListRespData>()

    /**
     * Slots follow getLiveRoomError: 0 is for the default paged tabs, 1 for the seven-room
     * requests and 2 for "exclusive_id".
     */
    private val liveRoomErrors = arrayListOf(
        MutableLiveData<DlThrowable>(),
        MutableLiveData<DlThrowable>(),
        MutableLiveData<DlThrowable>()
    )

    /**
     * Slot 0 is the default tab and slot 1 is exclusive. Each starts at 1 and is sent as "page".
     * It goes up by one after each code-0 response and is set back to 1 by reloadLiveRoomPage.
     */
    private val pageNumbers = arrayListOf(1, 1)//默认Tab和独家专属有单独的页数

    // 0 默认Tab的推荐，搜索 ; 1 七人房 ; 2 独家专属的推荐，搜索
    private val loadingFlags = arrayListOf(false, false, false)

    // 0 默认Tab ; 1 七人房 ; 2 独家专属
    private val roomDataLastLoadSuccessTime = arrayListOf<Long>(-1, -1, -1)

    companion object

    /**
     * Asks dating_user/getUserFriendCondition over ServiceChannel2. The result reaches
     * friendCondition only on code 0. Non-zero codes and failures are just logged, so observers
     * keep their old value.
     */
    fun fetchUserFriendCondition() {
        val serviceRequest = SvcRequestParam(
            "dating_user",
            "getUserFriendCondition"
        )

        val databackSvcCallback = object : IMessageCallback3<UserFriendCondition> {
            override fun onMessageSuccess(data: UserFriendCondition?, code: Int, msg: String) {
                DatingLogger.info(
                    "HomeDatingViewModel",
                    "getUserFriendCondition success :" + code + "," + msg + ", " + data
                )

                // Any non-zero code falls into the empty branch, so the response is dropped after
                // logging.
                when (code) {
                    0 -> {
                        friendCondition.postValue(data)
                    }
                    else -> {
                    }
                }
            }

            override fun onMessageFail(code: Int, ex: DlThrowable?) {
                DatingLogger.info(
                    "HomeDatingViewModel", "getUserFriendCondition failed : " + ex
                )
            }
        }
        // The same server and function names are given to the adapter, so a failure's DlThrowable
        // records which call failed.
        val svcRequest = serviceRequest.toSvcRequest()

        ServiceChannel2.sendRequest(
            svcRequest,
            UserFriendConditionCallback(
                databackSvcCallback,
                serviceRequest.serverName,
                serviceRequest.functionName
            )
        )
    }

    /**
     * Requests getItemLimits with a JSON array naming the single type key. ItemLimitsCallback
     * decodes the reply into a map from type key to SelectItemLimit, and only the province entry
     * is posted to itemLimit.
     */
    fun fetchProvinceList() {
        val typeList = arrayListOf("Common_province")
        val gson = Gson()
        // Gson writes the one-element list as a JSON array holding the string "Common_province".
        val dataJson = gson.toJson(typeList)
        val databackSvcCallback = object : IMessageCallback3<Map<String, SelectItemLimit>> {
            override fun onMessageSuccess(data: Map<String, SelectItemLimit>?, code: Int, msg: String) {
                DatingLogger.info(
                    "HomeDatingViewModel", "getProvinceList success: $data"
                )

                if (data != null) {
                    // If the map lacks the key, the lookup gives null and null is posted.
                    itemLimit.postValue(data["Common_province"])
                }
            }

            override fun onMessageFail(code: Int, ex: DlThrowable?) {
                DatingLogger.info("HomeDatingViewModel", "getProvinceList failed: $ex")
            }
        }
        val showLoading = ""
        val mHadTokenMap = HashMap<String, String>()
        ServiceMessenger.sendMessage(
            "dating_user",
            "getItemLimits",
            dataJson,
            ItemLimitsCallback(
                databackSvcCallback,
                "dating_user",
                "getItemLimits"
            ), showLoading, mHadTokenMap
        )
    }

    /**
     * Asks dating_live_info/queryGuestLiveInterval for one user's interval. IntervalCallback
     * decodes the reply and the inner callback posts it to datingDuration on code 0.
     */
    fun fetchDatingDuration(userUid: Int) {
        val requestData = QueryUserLiveIntervalDTO(
            null,
            null,
            userUid
        )
        // With default Gson settings the two null fields of the DTO are left out of the JSON, so
        // only the uid field is sent.
        val gson = Gson()
        val data = gson.toJson(requestData)
        val databackSvcCallback = object : IMessageCallback3<UserLiveIntervalVO> {
            override fun onMessageSuccess(data: UserLiveIntervalVO?, code: Int, msg: String) {
                DatingLogger.info("HomeDatingViewModel", "getDatingDuration success: $data")

                when (code) {
                    // Code 0 with null data or a null interval posts 0L rather than leaving the
                    // old value.
                    0 -> datingDuration.postValue(data?.interval ?: 0L)
                    else -> {
                    }
                }
            }

            override fun onMessageFail(code: Int, ex: DlThrowable?) {
                DatingLogger.info("HomeDatingViewModel", "getDatingDuration failed: $ex")
            }
        }
        val showLoading = ""
        val mHadTokenMap = HashMap<String, String>()
        ServiceMessenger.sendMessage(
            "dating_live_info",
            "queryGuestLiveInterval",
            data,
            IntervalCallback(
                databackSvcCallback,
                "dating_live_info",
                "queryGuestLiveInterval"
            ), showLoading, mHadTokenMap
        )
    }

    /**
     * Keeps the items whose parentId equals the given id and turns each one into a CareerEntity,
     * with label as value and id as code, in input order. Example: parentId 3 over items with
     * parentIds 3, 5, 3 gives two entities, the first and the third. No match gives an empty list.
     */
    private fun buildCareerList(parentId: Int, list: List<SelectItem>): List<DatingProfessionPicker.CareerEntity> {
        val resultList = ArrayList<DatingProfessionPicker.CareerEntity>()
        val filterList = ArrayList<SelectItem>().apply {
            for (item in list) {
                if (parentId == item.parentId) {
                    add(item)
                }
            }
        }
        val childList = ArrayList<DatingProfessionPicker.CareerEntity>().apply {
            for (item in filterList) {
                val careerEntity = DatingProfessionPicker.CareerEntity()
                careerEntity.value = item.label
                careerEntity.code = item.id
                add(careerEntity)
            }
        }
        resultList.addAll(childList)
        return resultList
    }

    /**
     * 向BE请求相应Tab的bannerList
     * tabId--> position  映射关系： "makefriend_id"--》0 ; "exclusive_id"--》1; 其他--》0
     */
    fun fetchBannerList(tabId: String) {
        // Any tabId other than "exclusive_id", including "makefriend_id", asks for banner position
        // 0.
        fetchBannerList(if (tabId == "exclusive_id") 1 else 0)
    }

    /**
     * Sends the position to dating_api/banners as a map. On success any non-null list is posted
     * whatever the code. A transport failure posts to bannerError instead.
     */
    private fun fetchBannerList(position: Int) {
        val requestMap = hashMapOf(
            Pair("position", position)
        )
        val databackSvcCallback = object : IMessageCallback3<List<BannerBean>> {

            override fun onMessageSuccess(data: List<BannerBean>?, code: Int, msg: String) {
                DatingLogger.info(
                    "HomeDatingViewModel", "queryBannerList success: code: $code, response: $data"
                )
                if (data != null) {
                    banners.postValue(data)
                }
            }

            override fun onMessageFail(code: Int, ex: DlThrowable?) {
                DatingLogger.info("HomeDatingViewModel", "queryBannerList failed: code: $code, ex: $ex")
                bannerError.postValue(ex)
            }
        }

        ServiceMessenger.sendMapWithCallback(
            "dating_api",
            "banners",
            requestMap,
            BannerListCallback(
                databackSvcCallback,
                "dating_api",
                "banners"
            )
        )
    }

    /**
     * tabId--> type  映射关系： "makefriend_id"--》0 ; "exclusive_id"--》1; 其他--》0
     */
    private fun fetchLiveRoomList(tabId: String) {
        // Picks every slot from one test on the tab id. For "exclusive_id" it reads
        // pageNumbers[1], uses loading flag 2, timestamp 2, liveRoomLists[1] and
        // liveRoomErrors[2]. For any other tab every index is 0. The loading flag must already
        // have been set by loadLiveRoomPage or reloadLiveRoomPage.
        val isExclusive = tabId == "exclusive_id"
        val index1 = if (isExclusive) 1 else 0
        val index2 = if (isExclusive) 2 else 0
        val index3 = if (isExclusive) 2 else 0
        // 独家专属 1 ; 其他 0
        val type = if (isExclusive) 1 else 0
        val liveRoomList = if (isExclusive) liveRoomLists[1] else liveRoomLists[0]
        val error = if (isExclusive) liveRoomErrors[2] else liveRoomErrors[0]

        // The page size of 50 is the same threshold isLastPage uses to decide that a page was the
        // last.
        val requestData = hashMapOf(
            "page" to pageNumbers[index1],
            "pageSize" to 50,
            "roomType" to type
        )
        val databackSvcCallback = object : IMessageCallback3<IndexRecommendData> {
            override fun onMessageSuccess(data: IndexRecommendData?, code: Int, msg: String) {
                DatingLogger.info(
                    "HomeDatingViewModel",
                    "queryLiveRoom tabId = $tabId,page = $index1,pageSize = 50,roomType = $type, success: code: $code, response: $data"
                )
                // Only code 0 stamps the load time, replaces the list and moves the page on. A
                // missing body or missing list gives an empty list rather than skipping the
                // update. Other codes post DlThrowable(code, msg) and leave the page number alone,
                // so the same page is asked for next time.
                when (code) {
                    0 -> {
                        // 请求成功，将更新上次完成数据加载的时间
                        roomDataLastLoadSuccessTime[index3] = System.currentTimeMillis()
                        if (data != null) {
                            val list = data.list ?: arrayListOf()
                            liveRoomList.value = list
                        } else {
                            liveRoomList.value = ArrayList()
                        }

                        // The page number moves only after success, so a failed request leaves the
                        // counter in place and the same page is retried.
                        pageNumbers[index1]++//页数+1
                    }
                    else -> {
                        error.postValue(DlThrowable(code, msg))
                    }
                }
                // Cleared on every outcome so the next load for this slot is not blocked.
                loadingFlags[index2] = false
            }

            // A transport failure posts the adapter's DlThrowable and frees the loading flag. The
            // page number and the timestamp stay as they were.
            override fun onMessageFail(code: Int, ex: DlThrowable?) {
                DatingLogger.info(
                    "HomeDatingViewModel",
                    "queryLiveRoom tabId = $tabId,page = $index1,pageSize = 50,roomType = $type, failed: code: $code, ex: $ex"
                )
                error.postValue(ex)
                loadingFlags[index2] = false
            }
        }

        ServiceMessenger.sendMapWithCallback(
            "dating_api",
            "indexRecommend",
            requestData,
            IndexRecommendCallback(
                databackSvcCallback,
                "dating_api",
                "indexRecommend"
            )
        )
    }

    /**
     * tabId--> type  映射关系： "makefriend_id"--》0 ; "exclusive_id"--》1; 其他--》0
     */
    private fun searchLiveRoom(tabId: String, nick: String) {
        // Same slot choice and result handling as fetchLiveRoomList, but adds "nick" and calls
        // searchRoom. It shares the tab's page counter, so a search started without a reload
        // continues from the counter's current page.
        val isExclusive = tabId == "exclusive_id"
        val index1 = if (isExclusive) 1 else 0
        val index2 = if (isExclusive) 2 else 0
        val index3 = if (isExclusive) 2 else 0
        // 独家专属 1 ; 其他 0
        val type = if (isExclusive) 1 else 0
        val liveRoomList = if (isExclusive) liveRoomLists[1] else liveRoomLists[0]
        val error = if (isExclusive) liveRoomErrors[2] else liveRoomErrors[0]

        val requestData = hashMapOf(
            "nick" to nick,
            "page" to pageNumbers[index1],
            "pageSize" to 50,
            "roomType" to type
        )
        val databackSvcCallback = object : IMessageCallback3<IndexRecommendData> {
            override fun onMessageSuccess(data: IndexRecommendData?, code: Int, msg: String) {
                DatingLogger.info(
                    "HomeDatingViewModel", "searchLiveRoom tabId = $tabId,page = $index1,pageSize = 50,roomType = $type, success: code: $code, response: $data"
                )
                // 请求成功，将更新上次完成数据加载的时间
                when (code) {
                    // On code 0 the time is stamped, the list is replaced (empty when there is no
                    // body or list) and the shared page counter moves on.
                    0 -> {
                        roomDataLastLoadSuccessTime[index3] = System.currentTimeMillis()
                        if (data != null) {
                            val list = data.list ?: arrayListOf()
                            liveRoomList.value = list
                        } else {
                            liveRoomList.value = ArrayList()
                        }

                        // Moving this counter also affects the next plain recommend request for
                        // the same tab, because both paths read the same slot.
                        pageNumbers[index1]++
                    }
                    else -> {
                        error.postValue(DlThrowable(code, msg))
                    }
                }
                loadingFlags[index2] = false
            }

            // Failure posts the DlThrowable to the tab's error slot and frees its loading flag.
            override fun onMessageFail(code: Int, ex: DlThrowable?) {
                DatingLogger.info(
                    "HomeDatingViewModel", "searchLiveRoom tabId = $tabId,page = $index1,pageSize = 50,roomType = $type, failed: code: $code, ex: $ex"
                )
                error.postValue(ex)
                loadingFlags[index2] = false
            }
        }

        ServiceMessenger.sendMapWithCallback(
            "dating_api",
            "searchRoom",
            requestData,
            SearchRoomCallback(
                databackSvcCallback,
                "dating_api",
                "searchRoom"
            )
        )
    }

    /**
     * 这个是给七人房使用的
     * @param extend 上一次请求返回的extend
     * @param pageSize 每页请求的条数
     * @param userLimit 房间人数限制
     */
    private fun fetchLiveRoom7List(
        extend: String = "",
        pageSize: Int = 50,
        userLimit: Int = 5,
        hasMore: Boolean = false
    ) {
        // Pages by the opaque extend token from the previous response rather than by a page
        // number. An empty token comes from refreshSevenRooms or from the first request.
        val requestData = hashMapOf(
            "pageSize" to pageSize,
            "extend" to extend,
            "roomUserLimit" to userLimit
        )
        val databackSvcCallback = object : IMessageCallback3<LiveRoom7ListRespData> {
            // The response code is not checked. Any non-null body counts as success: it stamps
            // timestamp 1 and is posted. A null body posts DlThrowable(code, msg) to error slot 1.
            override fun onMessageSuccess(data: LiveRoom7ListRespData?, code: Int, msg: String) {
                DatingLogger.info("HomeDatingViewModel", "queryLiveRoom7List success: code: $code, response: $data")

                // hasMore was fixed when the request was built, so this records whether the
                // request was a refresh, not anything taken from the response.
                makeFriendHasMore = hasMore

                if (data != null) {
                    // 请求成功，将更新上次完成数据加载的时间
                    roomDataLastLoadSuccessTime[1] = System.currentTimeMillis()
                    liveRoom7List.postValue(data)
                } else {
                    liveRoomErrors[1].postValue(DlThrowable(code, msg))
                }

                // Frees the seven-room slot whatever the outcome, so requestSevenRooms and
                // refreshSevenRooms can send again.
                loadingFlags[1] = false
            }

            // A transport failure still copies hasMore into makeFriendHasMore, posts to error slot
            // 1 and frees the loading flag.
            override fun onMessageFail(code: Int, ex: DlThrowable?) {
                DatingLogger.info("HomeDatingViewModel", "queryLiveRoom7List failed: code: $code, ex: $ex")
                makeFriendHasMore = hasMore
                liveRoomErrors[1].postValue(ex)
                loadingFlags[1] = false
            }
        }

        ServiceMessenger.sendMapWithCallback(
            "dating_api",
            "sevenRoomRecommend",
            requestData,
            LiveRoom7ListCallback(
                databackSvcCallback,
                "dating_api",
                "sevenRoomRecommend"
            )
        )
    }

    /**
     * Like fetchLiveRoom7List, but sends the search text as "keyword" to sevenRoomSearch. Results
     * go into the same liveRoom7List, so a search reply's extend token is what the next request
     * sends, whichever path that request takes.
     */
    private fun searchLiveRoom7List(
        orig: String = "",
        extend: String = "",
        pageSize: Int = 50,
        userLimit: Int = 5,
        hasMore: Boolean = false
    ) {
        val requestData = hashMapOf(
            "keyword" to orig,
            "pageSize" to pageSize,
            "extend" to extend,
            "roomUserLimit" to userLimit
        )
        val databackSvcCallback = object : IMessageCallback3<LiveRoom7ListRespData> {
            override fun onMessageSuccess(data: LiveRoom7ListRespData?, code: Int, msg: String) {
                DatingLogger.info("HomeDatingViewModel", "queryLiveRoom7List success: code: $code, response: $data")

                makeFriendHasMore = hasMore

                // As in fetchLiveRoom7List, the code is ignored: a non-null body is posted and
                // stamped, and a null body becomes an error in slot 1.
                if (data != null) {
                    // 请求成功，将更新上次完成数据加载的时间
                    roomDataLastLoadSuccessTime[1] = System.currentTimeMillis()
                    liveRoom7List.postValue(data)
                } else {
                    liveRoomErrors[1].postValue(DlThrowable(code, msg))
                }

                loadingFlags[1] = false
            }

            override fun onMessageFail(code: Int, ex: DlThrowable?) {
                DatingLogger.info("HomeDatingViewModel", "queryLiveRoom7List failed: code: $code, ex: $ex")
                makeFriendHasMore = hasMore
                liveRoomErrors[1].postValue(ex)
                loadingFlags[1] = false
            }
        }

        ServiceMessenger.sendMapWithCallback(
            "dating_api",
            "sevenRoomSearch",
            requestData,
            SevenRoomSearchCallback(
                databackSvcCallback,
                "dating_api",
                "sevenRoomSearch"
            )
        )
    }

    /**
     * tabId--> type  映射关系： "makefriend_id"--》0 ; "exclusive_id"--》1; 其他--》0
     */
    private fun loadLiveRoomPage(tabId: String, nick: String) {
        // Flag 2 is for "exclusive_id" and flag 0 for every other tab. A call made while that flag
        // is set is dropped, not queued. An empty nick chooses the recommend request and any other
        // text chooses search.
        val index = if (tabId == "exclusive_id") 2 else 0

        if (!loadingFlags[index]) {
            loadingFlags[index] = true
            if (TextUtils.isEmpty(nick)) {
                fetchLiveRoomList(tabId)
            } else {
                searchLiveRoom(tabId, nick)
            }
        }
    }

    /**
     * Restarts a paged tab from page 1. It also asks again for the banners that match the tab.
     */
    private fun reloadLiveRoomPage(tabId: String, nick: String) {
        val isExclusive = tabId == "exclusive_id"
        val index = if (tabId == "exclusive_id") 2 else 0
        val bannerPosition = if (isExclusive) 1 else 0
        val page = if (isExclusive) 1 else 0

        // The banner request is not covered by this flag; it is only sent when the room reload
        // itself is accepted.
        if (!loadingFlags[index]) {
            loadingFlags[index] = true
            fetchBannerList(bannerPosition)
            // Must come before the request is built, because fetchLiveRoomList and searchLiveRoom
            // read pageNumbers while building their maps. Example: exclusive at page 4 is reset to
            // 1, asks for page 1, and on success becomes 2.
            pageNumbers[page] = 1
            if (TextUtils.isEmpty(nick)) {
                fetchLiveRoomList(tabId)
            } else {
                searchLiveRoom(tabId, nick)
            }
        }
    }

    /**
     * Asks for the next seven-room page with the extend of the last applied liveRoom7List value,
     * or an empty token if none has arrived yet. Because results arrive through postValue, value
     * shows a response only once the main thread has applied it.
     */
    private fun requestSevenRooms(nick: String) {
        if (!loadingFlags[1]) {
            loadingFlags[1] = true
            if (TextUtils.isEmpty(nick)) {
                val extend = liveRoom7List.value?.extend ?: ""
                fetchLiveRoom7List(extend)
            } else {
                val extend = liveRoom7List.value?.extend ?: ""
                searchLiveRoom7List(nick, extend)
            }
        }
    }

    /**
     * Leaves extend at its default so the list starts over. It passes hasMore = true, which the
     * callbacks copy into makeFriendHasMore.
     */
    private fun refreshSevenRooms(nick: String) {
        if (!loadingFlags[1]) {
            loadingFlags[1] = true
            if (TextUtils.isEmpty(nick)) {
                fetchLiveRoom7List(hasMore = true)
            } else {
                searchLiveRoom7List(nick, hasMore = true)
            }
        }
    }

    /**
     * 根据Tab获取相应的房间列表
     */
    fun getLiveRoomList(tabId: String): MutableLiveData<ArrayList<VideoRoom>> {
        return if (tabId == "exclusive_id") {
            liveRoomLists[1]
        } else {
            // makefriend_id 和其他Tab 都相同处理
            liveRoomLists[0]
        }
    }

    /**
     * 根据Tab获取相应的Error列表
     */
    fun getLiveRoomError(tabId: String): MutableLiveData<DlThrowable> {
        // Unlike the room lists, "makefriend_id" gets its own slot 1, where the seven-room
        // requests post their errors.
        return when (tabId) {
            "exclusive_id" -> liveRoomErrors[2]
            "makefriend_id" -> liveRoomErrors[1]
            else -> liveRoomErrors[0]
        }
    }

    /**
     * 距离上次成功加载房间数据是否已超过自动刷新间隔
     */
    fun isRoomDataStale(tabId: String): Boolean {
        // Slot 1 for "makefriend_id" is the timestamp the seven-room callbacks stamp. Slots start
        // at -1, so before any success the difference is always above the interval. Example with a
        // 60 s interval: a success at 1,000,000 ms is stale from 1,060,000 ms on and fresh at
        // 1,059,999 ms.
        val index = if (tabId == "exclusive_id") {
            2
        } else if (tabId == "makefriend_id") {
            1
        } else { 0 }
        val roomDataLastLoadTime = System.currentTimeMillis()
        val subResult = roomDataLastLoadTime - roomDataLastLoadSuccessTime[index]
        return subResult >= getAutoRefreshInterval()
    }

    /**
     * The tab is not looked at. A null list or one shorter than the page size of 50 counts as the
     * last page, while exactly 50 items does not.
     */
    fun isLastPage(tabId: String, roomData: List<Any>?): Boolean {
        // 请求到的总数比请求时候需要的少，说明已经是最后一页了
        return roomData == null || roomData.size < 50
    }

    /**
     * For paged tabs this is true only while the counter is still 1, that is, before any code-0
     * page since creation or the last reload. For "makefriend_id" it returns the flag set by the
     * last seven-room response.
     */
    fun hasMoreRooms(tabId: String): Boolean {
        return when (tabId) {
            "exclusive_id" -> pageNumbers[1] == 1
            "makefriend_id" -> makeFriendHasMore
            else -> pageNumbers[0] == 1
        }
    }

    /**
     * The preference holds seconds, with 60 by default, and multiplying by 1000L makes the result
     * a Long in milliseconds. Example: 60 gives 60,000. It is read on each call, so a changed
     * preference affects the next staleness check.
     */
    private fun getAutoRefreshInterval(): Long {
        val refreshInterval =
            AppPreferences.getInstance().getInt("live_room_default_auto_refresh_interval", 60) * 1000L
        return refreshInterval
    }

    /**
     * Loads the next page for the tab. "makefriend_id" goes to the seven-room path and all others
     * to the numbered pages. An empty keyword asks for recommendations instead of a search.
     */
    fun searchTab(tabId: String, keyword: String) {
        when (tabId) {
            "makefriend_id" -> {
                requestSevenRooms(keyword)
            }
            else -> {
                loadLiveRoomPage(tabId, keyword)
            }
        }
    }

    /**
     * Starts the tab over. Paged tabs also reload their banners and reset their page to 1; the
     * seven-room path drops the extend token and requests no banners.
     */
    fun refreshTab(tabId: String, keyword: String) {
        when (tabId) {
            "makefriend_id" -> {
                refreshSevenRooms(keyword)
            }
            else -> {
                reloadLiveRoomPage(tabId, keyword)
            }
        }
    }

    /**
     * Adapts the untyped ConfigItem response for the banner list. The JSON text in
     * response.message.message becomes a List<BannerBean>, which is handed on with the message's
     * code and detail. A null inner callback makes both outcomes do nothing.
     */
    class BannerListCallback constructor(
        private val callback: IMessageCallback3<List<BannerBean>>?,
        private val serverName: String,
        private val functionName: String
    ) : IMessageCallback2<CommonPbConfig.ConfigItem> {
        /**
         * Builds a new empty ConfigItem on every call; onMessageFail takes the error detail from
         * it, not from the server.
         */
        override fun get(): CommonPbConfig.ConfigItem = CommonPbConfig.ConfigItem()

        override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
            // The anonymous TypeToken subclass keeps the List<BannerBean> element type at runtime,
            // which Gson needs because generic arguments are erased.
            val resultData = ServiceMessenger.gsonConvert<List<BannerBean>>(
                response.message.message, object : TypeToken<List<BannerBean>>() {}.type
            )

            DatingLogger.debug(
                "ServiceWorker",
                "IMessageCallback2 resultJson to gson success,   resultData = " + resultData + " origin =" + response.message.message
            )
            callback?.onMessageSuccess(
                resultData,
                response.message.code,
                response.message.detail
            )
        }

        /**
         * Wraps the failure code, the detail of a fresh ConfigItem, the server and function names
         * and the cause in one DlThrowable, and passes the same code separately.
         */
        override fun onMessageFail(errorCode: ServiceFailResult, e: Exception?) {
            callback?.onMessageFail(
                errorCode.code,
                DlThrowable(
                    errorCode.code,
                    get().detail,
                    serverName,
                    functionName,
                    e
                )
            )
        }
    }

    /**
     * Same adapter as BannerListCallback but decodes an IndexRecommendData page for
     * indexRecommend. fetchLiveRoomList reads its list field.
     */
    class IndexRecommendCallback constructor(
        private val callback: IMessageCallback3<IndexRecommendData>?,
        private val serverName: String,
        private val functionName: String
    ) : IMessageCallback2<CommonPbConfig.ConfigItem> {
        override fun get(): CommonPbConfig.ConfigItem = CommonPbConfig.ConfigItem()

        override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
            val resultData = ServiceMessenger.gsonConvert<IndexRecommendData>(
                response.message.message, object : TypeToken<IndexRecommendData>() {}.type
            )

            DatingLogger.debug(
                "ServiceWorker",
                "IMessageCallback2 resultJson to gson success,   resultData = " + resultData + " origin =" + response.message.message
            )
            callback?.onMessageSuccess(
                resultData,
                response.message.code,
                response.message.detail
            )
        }

        /**
         * Passes transport failures on as a DlThrowable naming indexRecommend, which
         * fetchLiveRoomList posts to the tab's error slot.
         */
        override fun onMessageFail(errorCode: ServiceFailResult, e: Exception?) {
            callback?.onMessageFail(
                errorCode.code,
                DlThrowable(
                    errorCode.code,
                    get().detail,
                    serverName,
                    functionName,
                    e
                )
            )
        }
    }

    /**
     * Decodes searchRoom replies into the same IndexRecommendData shape, so searchLiveRoom treats
     * search results exactly like recommendations.
     */
    class SearchRoomCallback constructor(
        private val callback: IMessageCallback3<IndexRecommendData>?,
        private val serverName: String,
        private val functionName: String
    ) : IMessageCallback2<CommonPbConfig.ConfigItem> {
        override fun get(): CommonPbConfig.ConfigItem = CommonPbConfig.ConfigItem()

        override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
            val resultData = ServiceMessenger.gsonConvert<IndexRecommendData>(
                response.message.message, object : TypeToken<IndexRecommendData>() {}.type
            )

            DatingLogger.debug(
                "ServiceWorker",
                "IMessageCallback2 resultJson to gson success,   resultData = " + resultData + " origin =" + response.message.message
            )
            callback?.onMessageSuccess(
                resultData,
                response.message.code,
                response.message.detail
            )
        }

        /**
         * Failure handling matches the other adapters: code, fresh-item detail, names and cause go
         * into one DlThrowable.
         */
        override fun onMessageFail(errorCode: ServiceFailResult, e: Exception?) {
            callback?.onMessageFail(
                errorCode.code,
                DlThrowable(
                    errorCode.code,
                    get().detail,
                    serverName,
                    functionName,
                    e
                )
            )
        }
    }

    /**
     * Decodes sevenRoomRecommend replies into LiveRoom7ListRespData, the type whose extend field
     * drives the next seven-room request.
     */
    class LiveRoom7ListCallback constructor(
        private val callback: IMessageCallback3<LiveRoom7ListRespData>?,
        private val serverName: String,
        private val functionName: String
    ) : IMessageCallback2<CommonPbConfig.ConfigItem> {
        override fun get(): CommonPbConfig.ConfigItem = CommonPbConfig.ConfigItem()

        override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
            val resultData = ServiceMessenger.gsonConvert<LiveRoom7ListRespData>(
                response.message.message,
                object : TypeToken<LiveRoom7ListRespData>() {}.type
            )

            DatingLogger.debug(
                "ServiceWorker",
                "IMessageCallback2 resultJson to gson success,   resultData = " + resultData + " origin =" + response.message.message
            )
            callback?.onMessageSuccess(
                resultData,
                response.message.code,
                response.message.detail
            )
        }

        /**
         * The DlThrowable built here is what fetchLiveRoom7List posts to error slot 1.
         */
        override fun onMessageFail(errorCode: ServiceFailResult, e: Exception?) {
            callback?.onMessageFail(
                errorCode.code,
                DlThrowable(
                    errorCode.code,
                    get().detail,
                    serverName,
                    functionName,
                    e
                )
            )
        }
    }

    /**
     * Same decoding as LiveRoom7ListCallback, for sevenRoomSearch replies, so both seven-room
     * paths hand the same type to liveRoom7List.
     */
    class SevenRoomSearchCallback constructor(
        private val callback: IMessageCallback3<LiveRoom7ListRespData>?,
        private val serverName: String,
        private val functionName: String
    ) : IMessageCallback2<CommonPbConfig.ConfigItem> {
        override fun get(): CommonPbConfig.ConfigItem = CommonPbConfig.ConfigItem()

        override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
            val resultData = ServiceMessenger.gsonConvert<LiveRoom7ListRespData>(
                response.message.message,
                object : TypeToken<LiveRoom7ListRespData>() {}.type
            )

            DatingLogger.debug(
                "ServiceWorker",
                "IMessageCallback2 resultJson to gson success,   resultData = " + resultData + " origin =" + response.message.message
            )
            callback?.onMessageSuccess(
                resultData,
                response.message.code,
                response.message.detail
            )
        }

        /**
         * Failures carry the sevenRoomSearch names, so the shared error slot still shows which
         * request failed.
         */
        override fun onMessageFail(errorCode: ServiceFailResult, e: Exception?) {
            callback?.onMessageFail(
                errorCode.code,
                DlThrowable(
                    errorCode.code,
                    get().detail,
                    serverName,
                    functionName,
                    e
                )
            )
        }
    }

    /**
     * Decodes queryGuestLiveInterval replies into UserLiveIntervalVO for fetchDatingDuration,
     * which then checks the code itself.
     */
    class IntervalCallback constructor(
        private val callback: IMessageCallback3<UserLiveIntervalVO>?,
        private val serverName: String,
        private val functionName: String
    ) : IMessageCallback2<CommonPbConfig.ConfigItem> {
        override fun get(): CommonPbConfig.ConfigItem = CommonPbConfig.ConfigItem()

        override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
            val resultData = ServiceMessenger.gsonConvert<UserLiveIntervalVO>(
                response.message.message,
                object : TypeToken<UserLiveIntervalVO>() {}.type
            )

            DatingLogger.debug(
                "ServiceWorker",
                "IMessageCallback2 resultJson to gson success,   resultData = " + resultData + " origin =" + response.message.message
            )
            callback?.onMessageSuccess(
                resultData,
                response.message.code,
                response.message.detail
            )
        }

        /**
         * The transport failure goes to fetchDatingDuration's callback, which only logs it.
         */
        override fun onMessageFail(errorCode: ServiceFailResult, e: Exception?) {
            callback?.onMessageFail(
                errorCode.code,
                DlThrowable(
                    errorCode.code,
                    get().detail,
                    serverName,
                    functionName,
                    e
                )
            )
        }
    }

    /**
     * Builds the two-level picker list from a getItemLimits map. Each province becomes a
     * ProfessionEntity whose careerList holds the cities with that province's id as parentId. It
     * returns without posting if the province entry, the city entry or the city items are missing.
     */
    class ProvinceListCallback constructor(private val viewModel: HomeDatingViewModel) : IMessageCallback3<Map<String, SelectItemLimit>> {
        override fun onMessageSuccess(data: Map<String, SelectItemLimit>?, code: Int, msg: String) {

            DatingLogger.info("HomeDatingViewModel", "getProvinceList success: $data")

            if (data != null) {

                val map: Map<String, SelectItemLimit> = data

                val provinces = map["Common_province"] ?: return

                val provincesList = provinces.selectItems

                val cities = map["Common_city"] ?: return

                val citiesList = cities.selectItems ?: return

                // Order follows the province items. Example: provinces with ids 1 and 2 and cities
                // with parentIds 1, 1, 2 give two and one children. buildCareerList scans every
                // city for each province.
                viewModel.professionList.postValue(provincesList.map {
                    DatingProfessionPicker.ProfessionEntity().apply {
                        value = it.label
                        this.code = it.id
                        careerList = viewModel.buildCareerList(it.id, citiesList)
                        DatingLogger.info("HomeDatingViewModel", "getProvinceList code: $code " + "careerList size ${careerList.size}")
                    }
                })
            }
        }

        /**
         * A failure is only logged; professionList keeps its earlier value.
         */
        override fun onMessageFail(code: Int, ex: DlThrowable?) {
            DatingLogger.info("HomeDatingViewModel", "getProvinceList failed: $ex")
        }
    }

    /**
     * Decodes getItemLimits replies into a map from type key to SelectItemLimit. fetchProvinceList
     * uses this adapter and reads one key from the map.
     */
    class ItemLimitsCallback constructor(
        private val callback: IMessageCallback3<Map<String, SelectItemLimit>>?,
        private val serverName: String,
        private val functionName: String
    ) : IMessageCallback2<CommonPbConfig.ConfigItem> {
        override fun get(): CommonPbConfig.ConfigItem = CommonPbConfig.ConfigItem()

        override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
            val resultData = ServiceMessenger.gsonConvert<Map<String, SelectItemLimit>>(
                response.message.message,
                object : TypeToken<Map<String, SelectItemLimit>>() {}.type
            )

            DatingLogger.debug(
                "ServiceWorker",
                "IMessageCallback2 resultJson to gson success,   resultData = " + resultData + " origin =" + response.message.message
            )
            callback?.onMessageSuccess(
                resultData,
                response.message.code,
                response.message.detail
            )
        }

        /**
         * Failures reach fetchProvinceList's callback, which only logs them.
         */
        override fun onMessageFail(errorCode: ServiceFailResult, e: Exception?) {
            callback?.onMessageFail(
                errorCode.code,
                DlThrowable(
                    errorCode.code,
                    get().detail,
                    serverName,
                    functionName,
                    e
                )
            )
        }
    }

    /**
     * Adapter for getUserFriendCondition replies sent over ServiceChannel2. Unlike the other
     * adapters, its inner callback is a public property.
     */
    class UserFriendConditionCallback constructor(
        val callback: IMessageCallback3<UserFriendCondition>?,
        private val serverName: String,
        private val functionName: String
    ) : IMessageCallback2<CommonPbConfig.ConfigItem> {
        override fun get(): CommonPbConfig.ConfigItem = CommonPbConfig.ConfigItem()

        override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
            val resultData: UserFriendCondition? = ServiceMessenger.gsonConvert<UserFriendCondition>(
                response.message.message,
                object : TypeToken<UserFriendCondition>() {}.type
            )

            DatingLogger.debug(
                "ServiceWorker",
                "IMessageCallback2 resultJson to gson success,   resultData = " + resultData + " origin =" + response.message.message
            )
            callback?.onMessageSuccess(
                resultData,
                response.message.code,
                response.message.detail
            )
        }

        /**
         * Builds the same kind of DlThrowable as the other adapters. fetchUserFriendCondition only
         * logs it.
         */
        override fun onMessageFail(errorCode: ServiceFailResult, e: Exception?) {
            callback?.onMessageFail(
                errorCode.code,
                DlThrowable(
                    errorCode.code,
                    get().detail,
                    serverName,
                    functionName,
                    e
                )
            )
        }
    }

}
