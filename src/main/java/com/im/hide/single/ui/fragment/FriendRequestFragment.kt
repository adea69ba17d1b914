/*
 * Shows the user's pending friend requests in a list with a local nickname filter. The view is
 * inflated once and kept, and its first setup builds the adapter and loads page 1. requestList
 * fetches pages from the "dating_user_relation" service and parses the JSON payload into
 * applyList. requestSearch filters applyList in memory into searchList, and updateList pushes
 * either list to the adapter. The inherited listModel says which list is on screen, and a network
 * result that arrives after the mode has changed is dropped; adapter item actions remove entries
 * from applyList and refresh the activity badge.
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
import com.dorvarex.datinglive.commonbusiness.bean.UserSimpleInfoVo
import com.dorvarex.datinglive.commonbusiness.service.ServiceMessenger
import com.dorvarex.datinglive.commonbusiness.widget.DatingStateLayout
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.service.IMessageCallback2
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.im.hide.R
import com.im.hide.single.model.friend.UserRelationApplyVo
import com.im.hide.single.ui.activity.FriendsActivity
import com.im.hide.single.ui.adapter.FriendsListAdapter
import com.im.hide.single.util.BlankChecker
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse

class FriendRequestFragment: FriendsBaseFragment(), View.OnClickListener {
    /**
     * Kept across view recreation, so a returning fragment shows its old list instead of starting
     * empty.
     */
    private lateinit var rootView: View

    private var adapter: FriendsListAdapter? = null
    /**
     * Every loaded request, accumulated across pages; searches and removals both work on this
     * list.
     */
    private var applyList: ArrayList<UserRelationApplyVo> = arrayListOf()
    /**
     * Holds only the results of the latest search and is rebuilt each time.
     */
    private var searchList: ArrayList<UserRelationApplyVo> = arrayListOf()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Because initViews runs only on the first inflation, page 1 is fetched once per fragment
        // instance, not on every view recreation.
        if(!this::rootView.isInitialized){
            rootView = inflater.inflate(R.layout.qf_fragment_friends, container, false)
            initViews()
        }

        (rootView.parent as? ViewGroup)?.removeView(rootView)

        return rootView
    }
    // end onCreateView

    private fun initViews(){
        val editText = rootView.findViewById<EditText>(R.id.editText)
        initSearchEditText(editText)

        // context!! throws if the fragment is detached; here it runs from onCreateView, when a
        // context exists.
        adapter = FriendsListAdapter(context!!,
            FriendsListAdapter.Type.FRIENDS_REQUEST,
            RequestActionListener()
        )

        val recyclerView = rootView.findViewById<RecyclerView>(R.id.recyclerView)
        val stateLayout = rootView.findViewById<DatingStateLayout>(R.id.stateLayout)
        initRecyclerView(recyclerView, stateLayout, adapter!!)

        bindClearButton()

        listModel = Model.NORMAL_LIST

        requestList(true, 1)
    }

    private fun bindClearButton(){
        rootView.findViewById<ImageView>(R.id.clearImgButton).setOnClickListener(this)
    }
    // end bindClearButton

    override fun onSearchTextChanged(s: CharSequence?) {
        // Only an emptied box restores the full list; null text falls to the else branch and shows
        // the clear button.
        if(s != null && s.isEmpty()){
            rootView.findViewById<ImageView>(R.id.clearImgButton).visibility = View.GONE
            updateList(applyList, Model.NORMAL_LIST)
        }else {
            rootView.findViewById<ImageView>(R.id.clearImgButton).visibility = View.VISIBLE
        }
    }

    override fun requestList(showLoading: Boolean, page: Int) {
        DatingLogger.info(logTag, "getDataFromService :: request api before :: showLoading = $showLoading, currModel = ${listModel}, page = $page")
        listPage = page
        listModel = Model.NORMAL_LIST

        if(showLoading) rootView.findViewById<DatingStateLayout>(R.id.stateLayout).showLoadingView()

        // Each page asks for 50 requests.
        val paramMap = mutableMapOf<String, Any>().apply {
            set("page", page)
            set("pageSize", 50)
        }

        ServiceMessenger.sendMapWithCallback(
            "dating_user_relation",
            "getFriendRequestApply", paramMap, object: IMessageCallback2<CommonPbConfig.ConfigItem>{
                override fun get(): CommonPbConfig.ConfigItem = CommonPbConfig.ConfigItem()

                override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
                    // If the user switched to search while this call was in flight, the result is
                    // ignored so it cannot overwrite search results; only the loading state is
                    // closed.
                    if(listModel != Model.NORMAL_LIST){
                        setRequestComplete(rootView.findViewById(R.id.stateLayout),
                            rootView.findViewById(R.id.editText),
                            dataIsEmpty = false)
                        return
                    }

                    val type = object : TypeToken<ArrayList<UserRelationApplyVo>>(){}.type
                    var newData: ArrayList<UserRelationApplyVo> = arrayListOf()
                    try {
                        // The ConfigItem's message carries a JSON array of UserRelationApplyVo; if
                        // parsing or a cast throws, the merge and badge update are skipped, but
                        // updateList below still shows the existing list.
                        newData = Gson().fromJson((response.message as CommonPbConfig.ConfigItem).message, type)
                        // Page 1 replaces the list and later pages append; for example, 30 items
                        // from page 1 and then 20 from page 2 leave 50 entries.
                        if(page == 1) applyList.clear()
                        if(newData.isNotEmpty()) applyList.addAll(newData)

                        (context as FriendsActivity).updateBadge(applyList.size)

                        listPage++
                        DatingLogger.info(logTag, "onMessageSuccess")
                    }catch (e: Exception){
                        DatingLogger.error(logTag, "response.message.data null or error")
                    }

                    updateList(applyList, Model.NORMAL_LIST)
                }

                override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
                    DatingLogger.info(logTag, "FUNC_GET_FRIEND_REQUEST_APPLY fail: errorCode:$errorCode, ex:$ex")

                    // A failure keeps the current list and passes false as isNetworkComplete.
                    if(listModel != Model.NORMAL_LIST) return

                    updateList(applyList, Model.NORMAL_LIST, false)
                }
            })
    }

    override fun requestSearch(showLoading: Boolean, page: Int) {
        DatingLogger.info(logTag, "getSearchDataFromService :: request api before :: showLoading = $showLoading, currModel = ${listModel}, page = $page")

        // Whitespace-only input counts as empty because trim { it <= ' ' } strips spaces and
        // control characters; a short toast is shown and listModel stays unchanged.
        if(rootView.findViewById<EditText>(R.id.editText).text == null || BlankChecker.isNullOrBlank(rootView.findViewById<EditText>(R.id.editText).text.toString().trim { it <= ' ' })){
            Toast.makeText(this.context, "请输入搜索内容", Toast.LENGTH_SHORT).show()
            return
        }

        searchPage = page
        listModel = Model.SEARCH_LIST

        if(showLoading) rootView.findViewById<DatingStateLayout>(R.id.stateLayout).showLoadingView()

        val newList = arrayListOf<UserRelationApplyVo>()
        searchList.clear()

        // Search never calls the service, so only requests from pages already loaded can match.
        if(!applyList.isNullOrEmpty()){
            val searchKey = (rootView.findViewById<EditText>(R.id.editText)).text.toString().trim { it <= ' ' }

            if(!BlankChecker.isNullOrBlank(searchKey)){
                applyList.forEach {
                    val userInfo = it.userInfo
                    // This is a case-sensitive substring match on nickName, so key "ann" matches
                    // "Joanna" but not "Anna"; entries without userInfo or with a blank nickname
                    // are skipped.
                    if(userInfo != null && !BlankChecker.isNullOrBlank(userInfo.nickName) && userInfo.nickName!!.contains(searchKey)){
                        newList.add(it)
                    }
                }
            }
        }

        if(listModel != Model.SEARCH_LIST){
            setRequestComplete(rootView.findViewById(R.id.stateLayout),
                rootView.findViewById(R.id.editText),
                dataIsEmpty = applyList.isEmpty())
            return
        }

        if(!newList.isNullOrEmpty()) searchList.addAll(newList)
        updateList(searchList, Model.SEARCH_LIST)
    }
    // end requestSearch

    override fun onClick(view: View) {
        when(view.id){
            R.id.clearImgButton -> {
                // An empty box is what onSearchTextChanged treats as leaving search mode.
                rootView.findViewById<EditText>(R.id.editText).setText("")
            }
        }
    }

    /**
     * This is the one place that sets listModel, the adapter data and the adapter mode together.
     * needUpdate false reports an unfinished network round to setRequestComplete.
     */
    private fun updateList(newList: List<UserRelationApplyVo>, model: Model, needUpdate: Boolean = true){
        listModel = model

        adapter!!.setData(newList)
        adapter!!.setModel(
            if(model == Model.NORMAL_LIST) FriendsListAdapter.Model.NORMAL else FriendsListAdapter.Model.SEARCH
        )

        setRequestComplete(rootView.findViewById(R.id.stateLayout),
            rootView.findViewById(R.id.editText),
            dataIsEmpty = newList.isEmpty(), isNetworkComplete = needUpdate)

        DatingLogger.info(logTag, "notifyData :: currModel = ${listModel}")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Receives the adapter's item actions and shows the loading view around each action through
     * onStart and onEnd.
     */
    private inner class RequestActionListener : FriendsListAdapter.OnClickViewListener{
        override fun onStart() {
            rootView.findViewById<DatingStateLayout>(R.id.stateLayout).showLoadingView()
        }

        override fun onEnd() {
            rootView.findViewById<DatingStateLayout>(R.id.stateLayout).showContentView()
        }

        override fun onClickItem(member: UserSimpleInfoVo) {}

        override fun onRemoveFriends(relationshipId: Long, position: Int) {
            // Guards against a position that is stale after the list changed. The entry is removed
            // only if its user's uid equals relationshipId; any mismatch leaves the list
            // untouched.
            if(applyList.size <= position) return

            val item = applyList[position]
            if(item.userInfo.uid != relationshipId) return

            // Removing from applyList and redrawing in normal mode means any active search view is
            // replaced by the full list.
            applyList.removeAt(position)
            updateList(applyList, Model.NORMAL_LIST)

            (context as FriendsActivity).refreshBadge()
        }
    }
}
