/*
 * Shows a paged list of anchors under a banner header and loads each page from the "dating_api"
 * service's "recommend" call. onViewCreated builds the RecyclerView first: a HeaderAdapterWrapper
 * holds the banner and wraps a HomeListAdapter. It then attaches the banner view model and
 * requests the first page. requestRecommend sends lastOrder and count as JSON, and
 * RecommendCallback parses the reply into a List<AnchorBean> for a listener that replaces or
 * appends items. setRequestComplete then picks the empty, error or content state of stateLayout.
 * page and lastOrder are shared paging state, and both refresh and resetAndReload reset them
 * before requesting again.
 */
package com.dorvarex.datinglive.home.tabhome

import android.os.Bundle
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.dorvarex.datinglive.common.proto.nano.CommonPbConfig
import com.dorvarex.datinglive.commonbusiness.bean.AnchorBean
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.commonbusiness.service.ServiceMessenger
import com.dorvarex.datinglive.framework.commonadapter.HeaderAdapterWrapper
import com.dorvarex.datinglive.framework.commonadapter.MultiItemTypeAdapter
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.platform.BaseFragment
import com.dorvarex.datinglive.framework.service.IMessageCallback2
import com.dorvarex.datinglive.framework.util.DensityUtil
import com.dorvarex.datinglive.framework.widget.FixBugLinearLayoutManager
import com.dorvarex.datinglive.home.R
import com.dorvarex.datinglive.home.model.ExclusiveRoomHelper
import com.dorvarex.datinglive.home.model.BannerBean
import com.dorvarex.datinglive.home.view.HomeDatingBannerView
import com.dorvarex.datinglive.home.viewmodel.HomeBannerViewModel
import com.dorvarex.datinglive.liveroom.ILiveRoomService
import com.dorvarex.datinglive.personal.IPersonalService
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.home_fragment_list.*
import tv.athena.service.api.ServiceFailResult

class HomeListFragment : BaseFragment() {

    companion object {
        /**
         * The tab id is stored in arguments under "TAB_ID_KEY"; nothing in this class reads it
         * back.
         */
        fun newInstance(tabId: String) = HomeListFragment().apply {
            arguments = Bundle().apply {
                putString("TAB_ID_KEY", tabId)
            }
        }
    }

    /** Dating Head Banner */
    var bannerView: HomeDatingBannerView? = null
        private set

    /** Dating List Header */
    var headerAdapter: HeaderAdapterWrapper? = null
        private set

    // 用来加载banner的VM
    private var viewModel: HomeBannerViewModel? = null

    // 用最后一个数据的orderValue 为 分页参数
    private var lastOrder = 0L

    // 首次加载
    private var page = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.home_fragment_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Order matters: getListAdapter returns null until headerAdapter exists, and
        // requestRecommend needs viewModel set before it calls queryBannerList.
        setupRecyclerView()

        setupViewModel()

        // 首次加载
        requestRecommend()
    }

    private fun requestRecommend() {
        // Every request, including load-more, also asks the view model to reload banners with
        // argument 2.
        viewModel?.queryBannerList(2)
        val listAdapter = getListAdapter()
        if (listAdapter?.itemCount == 0) {
            // The loading view shows only for an empty list; clearListIfBannerVisible clears data
            // when the banner has height, and its result is passed as showContent.
            stateLayout?.showLoadingView(showContent = clearListIfBannerVisible())
        }
        val params: HashMap<String, Any> =
            if (lastOrder > 0) {
                hashMapOf(
                    "lastOrder" to lastOrder,
                    "count" to (getListAdapter()?.itemCount ?: 0)
                )
            } else {
                hashMapOf()
            }
        val listener = object : IMessageCallback3<List<AnchorBean>> {
            override fun onMessageSuccess(res: List<AnchorBean>?, resultCode: Int, msg: String) {
                if (isFragmentActive()) {
                    if (getListAdapter() != null) {
                        if (res != null && res.isNotEmpty()) {
                            // The old value is compared before incrementing, so only the first
                            // non-empty response after a reset calls setData; an empty first
                            // response leaves page at 1.
                            if (page++ == 1) {
                                getListAdapter()?.setData(ArrayList(res))
                            } else {
                                // Only items not already in the adapter are appended, so
                                // overlapping pages add no duplicates; the !! requires getData to
                                // be non-null here.
                                val missList = subtractList(getListAdapter()?.getData()!!, res)
                                getListAdapter()?.addData(missList)   //不存在才加
                            }
                            lastOrder = res.last().order
                        } else {
                            // An empty or null page ends paging; on page 1 the list is also
                            // emptied so stale items from before a refresh disappear.
                            stateLayout?.setEnableLoadMore(false)
                            if (page == 1) {
                                getListAdapter()?.setData(mutableListOf())
                            }
                        }
                        setRequestComplete()
                        // setRequestComplete re-enables load-more whenever data exists, so an
                        // empty later page must switch it off again afterwards.
                        if (res.isNullOrEmpty()) {
                            stateLayout?.setEnableLoadMore(false)
                        }
                    }
                }
            }

            override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
                if (isFragmentActive()) {
                    // On failure the error view appears only if the list is empty; otherwise the
                    // content stays and refresh/load-more finish as failed.
                    setRequestComplete(false)
                }
            }
        }

        val headers: Map<String, String> = HashMap()
        var json = "{}"
        if (params.isNotEmpty()) {
            try {
                // If serialization throws, json stays "{}" and the request goes out as a
                // first-page query.
                json = Gson().toJson(params)
            } catch (e: JsonIOException) {
                DatingLogger.error(
                    "ServiceWorker",
                    " parse map --> $params  to json string failed !!  msg --> ${e.message}"
                )
                e.printStackTrace()
            }
        }
        ServiceMessenger.sendMessage(
            "dating_api", "recommend", json,
            RecommendCallback(listener, "dating_api", "recommend"), "", headers
        )
    }

    /**
     * Returns the items of subList that originalList does not contain, in subList order, using
     * equals; repeats inside subList are all kept.
     */
    private fun <T> subtractList(originalList: List<T>, subList: List<T>): List<T> {
        val result = mutableListOf<T>()
        for (item in subList) {
            if (!originalList.contains(item)) {
                result.add(item)
            }
        }
        return result
    }

    private fun setupRecyclerView() {
        bannerView = HomeDatingBannerView(this, 1)
        val adapter = HomeListAdapter(context!!, arrayListOf())
        headerAdapter = HeaderAdapterWrapper(adapter, true, true)
        // The banner becomes a header row, which shifts every list position by the header count.
        headerAdapter?.addHeaderView(bannerView)
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            // 8 dp side margins, converted to pixels for the current density.
            leftMargin = DensityUtil.toPx(requireContext(), 8f)
            rightMargin = DensityUtil.toPx(requireContext(), 8f)
        }
        bannerView?.layoutParams = params
        bannerView?.let {
            // The banner observes the activity lifecycle; onDestroyView removes it, and the two
            // calls must stay paired because the view can be recreated.
            requireActivity().lifecycle.addObserver(it)
        }

        recyclerView.apply {
            this.adapter = headerAdapter
            layoutManager = FixBugLinearLayoutManager(context)
        }
        // 设置上下拉刷新
        stateLayout?.let {
            it.setOnRefreshListener {
                // Pull-to-refresh restarts paging so the next response replaces the list.
                page = 1
                lastOrder = 0L// 刷新要从头开始
                stateLayout?.setEnableLoadMore(true)
                requestRecommend()
            }
            it.setOnLoadMoreListener {
                requestRecommend()
            }
            stateLayout?.setRetryListener {
                requestRecommend()
            }
        }

        getListAdapter()?.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder?, position: Int) {
                // Adapter positions include header rows. For example, with one header, a click at
                // position 1 reads data item 0.
                val item = getListAdapter()?.getItem(position - (headerAdapter?.getHeaderCount() ?: 0))
                item?.let {
                    if (it.sid != null) {
                        // An item with a sid and state 3 goes through ExclusiveRoomHelper, other
                        // states open the live room, and items without a sid open the profile.
                        if (item.state == 3) {
                            ExclusiveRoomHelper.enterExclusiveRoom(view.context, it.sid!!)
                        } else {
                            tv.athena.core.axis.AxisCenter.getService(ILiveRoomService::class.java)?.let {s ->
                                s.enterLiveRoom(
                                    activity!!,
                                    item.sid!!
                                )
                            }
                        }
                    } else {
                        // into profile
                        tv.athena.core.axis.AxisCenter.getService(IPersonalService::class.java)?.let {s ->
                            s.goProfileActivity(view.context, item.uid)
                        }
                    }
                }
            }

            // Returning false leaves long clicks unconsumed.
            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                return false
            }
        })
    }

    private fun setupViewModel() {
        // The view model is scoped to this fragment, so it survives configuration changes.
        val vm = ViewModelProviders.of(this)[HomeBannerViewModel::class.java]
        // banner
        vm.bannerList.observe(this, Observer<List<BannerBean>> {
            // A null value is shown as no banners; the top margin is updated after layout, once
            // the banner's new height is known.
            bannerView?.setData(it ?: mutableListOf())
            updateLayoutOnIdle()
        })
        viewModel = vm
    }

    /**
     * Adapts the service's ConfigItem reply into the IMessageCallback3 listener, carrying service
     * and method names into failures.
     */
    class RecommendCallback(
        private val callback: IMessageCallback3<List<AnchorBean>>?,
        private val service: String,
        private val method: String
    ) : IMessageCallback2<CommonPbConfig.ConfigItem> {

        /**
         * This builds a new ConfigItem on each call, so the msg used in onMessageFail comes from a
         * fresh item, not from the failed response.
         */
        override fun get(): CommonPbConfig.ConfigItem  = CommonPbConfig.ConfigItem()

        override fun onMessageFail(errorCode: ServiceFailResult, e: Exception?) {
            callback?.onMessageFail(
                errorCode.code,
                DlThrowable(
                    errorCode.code,
                    get().msg,
                    service,
                    method,
                    e
                )
            )
        }
        override fun onMessageSuccess(response: tv.athena.service.api.ServiceResponse<CommonPbConfig.ConfigItem>) {
            // data is expected to be a JSON array; the TypeToken keeps the AnchorBean element type
            // that a plain List class would lose.
            val data = response.message.data
            val resType = object : TypeToken<List<AnchorBean>>() {
            }.type
            DatingLogger.info("ServiceWorker", "gsonConvert type R is " + List::class.java.simpleName)
            // On malformed JSON the result is null, which the listener treats like an empty page
            // and stops load-more.
            val resultSuc: List<AnchorBean>? = try {
                Gson().fromJson<List<AnchorBean>>(data, resType)
            } catch (e: JsonSyntaxException) {
                DatingLogger.info("ServiceWorker", "gsonConvert error with error : " + Log.getStackTraceString(e))
                DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $data")
                null
            }
            DatingLogger.debug(
                "ServiceWorker",
                "IMessageCallback2 resultJson to gson success,   resultData = $resultSuc origin =" +
                    response.message.data
            )
            callback?.onMessageSuccess(
                resultSuc,
                response.message.code,
                response.message.msg
            )
        }
    }

    /**
     * @param isSuccess 为true时：设置finish 以及 有数据？有：无数据
     *          为false时：直接调用stateLayout < retry > 逻辑
     */
    fun setRequestComplete(isSuccess: Boolean = true) {
        // An empty list gets the empty view on success or the error view on failure, each told
        // whether the banner is showing.
        if (getListAdapter()?.itemCount == 0) {
            if (isSuccess) {
                stateLayout?.showMemberEmptyView(clearListIfBannerVisible())
            } else {
                stateLayout?.showErrorView(clearListIfBannerVisible())
            }
        } else {
            stateLayout?.showContentView()
        }
        stateLayout?.finishRefresh(isSuccess)
        stateLayout?.finishLoadMore(isSuccess)
        // Refresh and load-more stay enabled only while the adapter holds anchors.
        stateLayout?.setEnableRefresh(hasAnchorData())
        stateLayout?.setEnableLoadMore(hasAnchorData())
    }

    /**
     * This is the public reload entry; it does nothing before setupRecyclerView has built the
     * adapter.
     */
    fun resetAndReload() {
        if (getListAdapter() != null) {
            page = 1
            lastOrder = 0L// 刷新要从头开始
            stateLayout?.setEnableLoadMore(true)
            requestRecommend()
        }
    }

    private fun getListAdapter(): HomeListAdapter? {
        if (headerAdapter?.getInnerAdapter() == null) {
            return null
        }
        // The cast relies on setupRecyclerView having wrapped a HomeListAdapter.
        return headerAdapter?.getInnerAdapter()!! as HomeListAdapter
    }


    /**
     * This has a side effect: once the banner is laid out with height above 0, it clears the list
     * data and notifies the wrapper, returning true. A banner with height 0 leaves the list
     * untouched.
     */
    private fun clearListIfBannerVisible(): Boolean {
        val height = (bannerView?.height ?: 0)
        if (height > 0) {
            (headerAdapter?.getInnerAdapter() as HomeListAdapter).getData()?.clear()
            headerAdapter?.notifyDataSetChanged()
        }
        return height > 0
    }

    /** 判断是否有Anchor集合数据 */
    private fun hasAnchorData(): Boolean {
        val listAdapter = getListAdapter()
        listAdapter?.let {
            // Null data counts as no anchors.
            return it.getData()?.isNotEmpty() ?: false
        }
        return false
    }

    /** 用于达到布局变化之后再更新top */
    private fun updateLayoutOnIdle() {
        // This runs once when the main queue goes idle, after layout, and returning false removes
        // the handler. For example, a 300 px banner gives a 300 px content top margin.
        Looper.myQueue().addIdleHandler {
            stateLayout.setContentTopMargin(bannerView?.height ?: 0)
            false
        }
    }

    override fun onDestroyView() {
        // Removes the lifecycle observer added in setupRecyclerView before the view goes away.
        bannerView?.let {
            activity?.lifecycle?.removeObserver(it)
        }
        super.onDestroyView()
    }

}
