/*
 * Shows two paged lists of users, one per sex value (1 and 2), plus a local nickname search over
 * whichever list is loaded. The root view is inflated once and reused, and every view creation
 * then selects sex 2. fetchUserList asks the "dating_user" service for 50 users per page, parses
 * the JSON it returns into maleList or femaleList and advances that list's page counter.
 * updateList hands a list to the adapter, and updateStateLayout chooses the content, empty or
 * error view and ends any refresh. The shared mode field decides which list refresh, load-more,
 * retry and the adapter's remove and pin callbacks act on, and responses that arrive after mode
 * has moved elsewhere are dropped.
 */
package com.im.hide.single.ui.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvarex.datinglive.common.proto.nano.CommonPbConfig
import com.dorvarex.datinglive.commonbusiness.service.ServiceMessenger
import com.dorvarex.datinglive.commonbusiness.widget.DatingStateLayout
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.platform.BaseFragment
import com.dorvarex.datinglive.framework.service.IMessageCallback2
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.protobuf.nano.MessageNano
import com.im.hide.R
import com.im.hide.single.model.single.SingleGroupUserInfo
import com.im.hide.single.ui.adapter.SingleGroupListAdapter
import com.im.hide.single.util.BlankChecker
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse

class SingleGroupFragment : BaseFragment(), View.OnClickListener {

    private val tag = SingleGroupFragment::class.java.simpleName

    private var rootView: View? = null
    private var adapter: SingleGroupListAdapter? = null
    /**
     * Which list the adapter is showing. It is set by fetchUserList, fetchSearchResults and
     * updateList, and read by every refresh, load-more, retry, remove and pin handler and by the
     * response callbacks.
     */
    private var mode = Mode.MALE_LIST
    /**
     * 1 selects the male list and 2 the female list, as switchSex shows; any value other than 1 is
     * treated as female by fetchUserList.
     */
    private var currSex = 1 // 默认：男，对应chooseMaleLayout
    /**
     * Each page counter holds the next page to request. fetchUserList sets it to the requested
     * page, and a non-empty response raises it by one, so load-more asks for the following page.
     */
    private var femalePage = 1
    private var malePage = 1
    private var searchPage = 1

    /**
     * Pages accumulate in these lists and are cleared only when page 1 comes back successfully
     * parsed; searchResults is rebuilt on every search.
     */
    private val femaleList = mutableListOf<SingleGroupUserInfo>()
    private val maleList = mutableListOf<SingleGroupUserInfo>()
    private val searchResults = mutableListOf<SingleGroupUserInfo>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflating only once keeps the lists, adapter and listeners alive when the fragment's
        // view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.qs_fragment_single_group, container, false)
            initViews()
        }
        // A view can have only one parent, so the reused root is detached from its old container
        // before being returned again.
        val parent = rootView?.parent
        if (parent is ViewGroup && rootView != null) {
            parent.removeView(rootView!!)
        }
        // On the very first creation, initViews has already requested sex 1 page 1. This call
        // switches mode to FEMALE_LIST, so that male response is dropped when it arrives and only
        // the female request fills the screen.
        switchSex(2)
        return rootView
    }

    private fun initViews() {
        initSearchBox()
        rootView?.findViewById<RelativeLayout>(R.id.sexChooseLayout)?.visibility = View.VISIBLE
        initRecyclerView()
        initClickListeners()
        fetchUserList(true, currSex, 1)
    }

    private fun initSearchBox() {
        val editText = rootView?.findViewById<EditText>(R.id.editText)
        editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            // Emptying the box leaves search and redisplays the cached list of the current sex
            // without any network request.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null && s.isEmpty()) {
                    rootView?.findViewById<ImageView>(R.id.clearImgButton)?.visibility = View.GONE
                    if (currSex == 1) {
                        updateList(maleList, Mode.MALE_LIST, true)
                    } else {
                        updateList(femaleList, Mode.FEMALE_LIST, true)
                    }
                } else {
                    rootView?.findViewById<ImageView>(R.id.clearImgButton)?.visibility = View.VISIBLE
                }
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
        // The search key filters the list already loaded, starting again at page 1; other editor
        // actions are not consumed.
        editText?.setOnEditorActionListener (object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) { //点击搜索按钮后，根据输入框的内容搜索当前列表
                    fetchSearchResults(true, 1)
                    return true
                }
                return false
            }
        })
    }

    private fun initRecyclerView() {
        // context!! requires the fragment to be attached when the views are first built.
        adapter = SingleGroupListAdapter(context!!, ItemClickListener())
        rootView?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter

        val manager = object : LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
            override fun canScrollHorizontally(): Boolean {
                return false
            }

            override fun canScrollVertically(): Boolean {
                return true
            }
        }
        manager.isSmoothScrollbarEnabled = true

        rootView?.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = manager

        rootView?.findViewById<DatingStateLayout>(R.id.stateLayout)?.run {
            // Pull-to-refresh reloads page 1 without the full-screen loading view; in search mode
            // it only re-runs the local filter.
            setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    if (mode == Mode.SEARCH_LIST) {
                        fetchSearchResults(false, 1)
                    } else {
                        fetchUserList(false, currSex, 1)
                    }
                }
            })

            // Load-more uses the stored counter, which already points past the last non-empty
            // page. In search mode the page value is only stored, because the filter always scans
            // the whole loaded list.
            setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    if (mode == Mode.SEARCH_LIST) {
                        fetchSearchResults(false, searchPage)
                    } else {
                        fetchUserList(false, currSex, if (currSex == 1) malePage else femalePage)
                    }
                }
            })

            // Retry from the error view repeats the first-page request with the loading view
            // shown.
            setRetryListener {
                if (mode == Mode.SEARCH_LIST) {
                    fetchSearchResults(true, 1)
                } else {
                    fetchUserList(true, currSex, 1)
                }
            }
        }
    }

    /**
     * Removes a user only in a sex list mode. The position must be in range and still hold the
     * same uid, so a position from an outdated row removes nothing.
     */
    private fun removeUser(targetId: Long, position: Int) {
        val list = when (mode) {
            Mode.FEMALE_LIST -> femaleList
            Mode.MALE_LIST -> maleList
            else -> null
        }
        list?.run {
            if (position < size && this[position].uid == targetId) {
                this.removeAt(position)
                adapter!!.setUsers(this)
            }
        }
    }

    /**
     * Reinserts a user after their pin flag changes, assuming pinned users (top == 1) form a
     * prefix of the list. For example, unpinning the user at index 0 of tops [1,1,0,0] leaves
     * [1,0,0]; the else branch finds index 0 as the last pinned user and inserts at 1, giving
     * [1,u,0,0].
     */
    private fun setUserTop(singleGroup: SingleGroupUserInfo, position: Int) {
        val list = when (mode) {
            Mode.FEMALE_LIST -> femaleList
            Mode.MALE_LIST -> maleList
            else -> null
        }
        list?.run {
            if (position < size && this[position].uid == singleGroup.uid) {
                val need = this.removeAt(position)
                need.top = singleGroup.top
                when {
                    // A newly pinned user goes to the head of the list.
                    singleGroup.top == 1 -> {
                        add(0 , need)
                    }
                    // No pinned users remain, so the unpinned user can go first.
                    this.size == 0 || 1 != this[0].top -> {
                        add(0, need)
                    }
                    // Every remaining user is pinned, so the current sex is fetched again from
                    // page 1 instead of placing the user locally.
                    1 == this[size - 1].top -> {
                        fetchUserList(true, if (mode == Mode.FEMALE_LIST) 2 else 1, 1)
                    }
                    else -> {
                        // The binary search runs on a copy; the insertion point is then looked up
                        // in the real list with indexOf.
                        val newList = mutableListOf<SingleGroupUserInfo>()
                        newList.addAll(this)
                        val result = findTopUser(newList)
                        DatingLogger.info(tag, "notifyDataSetTop :: list contains = ${if (result == null) "result is null" else this.contains(result)}, index of = ${if (result == null) "result is null" else this.indexOf(result)}, list size = ${this.size}")
                        // Falls back to appending when no last pinned user is found or when the
                        // slot after it would be past the end.
                        if (result != null && this.contains(result) && this.indexOf(result) + 1 < this.size) {
                            this.add(this.indexOf(result) + 1, need)
                        } else {
                            this.add(need)
                        }
                    }
                }
                adapter!!.setUsers(this)
            }
        }
    }

    /**
     * Binary search for the last pinned user in a list whose pinned users come first. From
     * setUserTop it receives at least two users, the first pinned and the last unpinned. With tops
     * [1,1,1,1,0,0] the middle index is 2, and indexes 2 and 3 are both pinned, so the search
     * recurses on [1,0,0]; its middle index 1 is unpinned while index 0 is pinned, so it returns
     * the user at original index 3.
     */
    private fun findTopUser(newList: List<SingleGroupUserInfo>): SingleGroupUserInfo? { // 二分查找最后一个置顶用户
        var result: SingleGroupUserInfo? = null
        if (newList.size > 1 && 1 == newList[0].top && 1 != newList[newList.size - 1].top) {
            // Picks the lower middle index, ceil(n/2) - 1: n = 2 gives 0, n = 4 gives 1 and n = 5
            // gives 2.
            val medium = (newList.size / 2.0 - 1 + 0.5).toInt()
            if (1 == newList[medium].top) {
                // medium + 1 exists because the last element is unpinned. If it is unpinned too,
                // medium is the boundary; otherwise the search continues in the right part, which
                // still starts pinned and ends unpinned.
                result = if (1 != newList[medium + 1].top) {
                    newList[medium]
                } else {
                    findTopUser(newList.subList(medium + 1, newList.size))
                }

            } else {
                // medium is at least 1 here because element 0 is pinned. If the element just
                // before medium is pinned it is the boundary; otherwise the left part is searched,
                // and it also starts pinned and ends unpinned.
                result = if (1 == newList[medium - 1].top) {
                    newList[medium - 1]
                } else {
                    findTopUser(newList.subList(0, medium))
                }
            }
        } else if (1 == newList[0].top) {
            result = newList[0]
        }
        return result
    }

    /**
     * Receives the adapter's row actions: onStart and onEnd show the loading view around them, and
     * the set-top and delete actions are applied to the lists held here.
     */
    private inner class ItemClickListener : SingleGroupListAdapter.OnClickViewListener {

        override fun onStart() {
            rootView?.findViewById<DatingStateLayout>(R.id.stateLayout)?.showLoadingView()
        }

        override fun onEnd() {
            rootView?.findViewById<DatingStateLayout>(R.id.stateLayout)?.showContentView()
        }

        override fun onClickSetTop(singleGroup: SingleGroupUserInfo, position: Int) {
            setUserTop(singleGroup, position)
            rootView?.findViewById<DatingStateLayout>(R.id.stateLayout)?.showContentView()
        }

        override fun onClickDeleteSingleGroup(targetId: Long, position: Int) {
            DatingLogger.info(tag, "MyOnClickViewListener :: targetId = $targetId, position = $position")
            removeUser(targetId, position)
        }

    }

    private fun initClickListeners() {
        rootView?.findViewById<ImageView>(R.id.clearImgButton)?.setOnClickListener(this)
        rootView?.findViewById<LinearLayout>(R.id.chooseFemaleLayout)?.setOnClickListener(this)
        rootView?.findViewById<LinearLayout>(R.id.chooseMaleLayout)?.setOnClickListener(this)
    }

    /**
     * The page counter, mode and currSex are set before the request is sent, so the response
     * callbacks compare against the state that was current when this request started.
     */
    private fun fetchUserList(showLoading: Boolean, sex: Int, page: Int) {
        DatingLogger.info(tag, "getSingleGroupList :: request api before :: showLoading = $showLoading, currSex = $currSex, sex = $sex, currMode = $mode, page = $page")
        if (sex == 1) {
            malePage = page
            mode = Mode.MALE_LIST
        } else {
            femalePage = page
            mode = Mode.FEMALE_LIST
        }
        currSex = sex
        // Without the loading flag, the content view stays visible and the refresh or load-more
        // indicator shows progress instead.
        if (showLoading) {
            rootView?.findViewById<DatingStateLayout>(R.id.stateLayout)?.showLoadingView()
        } else {
            rootView?.findViewById<DatingStateLayout>(R.id.stateLayout)?.showContentView()
        }
        var response: ArrayList<SingleGroupUserInfo> = arrayListOf()
        val params = hashMapOf(
            "page" to page,
            "sex" to sex,
            "pageSize" to 50
        )
        if (sex == 1 && mode != Mode.MALE_LIST || sex == 2 && mode != Mode.FEMALE_LIST) {
            rootView?.findViewById<DatingStateLayout>(R.id.stateLayout)?.showContentView()
            return
        }
        // get() supplies an empty ConfigItem as the response message type; the user list arrives
        // as JSON text in its message field.
        ServiceMessenger.sendMapWithCallback("dating_user", "querySingleGroupUsers", params, object : IMessageCallback2<CommonPbConfig.ConfigItem> {

            override fun get(): CommonPbConfig.ConfigItem {
                return createMessage()
            }

            fun createMessage(): CommonPbConfig.ConfigItem {
                return CommonPbConfig.ConfigItem()
            }

            override fun onMessageSuccess(response1: ServiceResponse<CommonPbConfig.ConfigItem>) {
                // Drops the response if the user has since switched to the other sex or entered
                // search, so it cannot overwrite the list now on screen.
                if (sex == 1 && mode != Mode.MALE_LIST || sex == 2 && mode != Mode.FEMALE_LIST) {
                    rootView?.findViewById<DatingStateLayout>(R.id.stateLayout)?.showContentView()
                    return
                }
                val listCollectionType = object : TypeToken<ArrayList<SingleGroupUserInfo>>() {
                }.type
                var list: ArrayList<SingleGroupUserInfo>? = null
                try {
                    // A failed cast or malformed JSON lands in the catch block before anything is
                    // cleared, so the lists keep their previous contents.
                    list = Gson().fromJson((response1.message as CommonPbConfig.ConfigItem).message, listCollectionType)
                    if (page == 1 && sex == 1) {
                        maleList.clear()
                    } else if (page == 1) {
                        femaleList.clear()
                    }
                    // An empty or null page changes neither the list nor the counter, so the next
                    // load-more asks for the same page again.
                    if (list != null && list.size != 0) {
                        if (sex == 1) {
                            maleList.addAll(list)
                            updateList(maleList, Mode.MALE_LIST, true)
                            malePage ++
                        } else {
                            femaleList.addAll(list)
                            updateList(femaleList, Mode.FEMALE_LIST, true)
                            femalePage ++
                        }
                    }
                    DatingLogger.info(tag, "onMessageSuccess")
                } catch (e: Exception) {
                    DatingLogger.error(tag, "response.message.data error")
                }
                // The view state depends on the whole accumulated list for this sex, not on the
                // page just received.
                val stateLayout = rootView!!.findViewById<DatingStateLayout>(R.id.stateLayout)
                if (sex == 1) {
                    updateStateLayout(stateLayout, maleList.isEmpty(), true)
                } else {
                    updateStateLayout(stateLayout, femaleList.isEmpty(), true)
                }
            }

            // A failed request shows the error view only if nothing is loaded for this sex;
            // otherwise the loaded rows stay and the refresh simply ends.
            override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
                DatingLogger.info(tag,"FUNC_QUERY_SING_GROUP_USERS fail: errorCode:$errorCode, ex:$ex")
                if (sex == 1 && mode != Mode.MALE_LIST || sex == 2 && mode != Mode.FEMALE_LIST) {
                    rootView?.findViewById<DatingStateLayout>(R.id.stateLayout)?.showContentView()
                    return
                }
                val stateLayout = rootView!!.findViewById<DatingStateLayout>(R.id.stateLayout)
                if (sex == 1) {
                    updateStateLayout(stateLayout, maleList.isEmpty(), false)
                } else {
                    updateStateLayout(stateLayout, femaleList.isEmpty(), false)
                }
            }
        })
    }

    /**
     * Filters the current sex's loaded users with a case-sensitive substring match on nickname,
     * without any request. A blank query returns before any state changes.
     */
    private fun fetchSearchResults(showLoading: Boolean, page: Int) {
        DatingLogger.info(tag, "getSearchSingleGroupList :: request api before :: showLoading = $showLoading, currSex = $currSex, currMode = $mode, page = $page")
        if (rootView?.findViewById<EditText>(R.id.editText)?.text != null && !BlankChecker.isNullOrBlank(rootView!!.findViewById<EditText>(R.id.editText).text.toString().trim())) {
            searchPage = page
            mode = Mode.SEARCH_LIST
            if (showLoading) {
                rootView!!.findViewById<DatingStateLayout>(R.id.stateLayout).showLoadingView()
            }
            val newList = mutableListOf<SingleGroupUserInfo>()
            // currSex picks the source list; any value other than 1 or 2 gives no source and
            // therefore no matches.
            val list = when (currSex) {
                2 -> femaleList
                1 -> maleList
                else -> null
            }
            searchResults.clear()
            if (!list.isNullOrEmpty() && list.isNotEmpty()) {
                val search = rootView!!.findViewById<EditText>(R.id.editText).text.toString().trim()
                if (!BlankChecker.isNullOrBlank(search)) {
                    list.forEach { user ->
                        if (!BlankChecker.isNullOrBlank(user.nickName) && user.nickName!!.contains(search)) {
                            newList.add(user)
                        }
                    }
                }
            }
            if (mode != Mode.SEARCH_LIST) {
                val stateLayout = rootView!!.findViewById<DatingStateLayout>(R.id.stateLayout)
                updateStateLayout(stateLayout, searchResults.isEmpty(), true)
                return
            }
            // With no matches, the adapter keeps its previous rows, but searchResults is empty, so
            // the empty view is shown over them.
            if (newList.isNotEmpty()) {
                searchResults.addAll(newList)
                updateList(searchResults, Mode.SEARCH_LIST, true)
            }
            val stateLayout = rootView!!.findViewById<DatingStateLayout>(R.id.stateLayout)
            updateStateLayout(stateLayout, searchResults.isEmpty(), true)
        }
    }

    /**
     * Clearing the text through the clear button fires onTextChanged, which restores the list for
     * the current sex.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.chooseFemaleLayout -> switchSex(2)
            R.id.chooseMaleLayout -> switchSex(1)
            R.id.clearImgButton -> rootView?.findViewById<EditText>(R.id.editText)?.setText("")
        }
    }

    /**
     * Restyles both tabs and shows the chosen sex's cached list, fetching page 1 only when that
     * list is empty. Either path sets mode away from search.
     */
    private fun switchSex(newSex : Int) {
        currSex = newSex
        if (currSex == 1) { // 男群
            rootView?.findViewById<LinearLayout>(R.id.chooseFemaleLayout)?.setBackgroundResource(0)
            rootView?.findViewById<ImageView>(R.id.femaleIcon)?.setImageResource(R.drawable.qss_female_normal)
            rootView?.findViewById<TextView>(R.id.femaleText)?.setTextColor(ContextCompat.getColor(context!!, R.color.qs_sex_text_press_color))
            rootView?.findViewById<LinearLayout>(R.id.chooseMaleLayout)?.setBackgroundResource(R.drawable.qss_select_conversation_sex_bg)
            rootView?.findViewById<ImageView>(R.id.maleIcon)?.setImageResource(R.drawable.qss_male_sel)
            rootView?.findViewById<TextView>(R.id.maleText)?.setTextColor(ContextCompat.getColor(context!!, android.R.color.white))
            if (maleList.size == 0) fetchUserList(true, newSex, 1) else updateList(maleList, Mode.MALE_LIST, true)
        } else {
            rootView?.findViewById<LinearLayout>(R.id.chooseFemaleLayout)?.setBackgroundResource(R.drawable.qss_select_conversation_sex_bg)
            rootView?.findViewById<ImageView>(R.id.femaleIcon)?.setImageResource(R.drawable.qss_female_sel)
            rootView?.findViewById<TextView>(R.id.femaleText)?.setTextColor(ContextCompat.getColor(context!!, android.R.color.white))
            rootView?.findViewById<LinearLayout>(R.id.chooseMaleLayout)?.setBackgroundResource(0)
            rootView?.findViewById<ImageView>(R.id.maleIcon)?.setImageResource(R.drawable.qss_male_normal)
            rootView?.findViewById<TextView>(R.id.maleText)?.setTextColor(ContextCompat.getColor(context!!, R.color.qs_sex_text_press_color))
            if (femaleList.size == 0) fetchUserList(true, newSex, 1) else updateList(femaleList, Mode.FEMALE_LIST, true)
        }
    }

    /**
     * Sets mode before anything else so the adapter's rows and the handlers that read mode stay in
     * step. Every call shown passes isSuccess as true, so an empty list shows the empty view.
     */
    private fun updateList(list: List<SingleGroupUserInfo>, newMode: Mode, isSuccess: Boolean) {
        mode = newMode
        adapter!!.setUsers(list)
        adapter!!.setMode(newMode)
        val stateLayout = rootView!!.findViewById<DatingStateLayout>(R.id.stateLayout)
        updateStateLayout(stateLayout, list.isEmpty(), isSuccess)
        DatingLogger.info(tag, "notifyData :: currSex = $currSex, currMode = $mode")
    }

    /**
     * A non-empty list always shows content, even after a failure. Both refresh indicators are
     * finished and the keyboard is hidden on every call.
     */
    private fun updateStateLayout(stateLayout: DatingStateLayout, isListEmpty: Boolean, success: Boolean) {
        if (isListEmpty) {
            if (success) {
                stateLayout.showMemberEmptyView()
            } else {
                stateLayout.showErrorView()
            }
        } else {
            stateLayout.showContentView()
        }
        stateLayout.finishRefresh()
        stateLayout.finishLoadMore()
        hideKeyboard()
    }

    /**
     * Returns quietly when the fragment is not hosted by an Activity or that Activity has no
     * window; clearing focus also takes the cursor out of the search box.
     */
    private fun hideKeyboard() {
        val activity = this.context as? Activity ?: return
        val window = activity.window ?: return
        val decorView = window.peekDecorView()
        val inputManager: InputMethodManager? = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        inputManager?.hideSoftInputFromWindow(decorView.windowToken, 0)
        rootView?.findViewById<EditText>(R.id.editText)?.clearFocus()
    }

    /**
     * Created lazily on the first lookup and emptied in onDestroyView.
     */
    private var viewCache64: HashMap<Int, View?>? = null

    /**
     * 根据id获取view,并进行缓存
     */
    override fun findViewCached(id: Int): View? {
        // A missing view is stored as null, which the next lookup treats as a cache miss, so
        // missing ids are searched again every time. Lookups go through the fragment's current
        // view and return null when it has none.
        if (viewCache64 == null) viewCache64 = HashMap()
        viewCache64?.let {
            var treeMap = it[id]
            if (treeMap == null) {
                val view = view ?: return null
                treeMap = view.findViewById(id)
                it[id] = treeMap
            }
            return treeMap
        }
        return null
    }

    override fun clearViewCache() {
        viewCache64?.clear()
    }

    enum class Mode {
        MALE_LIST, FEMALE_LIST, SEARCH_LIST
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptying the cache stops views from a destroyed hierarchy being returned after the view
        // is recreated.
        clearViewCache()
    }

}
