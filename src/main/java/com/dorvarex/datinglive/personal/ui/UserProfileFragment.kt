/*
 * Shows a user's profile as one RecyclerView list. The list starts with a header item built from
 * the passed UserInfoViewVo. When the signed-in user's userType is 2 or 3 and the profile belongs
 * to someone else, it adds a sent-gift ranking section and a paged dating-record section. onCreate
 * reads the arguments written by newInstance before the view exists, and onViewCreated creates the
 * adapter and fills its first items. Reaching the last item triggers queryDatingRecords, which
 * uses page and hasMore to fetch one page at a time through ServiceMessenger and
 * GsonResultCallback.
 */
package com.dorvarex.datinglive.personal.ui

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvarex.datinglive.commonbusiness.bean.UserInfo
import com.dorvarex.datinglive.commonbusiness.bean.UserInfoViewVo
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.commonbusiness.service.ServiceMessenger
import com.dorvarex.datinglive.framework.commonadapter.MultiItemTypeAdapter
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.platform.BaseFragment
import com.dorvarex.datinglive.liveroom.RoleType
import com.dorvarex.datinglive.liveroom.RoomType
import com.dorvarex.datinglive.personal.IUserInfoService
import com.dorvarex.datinglive.personal.adapter.AdapterItem
import com.dorvarex.datinglive.personal.adapter.ProfileListAdapter
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.im.api.model.DatingRecord
import tv.athena.util.common.SizeUtils

class UserProfileFragment : BaseFragment() {

    companion object {
        /**
         * Packs every argument into the Bundle that onCreate reads back. The enums are stored as
         * ordinals, so onCreate's values()[...] lookup depends on the order of the constants.
         */
        fun newInstance(
            userInfo: UserInfo?, userInfoViewVo: UserInfoViewVo?, uid: Long, sid: Long, matchmakerUid: Long,
            roomType: RoomType, roleType: RoleType
        ): UserProfileFragment {
            val fragment = UserProfileFragment()
            val bundle = Bundle()
            bundle.putParcelable("KEY_USER_INFO", userInfo)
            bundle.putParcelable("KEY_USER_INFO_VIEW", userInfoViewVo)
            bundle.putLong("KEY_UID", uid)
            bundle.putLong("KEY_SID", sid)
            bundle.putLong("KEY_MATCHMAKER_UID", matchmakerUid)
            bundle.putInt("KEY_ROOM_TYPE", roomType.ordinal)
            bundle.putInt("KEY_ROLE_TYPE", roleType.ordinal)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var userInfo: UserInfo? = null
    private var userInfoViewVo: UserInfoViewVo? = null
    private var uid = 0L
    private var sid = 0L
    private var matchmakerUid = 0L
    private var adapter: ProfileListAdapter? = null
    /**
     * buildAdapterItems reads this list. A success callback that arrives while userInfoViewVo is
     * null overwrites it with the latest page instead of adding rows to the adapter.
     */
    private var datingRecords: List<DatingRecord>? = null
    private val userInfoService: IUserInfoService? =
        tv.athena.core.axis.AxisCenter.getService(IUserInfoService::class.java)

    private var roomType: RoomType = RoomType.OPEN
    private var roleType: RoleType = RoleType.Audience

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userInfo = arguments?.getParcelable("KEY_USER_INFO")
        userInfoViewVo = arguments?.getParcelable("KEY_USER_INFO_VIEW")
        // On a present Bundle, getLong yields 0 for a missing key, so the !! throws only when no
        // arguments Bundle was set.
        uid = arguments?.getLong("KEY_UID")!!
        sid = arguments?.getLong("KEY_SID")!!
        matchmakerUid = arguments?.getLong("KEY_MATCHMAKER_UID")!!
        // A missing key gives ordinal 0, which is the first constant; an index outside the enum's
        // range throws.
        roomType = RoomType.values()[arguments?.getInt("KEY_ROOM_TYPE")!!]
        roleType = RoleType.values()[arguments?.getInt("KEY_ROLE_TYPE")!!]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The root view is a bare RecyclerView built in code, which is the type onViewCreated
        // checks for before setting it up.
        return RecyclerView(inflater.context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (view is RecyclerView) {
            setupRecyclerView(view)
        }
        // Must run after setupRecyclerView, because buildAdapterItems returns early while adapter
        // is still null.
        buildAdapterItems()
    }

    private fun setupRecyclerView(view: RecyclerView) {
        // The last argument is true only when sid is positive.
        adapter =
            ProfileListAdapter(this, uid, sid > 0)
        view.adapter = adapter
        view.layoutManager = LinearLayoutManager(view.context)
        view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Compares the adapter position of the last laid-out child with the item count to
                // detect that the list end is visible. RecyclerView also calls onScrolled with
                // zero deltas after a layout that changes the visible range, which can start the
                // first page load without any user scroll.
                val lastChildView = recyclerView.layoutManager!!.getChildAt(
                    recyclerView.layoutManager!!.childCount - 1
                )!!
                val lastChildPosition = recyclerView.layoutManager!!.getPosition(lastChildView)
                if (lastChildPosition == recyclerView.layoutManager!!.itemCount - 1) {
                    // hasMore is false while a request is in flight and after an empty page, so
                    // repeated scroll callbacks at the end send no duplicate requests.
                    if (hasMore) {
                        queryDatingRecords()
                    }
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            }
        })

        view.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                val pos = parent.getChildAdapterPosition(view)
                // Only the final item gets extra bottom space: 30dp on the signed-in user's own
                // profile, 112dp otherwise. With no adapter, the fallback count of 1 makes
                // position 0 the target.
                if (pos == (adapter?.itemCount ?: 1) - 1) {
                    if (uid == tv.athena.auth.api.AuthModelHolder.getUid()) {
                        outRect.bottom = SizeUtils.dp2px(30f)
                    } else {
                        outRect.bottom = SizeUtils.dp2px(112f)
                    }
                }
            }
        })
        adapter?.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View, viewHolder: RecyclerView.ViewHolder?, position: Int) {
                // A null datas list ends the click here. Header and title items carry neither
                // giftRank nor record, so tapping them does nothing.
                val data = adapter?.datas?.get(position) ?: return
                // A gift-rank row opens the ranked user's profile, and a record row opens the
                // profile of the record's uid. matchmakerUid, sid, roomType and roleType are
                // passed on unchanged.
                if (data.giftRank != null) {
                    ProfileActivity.start(
                        view.context, data.giftRank?.userInfo?.uid!!,
                        matchmakerUid,
                        sid, roomType, roleType
                    )
                } else if (data.record != null) {
                    ProfileActivity.start(
                        view.context, data.record?.uid!!,
                        matchmakerUid,
                        sid, roomType, roleType
                    )
                }
            }

            override fun onItemLongClick(view: View?, viewHolder: RecyclerView.ViewHolder?, position: Int): Boolean {
                return false
            }
        })

    }

    private fun buildAdapterItems() {
        // The list is rebuilt from scratch and replaces the adapter's data, so if this runs again,
        // rows appended earlier by queryDatingRecords are replaced by the contents of
        // datingRecords.
        val adapter = adapter ?: return
        val dataList = ArrayList<AdapterItem>()
        // The first item is always present and is built from userInfoViewVo, even when that is
        // null.
        val userInfoItem = AdapterItem()
        userInfoItem.type = AdapterItem.ItemType.TYPE_0_GIFT
        userInfoItem.userInfo = userInfoViewVo?.userInfo
        userInfoItem.viewVo = userInfoViewVo
        dataList.add(userInfoItem)
        // Both extra sections depend on the signed-in user's info. If the service or getUserInfo
        // gives null, only the header item is shown.
        val myInfo = userInfoService?.getUserInfo(tv.athena.auth.api.AuthModelHolder.getUid())
        if (myInfo != null) {
            if (myInfo.userType != 2 && myInfo.userType != 3) {
                //只有用户类型为 2 或 3 时才展示礼物排行榜和相亲记录
            } else if (myInfo.uid != uid) { //不是自己
                val giftTitleItem = AdapterItem()
                giftTitleItem.type = AdapterItem.ItemType.TYPE_1_TITLE
                giftTitleItem.title = "赠送礼物排行榜"
                dataList.add(giftTitleItem)
                // Each sent-gift entry becomes one row, in list order; a null list leaves the
                // title with no rows under it.
                userInfoViewVo?.sendGiftRank?.forEach { giftRank ->
                    val giftRankItem = AdapterItem()
                    giftRankItem.type = AdapterItem.ItemType.TYPE_2_GIFT_SEND
                    giftRankItem.giftRank = giftRank
                    dataList.add(giftRankItem)
                }
                //记录
                val giftTitleItem2 = AdapterItem()
                giftTitleItem2.type = AdapterItem.ItemType.TYPE_1_TITLE
                giftTitleItem2.title = "相亲记录"
                dataList.add(giftTitleItem2)
                // Only records already stored in datingRecords appear here; later pages reach the
                // adapter through the callback in queryDatingRecords.
                datingRecords?.forEach { record ->
                    val datingRecordItem = AdapterItem()
                    datingRecordItem.type = AdapterItem.ItemType.TYPE_3_RECORD
                    datingRecordItem.record = record
                    dataList.add(datingRecordItem)
                }
            }
        }
        adapter.setData(dataList)
    }

    /**
     * page is the next page to request, starting at 1. hasMore starts true, so the first
     * end-of-list callback sends a request.
     */
    private var page = 1
    private var hasMore = true
    private fun queryDatingRecords() {
        val myInfo = userInfoService?.getUserInfo(tv.athena.auth.api.AuthModelHolder.getUid())
        if (myInfo != null) {
            // Same gate as in buildAdapterItems, so records are requested only when their section
            // exists.
            if (myInfo.userType != 2 && myInfo.userType != 3) {
                //只有用户类型为 2 或 3 且不是自己时才加载相亲记录
            } else if (myInfo.uid != uid) { //不是自己
                // Cleared before sending, so scroll callbacks cannot start a second request until
                // a non-empty page comes back.
                hasMore = false
                val params = hashMapOf(
                    "toUid" to uid, "page" to page, "pageSize" to 10
                )
                val callback = object : IMessageCallback3<List<DatingRecord>> {
                    override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
                        // A failed first page hides the whole fragment view. A failed later page
                        // changes nothing on screen, and since hasMore stays false, paging stops.
                        if (page == 1) {
                            view?.visibility = View.GONE
                        } else {
                            //分页失败
                        }
                    }

                    override fun onMessageSuccess(resultData: List<DatingRecord>?, resultCode: Int, message: String) {
                        // Without userInfoViewVo, the page replaces datingRecords and does not
                        // reach the adapter. With it, each record becomes a TYPE_3_RECORD row
                        // added to the end of the list.
                        if (userInfoViewVo == null) {
                            datingRecords = resultData
                        } else {
                            val dataList = ArrayList<AdapterItem>()
                            if (resultData != null) {
                                resultData.forEach { record ->
                                    val datingRecordItem = AdapterItem()
                                    datingRecordItem.type = AdapterItem.ItemType.TYPE_3_RECORD
                                    datingRecordItem.record = record
                                    dataList.add(datingRecordItem)
                                }
                                adapter?.addDataList(dataList)
                            }
                        }

                        // Only a non-empty page re-enables paging and advances page. For example,
                        // pages 1 and 2 with records leave page at 3; an empty or null page 3 then
                        // keeps hasMore false and loading ends.
                        if (!resultData.isNullOrEmpty()) {
                            hasMore = true
                            page++
                        }
                    }
                }
                val headers = HashMap<String, String>()
                val json = if (params.isNotEmpty()) {
                    try {
                        // Produces JSON such as {"toUid":uid,"page":1,"pageSize":10}, with key
                        // order following the HashMap. A JsonIOException falls back to an empty
                        // object.
                        Gson().toJson(params)
                    } catch (e: JsonIOException) {
                        DatingLogger.error(
                            "ServiceWorker",
                            " parse map --> $params  to json string failed !!  msg --> ${e.message}"
                        )
                        e.printStackTrace()
                        "{}"
                    }
                } else {
                    "{}"
                }
                // GsonResultCallback parses the reply into List<DatingRecord> and reports to the
                // callback above, tagging failures with the same service and method names.
                ServiceMessenger.sendMessage(
                    "dating_user", "queryPersonalDatingRecords", json,
                    GsonResultCallback(callback, "dating_user", "queryPersonalDatingRecords"), "", headers
                )
            }
        }
    }

    /**
     * Only the superclass behaviour runs; listeners and any pending request are left as they are.
     */
    override fun onDestroyView() {
        super.onDestroyView()

    }
}
