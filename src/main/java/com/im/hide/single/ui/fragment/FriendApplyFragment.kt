/*
 * Shows the friend-application list in a RecyclerView and lets the user filter the loaded entries
 * by nickname. requestList asks the dating_user_relation service for getFriendApply pages, parses
 * the JSON data with ApplyListTypeToken, and merges the items into applyList. requestSearch sends
 * no request and filters applyList locally into searchList. Both paths end in showList, which
 * records listModel, feeds the adapter and hands the result to setRequestComplete. listModel is
 * the shared switch: a service response that arrives after the mode has left NORMAL_LIST is not
 * shown.
 */
package com.im.hide.single.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.dorvarex.datinglive.common.proto.nano.CommonPbConfig
import com.dorvarex.datinglive.commonbusiness.service.ServiceMessenger
import com.dorvarex.datinglive.commonbusiness.widget.DatingStateLayout
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.service.IMessageCallback2
import com.google.gson.Gson
import com.im.hide.R
import com.im.hide.single.model.friend.UserRelationApplyVo
import com.im.hide.single.ui.adapter.FriendsListAdapter
import com.im.hide.single.util.BlankChecker
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse

class FriendApplyFragment : FriendsBaseFragment(), View.OnClickListener {

    private var adapter: FriendsListAdapter? = null
    /**
     * Every application loaded so far across pages; a page 1 load replaces it and later pages
     * append to it.
     */
    private val applyList = ArrayList<UserRelationApplyVo>()
    /**
     * Current nickname matches, rebuilt from applyList on each search.
     */
    private val searchList = ArrayList<UserRelationApplyVo>()

    /**
     * Inflated once and kept across view recreation, so the loaded list survives when the
     * fragment's view is destroyed and rebuilt.
     */
    private var rootView: View? = null

    //----  生命周期 ----
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflation and initViews run only the first time; later calls reuse the same view tree
        // and adapter.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.qf_fragment_friends, container, false)
            initViews()
        }

        // A cached view may still be attached to its previous container, and Android throws when a
        // view that already has a parent is added again, so it is detached before being returned.
        return (rootView?.parent as? ViewGroup?)?.run {
            removeView(rootView)
            rootView
        } ?: rootView
    }

    private fun initViews() {
        val editText = rootView!!.findViewById<EditText>(R.id.editText)
        initSearchEditText(editText)

        adapter = FriendsListAdapter(context!!, FriendsListAdapter.Type.FRIENDS_INVITED, null)
        val recyclerView = rootView!!.findViewById<RecyclerView>(R.id.recyclerView)
        val stateLayout = rootView!!.findViewById<DatingStateLayout>(R.id.stateLayout)
        initRecyclerView(recyclerView, stateLayout, adapter!!)

        bindClearButton()

        // 还原列表模式
        listModel = Model.NORMAL_LIST
        // The first load asks for page 1 with the loading view shown, which also clears applyList.
        requestList(true, 1)
    }

    private fun bindClearButton() {
        val clearImgButton = rootView!!.findViewById<ImageView>(R.id.clearImgButton)
        clearImgButton.setOnClickListener(this)
    }

    override fun onSearchTextChanged(s: CharSequence?) {
        // Only an empty, non-null text restores the full applyList and hides the clear button; any
        // other text, null included, shows the button and leaves the list as it is until a search
        // runs.
        if (s != null && s.isEmpty()) {
            val clearImgButton = rootView!!.findViewById<ImageView>(R.id.clearImgButton)
            clearImgButton.visibility = View.GONE
            showList(applyList, Model.NORMAL_LIST)
        } else {
            val clearImgButton = rootView!!.findViewById<ImageView>(R.id.clearImgButton)
            clearImgButton.visibility = View.VISIBLE
        }
    }

    /**
     * 发起获取列表的请求
     */
    override fun requestList(showLoading: Boolean, page: Int) {
        DatingLogger.info(logTag, "getDataFromService :: request api before :: showLoading = $showLoading, currModel = $listModel, page = $page")

        listPage = page
        // The mode is reset before sending, so the callbacks below show the result only if no
        // search switched the mode while the request was in flight.
        listModel = Model.NORMAL_LIST

        if (showLoading) rootView!!.findViewById<DatingStateLayout>(R.id.stateLayout).showLoadingView()
        else rootView!!.findViewById<DatingStateLayout>(R.id.stateLayout).showContentView()

        ServiceMessenger.sendMapWithCallback(
            "dating_user_relation",
            "getFriendApply",
            mapOf("page" to page, "pageSize" to 50),
            object : IMessageCallback2<CommonPbConfig.ConfigItem> {
                override fun get(): CommonPbConfig.ConfigItem {
                    return CommonPbConfig.ConfigItem()
                }

                override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
                    if (listModel != Model.NORMAL_LIST) {
                        setRequestComplete(rootView!!.findViewById(R.id.stateLayout), rootView!!.findViewById<EditText>(R.id.editText), applyList.isEmpty())
                        return
                    }

                    // The TypeToken subclass keeps the element type, so Gson builds
                    // UserRelationApplyVo objects rather than untyped maps.
                    val listType = ApplyListTypeToken().type
                    var list = ArrayList<UserRelationApplyVo>()
                    try {
                        list = Gson().fromJson(response.message.data, listType)
                        // Page 1 acts as a refresh and replaces the list, while other pages
                        // append; for example, page 1 with 50 items followed by page 2 with 20
                        // leaves 70 entries.
                        if (page == 1) {
                            applyList.clear()
                        }
                        list?.run {
                            // An empty page adds nothing but still advances listPage.
                            if (isNotEmpty()) {
                                applyList.addAll(this)
                            }
                        }

                        // listPage becomes the next page to fetch, so a request for page 1 leaves
                        // it at 2.
                        listPage++
                        DatingLogger.info(logTag, "onMessageSuccess")
                    } catch (e: Exception) {
                        // A parse failure keeps applyList unchanged and does not advance listPage,
                        // yet the list is still redisplayed below.
                        DatingLogger.error(logTag, "response.message.data error")
                    }

                    showList(applyList, Model.NORMAL_LIST)
                }

                override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
                    DatingLogger.info(logTag, "FUNC_GET_FRIEND_APPLY fail: errorCode:$errorCode, ex:$ex")

                    if (listModel != Model.NORMAL_LIST) {
                        setRequestComplete(rootView!!.findViewById(R.id.stateLayout), rootView!!.findViewById<EditText>(R.id.editText), applyList.isEmpty(), false)
                        return
                    }
                    // The already loaded entries stay on screen, and false marks the request as
                    // failed for setRequestComplete.
                    showList(applyList, Model.NORMAL_LIST, false)
                }
            })
    }

    /**
     * 在已加载的申请列表中按昵称搜索
     */
    override fun requestSearch(showLoading: Boolean, page: Int) {
        DatingLogger.info(logTag, "getSearchDataFromService :: request api before :: showLoading = $showLoading, currModel = $listModel, page = $page")

        val editText = rootView!!.findViewById<EditText>(R.id.editText)
        val searchText = editText.text?.toString()?.trim()

        // Blank input shows a toast and returns without changing the mode or the page.
        if (searchText == null || BlankChecker.isNullOrBlank(searchText)) {
            Toast.makeText(context, "请输入搜索内容", Toast.LENGTH_SHORT).show()
            return
        }

        // The search covers only entries already in applyList, so applications on pages not yet
        // loaded are never matched.
        searchPage = page
        listModel = Model.SEARCH_LIST

        if (showLoading) rootView!!.findViewById<DatingStateLayout>(R.id.stateLayout).showLoadingView()

        val list = ArrayList<UserRelationApplyVo>()
        // Cleared first so each search replaces the previous results instead of adding to them.
        searchList.clear()

        if (applyList.isNotEmpty()) {
            for (item in applyList) {
                if (BlankChecker.isNullOrBlank(searchText)) {
                    break
                }

                val userInfo = item.userInfo
                if (userInfo == null) {
                    continue
                }
                val nickName = userInfo.nickName
                if (BlankChecker.isNullOrBlank(nickName)) {
                    continue
                }

                // This is a case-sensitive substring match: searching "An" matches "Anna" but not
                // "anna".
                if (nickName!!.contains(searchText)) {
                    list.add(item)
                }
            }
        }

        if (listModel != Model.SEARCH_LIST) {
            setRequestComplete(rootView!!.findViewById(R.id.stateLayout), rootView!!.findViewById<EditText>(R.id.editText), searchList.isEmpty())
            return
        }

        if (list.isNotEmpty()) {
            searchList.addAll(list)
        }

        showList(searchList, Model.SEARCH_LIST)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.clearImgButton -> {
                val editText = rootView!!.findViewById<EditText>(R.id.editText)
                // Empties the search field.
                editText.setText("")
            }
        }
    }

    /**
     * 展示列表
     */
    private fun showList(list: List<UserRelationApplyVo>, model: Model, requestSuccess: Boolean = true) {
        // The mode recorded here is what later service callbacks compare against before showing
        // their data.
        listModel = model
        adapter!!.setData(list)
        // The adapter mode mirrors the fragment mode, with NORMAL_LIST mapping to NORMAL and any
        // other mode to SEARCH.
        adapter!!.setModel(if (model == Model.NORMAL_LIST) FriendsListAdapter.Model.NORMAL else FriendsListAdapter.Model.SEARCH)
        // Whether the list is empty and whether the request succeeded are handed to
        // setRequestComplete together with the state layout and the search field.
        setRequestComplete(rootView!!.findViewById(R.id.stateLayout), rootView!!.findViewById<EditText>(R.id.editText), list.isEmpty(), requestSuccess)

        DatingLogger.info(logTag, "notifyData :: currModel = $listModel")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
