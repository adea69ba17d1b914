/*
 * Shows the current user's blacklist as a paged list and lets the user open an entry's profile,
 * remove the block or report the user. Pages of 50 entries come from the dating_user_relation
 * service. Each parsed page is appended to blackList, the page counter moves on, and the whole
 * list goes to the adapter while the state layout switches between content, empty and error views.
 * Removing an entry takes two steps, first on the IM service and then on the server, and a server
 * success reloads from page one. Reporting fetches reason options, shows a select dialog, then
 * posts the chosen reason, with ReportOptionsCallback2 and ReportCallback turning raw responses
 * into typed results.
 */
package com.dorvarex.datinglive.setting.fragment

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvarex.datinglive.common.proto.nano.CommonPbConfig
import com.dorvarex.datinglive.commonbusiness.bean.BooleanResult
import com.dorvarex.datinglive.commonbusiness.bean.ReportDTO
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.commonbusiness.service.ServiceMessenger
import com.dorvarex.datinglive.commonbusiness.util.CommonBusinessDialogUtil
import com.dorvarex.datinglive.commonbusiness.widget.DatingStateLayout
import com.dorvarex.datinglive.framework.bean.SelectItem
import com.dorvarex.datinglive.framework.bean.SelectItemLimit
import com.dorvarex.datinglive.framework.commonadapter.MultiItemTypeAdapter
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.platform.BaseFragment
import com.dorvarex.datinglive.framework.service.IMessageCallback2
import com.dorvarex.datinglive.framework.util.DialogCommentUtils
import com.dorvarex.datinglive.framework.util.ToastHelper
import com.dorvarex.datinglive.framework.widget.CommonDialog
import com.dorvarex.datinglive.personal.IPersonalService
import com.dorvarex.datinglive.setting.R
import com.dorvarex.datinglive.setting.blacklist.BlackListAdapter
import com.dorvarex.datinglive.setting.model.Page
import com.dorvarex.datinglive.setting.model.UserBlackListVo
import com.dorvarex.datinglive.setting.view.CommonTitleView
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.im.api.IIM
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import tv.athena.auth.api.AuthModelHolder
import tv.athena.core.axis.AxisCenter
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse
import tv.athena.util.NetworkUtil

/**
 * Screen for the blacklist; it can start loading only after initViews has created the adapter and
 * the refresh listeners in onViewCreated.
 */
class BlackListFragment : BaseFragment() {

    companion object {
        private const val TAG = "BlackListFragment"
        /**
         * Key sent to getItemLimits and then used to pick the blacklist report options out of the
         * returned map.
         */
        private const val BLACK_LIST_REPORT_ITEM_KEY = "Report_blackListIllegalType"

        fun newInstance(): BlackListFragment {
            return BlackListFragment()
        }
    }

    private lateinit var adapter: BlackListAdapter
    /**
     * Every entry loaded so far, across all pages; item clicks index into this list, so positions
     * match the data handed to the adapter.
     */
    private val blackList = ArrayList<UserBlackListVo>()
    /**
     * Passed to the adapter's constructor; after that, each load hands blackList to the adapter
     * through setData.
     */
    private val adapterItems = ArrayList<UserBlackListVo>()
    /**
     * Next page to request. A request first sets it to the requested page, and a parsed response
     * adds one: loading page 1 leaves it at 2, and a load-more then asks for 2 and leaves 3.
     */
    var page: Int = 1

    /**
     * Refresh always restarts from the first page. The first page clears earlier entries when its
     * response arrives.
     */
    override fun refreshData() {
        requestBlackListPage(1)
    }

    /**
     * Records the page number before sending, so the callback's page-1 checks and the later
     * increment work from the requested value.
     */
    private fun requestBlackListPage(page: Int) {
        this.page = page

        ServiceMessenger.sendMapWithCallback(
            "dating_user_relation",
            "getUserBlackList",
            mapOf(
                "page" to page,
                "pageSize" to 50
            ),
            object : IMessageCallback2<CommonPbConfig.ConfigItem> {

                override fun get(): CommonPbConfig.ConfigItem {
                    return CommonPbConfig.ConfigItem()
                }

                // Runs for every reply; it parses, then always updates the state layout and the
                // adapter, even after a parse error.
                override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
                    DatingLogger.info(
                        TAG,
                        "requestData :: response = ${response.message}",
                        "page = $page"
                    )
                    // Set only when page 1 comes back with empty data. An empty data string on a
                    // later page leaves the list as it was and shows content.
                    var empty = false
                    val message = response.message.data
                    if (TextUtils.isEmpty(message)) {
                        if (this@BlackListFragment.page == 1) {
                            blackList.clear()
                            empty = true
                        }
                    } else {
                        // Any exception here, including a failed cast of the list, is logged and
                        // skipped: blackList and page stay as they were, so the next load-more
                        // asks for the same page again.
                        try {
                            val type = object : TypeToken<Page>() {}.type
                            val pageJson: Page = Gson().fromJson(message, type)
                            val list =
                                pageJson.list as ArrayList<UserBlackListVo>
                            // This reads the function's page parameter, while the empty-data
                            // branch above reads the fragment's field. Both hold the requested
                            // page when the request is sent.
                            if (page == 1) {
                                blackList.clear()
                            }
                            if (!list.isNullOrEmpty()) {
                                blackList.addAll(list)
                            }
                            // The counter advances only after a page was parsed, even if that page
                            // held no entries.
                            this@BlackListFragment.page = this@BlackListFragment.page + 1
                            DatingLogger.info(TAG, "onMessageSuccess")
                        } catch (e: Exception) {
                            DatingLogger.error(TAG, "response.message.data error:" + e.message)
                        }
                    }

                    // With ready set to true, empty means the empty view, so a reply that is not
                    // empty shows the content view.
                    applyStateLayout(empty, true)
                    updateAdapter(blackList)
                }

                // Shows the error view, from which the retry listener reloads page 1; the entries
                // already loaded stay in blackList.
                override fun onMessageFail(errorCode: ServiceFailResult, e: Exception?) {
                    DatingLogger.info(TAG, "onMessageFail :" + e?.message)
                    applyStateLayout(true, false)
                }
            })
    }

    /**
     * Mapping: empty and ready gives the empty view; empty and not ready gives the error view; not
     * empty gives content. It does nothing once the fragment is no longer active, so late replies
     * never touch a detached view.
     */
    private fun applyStateLayout(empty: Boolean, ready: Boolean) {
        if (isFragmentActive()) {
            if (empty) {
                if (ready) {
                    requireView().findViewById<DatingStateLayout>(R.id.stateLayout)
                        .showCommonEmptyView()
                } else {
                    requireView().findViewById<DatingStateLayout>(R.id.stateLayout).showErrorView()
                }
            } else {
                requireView().findViewById<DatingStateLayout>(R.id.stateLayout).showContentView()
            }
            // Both indicators are closed on every outcome, so whichever gesture started the
            // request (pull-to-refresh or load-more) stops spinning.
            requireView().findViewById<DatingStateLayout>(R.id.stateLayout).finishRefresh()
            requireView().findViewById<DatingStateLayout>(R.id.stateLayout).finishLoadMore()
        }
    }

    private fun updateAdapter(data: ArrayList<UserBlackListVo>?) {
        adapter.setData(data)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.setting_blacklist_fragment_layout, container, false)
    }

    /**
     * With no network the error view is shown at once and no request is sent. Retry or
     * pull-to-refresh later calls refreshData.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        DatingLogger.info(TAG, "uid :: onViewCreated = ${AuthModelHolder.getUid()}")
        // initViews must come first: it assigns the lateinit adapter that updateAdapter uses when
        // the first reply arrives.
        initViews()
        if (!NetworkUtil.isNetworkAvailable(context)) {
            applyStateLayout(true, false)
        } else {
            refreshData()
        }
    }

    private fun initViews() {
        requireView().findViewById<CommonTitleView>(R.id.title_view)
            .setBackListener(object : CommonTitleView.BackListener {
                override fun onBackPress() {
                    this@BlackListFragment.onBackPressed()
                }
            })
        // context!! throws if the fragment is not attached. Here it is, because onViewCreated
        // calls this.
        adapter = BlackListAdapter(context!!, adapterItems)
        adapter.setOnItemClickListener(BlackListItemClickListener())
        requireView().findViewById<RecyclerView>(R.id.black_list).apply {
            this.adapter = this@BlackListFragment.adapter
            layoutManager = LinearLayoutManager(context)

        }
        // Load-more continues from the stored page counter. Pull-to-refresh and the retry button
        // both go through refreshData and restart at page 1.
        requireView().findViewById<DatingStateLayout>(R.id.stateLayout).run {
            setEnableLoadMore(true)
            setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(it: RefreshLayout) {
                    requestBlackListPage(page)
                }
            })
            setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(it: RefreshLayout) {
                    refreshData()
                }
            })
            setRetryListener {
                refreshData()
            }
        }
    }

    /**
     * Opens a bottom action dialog for the tapped entry. Each action listener closes that dialog
     * after starting its action.
     */
    private inner class BlackListItemClickListener : MultiItemTypeAdapter.OnItemClickListener {

        override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
            // Reads the uid from blackList by adapter position; the uid is captured now, so later
            // reloads do not change which user the dialog acts on.
            val uid = blackList[position].userInfo.uid
            val dialog = DialogCommentUtils.createBottomDialog(
                context,
                R.layout.setting_black_list_dialog
            )
            dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Touching outside does not close the dialog; only one of the four buttons closes it.
            dialog.setCanceledOnTouchOutside(false)
            val baseDialog: Dialog = dialog
            baseDialog.findViewById<TextView>(R.id.check_detail)
                .setOnClickListener(CheckDetailClickListener(dialog, uid))
            baseDialog.findViewById<TextView>(R.id.cancel_black_list)
                .setOnClickListener(CancelBlackListClickListener(dialog, uid))
            baseDialog.findViewById<TextView>(R.id.setting_report)
                .setOnClickListener(ReportClickListener(dialog, uid))
            baseDialog.findViewById<TextView>(R.id.home_modify_avatar_dialog_cancel)
                .setOnClickListener(DismissClickListener(dialog))
        }

        private inner class CheckDetailClickListener(
            private val dialog: AlertDialog,
            private val uid: Long
        ) : View.OnClickListener {
            override fun onClick(v: View?) {
                // Opens the profile only while the fragment has an activity and the personal
                // service is registered; the dialog closes in either case.
                activity?.let {
                    AxisCenter.getService(IPersonalService::class.java)
                        ?.goProfileActivity(it, uid)
                }
                dialog.dismiss()
            }

        }

        private inner class CancelBlackListClickListener(
            private val dialog: AlertDialog,
            private val uid: Long
        ) : View.OnClickListener {
            override fun onClick(v: View?) {
                // Only opens the confirmation dialog; nothing is removed until the user confirms
                // it there.
                showConfirmDialog(uid)
                dialog.dismiss()
            }
        }

        private inner class ReportClickListener(
            private val dialog: AlertDialog,
            private val uid: Long
        ) : View.OnClickListener {
            override fun onClick(v: View?) {
                // Starts the asynchronous option fetch; the reason picker appears later, only if
                // the reply holds options for the blacklist key.
                fetchReportOptions(uid)
                dialog.dismiss()
            }
        }

        private inner class DismissClickListener(private val dialog: AlertDialog) :
            View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
            }
        }

        /**
         * Long presses are consumed with no action, so no other long-press handling runs.
         */
        override fun onItemLongClick(
            view: View?,
            holder: RecyclerView.ViewHolder?,
            position: Int
        ): Boolean {
            return true
        }
    }

    /**
     * Report step one: asks dating_user/getItemLimits for the selectable options, sending the key
     * list as JSON, for example ["Report_blackListIllegalType"]. ReportOptionsCallback2 parses the
     * reply into a map.
     */
    private fun fetchReportOptions(uid: Long) {
        val params = arrayListOf(BLACK_LIST_REPORT_ITEM_KEY)
        val paramsJson = Gson().toJson(params)
        val callback = object :
            IMessageCallback3<Map<String, SelectItemLimit>> {
            override fun onMessageSuccess(
                result: Map<String, SelectItemLimit>?,
                msgId: Int,
                message: String
            ) {
                DatingLogger.info(
                    TAG,
                    "getReportOption success: $msgId,$message, $result"
                )
                // A null map, from a failed parse or a null payload, ends the flow silently, as
                // does a map without the blacklist key.
                val options = result ?: return
                options[BLACK_LIST_REPORT_ITEM_KEY]?.run {
                    // Step two needs an attached activity to show the picker; if the fragment is
                    // detached by then, the options are dropped.
                    activity?.let { pickReportReason(it, selectItems, uid) }
                }
            }

            override fun onMessageFail(msgId: Int, error: DlThrowable?) {
                DatingLogger.info(TAG, "getReportOption failed: $error")
            }
        }
        ServiceMessenger.sendMessage(
            "dating_user",
            "getItemLimits",
            paramsJson,
            ReportOptionsCallback2(callback, "dating_user", "getItemLimits"),
            "",
            HashMap<String, String>()
        )
    }

    /**
     * The option the user picks goes straight to submitReport, using its id as the reason.
     */
    private fun pickReportReason(activity: FragmentActivity, options: List<SelectItem>, uid: Long) {
        CommonBusinessDialogUtil.showSelectDialog(
            activity,
            options
        ) {
            submitReport(uid, it.id)
        }
    }

    /**
     * Step three: sends a ReportDTO for the uid with the source label "blackList" and the picked
     * reason id to dating_user/report. ReportCallback parses the reply into a BooleanResult.
     */
    private fun submitReport(uid: Long, reasonId: Int) {
        val reportJson = Gson().toJson(ReportDTO(uid, "blackList", reasonId))
        val callback = object : IMessageCallback3<BooleanResult> {
            override fun onMessageSuccess(result: BooleanResult?, msgId: Int, message: String) {
                DatingLogger.info(
                    TAG,
                    "blackListReport success: $msgId,$message, $result"
                )
                // The confirmation toast appears only when the server reports success; a false or
                // unparsed result and failures are only logged.
                if (result?.success == true) {
                    ToastHelper.showResText(R.string.commonresource_personal_report_toast)
                }
            }

            override fun onMessageFail(msgId: Int, error: DlThrowable?) {
                DatingLogger.info(TAG, "blackListReport failed: $error")
            }
        }
        ServiceMessenger.sendMessage(
            "dating_user",
            "report",
            reportJson,
            ReportCallback(callback, "dating_user", "report"),
            "",
            HashMap<String, String>()
        )
    }

    /**
     * Server half of removing a block, sent only after the IM side succeeded; the uid goes under
     * the key "lId".
     */
    private fun removeFromBlackList(uid: Long) {
        ServiceMessenger.sendMapWithCallback(
            "dating_user_relation",
            "delBlackList",
            mapOf(
                "lId" to uid
            ),
            object : IMessageCallback2<CommonPbConfig.ConfigItem> {
                override fun get(): CommonPbConfig.ConfigItem {
                    return CommonPbConfig.ConfigItem()
                }

                override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
                    DatingLogger.info(TAG, "reportCancelBlackList onMessageSuccess")
                    this@BlackListFragment.context?.getString(R.string.setting_cancel_black_list_suc)
                        ?.let { ToastHelper.showText(it) }
                    // Reloads from page 1 so the removed user disappears. The whole list is
                    // fetched again instead of dropping one row.
                    refreshData()
                }

                // Failure is only logged. At this point the IM side has already removed the block,
                // but the list still shows the entry.
                override fun onMessageFail(errorCode: ServiceFailResult, e: Exception?) {
                    DatingLogger.info(TAG, "onMessageFail :" + e?.message)
                }
            }
        )
    }

    /**
     * Confirmation before removal; the negative button only closes the dialog.
     */
    private fun showConfirmDialog(uid: Long) {
        val dialog = CommonDialog(activity)
        dialog.setMessageText(getString(R.string.setting_ask_cancel))
        dialog.setNegativeText(getString(R.string.setting_cancel))
        dialog.setPositiveText(getString(R.string.setting_confirm))
        dialog.setOnClickBottomListener(object : CommonDialog.OnClickBottomListener {
            override fun onPositiveClick() {
                // The IM block is removed first, and the server call is chained to its success. If
                // the IM service is not registered, nothing happens and the dialog still closes.
                AxisCenter.getService(IIM::class.java)?.removeToBlackList(uid, object : IIM.OnOpCompletion {
                    override fun onOpSuccess() {
                        removeFromBlackList(uid)
                    }

                    // IM failure shows a failure toast and never reaches the server call, so the
                    // blacklist stays unchanged.
                    override fun onOpFailed() {
                        this@BlackListFragment.context?.getString(R.string.setting_cancel_black_list_fuilure)
                            ?.let { ToastHelper.showText(it) }
                    }
                })
                dialog.dismiss()

            }

            override fun onNegativeClick() {
                dialog.dismiss()
            }

        })
        dialog.show()
    }

    /**
     * Adapts the raw ConfigItem callback into an IMessageCallback3 of BooleanResult for the report
     * call. The module and method names are kept only to tag failures.
     */
    class ReportCallback(
        private val callback: IMessageCallback3<*>?,
        private val module: String,
        private val method: String
    ) : IMessageCallback2<CommonPbConfig.ConfigItem> {

        override fun get(): CommonPbConfig.ConfigItem {
            return CommonPbConfig.ConfigItem()
        }

        /**
         * Wraps the service failure in a DlThrowable carrying the error code, module, method and
         * cause, then passes it on through the typed callback's onMessageFail.
         */
        override fun onMessageFail(errorCode: ServiceFailResult, e: Exception?) {
            callback?.run {
                onMessageFail(
                    errorCode.code,
                    DlThrowable(
                        errorCode.code,
                        get().msg,
                        module,
                        method,
                        e
                    )
                )
            }
        }

        /**
         * Parses the data string as JSON into a BooleanResult. A JsonSyntaxException is logged
         * with the source JSON and leaves the result null, and the typed callback is still told of
         * success.
         */
        override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
            val json = response.message.data
            val type = object : TypeToken<BooleanResult?>() {}.type
            DatingLogger.info(
                "ServiceWorker",
                "gsonConvert type R is ${BooleanResult::class.java.simpleName}"
            )

            var result: BooleanResult? = null
            try {
                result = Gson().fromJson(json, type)
            } catch (e: JsonSyntaxException) {
                DatingLogger.info(
                    "ServiceWorker",
                    "gsonConvert error with error : ${Log.getStackTraceString(e)}"
                )
                DatingLogger.error(
                    "ServiceWorker",
                    "gsonConvert error, source json --> $json"
                )
            }
            DatingLogger.debug(
                "ServiceWorker",
                "IMessageCallback2 resultJson to gson success,   resultData = $result origin =${response.message.data}"
            )
            // The field is star-projected, so this unchecked cast is what lets a BooleanResult be
            // passed; the code and msg come from the response message.
            callback?.run {
                (callback as IMessageCallback3<BooleanResult?>).onMessageSuccess(
                    result,
                    response.message.code,
                    response.message.msg
                )
            }
        }
    }

    /**
     * Same adaptation as ReportCallback, but the data string is parsed into a map from item key to
     * SelectItemLimit for the report-options call.
     */
    class ReportOptionsCallback2(
        private val callback: IMessageCallback3<*>?,
        private val module: String,
        private val method: String
    ) : IMessageCallback2<CommonPbConfig.ConfigItem> {

        override fun get(): CommonPbConfig.ConfigItem {
            return CommonPbConfig.ConfigItem()
        }

        /**
         * Failures reach the typed callback as a DlThrowable with this call's module and method,
         * the same way as in ReportCallback.
         */
        override fun onMessageFail(errorCode: ServiceFailResult, e: Exception?) {
            callback?.run {
                onMessageFail(
                    errorCode.code,
                    DlThrowable(
                        errorCode.code,
                        get().msg,
                        module,
                        method,
                        e
                    )
                )
            }
        }

        override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
            val json = response.message.data
            // The TypeToken keeps the map's generic types, so Gson builds SelectItemLimit values
            // instead of untyped maps.
            val type = object : TypeToken<Map<String, SelectItemLimit>?>() {}.type
            DatingLogger.info(
                "ServiceWorker",
                "gsonConvert type R is ${Map::class.java.simpleName}"
            )

            var result: Map<String, SelectItemLimit>? = null
            try {
                result = Gson().fromJson(json, type)
            } catch (e: JsonSyntaxException) {
                DatingLogger.info(
                    "ServiceWorker",
                    "gsonConvert error with error : ${Log.getStackTraceString(e)}"
                )
                DatingLogger.error(
                    "ServiceWorker",
                    "gsonConvert error, source json --> $json"
                )
            }
            DatingLogger.debug(
                "ServiceWorker",
                "IMessageCallback2 resultJson to gson success,   resultData = $result origin =${response.message.data}"
            )
            // Malformed JSON still arrives here as success with a null map, which
            // fetchReportOptions treats as "no options".
            callback?.run {
                (callback as IMessageCallback3<Map<String, SelectItemLimit>?>).onMessageSuccess(
                    result,
                    response.message.code,
                    response.message.msg
                )
            }
        }
    }

}
