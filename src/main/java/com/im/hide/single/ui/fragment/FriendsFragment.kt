/*
 * Shows the user's friends list with paging and a local nickname search, and lets the adapter
 * remove a friend from it. requestList asks the "dating_user_relation" service for pages of 50,
 * parses the JSON into userRelations and pushes the result through updateList. requestSearch makes
 * no network call and filters the loaded userRelations into searchResults. The inherited listModel
 * records which list is on screen, so a reply that arrives after the user has switched to search
 * does not overwrite the search results. friendCount is kept in line with the list and sent to the
 * hosting FriendsActivity.
 */
package com.im.hide.single.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.dorvarex.datinglive.common.proto.nano.CommonPbConfig
import com.dorvarex.datinglive.commonbusiness.bean.UserSimpleInfoVo
import com.dorvarex.datinglive.commonbusiness.service.ServiceMessenger
import com.dorvarex.datinglive.commonbusiness.widget.DatingStateLayout
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.service.IMessageCallback2
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.im.hide.R
import com.im.hide.single.model.friend.UserRelationVo
import com.im.hide.single.ui.activity.FriendsActivity
import com.im.hide.single.ui.adapter.FriendsListAdapter
import com.im.hide.single.util.BlankChecker
import kotlinx.android.synthetic.main.qf_fragment_friends.view.*
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse

/**
 * 熟人
 */
class FriendsFragment : FriendsBaseFragment(), View.OnClickListener {

    /**
     * Inflated once and reused, so the list and its state survive when the fragment's view is
     * recreated.
     */
    private var rootView: View? = null
    private var friendsAdapter: FriendsListAdapter? = null
    /**
     * Set to userRelations.size after each successful page and lowered by one on each removal; it
     * never drops below zero.
     */
    private var friendCount: Int = 0

    /**
     * Holds every page loaded so far; a page-1 reply clears it first. Entries are UserRelationVo
     * and are cast when read.
     */
    private val userRelations = arrayListOf<Any>()
    private val searchResults = arrayListOf<Any>() // 用于缓存搜索的结果

    /**
     * Item taps are forwarded here; while it is null, taps do nothing.
     */
    private var clickItemListener: ClickItemListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Views and the first request are set up only on the first call; later calls detach the
        // cached view from its old parent before returning it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.qf_fragment_friends, container, false)
            initViews()
        }

        (rootView?.parent as? ViewGroup)?.removeView(rootView)

        return rootView
    }

    private fun initViews() {
        initSearchEditText(rootView!!.editText)

        friendsAdapter = FriendsListAdapter(context!!, FriendsListAdapter.Type.FRIENDS, FriendsViewListener())
        initRecyclerView(rootView!!.recyclerView, rootView!!.stateLayout, friendsAdapter!!)

        setupClearButton()

        // Starts in normal mode and loads page 1 with the loading view.
        listModel = Model.NORMAL_LIST
        requestList(true, 1)
    }

    private fun removeFriend(relationshipId: Long, position: Int) {
        // The bounds check and the uid comparison skip the removal when the adapter's position no
        // longer points at the same friend.
        if (position < userRelations.size) {
            (userRelations[position] as UserRelationVo).let {
                if (it.userInfo.uid == relationshipId) {
                    userRelations.removeAt(position)

                    updateList(userRelations, Model.NORMAL_LIST)

                    if(friendCount > 0) {
                        friendCount--
                        (context as? FriendsActivity)?.updateFriendCount(friendCount)
                    }
                }
            }
        }
    }

    private fun setupClearButton() {
        rootView!!.clearImgButton.setOnClickListener(this)
    }

    override fun onSearchTextChanged(s: CharSequence?) {
        // Only non-null empty text restores the full list. Any other text just shows the clear
        // button and does not start a search.
        if (s != null && s.isEmpty()) {
            rootView!!.clearImgButton.visibility = View.GONE
            updateList(userRelations, Model.NORMAL_LIST)
        } else {
            rootView!!.clearImgButton.visibility = View.VISIBLE
        }
    }

    fun refresh() {
        requestList(true, 1)
    }

    /**
     * @param showLoading 是否显示loading
     * @param page 第几页请求的list
     */
    override fun requestList(showLoading: Boolean, page: Int) {
        DatingLogger.info(logTag, "getDataFromService :: request api before :: showLoading = $showLoading, listModel = $listModel, page = $page")

        // listPage records the requested page and goes up by one after a successful parse, so a
        // page-1 request leaves it at 2.
        listPage = page
        listModel = Model.NORMAL_LIST

        if (showLoading) {
            rootView!!.stateLayout.showLoadingView()
        } else {
            rootView!!.stateLayout.showContentView()
        }

        // Fixed page size of 50 entries per request.
        val requestBody = mapOf<String, Any>(
            "page" to page,
            "pageSize" to 50
        )

        ServiceMessenger.sendMapWithCallback("dating_user_relation",
            "getMyFriends", requestBody, object : IMessageCallback2<CommonPbConfig.ConfigItem> {

                override fun get(): CommonPbConfig.ConfigItem {
                    return CommonPbConfig.ConfigItem()
                }

                override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
                    if (listModel != Model.NORMAL_LIST) {// 针对点击搜索后，如果接口有返回值但列表已经是搜索状态的情况
                        setRequestComplete(rootView!!.stateLayout, rootView!!.editText, userRelations.isEmpty())
                        return
                    }

                    val listType = object : TypeToken<ArrayList<UserRelationVo>>() {}.type
                    var list: ArrayList<UserRelationVo> = arrayListOf()

                    // If parsing throws, userRelations and the count stay as they were, but
                    // updateList below still runs and redraws the old data.
                    try {
                        list = Gson().fromJson(response.message.data, listType)

                        // Page 1 replaces the list and later pages append, so loading pages of 50
                        // and then 20 gives friendCount = 70.
                        if (page == 1) {
                            userRelations.clear()
                        }

                        if (!list.isNullOrEmpty()) {
                            userRelations.addAll(list)
                        }

                        friendCount = userRelations.size
                        (context as? FriendsActivity)?.updateFriendCount(friendCount)

                        listPage++

                        DatingLogger.info(logTag, "onMessageSuccess")
                    } catch (e: Exception) {
                        DatingLogger.error(logTag, "response.message.data null or error")
                    }

                    updateList(userRelations, Model.NORMAL_LIST)
                }

                override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
                    DatingLogger.info(logTag, "FUNC_GET_MY_FRIENDS fail: errorCode:$errorCode, ex:$ex")

                    // If search is showing, the failure is only logged and the search results stay
                    // on screen.
                    if (listModel != Model.NORMAL_LIST) {
                        return
                    }

                    // Redraws the current data with isSuccess false, so the completion state can
                    // show the failure.
                    updateList(userRelations, Model.NORMAL_LIST, false)
                }
            })
    }

    /**
     * @param showLoading 是否显示loading
     * @param page 第几页
     */
    override fun requestSearch(showLoading: Boolean, page: Int) {
        DatingLogger.info(logTag, "getSearchDataFromService :: request api before :: showLoading = $showLoading, listModel = $listModel, page = $page")

        // trimming with it <= ' ' removes spaces and control characters, so text made only of
        // whitespace shows a toast and stops here.
        if (rootView!!.editText.text == null || BlankChecker.isNullOrBlank(rootView!!.editText.text.toString()
                .trim { it <= ' ' })) {
            Toast.makeText(context, "请输入搜索内容", Toast.LENGTH_SHORT).show()
            return
        }

        // searchPage is recorded, but the search always covers the whole userRelations list and
        // never pages.
        searchPage = page
        listModel = Model.SEARCH_LIST

        if (showLoading) {
            rootView!!.stateLayout.showLoadingView()
        }

        // Results are rebuilt on every search, so earlier matches never pile up.
        val list = arrayListOf<Any>()
        searchResults.clear()

        // 遍历一下 在之前拉取的列表里面匹配 名字
        if (userRelations.isNotEmpty()) {
            val keyword = rootView!!.editText.text.toString().trim { it <= ' ' }

            if (!BlankChecker.isNullOrBlank(keyword)) {
                for (bean in userRelations) {
                    val userInfo = (bean as UserRelationVo).userInfo
                    // Matching is a case-sensitive substring test on nickName: the keyword "an"
                    // matches "Dan" but not "ANNA". Entries with a null or blank nickname are
                    // skipped.
                    if (userInfo != null && !BlankChecker.isNullOrBlank(userInfo.nickName) && userInfo.nickName!!.contains(keyword)) {
                        list.add(bean)
                    }
                }
            }
        }

        if (listModel != Model.SEARCH_LIST) {
            setRequestComplete(rootView!!.stateLayout, rootView!!.editText, searchResults.isEmpty())
            return
        }

        if (list.isNotEmpty()) {
            searchResults.addAll(list)
        }

        updateList(searchResults, Model.SEARCH_LIST)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.clearImgButton -> {
                // Only clears the text. Restoring the full list is left to onSearchTextChanged,
                // which does this when it receives the empty text.
                rootView!!.editText.setText("")
            }
        }
    }

    /**
     * @param model 列表模式（普通列表或搜索列表）
     */
    private fun updateList(list: List<Any>, model: Model, isSuccess: Boolean = true) {
        // listModel always follows the list being shown, which is what the in-flight checks in
        // requestList compare against.
        listModel = model

        // Maps the fragment's mode to the adapter's NORMAL or SEARCH mode before the new data is
        // set.
        friendsAdapter!!.setModel(if (model == Model.NORMAL_LIST) FriendsListAdapter.Model.NORMAL else FriendsListAdapter.Model.SEARCH)
        friendsAdapter!!.setData(list)

        setRequestComplete(rootView!!.stateLayout, rootView!!.editText, list.isEmpty(), isSuccess)

        DatingLogger.info(logTag, "notifyData :: listModel = $listModel")
    }


    interface ClickItemListener {
        /**
         * 点击item
         */
        fun clickItem(member: UserSimpleInfoVo)
    }

    /**
     * Links adapter events back to the fragment: onStart and onEnd switch the state layout between
     * the loading and content views, and removals go to removeFriend.
     */
    private inner class FriendsViewListener : FriendsListAdapter.OnClickViewListener {
        override fun onClickItem(member: UserSimpleInfoVo) {
            clickItemListener?.clickItem(member)
        }

        override fun onStart() {
            rootView!!.stateLayout.showLoadingView()
        }

        override fun onEnd() {
            rootView!!.stateLayout.showContentView()
        }

        override fun onRemoveFriends(relationshipId: Long, position: Int) {
            removeFriend(relationshipId, position)
        }
    }
}
