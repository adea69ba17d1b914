/*
 * Shows a paged, pull-to-refresh list of revenue records for one currency type. launch and
 * newInstance both put the currency type into the arguments, and onCreate reads it back.
 * onViewCreated first registers observers on the view model, then builds the adapter and refresh
 * view and requests the first page. A query with last id 0 asks for the first page; later pages
 * pass the id of the last shown record. A result with lastId 0 replaces the list, while any other
 * result is appended through CurrencyRecordGrouper.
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
import com.dorvarex.datinglive.framework.platform.BaseFragment
import com.dorvarex.datinglive.framework.platform.WrapFragmentActivity
import com.dorvarex.datinglive.revenue.R
import com.dorvarex.datinglive.revenue.wallet.adapter.CurrencyRecordAdapter
import com.dorvarex.datinglive.revenue.wallet.data.CurrencyRecordData
import com.dorvarex.datinglive.revenue.wallet.data.CurrencyRecordGrouper
import com.dorvarex.datinglive.revenue.wallet.viewmodel.CurrencyRecordViewModel
import com.yy.mobile.framework.revenuesdk.payapi.bean.RevenueRecord
import kotlinx.android.synthetic.main.fragment_currency_record.*

/**
 * Currency record fragment
 */
class CurrencyRecordFragment : BaseFragment() {

    companion object {
        private val TAG = CurrencyRecordFragment::class.java.simpleName

        /**
         * Launch currency record page
         */
        fun launch(context: Context, title: String, currencyType: Int) {
            // The currency type goes into a bundle that WrapFragmentActivity.start receives with
            // the title and this class.
            val bundle = Bundle()
            bundle.putInt(KEY_CURRENCY_TYPE, currencyType)
            WrapFragmentActivity.start(context, title, CurrencyRecordFragment::class.java, bundle)
        }

        /**
         * The key is shared by launch, newInstance and onCreate, so all three must use the same
         * constant.
         */
        const val KEY_CURRENCY_TYPE = "KEY_CURRENCY_TYPE"

        /**
         * Get currency record fragment instance
         */
        fun newInstance(currencyType: Int): CurrencyRecordFragment {
            val fragment = CurrencyRecordFragment()
            val bundle = Bundle()
            bundle.putInt(KEY_CURRENCY_TYPE, currencyType)
            fragment.arguments = bundle
            return fragment
        }
    }

    // onCreate always overwrites this, with the argument or with 0 when there are no arguments or
    // no such key.
    private var currencyType: Int = 52
    // Created in setupViews; the observers and requestNextPage use it with !!, so they depend on
    // setupViews having run.
    private var adapter: CurrencyRecordAdapter? = null
    // Set at the end of releaseDisposables; until then the request methods skip the query silently
    // through ?..
    private var viewModel: CurrencyRecordViewModel? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        currencyType = arguments?.getInt(KEY_CURRENCY_TYPE) ?: 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_currency_record, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        activity?.let {
            // Observers are registered and the viewModel field is set before setupViews calls
            // requestFirstPage, so the first request is not dropped.
            releaseDisposables()
            setupViews(it)
        }
    }

    private fun releaseDisposables() {
        // The view model is scoped to the fragment, so it outlives a recreated view and keeps its
        // LiveData.
        val viewModel = ViewModelProviders.of(this).get(CurrencyRecordViewModel::class.java)
        // Observing with the view lifecycle as owner removes the observers with the view, so a
        // view that is created again does not add another pair.
        viewModel.currencyRecord.observe(viewLifecycleOwner, Observer {
            it?.run {
                data?.run {
                    // Results are applied only while isFragmentActive() returns true; otherwise
                    // they are dropped.
                    if (isFragmentActive()) {
                        fragment_currency_refresh_view.finishLoadMore()
                        fragment_currency_refresh_view.setEnableLoadMore(hasMore)
                        // Load-more follows hasMore of each result, so a first-page reload can
                        // enable it again.
                        if (lastId == 0L) {
                            fragment_currency_refresh_view.finishRefresh()
                            adapter!!.datas.clear()
                            if (revenueRecordList.isEmpty()) {
                                fragment_currency_refresh_view.showCommonEmptyView()
                                return@Observer
                            }
                            fragment_currency_refresh_view.showContentView()
                        }
                        val listData = adapter!!.datas
                        // The count is taken before addAll so that it marks where the new rows
                        // start. With 20 rows and 5 returned, row 19 is redrawn and 5 rows are
                        // inserted at 20.
                        val originDataCount = listData.size
                        // The grouper receives the rows already shown along with the new records,
                        // and only the rows it returns are appended.
                        val dataList = CurrencyRecordGrouper.buildCurrencyRecordList(listData, revenueRecordList)
                        listData.addAll(dataList)
                        if (lastId == 0L) {
                            adapter?.notifyDataSetChanged()
                        } else {
                            // The row just before the appended range is redrawn as well, which is
                            // skipped when the list was empty.
                            if (originDataCount > 0) {
                                adapter?.notifyItemChanged(originDataCount - 1)
                            }
                            adapter?.notifyItemRangeInserted(originDataCount, dataList.size)
                        }

                    }


                }
            }
        })
        viewModel.error.observe(viewLifecycleOwner, Observer {
            fragment_currency_refresh_view.finishRefresh()
            fragment_currency_refresh_view.finishLoadMore()
            // Rows already loaded stay visible after an error; the error view replaces only an
            // empty list.
            if (adapter!!.datas.isEmpty()) {
                fragment_currency_refresh_view.showErrorView()
            }
        })
        this.viewModel = viewModel
    }

    private fun setupViews(context: Context) {
        // This list becomes adapter.datas, which the observers clear and extend in place.
        val dataList = ArrayList<CurrencyRecordData>()
        adapter = CurrencyRecordAdapter(context, dataList)
        fragment_currency_rcv.let {
            it.adapter = adapter
            it.layoutManager = LinearLayoutManager(context)
        }
        fragment_currency_refresh_view.let {
            it.setOnLoadMoreListener { requestNextPage() }
            it.setOnRefreshListener { requestFirstPage() }
            // Retry shows the loading view again and reloads from the first page.
            it.setRetryListener {
                fragment_currency_refresh_view.showLoadingView()
                requestFirstPage()
            }
        }
        fragment_currency_refresh_view.showLoadingView()
        requestFirstPage()
    }

    private fun requestFirstPage() {
        viewModel?.queryCurrencyRecord(currencyType, 0)
    }

    private fun requestNextPage() {
        // Stays 0 when the list is empty or its last item's data is not a RevenueRecord. In that
        // case the query acts as a first-page load and its result clears the list.
        var lastId: Long = 0
        adapter!!.run {
            (datas.lastOrNull()?.data as? RevenueRecord)?.let {
                lastId = it.id.toLong()
            }
        }
        viewModel?.queryCurrencyRecord(currencyType, lastId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
