/*
 * Shows the recent visitors with pull to refresh and load more: the activity keeps the next page
 * number, asks RecentVisitorViewModel for it, and handles each posted result in onVisitors, which
 * decides whether the page replaces or extends the list and when paging stops.
 */
package com.im.hide.conversation.recentvisitor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvarex.datinglive.commonbusiness.widget.DatingStateLayout
import com.dorvarex.datinglive.framework.arch.viewmodel.ViewModelResult
import com.dorvarex.datinglive.framework.platform.BaseActivity
import com.im.hide.R
import com.im.hide.conversation.model.RecentVisitorItem
import com.im.hide.conversation.protocol.ApiResponse

/**
 * The users who visited my profile lately.
 */
class RecentVisitorListActivity : BaseActivity() {

    private val adapter = RecentVisitorListAdapter()
    private lateinit var stateLayout: DatingStateLayout
    private lateinit var viewModel: RecentVisitorViewModel

    /**
     * The next page to request; it advances only after a non-empty page arrives, and refresh or
     * retry reset it to 1.
     */
    private var page = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentViewWithTitleRes(R.layout.common_list_layout, R.string.im_entry_visitors)
        stateLayout = findViewById(R.id.content_xrv)
        val recyclerView = findViewById<RecyclerView>(R.id.content_rcv)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        viewModel = ViewModelProviders.of(this).get(RecentVisitorViewModel::class.java)
        viewModel.visitors.observe(this, Observer { onVisitors(it) })
        // Refresh re-enables load more, since an earlier empty page may have switched it off.
        stateLayout.setOnRefreshListener { page = 1; stateLayout.setEnableLoadMore(true); viewModel.loadVisitors(page) }
        stateLayout.setOnLoadMoreListener { viewModel.loadVisitors(page) }
        stateLayout.setRetryListener { page = 1; viewModel.loadVisitors(page) }
        stateLayout.showLoadingView(1000L, false)
        viewModel.loadVisitors(page)
    }

    /** Page 1 replaces the list, later pages append; a failure leaves what is shown. */
    private fun onVisitors(result: ViewModelResult<ApiResponse<List<RecentVisitorItem>>>) {
        val response = result.value
        // Both are finished on every result, since the same handler serves refresh and load more.
        stateLayout.finishRefresh()
        stateLayout.finishLoadMore()
        // A code below zero counts as failure; the error view replaces the list only when nothing
        // is shown yet.
        if (response == null || response.code < 0) {
            if (adapter.itemCount == 0) stateLayout.showErrorView(false)
            return
        }
        val list = response.data.orEmpty()
        if (page == 1) adapter.setNewData(list) else adapter.addData(list)
        // For example page 1 with items replaces the list and sets page to 2; an empty page 2
        // appends nothing, keeps page at 2 and turns load more off.
        if (list.isNotEmpty()) page++ else stateLayout.setEnableLoadMore(false)
        if (adapter.itemCount == 0) stateLayout.showMemberEmptyView(false) else stateLayout.showContentView()
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, RecentVisitorListActivity::class.java)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
