package com.dorvarex.datinglive.home.tabhome

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorvarex.datinglive.common.proto.nano.CommonPbConfig
import com.dorvarex.datinglive.commonbusiness.HiidoEventReporter
import com.dorvarex.datinglive.commonbusiness.bean.UserFriendCondition
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.commonbusiness.service.ServiceMessenger
import com.dorvarex.datinglive.framework.service.ServiceChannel2
import com.dorvarex.datinglive.commonbusiness.service.SvcRequestParam
import com.dorvarex.datinglive.commonbusiness.service.toSvcRequest
import com.dorvarex.datinglive.framework.common.AppConfig2
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.platform.BaseFragment
import com.dorvarex.datinglive.framework.platform.WrapFragmentActivity
import com.dorvarex.datinglive.framework.service.IMessageCallback2
import com.dorvarex.datinglive.framework.widget.DatingTabTittleBean
import com.dorvarex.datinglive.framework.widget.myTabLayout.TabLayout
import com.dorvarex.datinglive.home.R
import com.dorvarex.datinglive.home.dating.DatingListDefaultFragment
import com.dorvarex.datinglive.home.dating.DatingListExclusiveFragment
import com.dorvarex.datinglive.home.dating.FriendTabFragment
import com.dorvarex.datinglive.laboratory.ILaboratoryService
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.home_fragment_home.*
import tv.athena.core.axis.AxisCenter
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse

/**
 * <p>首页</p>
 */
class HomeFragment : BaseFragment() {

    private var tabAdapter: HomeTabAdapter? = null

    // 筛选条件
    private var filterCondition: UserFriendCondition? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.home_fragment_home, container, false)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        releaseDisposables()
    }

    override fun onResume() {
        super.onResume()
        // The fetch runs only when the fragment is both resumed and visible; onHiddenChanged
        // covers the case where it is shown again without a new resume.
        if (!isHidden) fetchFilterCondition()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        // Same rule as onResume: hidden-to-visible alone is not enough, the fragment must also be
        // resumed.
        if (!hidden && isResumed) {
            fetchFilterCondition()
        }
    }

    private fun releaseDisposables() {
        //初始化tablayout
        home_tab_tablayout.setupWithViewPager(
            home_viewpager
        )
        home_tab_tablayout.addOnTabSelectedListener(TabSelectListener())

        //配置viewpager信息
        tabAdapter =
            HomeTabAdapter(
                childFragmentManager
            ).also {
                // A single fixed "recommend" tab is installed, so the adapter always holds at
                // least one page and getItem(0) has something to return.
                val mockBeans: MutableList<DatingTabTittleBean> = mutableListOf(
                    DatingTabTittleBean("recommend", "推荐")
                )
                it.setTabs(mockBeans)
            }

        home_viewpager.run {
            adapter = tabAdapter
            // Shows the first tab, which is the page the filter callback refreshes.
            currentItem = 0
        }

        // 筛选条件
        home_tv_filter.setOnClickListener(FilterClickListener())

        // 视频速配
        home_view_video_list.setOnClickListener {
            startDatingActivity("recommond_id")
            HiidoEventReporter.reportNoteN()
        }

        // 语聊靓友
        home_view_makefriend_list.setOnClickListener {
            startDatingActivity("makefriend_id")
            HiidoEventReporter.reportNoteBu()
        }

        home_view_exclusive_list.setOnClickListener {
            startDatingActivity("exclusive_id")
            HiidoEventReporter.reportNoteO()
        }

        if (AppConfig2.isDebuggable) {
            home_laboratory_entrance.apply {
                visibility = View.VISIBLE
            }.setOnClickListener {
                // The entrance is visible and wired up only in debuggable builds.
                AxisCenter.getService(ILaboratoryService::class.java)
                    ?.actionStart(activity!!)
            }
        }
    }

    /**
     * @param listId 跳转的列表对应的列表Id，以及当前列表的标题
     */
    private fun startDatingActivity(listId: String) {
        // Any id other than the two named ones opens the video list with its title.
        val title = when (listId) {
            "makefriend_id" -> R.string.dating_start_mult_makefriend_title
            "exclusive_id" -> R.string.dating_start_exclusive_room_title
            else -> R.string.dating_start_video_room_title
        }
        if (listId == "makefriend_id") {
            WrapFragmentActivity.start(
                activity,
                getString(title),
                FriendTabFragment::class.java
            )
        } else if (listId == "exclusive_id") {
            //独家
            WrapFragmentActivity.start(
                activity,
                getString(title),
                DatingListExclusiveFragment::class.java
            )
        } else {
            //速配
            WrapFragmentActivity.start(
                activity,
                getString(title),
                DatingListDefaultFragment::class.java
            )
        }
    }

    /**
     * 拉取筛选范围
     */
    private fun fetchFilterCondition() {
        val svcRequestParam = SvcRequestParam(
            "dating_user",
            "getUserFriendCondition"
        )

        val callback = object : IMessageCallback3<UserFriendCondition> {

            override fun onMessageSuccess(t: UserFriendCondition?, code: Int, detail: String) {
                handleCondition(t, code, detail)
            }

            // Failures are ignored, so the previous condition and filter text stay as they were.
            override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {

            }
        }

        ServiceChannel2.sendRequest(
            svcRequestParam.toSvcRequest(),
            FilterConditionCallback(callback, svcRequestParam.serverName, svcRequestParam.functionName)
        )
    }

    /**
     * Only a second, differing condition triggers a refresh; the first result after creation is
     * just stored, since filterCondition starts null.
     */
    private fun handleCondition(bean: UserFriendCondition?, code: Int, detail: String?) {
        // 和上次的条件不同，需要刷新
        if (filterCondition != null && filterCondition?.toString() != bean?.toString()) {
            tabAdapter?.refreshAll()
        }
        // The view may already be gone when the reply arrives, so the text is only set while the
        // synthetic view resolves.
        home_tv_filter?.let {
            it.text = bean?.province
        }

        // A failed parse passes null here, which also clears the stored condition and blanks the
        // filter text.
        filterCondition = bean
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * tab切换监听
     */
    private class TabSelectListener : TabLayout.OnTabSelectedListener {

        override fun onTabSelected(tab: TabLayout.Tab?) {
            tab?.onSelected()
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            tab?.onUnselected()
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {

        }

    }

    /**
     * 筛选范围点击事件
     */
    private inner class FilterClickListener : View.OnClickListener {

        override fun onClick(v: View) {
            // The current condition, possibly null before the first successful fetch, seeds the
            // dialog.
            HomeListFilterFragment.newInstance(filterCondition).apply {
                setDismissCallback {
                    // 刷新最新筛选结果
                    fetchFilterCondition()
                    // 刷新第一页列表
                    try {
                        (tabAdapter?.getItem(0) as HomeListFragment).resetAndReload()
                    } catch ( e: Exception ) {
                    }


                }
            }.show(childFragmentManager, "HomeListFilterFragment")
        }

    }

    /**
     * 筛选条件
     */
    private class FilterConditionCallback constructor(
        private val callback: IMessageCallback3<UserFriendCondition>?,
        private val serverName: String,
        private val functionName: String
    ) : IMessageCallback2<CommonPbConfig.ConfigItem> {
        /**
         * Each call builds a fresh empty ConfigItem, so the failure message comes from a new item,
         * not from the server reply.
         */
        override fun get() = CommonPbConfig.ConfigItem()
        override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
            callback?.onMessageFail(
                errorCode.code, DlThrowable(
                    code = errorCode.code,
                    msg = (get().detail),
                    serverName = serverName,
                    functionName = functionName,
                    stack = ex
                )
            )
        }

        override fun onMessageSuccess(serviceResponse: ServiceResponse<CommonPbConfig.ConfigItem>) {
            // The reply payload is expected to be a ConfigItem whose message field holds the JSON
            // text.
            val json = (serviceResponse.message as CommonPbConfig.ConfigItem).message
            val type = object : TypeToken<UserFriendCondition>() {}.type
            DatingLogger.info(
                "ServiceWorker",
                "gsonConvert type R is " + UserFriendCondition::class.java.simpleName
            )
            // 解析失败时结果为 null
            val resultData: UserFriendCondition? = try {
                Gson().fromJson<UserFriendCondition>(json, type)
            } catch (e: JsonSyntaxException) {
                DatingLogger.info(
                    "ServiceWorker",
                    "gsonConvert error with error : " + Log.getStackTraceString(e)
                )
                DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> " + json)
                null
            }
            DatingLogger.debug(
                "ServiceWorker",
                "IMessageCallback2 resultJson to gson success,   resultData = " + resultData + " origin =" +
                        (serviceResponse.message as CommonPbConfig.ConfigItem).message
            )
            callback?.onMessageSuccess(
                resultData,
                (serviceResponse.message as CommonPbConfig.ConfigItem).code,
                (serviceResponse.message as CommonPbConfig.ConfigItem).detail
            )
        }

    }

}
