/*
 * Shows a bottom-anchored dialog for sending gifts to one or more chosen users, while subclasses
 * supply the views, colours, the user picker and the actual send request. showGiftDialog stores
 * the target user, origin string, host FragmentManager and starting tab, then attaches the
 * fragment. onViewCreated builds the user picker, three tab pages (classic, exclusive, package)
 * and the click, balance and RxBus listeners, then calls the subclass hooks. Loaded gift lists
 * reach the pages by fixed index through onAllGiftLoaded and onPackageGiftLoaded. Tapping a gift
 * sends it to the selected users one after another, with each next user started from the previous
 * user's callbacks, while a cached rose balance is kept in step.
 */
package com.dorvarex.datinglive.revenue.giftbar.ui

import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.dorvarex.datinglive.commonbusiness.HiidoEventReporter
import com.dorvarex.datinglive.commonbusiness.events.FinishWebPageEvent
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.rxbus.RxBus
import com.dorvarex.datinglive.framework.util.ToastHelper
import com.dorvarex.datinglive.framework.widget.myTabLayout.TabLayout
import com.dorvarex.datinglive.liveroom.ILiveRoomInfoMgr
import com.dorvarex.datinglive.liveroom.ILiveRoomService
import com.dorvarex.datinglive.reven.BaseSendUser
import com.dorvarex.datinglive.reven.PayBackConfig
import com.dorvarex.datinglive.reven.RoseBalanceChangedListener
import com.dorvarex.datinglive.reven.SendGiftResultEvent
import com.dorvarex.datinglive.reven.WalletApi
import com.dorvarex.datinglive.revenue.R
import com.dorvarex.datinglive.revenue.event.GiftbarUserInfoCardClickEvent
import com.dorvarex.datinglive.revenue.giftbar.bean.RealSendGiftUser
import com.dorvarex.datinglive.revenue.giftbar.bean.GiftSendUserConverter.toBaseSendUser
import com.dorvarex.datinglive.revenue.giftbar.viewmodel.GiftPanelViewModel
import com.dorvarex.datinglive.revenue.util.GiftExtendUtil
import com.dorvarex.datinglive.revenue.util.MoneyFormatter
import com.yy.mobile.framework.revenuesdk.gift.IGiftRequestCallback
import com.yy.mobile.framework.revenuesdk.gift.bean.GiftInfo
import com.yy.mobile.framework.revenuesdk.gift.callbackresult.LoadAllGiftResult
import com.yy.mobile.framework.revenuesdk.gift.callbackresult.LoadPackageGiftResult
import com.yy.mobile.framework.revenuesdk.gift.callbackresult.SendGiftResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.layout_gift_bar.*

@Suppress("DEPRECATION")
abstract class GiftBarDialog : DialogFragment() {

    // Primary recipient given to showGiftDialog; when it is still null at onViewCreated, a dismiss
    // is requested.
    private var sendUser: BaseSendUser? = null

    private var viewModel: GiftPanelViewModel? = null

    //玫瑰余额
    private var roseBalance: Long = 0

    //选择送礼对象的fragment
    private var userGiftFragment: GiftSendUserView? = null

    //当前的fragment集合
    private val fragments = ArrayList<Fragment>()

    // Host manager from showGiftDialog, used to open the recharge dialog outside this fragment's
    // own child manager.
    private var hostFragmentManager: FragmentManager? = null

    // Origin string passed to subclass hooks, sendGiftRequest and result events;
    // "gift_dialog_from_group_avatar" turns on the success toast.
    private var from: String = ""

    // Subscription to GiftbarUserInfoCardClickEvent, created in initClickListeners and disposed in
    // onDestroy.
    private lateinit var disposable: Disposable

    // Pay-back config subscription, live only between onResume and onPause.
    private var payBackConfigDisposable: Disposable? = null

    // Page index shown first and reported once when the pager is set up.
    private var initialTab: Int = 0

    // Compared with 10002 throughout to pick send type, source type and which room data to report.
    abstract val roomType: Int

    // Keeps the cached balance and the balance text in step whenever the wallet service reports a
    // change; registered in registerRoseListener and unregistered in onDestroy.
    private val roseListener = object : RoseBalanceChangedListener {
        override fun onChanged(roseBalance: Long) {
            this@GiftBarDialog.setRoseBalance(roseBalance)
            updateRoseText()
        }
    }

    protected fun getSendUser() = sendUser

    open fun setViewModel(viewModel: GiftPanelViewModel?) {
        this.viewModel = viewModel
    }

    open fun getViewModel() = viewModel

    open fun setRoseBalance(balance: Long) {
        roseBalance = balance
    }

    open fun getRoseBalance() = roseBalance

    // Entry point: the fields must be set before attaching, because onViewCreated and initViews
    // read sendUser, from and initialTab.
    fun showGiftDialog(primarySendGiftUser: BaseSendUser, from: String, fragmentManager: FragmentManager, tabIndex: Int = 0) {
        this.sendUser = primarySendGiftUser
        this.hostFragmentManager = fragmentManager
        this.from = from
        this.initialTab = tabIndex
        this.attachToFragmentManager(fragmentManager, TAG)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.layout_gift_bar, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing recipient means the dialog was not opened through showGiftDialog.
        if (null == sendUser) {
            dismiss()
        }
        // Order matters: initViews creates the pages and user picker that the click handlers and
        // subclass hooks rely on.
        context?.let {
            initViews(it, view) //更新视图
            initClickListeners() //初始化点击事件
            registerRoseListener()//绑定玫瑰余额
            setupDialogViews() // 设置子类特有的View更新
            setupListeners() // 设置子类的监听器
        }
    }

    override fun onResume() {
        super.onResume()
        // Subscribes again on every resume. The subscription is disposed on pause, so only one
        // observer is active at a time.
        observePayBackConfig()
    }

    fun bindViewModel(viewModel: GiftPanelViewModel) {
        setViewModel(viewModel)
    }

    /**
     * 检查Fragment是否已附加到Activity
     */
    private fun isFragmentAttached(): Boolean {
        // Guards callbacks that can arrive after the fragment has left its activity, before they
        // touch synthetic views or the page list.
        return activity != null && !activity!!.isDestroyed && isAdded && !isDetached
    }

    /**
     * 观察储值配置变化
     */
    private fun observePayBackConfig() {
        // Disposes any earlier subscription so only the newest config stream updates the buttons.
        payBackConfigDisposable?.dispose()
        payBackConfigDisposable = tv.athena.core.axis.AxisCenter.getService(WalletApi::class.java)?.getPayBackConfig()
                ?.observeOn(AndroidSchedulers.mainThread())?.subscribe(object : Consumer<PayBackConfig> {
            override fun accept(t: PayBackConfig) {
                if (isFragmentAttached()) {
                    // Exactly one of the two charge buttons is visible: the first-charge one when
                    // openGiveAway is true, otherwise the normal one.
                    when (t.openGiveAway) {
                        true -> { //首次储值
                            gif_bar_tv_charge_first.visibility = View.VISIBLE
                            gif_bar_tv_charge.visibility = View.GONE
                        }
                        else -> { //普通储值
                            gif_bar_tv_charge_first.visibility = View.GONE
                            gif_bar_tv_charge.visibility = View.VISIBLE
                        }
                    }
                }
            }
        })
    }

    @RequiresApi(Build.VERSION_CODES.CUPCAKE)
    override fun onPause() {
        super.onPause()
        // Clearing the window animations on pause stops the dialog's exit animation from replaying
        // when the screen comes back.
        dialog?.window?.setWindowAnimations(0)
        payBackConfigDisposable?.dispose()
        payBackConfigDisposable = null
    }

    /**
     * 初始化视图控件
     * @param context 上下文
     * @param view 根视图
     */
    private fun initViews(context: Context, view: View) {
        initSubViews(context, view)
        initUserFragment() //展示 送礼对象头像
        updateRoseText() //展示玫瑰数量
        initViewPager() //展示礼物列表
    }

    /**
     * 初始化用户赠送fragment
     */
    private fun initUserFragment() {
        // The subclass value from getSortIndex is used directly as the user area's height in
        // pixels.
        gif_bar_fl_user.layoutParams.height = getSortIndex(from)
        userGiftFragment = createGiftFragment(from)
        // commitAllowingStateLoss lets the picker be added even if the host state was already
        // saved.
        childFragmentManager.beginTransaction().apply {
            add(R.id.gif_bar_fl_user, userGiftFragment!!, GiftSendUserView.getTag())
        }.commitAllowingStateLoss()
    }

    /**
     * 初始化点击事件
     */
    private fun initClickListeners() {
        gif_bar_tv_charge.setOnClickListener {
            // rechargeFrom 1 marks a recharge opened from the charge button; showSendError uses 3
            // for a balance-short failure.
            showRoseCharge(rechargeFrom = 1)
        }
        gif_bar_tv_charge_first.setOnClickListener {
            // The first-charge button forwards to the normal button so both open the same recharge
            // path.
            gif_bar_tv_charge?.performClick()
        }
        // Tapping the root view outside the panel content dismisses the dialog.
        view?.setOnClickListener {
            dismiss()
        }
        disposable = RxBus.getDefault().register(GiftbarUserInfoCardClickEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe{
                    // Uses the deprecated parent fragmentManager so the user info dialog is opened
                    // in the host, then this dialog closes.
                    if (fragmentManager == null || it == null) {
                        return@subscribe
                    }
                    tv.athena.core.axis.AxisCenter.getService(ILiveRoomService::class.java)?.showUserInfoDialog(fragmentManager!!, it.user.toUid)
                    dismiss()
                }
    }

    /**
     * 更新道具包裹列表
     * @param result 包裹道具加载结果
     */
    protected fun onPackageGiftLoaded(result: LoadPackageGiftResult?) {
        // The package page sits at index 2; results that arrive before the pages exist or after
        // detachment are dropped.
        if (result == null || !isFragmentAttached() || 2 >= fragments.size) return
        (fragments[2] as GiftPageAdapter).also {
            val packageGiftList = result.packageGiftList
            // The second argument marks the list as package gifts; only gifts with count above 0
            // are shown.
            it.setGiftInfoList(packageGiftList.filterOwnedGifts(), true)
        }
    }

    /**
     * 处理全部礼物加载完成
     * @param result 全部礼物数据（含经典/专属分类）
     */
    protected fun onAllGiftLoaded(result: LoadAllGiftResult?) {
        if (result == null || !isFragmentAttached()) return
        val classicList = ArrayList<GiftInfo>()
        val exclusiveList = ArrayList<GiftInfo>()

        val giftList = result.giftList
        // Sorting fills the two lists in place, and index 0 gets classic and index 1 exclusive,
        // matching tabList order.
        splitGifts(giftList, classicList, exclusiveList)

        updateGiftList(0, classicList)
        updateGiftList(1, exclusiveList)
    }

    /**
     * 更新指定位置的礼物列表
     * @param index 要更新的 Tab 索引
     * @param data   礼物列表数据
     */
    private fun updateGiftList(index: Int, data: ArrayList<GiftInfo>) {
        // Skips the update if the pages have not been created yet.
        if (index >= fragments.size) return
        (fragments[index] as GiftPageAdapter).setGiftInfoList(data)
    }

    /**
     * 初始化ViewPager与Tab布局
     */
    private fun initViewPager() {
        // Three titles create three pages, so page indices 0, 1 and 2 are fixed for the loaders
        // above.
        val tabList =  arrayListOf(getString(R.string.classic_gift), getString(R.string.exclusive_gift), getString(R.string.package_gift))
        fragments.clear()

        // Every page sends through sendGiftToUser; only giftInfo and the package flag from the
        // listener are used.
        tabList.forEach { _ ->
            fragments.add(createGiftPage().apply {
                setGiftClickListener { giftInfo: GiftInfo, _: Int, _: Int, _: View, isPackage: Boolean ->
                    sendGiftToUser(giftInfo, isPackage)
                }
            })
        }
        DatingLogger.debug(TAG, "initViewPager this = $this,mlistFragment = ${fragments.toArray()}")

        // With three pages this is 2, so the pager keeps every page alive and loaded lists are not
        // lost when tabs change.
        gif_sort_vp.offscreenPageLimit = fragments.size - 1
        gif_sort_vp.adapter = GiftBarTabAdapter(tabList, fragments, childFragmentManager)
        gif_sort_tab_layout.setupWithViewPager(gif_sort_vp)
        gif_sort_tab_layout.setSelectedTabIndicatorColor(getTabIndicatorColor())
        // Each tab gets a custom title view; only the first starts selected, and GiftTabListener
        // moves the selected state afterwards.
        for (i in 0 until gif_sort_vp.adapter!!.count) {
            val tab = gif_sort_tab_layout.getTabAt(i)
            tab?.setCustomView(R.layout.gift_bar_tab_title)
            val title = tab?.customView?.findViewById<TextView>(R.id.gift_bar_tab_title_tv)
            if (i == 0) title?.isSelected = true
            title?.setTextColor(getTabTextColor())
            title?.text = gif_sort_vp.adapter!!.getPageTitle(i)
            title?.setCompoundDrawablesRelativeWithIntrinsicBounds(getTabIcon(i), 0, 0, 0)
        }
        gif_sort_tab_layout.addOnTabSelectedListener(GiftTabListener())
        gif_sort_vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                DatingLogger.debug(TAG, "onPageSelected position = $position")
                // Tab numbers are reported 1-based, e.g. the package tab at position 2 is reported
                // as 3.
                HiidoEventReporter.reportIntIntIntLongA(position + 1, getSourceType(), getRoomTypeIndex(), getRoomSid())
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        gif_sort_vp.setCurrentItem(initialTab, false)
        // The starting tab is reported explicitly, on top of any reports that onPageSelected
        // makes.
        HiidoEventReporter.reportIntIntIntLongA(initialTab + 1, getSourceType(), getRoomTypeIndex(), getRoomSid())
    }

    // Keeps only gifts the user owns; for example, counts [0, 2, 1] keep the last two.
    private fun List<GiftInfo>.filterOwnedGifts(): List<GiftInfo> {
        val result = mutableListOf<GiftInfo>()
        for (gift in this) {
            if (gift.count > 0) result.add(gift)
        }
        return result
    }

    // A gift is listed only if it is usable, visible and has pricing; a first pricing with
    // userTypeLimit -1 hides it, and dowry-type gifts go to the exclusive list.
    private fun splitGifts(giftList: List<GiftInfo>, classicList: ArrayList<GiftInfo>, exclusiveList: ArrayList<GiftInfo>) {
        for (gift in giftList) {
            if (gift.usable && gift.visible && gift.pricingList.size > 0) {
                val pricing = gift.pricingList[0]
                if (pricing != null && pricing.userTypeLimit == -1) continue
                if (GiftExtendUtil.isDowryGiftType(gift)) {
                    exclusiveList.add(gift)
                } else {
                    classicList.add(gift)
                }
            }
        }
    }

    /**
     * 绑定余额变化的回调
     */
    private fun registerRoseListener() {
        // The listener is registered before the balance update is requested, so it is already in
        // place when the update runs.
        tv.athena.core.axis.AxisCenter.getService(WalletApi::class.java)?.registerRoseChangedListener(roseListener)
        tv.athena.core.axis.AxisCenter.getService(WalletApi::class.java)?.updateRoseBalanceConsume()
    }

    override fun onDestroy() {
        super.onDestroyView()
        // Undoes the registration from registerRoseListener and drops the pages and subscriptions
        // held by this fragment.
        tv.athena.core.axis.AxisCenter.getService(WalletApi::class.java)?.unRegisterRoseChangedListener(roseListener)
        fragments.clear()
        if (!disposable.isDisposed)
            disposable.dispose()

        // Safe-call because the synthetic view may already be cleared at this point.
        gif_sort_vp?.clearOnPageChangeListeners()
        gif_sort_vp?.adapter = null
        super.onDestroy()
    }

    abstract fun setupDialogViews()

    abstract fun setupListeners()

    abstract fun createGiftPage(): GiftPageAdapter

    abstract fun initSubViews(context: Context, view: View)

    abstract fun createGiftFragment(from: String): GiftSendUserView

    abstract fun getTabIndicatorColor(): Int

    abstract fun getTabTextColor(): ColorStateList?

    abstract fun getTabIcon(index: Int): Int

    abstract fun getSortIndex(from: String): Int

    abstract fun sendGiftRequest(giftInfo: GiftInfo, sendGiftUser: RealSendGiftUser, from: String, isNormalGift: Boolean, iGiftRequestCallBack: IGiftRequestCallback<SendGiftResult>?)

    // Renders the cached balance through MoneyFormatter into the rose_name_count format string.
    private fun updateRoseText() {
        val roseName = gif_bar_tv_diamond_count
        roseName.text = String.format(getString(R.string.rose_name_count), MoneyFormatter.longToString(getRoseBalance()))
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Bottom-aligned, full-width, wrap-height window with no title, which can be closed by
        // touching outside.
        val dialog = Dialog(activity!!, R.style.BottomGiftDialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(true)

        val window = dialog.window
        val params = window!!.attributes.apply {
            gravity = Gravity.BOTTOM
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
        }
        window.attributes = params
        return dialog
    }

    private fun attachToFragmentManager(manager: FragmentManager?, tag: String) {
        // An earlier fragment under the same tag is removed before this one is added, so only one
        // gift dialog is attached under TAG.
        val fragment = manager?.findFragmentByTag(tag)
        if (fragment == null) {
            try {
                // Both branches log state and other exceptions instead of throwing, so a failed
                // attach just leaves the dialog unshown.
                manager?.beginTransaction()?.add(this, tag)?.commitAllowingStateLoss()
            } catch(e: IllegalStateException) {
                tv.athena.klog.api.KLog.w(TAG, "checkFragmentManager IllegalStateException $e")
            } catch(e: Exception) {
                tv.athena.klog.api.KLog.w(TAG, "checkFragmentManager Exception $e")
            }
        } else {
            try {
                manager!!.beginTransaction().remove(fragment).commitAllowingStateLoss()
                manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
            } catch(e: IllegalStateException) {
                tv.athena.klog.api.KLog.w(TAG, "checkFragmentManager IllegalStateException $e")
            } catch(e: Exception) {
                tv.athena.klog.api.KLog.w(TAG, "checkFragmentManager Exception $e")
            }
        }
    }

    private fun sendGiftToUser(giftInfo: GiftInfo, isPackage: Boolean) {
        // Selected users and the all-mic flag come from the picker created in initUserFragment.
        val sendUsers = userGiftFragment?.getSelectedUsers()
        val isSendMicrophone = userGiftFragment?.isSendToAllMic() ?: false
        // sourceType is 1 for package gifts and 2 otherwise. giftSendType is 1 or 2 (all mic) when
        // roomType is 10002, and 3 for other rooms.
        val sourceType = if(isPackage) 1 else 2
        val giftSendType = if (roomType == 10002) {
            if (isSendMicrophone) 2 else 1
        } else 3

        // Nothing is sent and the dialog stays open when no user is selected or the network is
        // down.
        if(sendUsers.isNullOrEmpty()) {
            DatingLogger.debug(TAG, "sendGiftToUser selected send User idEmpty")
            return
        }
        if (!tv.athena.util.NetworkUtil.isNetworkAvailable(context)) {
            ToastHelper.showText(context!!.getString(R.string.network_error))
            return
        }
        RxBus.getDefault().post(FinishWebPageEvent())
        //逐个用户发送，前一个用户的回调完成后再发下一个
        sendGiftToUserWithComboFinish(giftInfo, isPackage, sendUsers, 0, sourceType, giftSendType)
        // dismiss() follows the call that starts the chain; later users are sent from request
        // callbacks.
        dismiss()
    }

    // Handles one user at index, then moves on to index+1 from a callback, so requests for
    // different users never overlap. comboIndex counts successful users and is used as the failure
    // index in error messages.
    private fun sendGiftToUserWithComboFinish(giftInfo: GiftInfo, isPackage: Boolean, sendUsers: ArrayList<RealSendGiftUser>,
                                              index: Int, sourceType: Int, giftSendType: Int, comboIndex: Int = 0) {
        DatingLogger.debug(TAG, "sendGiftToUserWithComboFinish isPackage = $isPackage， index = $index,sendUsers.size = ${sendUsers.size}")
        val sendUser = sendUsers[index]
        // Robot recipients are skipped with a toast, and the chain moves on to the next user.
        if (sendUser.toUserIsRobot) {
            ToastHelper.showResText(R.string.send_gift_error_is_reject)
            if (index + 1 < sendUsers.size) {
                sendGiftToUserWithComboFinish(giftInfo, isPackage, sendUsers, index + 1, sourceType, giftSendType)
            }
            return
        }
        val sendCount = 1
        // Local to this user's request; counts callbacks so the chain only advances once all
        // comboCount results are in.
        var currentFinishCount = 0
        val comboCount = GiftExtendUtil.getGiftSendCount(giftInfo)
        // Example: price 10 with comboCount 3 gives a total of 30.
        val giftTotalAmount = giftInfo.pricingList[0].currencyAmount * sendCount.toLong() * comboCount // 当前礼物的总价
        if (!isPackage) {
            // 非包裹礼物时，检查余额是否足够
            if (getRoseBalance() < giftTotalAmount && giftInfo.count == 0) {
                RxBus.getDefault().post(SendGiftResultEvent(false, roomType, toBaseSendUser(sendUser), giftInfo, from, -3, "rose is not enough"))
                showSendError(giftTotalAmount, giftInfo, comboIndex, -3)
                DatingLogger.debug(TAG, "sendGiftToUser fail 余额不足,mCurrentRose = ${getRoseBalance()}, amount = $giftTotalAmount,sendCount = $sendCount,comboCount = $comboCount")
                HiidoEventReporter.reportIntsLongA(2, giftInfo.propsId, sourceType, giftSendType, sendUsers.size, getRoomTypeIndex(), getRoomSid())
                return
            }
        } else if ((index + 1) * sendCount * comboCount > giftInfo.count) {
            RxBus.getDefault().post(SendGiftResultEvent(false, roomType, toBaseSendUser(sendUser), giftInfo, from, -3, "package gift is not enough"))
            ToastHelper.showResText(R.string.send_gift_baddage_is_not_enough)
            DatingLogger.debug(TAG, "sendGiftToUser fail 包裹余额不足,giftInfo.count = ${giftInfo.count}, index+1 = ${(index + 1)}," +
                    "sendCount = $sendCount,comboCount = $comboCount")
            HiidoEventReporter.reportIntsLongA(2, giftInfo.propsId, sourceType, giftSendType, sendUsers.size, getRoomTypeIndex(), getRoomSid())
            return
        }

        // isNormalGift is true for non-package gifts.
        sendGiftRequest(giftInfo, sendUser, from, !isPackage, object : IGiftRequestCallback<SendGiftResult>{
            override fun onSuccess(result: SendGiftResult?) {
                // 更新Wallet缓存的玫瑰余额
                tv.athena.core.axis.AxisCenter.getService(WalletApi::class.java)?.updateRoseBalanceConsume()
                RxBus.getDefault().post(SendGiftResultEvent(true, roomType, toBaseSendUser(sendUser), giftInfo, from))
                if (from == "gift_dialog_from_group_avatar") {
                    ToastHelper.showResText(R.string.send_gift_success)
                }
                // 发送统计
                HiidoEventReporter.reportIntsLongA(1, giftInfo.propsId, sourceType, giftSendType, sendUsers.size, getRoomTypeIndex(), getRoomSid())
                currentFinishCount += 1
                // buyCount 为 0 且单次赠送时，不在本地扣减玫瑰
                val isCombo = if (result != null) {
                    result.resInfo.buyCount == 0 && comboCount == 1
                } else false
                // Only after the last of this user's comboCount callbacks is the cached balance
                // lowered and the next user started, with comboIndex advanced.
                if (currentFinishCount == comboCount) {
                    if (!isCombo) {
                        setRoseBalance(getRoseBalance() - giftTotalAmount)
                    }
                    if (index + 1 < sendUsers.size) { // 还未到最后一个用户，接着发
                        sendGiftToUserWithComboFinish(giftInfo, isPackage, sendUsers, index + 1, sourceType, giftSendType, comboIndex + 1)
                    }
                }
            }

            // Code -3 is reported as type 2, the same as the local balance-short path; other codes
            // are reported as type 3.
            override fun onFail(code: Int, failReason: String?) {
                RxBus.getDefault().post(SendGiftResultEvent(false, roomType, toBaseSendUser(sendUser), giftInfo, from, code, failReason))
                if (code == -3) {
                    HiidoEventReporter.reportIntsLongA(2, giftInfo.propsId, sourceType, giftSendType, sendUsers.size, getRoomTypeIndex(), getRoomSid())
                } else {
                    HiidoEventReporter.reportIntsLongA(3, giftInfo.propsId, sourceType, giftSendType, sendUsers.size, getRoomTypeIndex(), getRoomSid())
                }
                currentFinishCount += 1
                // 连击足够的玫瑰时，等连击发送完成，才赠送下一个人，提示也是在发送完毕后，根据最后一次失败原因提示
                if (currentFinishCount == comboCount) {
                    if (index + 1 < sendUsers.size) { // 还未到最后一个用户，接着发
                        sendGiftToUserWithComboFinish(giftInfo, isPackage, sendUsers, index + 1, sourceType, giftSendType, comboIndex)
                    } else if (index + 1 == sendUsers.size) { // 连击最后一次的最后一个用户的错误提示
                        showSendError(giftTotalAmount, giftInfo, comboIndex, code)
                    }
                }
            }
        })
    }

    /**
     * 显示充值玫瑰弹窗
     * @param giftAmount 礼物金额
     * @param rechargeFrom 充值来源
     * @param giftId 礼物ID
     */
    private fun showRoseCharge(giftAmount: Long = 0L, rechargeFrom: Int = 1, giftId: Int = 0) {
        // Nothing opens if showGiftDialog never supplied a host manager.
        hostFragmentManager?.let {
            tv.athena.core.axis.AxisCenter.getService(WalletApi::class.java)?.showRoseChargeDialog(it, roomType, giftAmount, rechargeFrom, giftId)
        }
    }

    /**
     * 根据错误码显示对应的提示信息
     * @param giftTotalAmount 礼物总价
     * @param giftInfo 当前赠送的礼物
     * @param failIndex 失败的序号
     * @param errCode 错误码
     */
    private fun showSendError(giftTotalAmount: Long, giftInfo: GiftInfo, failIndex: Int, errCode: Int) {
        // errCode -3 also opens recharge with the gift's total and propsId.
        ToastHelper.showText(GiftExtendUtil.getErrorMessage(errCode, failIndex))
        if (errCode == -3) { //余额不足，弹充值框
            showRoseCharge(giftTotalAmount, 3, giftInfo.propsId)
        }
    }

    /**
     * 送礼来源类型
     */
    private fun getSourceType(): Int {
        // Source type 1 for roomType 10002, otherwise 2.
        return if (roomType == 10002) 1 else 2
    }

    /**
     * 获取房间类型唯一索引
     */
    private fun getRoomTypeIndex(): Int {
        // For roomType 10002 the live room type ordinal plus 1 is reported, e.g. ordinal 0 gives
        // 1, and a missing service also gives 1; other rooms report 0.
        return if (roomType == 10002) {
            (tv.athena.core.axis.AxisCenter.getService(ILiveRoomInfoMgr::class.java)?.roomType?.value?.ordinal ?: 0) + 1
        } else 0
    }

    /**
     * 获取当前房间sid
     */
    private fun getRoomSid(): Long {
        return if (roomType == 10002) {
            // Falls back to 0 when the room service or its sid is unavailable.
            tv.athena.core.axis.AxisCenter.getService(ILiveRoomInfoMgr::class.java)?.currentRoomSid?:0L
        } else 0L
    }

    // Mirrors tab selection onto the custom title view's selected state, so its selector-based
    // colours and icons follow the current tab.
    class GiftTabListener : TabLayout.OnTabSelectedListener {
        override fun onTabUnselected(tab: TabLayout.Tab?) {
            tab?.customView?.findViewById<TextView>(R.id.gift_bar_tab_title_tv)?.isSelected = false
        }

        override fun onTabSelected(tab: TabLayout.Tab?) {
            tab?.customView?.findViewById<TextView>(R.id.gift_bar_tab_title_tv)?.isSelected = true
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {}
    }

    companion object {
        private const val TAG = "GiftBarDialog"
    }

}
