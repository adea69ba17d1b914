/*
 * Shows the user's withdraw records as a paged list with pull-to-refresh, load-more, empty, error
 * and retry states. After the view is created, the fragment first gets a WithdrawalViewModel and
 * observes its record and error LiveData, then builds the adapter and list and asks for the first
 * page. Each page arrives in WithdrawRecordObserver, which checks the view model's pageIndex to
 * decide whether to replace the list or append to it. CurrencyRecordGrouper turns the records into
 * list rows. The fragment, the observer and the listeners share the viewModel and adapter fields.
 */
package com.dorvarex.datinglive.revenue.wallet.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.widget.DatingStateLayout
import com.dorvarex.datinglive.framework.platform.BaseFragment
import com.dorvarex.datinglive.revenue.R
import com.dorvarex.datinglive.revenue.wallet.adapter.CurrencyRecordAdapter
import com.dorvarex.datinglive.revenue.wallet.data.CurrencyRecordData
import com.dorvarex.datinglive.revenue.wallet.data.CurrencyRecordGrouper
import com.dorvarex.datinglive.revenue.wallet.http.WithdrawRecordRespBean
import com.dorvarex.datinglive.revenue.wallet.viewmodel.WithdrawalViewModel

class CurrencyRecordFragment2 : BaseFragment() {

    private var viewModel: WithdrawalViewModel? = null
    private var adapter: CurrencyRecordAdapter? = null


    companion object {
        @Suppress("PrivatePropertyName", "unused")
        private val TAG = CurrencyRecordFragment2::class.java.simpleName

        fun newInstance(): CurrencyRecordFragment2 {
            return CurrencyRecordFragment2()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_currency_record, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // setupList calls requireActivity, so nothing is set up while the fragment has no
        // activity.
        activity ?: return
        // This must run before setupList: the listeners and the first query go through the
        // viewModel field, which is set only here.
        initViewModel()
        setupList(requireActivity())
    }

    private fun initViewModel() {
        val viewModel = ViewModelProviders.of(this).get(WithdrawalViewModel::class.java)
        // Observing with the view lifecycle as owner removes the observers with the view; the
        // isFragmentActive checks before each requireView() are kept.
        viewModel.withdrawRecordData.observe(viewLifecycleOwner, WithdrawRecordObserver(viewModel, this))
        viewModel.withdrawRecordError.observe(viewLifecycleOwner, object : Observer<DlThrowable> {
            override fun onChanged(t: DlThrowable?) {
                // Drops the error without touching the view when isFragmentActive reports false.
                if (!isFragmentActive()) return
                requireView().findViewById<DatingStateLayout>(R.id.fragment_currency_refresh_view)
                    .apply {
                        finishRefresh()
                        finishLoadMore()
                        // If rows are already shown, for example when a later page fails, they
                        // stay on screen and only the spinners stop; the error view replaces an
                        // empty list only.
                        if (adapter!!.datas.isEmpty()) {
                            showErrorView()
                        }
                    }
            }
        })
        this.viewModel = viewModel
    }

    /**
     * Holds the view model so that it can read pageIndex when a page arrives, and the fragment so
     * that it can reach its view and adapter.
     */
    private class WithdrawRecordObserver(
        private val viewModel: WithdrawalViewModel,
        private val fragment: CurrencyRecordFragment2
    ) : Observer<List<WithdrawRecordRespBean>> {
        override fun onChanged(respBeans: List<WithdrawRecordRespBean>?) {
            // A null emission is ignored and leaves the loading state as it was.
            respBeans ?: return
            if (!fragment.isFragmentActive()) return

            fragment.requireView().findViewById<DatingStateLayout>(R.id.fragment_currency_refresh_view)
                .apply {
                    finishLoadMore()
                    // a short page means there is nothing more to load
                    setEnableLoadMore(respBeans.size >= 100)
                }

            // A pageIndex of 1 means the first load, a refresh or a retry, so the old rows are
            // cleared before the new page is shown.
            if (viewModel.pageIndex == 1) {
                fragment.requireView().findViewById<DatingStateLayout>(R.id.fragment_currency_refresh_view)
                    .apply {
                        finishRefresh()
                    }
                fragment.adapter!!.datas.clear()
                if (respBeans.isEmpty()) {
                    fragment.requireView().findViewById<DatingStateLayout>(R.id.fragment_currency_refresh_view).apply {
                        // On an empty first page the method returns here, so nothing is grouped or
                        // appended.
                        showCommonEmptyView()
                    }
                    return
                }else{
                    fragment.requireView().findViewById<DatingStateLayout>(R.id.fragment_currency_refresh_view).apply {
                        fragment.requireView().findViewById<DatingStateLayout>(R.id.fragment_currency_refresh_view).apply {
                            showContentView()
                        }
                    }
                }
            }
            val adapterList = fragment.adapter!!.datas
            val oldSize = adapterList.size
            // The grouper is given the rows already in the adapter as well as the new beans, and
            // only the rows it returns are appended.
            val needAddList =
                CurrencyRecordGrouper.buildWithdrawRecordList(adapterList, respBeans)
            adapterList.addAll(needAddList)
            // The first page replaces everything, so a full redraw is needed. Later pages are
            // reported as an insert.
            if (viewModel.pageIndex == 1) {
                fragment.adapter?.notifyDataSetChanged()
            } else {
                // The old last row is re-bound because rows now follow it. For example, with
                // oldSize 5 and 3 new rows, row 4 is changed and rows 5 to 7 are inserted.
                if (oldSize > 0) {
                    fragment.adapter?.notifyItemChanged(oldSize - 1)
                }
                fragment.adapter?.notifyItemRangeInserted(oldSize, needAddList.size)
            }

        }
    }


    private fun setupList(context: Context) {
        adapter =
            CurrencyRecordAdapter(
                context,
                ArrayList<CurrencyRecordData>()
            )
        requireView().findViewById<RecyclerView>(R.id.fragment_currency_rcv).run {
            // The qualified this is needed because, inside run, the plain name adapter refers to
            // the RecyclerView's own property.
            adapter = this@CurrencyRecordFragment2.adapter
            layoutManager = LinearLayoutManager(context)
        }
        requireView().findViewById<DatingStateLayout>(R.id.fragment_currency_refresh_view).run {
            // Load-more leaves pageIndex alone, so which page comes next is left to the view
            // model.
            setOnLoadMoreListener {
                viewModel?.queryWithdrawRecord()
            }
            setOnRefreshListener {
                viewModel?.pageIndex = 1
                viewModel?.queryWithdrawRecord()
            }
            setRetryListener {
                // Retry switches to the loading view first so that the error view goes away while
                // the first page is fetched again.
                showLoadingView()
                viewModel?.pageIndex = 1
                viewModel?.queryWithdrawRecord()
            }
            showLoadingView()
        }
        // The first query uses whatever pageIndex the view model starts with; the loading view
        // stays until the observer swaps it out.
        viewModel?.queryWithdrawRecord()
    }


}
