/*
 * Base class for friend-list fragments that switch between a normal list and a search list, each
 * paged on its own. Subclasses implement requestList, requestSearch and onSearchTextChanged.
 * During view setup they call initSearchEditText and initRecyclerView, and they call
 * setRequestComplete after each request ends. listModel decides which request the refresh,
 * load-more and retry listeners fire, and listPage or searchPage supplies the load-more page, so
 * subclasses must keep all three fields current.
 */
package com.im.hide.single.ui.fragment

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvarex.datinglive.commonbusiness.widget.DatingStateLayout
import com.dorvarex.datinglive.framework.platform.BaseFragment
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * <p> 带搜索功能的好友列表基类 <p/>
 */
abstract class FriendsBaseFragment : BaseFragment() {

    protected val logTag = FriendsBaseFragment::class.java.simpleName
    /**
     * Read by the refresh, load-more and retry listeners but never assigned in this class, so
     * subclasses must switch it when searching starts or ends.
     */
    protected var listModel = Model.NORMAL_LIST
    /**
     * Only read here, as the load-more page; subclasses are responsible for advancing it and
     * searchPage.
     */
    protected var listPage = 1
    protected var searchPage = 1

    override fun onBackPressed(): Boolean = false


    /**
     * 请求列表
     */
    protected abstract fun requestList(isRefresh: Boolean, page: Int)


    /**
     * 请求搜索到的列表
     */
    protected abstract fun requestSearch(isRefresh: Boolean, page: Int)

    /**
     * search 文字改变的回调
     */
    protected abstract fun onSearchTextChanged(searchKey: CharSequence?)


    protected fun initSearchEditText(searchEt: EditText) {
        searchEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // Fires on every character change. Only the keyboard's search action below actually
            // starts requestSearch.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                onSearchTextChanged(s)
            }

        })

        searchEt.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Returning true consumes the search action. Any other action returns false, so
                // the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    requestSearch(true, 1)
                    return true
                }
                return false
            }
        })
    }


    protected fun initRecyclerView(recyclerView: RecyclerView, stateLayout: DatingStateLayout,
                                   adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>) {
        recyclerView.adapter = adapter
        var layoutManager = object : LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            override fun canScrollHorizontally(): Boolean {
                return false
            }

            override fun canScrollVertically(): Boolean {
                return true
            }
        }
        layoutManager.isSmoothScrollbarEnabled = true
        recyclerView.layoutManager = layoutManager

        stateLayout.setOnRefreshListener(object : OnRefreshListener {
            // Pull-to-refresh always restarts at page 1 with isRefresh false, whereas retry passes
            // true.
            override fun onRefresh(it: RefreshLayout) {
                if (listModel == Model.SEARCH_LIST) {
                    requestSearch(false, 1)
                } else {
                    requestList(false, 1)
                }
            }
        })
        stateLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // Load-more passes the stored page unchanged; for example, searchPage 3 in search
                // mode requests page 3.
                if (listModel == Model.SEARCH_LIST) {
                    requestSearch(false, searchPage)
                } else {
                    requestList(false, listPage)
                }
            }
        })
        stateLayout.setRetryListener {
            if (listModel == Model.SEARCH_LIST) {
                requestSearch(true, 1)
            } else {
                requestList(true, 1)
            }
        }
    }


    protected fun setRequestComplete(stateLayout: DatingStateLayout, searchEt: EditText, dataIsEmpty: Boolean,
                                     isNetworkComplete: Boolean = true) {
        // Empty data shows the member-empty view when the network call completed and the error
        // view when it did not; non-empty data shows the content. Both the refresh and load-more
        // indicators are stopped either way, so callers need not say which one ran.
        if (dataIsEmpty) {
            if (isNetworkComplete){
                stateLayout.showMemberEmptyView()
            }else{
                stateLayout.showErrorView()
            }
        } else {
            stateLayout.showContentView()
        }
        stateLayout.finishRefresh()
        stateLayout.finishLoadMore()
        hideKeyboard(searchEt)
    }


    /**
     * 普通列表 / 搜索列表
     */
    enum class Model {
        NORMAL_LIST,
        SEARCH_LIST
    }

    protected fun hideKeyboard(searchEt: EditText) {
        (context as? Activity)?.let {
            if (it.window == null) {
                // let is inline, so this return leaves hideKeyboard itself without hiding anything
                // when the activity has no window.
                return
            }
            val decorView = it.window.peekDecorView()
            val inputmanger = it.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            inputmanger?.hideSoftInputFromWindow(decorView.windowToken, 0)
            // Focus is cleared only when context is an Activity with a window; otherwise the field
            // keeps its focus.
            searchEt.clearFocus()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
