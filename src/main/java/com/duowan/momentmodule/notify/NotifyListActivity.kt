/*
 * Shows the notification list in a paged RecyclerView backed by NotifyListViewModel. initView
 * wires the adapter, a status view used as the adapter's empty view, and an observer on the view
 * model's LiveData. The observer either replaces the list on a first page or appends on later
 * pages, and toggles the refresh, load-more and empty states. Pull-to-refresh and the retry tap
 * call fetchNotifyList with 0, while load-more and the initial load call loadNotifyList. Row taps
 * open the moment detail and mark the row read; avatar taps open the author's profile.
 */
package com.duowan.momentmodule.notify

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.duowan.momentmodule.R
import com.duowan.momentmodule.adapter.base.MomentBaseActivity
import com.duowan.momentmodule.momentdetail.MomentDetailActivity
import com.duowan.momentmodule.momentpost.MomentPostActivity
import com.duowan.momentmodule.notify.adapter.NotifyListAdapter
import com.duowan.momentmodule.notify.pojo.GetNotifyListRsp
import com.duowan.momentmodule.notify.pojo.NotifySource
import com.duowan.momentmodule.user.ProfileNavigator
import com.duowan.momentmodule.widget.MomentMultiStatusView
import kotlinx.android.synthetic.main.moment_notify_activity.*

class NotifyListActivity : MomentBaseActivity(), BaseQuickAdapter.OnItemChildClickListener,
    BaseQuickAdapter.OnItemClickListener {

    private var adapter: NotifyListAdapter? = null

    private var viewModel: NotifyListViewModel? = null

    private var statusView: MomentMultiStatusView? = null

    override fun getLayoutId(): Int {
        return R.layout.moment_notify_activity
    }

    override fun initView(savedInstanceState: Bundle?) {
        adapter = NotifyListAdapter()

        mRv.adapter = adapter
        mRv.layoutManager = LinearLayoutManager(this)
        adapter?.bindToRecyclerView(mRv)

        statusView = MomentMultiStatusView(this)
        adapter?.emptyView = statusView
        statusView?.setStatus(1)

        viewModel = ViewModelProviders.of(this).get(NotifyListViewModel::class.java)
        viewModel?.notifyListLiveData?.observe(this, Observer<GetNotifyListRsp> {
            it!!.apply {
                // On failure, a first page sets the status view to 2 and stops the refresh
                // spinner, while a later page marks load-more as failed.
                if (failed) {
                    if (isFirstPage) {
                        statusView?.setStatus(2)
                        mSrl.isRefreshing = false
                    } else {
                        adapter?.loadMoreFail()
                    }

                } else {
                    if (isFirstPage) {
                        adapter?.setNewData(notifyList)
                        mSrl.isRefreshing = false
                        // An empty first page hides the status view and shows the separate empty
                        // layout instead.
                        if (notifyList?.size ?: 0 == 0) {
                            statusView?.setStatus(0)
                            statusView?.visibility = View.GONE
                            mEmptyLayout.visibility = View.VISIBLE
                        }

                    } else {
                        // Later pages are appended; a null list appends nothing but still
                        // completes the load-more.
                        notifyList?.apply {
                            adapter?.addData(this)
                        }
                        adapter?.loadMoreComplete()

                    }
                    // loadMoreEnd is checked after either branch, so the footer stops requesting
                    // once the last page arrives.
                    if (loadMoreEnd) {
                        adapter?.loadMoreEnd()
                    }
                }
            }

        })

        adapter?.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            viewModel?.loadNotifyList(this)
        }, mRv)

        adapter?.onItemChildClickListener = this
        adapter?.onItemClickListener = this

        mSrl.setOnRefreshListener {
            viewModel?.fetchNotifyList(this, 0)
        }

        statusView?.setOnClickListener {
            // A tap retries only in status 2, which the observer sets when the first page fails.
            if (statusView?.status == 2) {
                viewModel?.fetchNotifyList(this, 0)
                statusView?.setStatus(1)
            }
        }

        // This initial load runs after the observer is attached, so the first response is
        // delivered to it.
        viewModel?.loadNotifyList(this)
    }

    override fun initListeners() {
        mBtnBackIv.setOnClickListener {
            finish()
        }

        mBtnGoMomentPostLayout.setOnClickListener {
            MomentPostActivity.start(this)
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // as? yields null for items that are not NotifySource, and uid 0 is then passed to the
        // profile.
        val notify = this.adapter?.getItem(position) as? NotifySource
        when (view?.id) {
            R.id.user_icon_iv -> {
                ProfileNavigator.openProfile(this, notify?.getUid() ?: 0)
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val notify = this.adapter?.getItem(position) as? NotifySource
        MomentDetailActivity.start(this, notify?.getMomentId() ?: 0)
        // The read flag is set on the item object and the row is redrawn in place, without going
        // through the view model.
        notify?.setReadFlag(true)
        this.adapter?.notifyItemChanged(position)
    }
}
