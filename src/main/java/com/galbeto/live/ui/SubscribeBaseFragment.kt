/*
 * Provides shared live-room behaviour for screens that receive room broadcasts and offer actions
 * such as gifting roses, opening chats and host menus. onViewCreated obtains the activity-scoped
 * VideoIconsViewModel and LiveViewModel and reacts to each positive sid. onActivityCreated then
 * subscribes to bus events and wires the operation banner, which relies on both view models
 * already being set. Incoming broadcasts are decoded from protobuf and JSON and passed to the
 * empty open hooks onOnlineUserChanged, onGiftRecvChanged and onRoomEvent, which subclasses
 * override to add behaviour. Sending a rose goes through an optional prompt and a balance check,
 * then either sends the rose or offers a purchase dialog.
 */
package com.galbeto.live.ui

import com.galbeto.live.utils.*
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.galbeto.live.LiveViewModel
import com.galbeto.live.bean.ApplyUnicatBean
import com.galbeto.live.bean.GiftRecvChangeVO
import com.galbeto.live.bean.RankActionBean
import com.galbeto.live.ui.apply.LiveApplyListDialog
import com.galbeto.live.utils.LiveRoomDialogs
import com.galbeto.live.utils.LiveRoomExtendUtil
import com.galbeto.live.utils.toSendUser
import com.galbeto.live.widget.LiveRoomOperationBannerView
import com.dorvarex.datinglive.chatroom.R
import com.dorvarex.datinglive.commonbusiness.HiidoEventReporter
import com.dorvarex.datinglive.commonbusiness.events.FirstChargeEvent
import com.dorvarex.datinglive.commonbusiness.events.ShowSmashEggPageEvent
import com.dorvarex.datinglive.commonbusiness.util.NicknameGenderFormatter
import com.dorvarex.datinglive.commonbusiness.util.UserIdUtil
import com.dorvarex.datinglive.commonbusiness.widget.SingleMenuPopup
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.platform.BaseFragment
import com.dorvarex.datinglive.framework.rxbus.RxBus
import com.dorvarex.datinglive.framework.util.JsonUtils
import com.dorvarex.datinglive.liveroom.RoomType
import com.dorvarex.datinglive.liveroom.bean.LiveRoomUserInfo
import com.dorvarex.datinglive.reven.BaseSendUser
import com.dorvarex.datinglive.reven.GiftApi
import com.dorvarex.datinglive.reven.PayFirstSuccessEvent
import com.dorvarex.datinglive.reven.WalletApi
import com.dorvarex.webview.WebViewLauncher
import com.im.api.IIMUI
import com.yy.dating.pb.nano.Broadcast
import com.yy.mobile.framework.revenuesdk.gift.IGiftRequestCallback
import com.yy.mobile.framework.revenuesdk.gift.callbackresult.SendGiftResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import jonathanfinerty.once.Once
import tv.athena.core.axis.AxisCenter
import tv.athena.imageloader.api.IImageloaderService
import tv.athena.service.api.message.GroupMessage2
import tv.athena.service.api.message.ServiceMessage
import java.util.concurrent.TimeUnit

open class SubscribeBaseFragment : BaseFragment() {

    /**
     * Broadcasts are matched first on funcName and serverName, then on the protobuf sid/subSid
     * pair. The two Once tags key persisted flags for the rose prompt and the daily first-recharge
     * check.
     */
    companion object {
        private const val TAG = "BaseVideoIconsFragment"
        private const val DONT_SHOW_SEND_ONE_ROSE_TAG = "dont_show_send_one_rose_tag"
        private const val SHOW_FIRST_RECHARGE_DIALOG = "show_first_recharge_dialog"
        private const val FUNC_ROOM_ONLINE_USER_CHANGE = "room_online_user_change"
        private const val FUNC_ROOM_GIFT_RECV_CHANGE = "room_gift_recv_change"
        private const val SERVICE_NAME_BCAST = "svc_dating_cast"
        private const val SID_ROOM_ONLINE = 11L
        private const val SUB_SID_ROOM_ONLINE_USER_CHANGE = 6L
        private const val SUB_SID_ROOM_GIFT_RECV_CHANGE = 5L
    }

    /**
     * Both are lateinit and assigned in initViewModels from onViewCreated, so reading them earlier
     * throws UninitializedPropertyAccessException.
     */
    protected lateinit var viewModel: VideoIconsViewModel
    protected lateinit var mLiveViewModel: LiveViewModel
    fun getLiveViewModel() = mLiveViewModel
    /**
     * The JvmName makes Java callers see this getter as videoIconsViewModel().
     */
    @JvmName("videoIconsViewModel") fun getViewModel() = viewModel

    protected lateinit var givingGiftDialog: GivingGiftPopupFragment

    /**
     * Looked up from AxisCenter on first use and reused afterwards; while it is null, avatar
     * loading is skipped.
     */
    private var imageLoaderService: IImageloaderService? = null
    /**
     * Cached on the first sendSingleRose call, following the same pattern as imageLoaderService.
     */
    private var giftApi: GiftApi? = null

    override fun onBackPressed(): Boolean {
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModels()
    }

    private fun initViewModels() {
        // Scoped to the activity, so every fragment of the same activity gets the same view model
        // instances and shares their state.
        viewModel = ViewModelProviders.of(activity!!).get(VideoIconsViewModel::class.java)

        val liveViewModel: LiveViewModel = ViewModelProviders.of(activity!!).get(LiveViewModel::class.java)
        this.mLiveViewModel = liveViewModel
        // Runs on each sid emission; null or non-positive values are ignored, so room data is
        // fetched only once a positive channel id arrives.
        liveViewModel.getChannelInfo()?.observeSid(Observer {
            it?.apply {
                if (this > 0) {
                    // TODO 链式调用
                    viewModel.setTargetUid(this)
                    // Only EXCLUSIVE rooms skip the title fetch; every other type fetches it,
                    // including a type that is still null.
                    if (liveViewModel.getRoomTypeLiveData().value != RoomType.EXCLUSIVE) {
                        mLiveViewModel.fetchRoomTitle()
                    }
                    //给对应麦位表态时需要判断自己有没有
                    mLiveViewModel.fetchApplyUnicat()
                }
            }
        })
    }

    /**
     * 接收首充成功消息刷新价格
     */
    private fun subscribeEvents() {
        // After a first payment succeeds, the rank action list is queried again using the owner
        // seat's uid; if no owner seat is known yet, the event is dropped.
        var disposable: Disposable = RxBus.getDefault().toObservable(PayFirstSuccessEvent::class.java).subscribe(Consumer {
            viewModel.queryRankActionList(mLiveViewModel.getOwnerSeatLiveData().value?.uid ?: return@Consumer, getRoomTypeCode())
        })
        addDisposable(disposable)
        //房间在线人数刷新
        disposable = RxBus.getDefault().toObservable(GroupMessage2::class.java)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer {
                    // Messages that arrive after the fragment is detached are ignored, because the
                    // handlers below reach into fragment state and view models.
                    if (!isAdded) {
                        return@Consumer
                    }
                    // Only the dating cast service with one of the two known function names is
                    // handled; every other message falls through with no effect.
                    if (it.funcName == FUNC_ROOM_ONLINE_USER_CHANGE && it.serverName == SERVICE_NAME_BCAST) {
                        try {
                            // The message bytes hold a protobuf BroadcastMessage; a parse failure
                            // lands in the outer catch and is only printed.
                            val broadcast = Broadcast.BroadcastMessage.parseFrom(it.message)
                            // The function name alone is not enough: the inner sid and subSid must
                            // also match the online-user-change pair.
                            if (broadcast.sid == SID_ROOM_ONLINE
                                    && broadcast.subSid == SUB_SID_ROOM_ONLINE_USER_CHANGE) {
                                var data: ApplyUnicatBean? = null
                                try {
                                    DatingLogger.info(TAG, "FUNC_ROOM_ONLINE_USER_CHANGE data -> ${broadcast.data}")
                                    // A null payload is replaced by an empty string before
                                    // decoding; if decoding throws or yields null, nothing below
                                    // runs.
                                    data = JsonUtils.fromJson(broadcast.data ?: "", ApplyUnicatBean::class.java)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                data?.run {
                                    // The subclass hook sees the new data before the LiveData
                                    // observers do. setValue is allowed here because the stream is
                                    // observed on the main thread.
                                    onOnlineUserChanged(this)
                                    mLiveViewModel.getApplyUnicatLiveData().value = data
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else if (it.funcName == FUNC_ROOM_GIFT_RECV_CHANGE && it.serverName == SERVICE_NAME_BCAST) {
                        try {
                            val broadcast = Broadcast.BroadcastMessage.parseFrom(it.message)
                            // Here the JSON is decoded before the sid/subSid check, and a null
                            // result also discards the message.
                            val data = JsonUtils.fromJson(broadcast.data, GiftRecvChangeVO::class.java)
                            if (data != null && broadcast.sid == SID_ROOM_ONLINE
                                    && broadcast.subSid == SUB_SID_ROOM_GIFT_RECV_CHANGE) {
                                //礼物赠送成功
                                val sid = data.sid
                                // The payload carries its own sid, so gift changes for any channel
                                // other than the current one are ignored.
                                if (sid == mLiveViewModel.getChannelInfo()?.sid) {
                                    onGiftRecvChanged(data.recvAmount, data.uid)
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
        addDisposable(disposable)
        // Every ServiceMessage is passed to onRoomEvent on the main thread without filtering,
        // leaving subclasses to decide what is relevant.
        disposable = RxBus.getDefault().toObservable(ServiceMessage::class.java)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer {
                    onRoomEvent(it)
                })
        addDisposable(disposable)
        // The banner is looked up in this fragment's view, so every layout using this class must
        // contain R.id.operation_banner.
        val operationBanner: LiveRoomOperationBannerView? = view?.findViewById(R.id.operation_banner)
        operationBanner!!.setBannerClickListener(object : LiveRoomOperationBannerView.OnBannerClickObserver {
            override fun onBannerExposure(actionBean: RankActionBean) {
                val activityId = actionBean.activityId
                // Room type is reported as enum ordinal plus one, so a null type reports 1; a
                // missing channel reports sid 0.
                HiidoEventReporter.reportBannerExposure(activityId,
                        (mLiveViewModel.getRoomTypeLiveData().value?.ordinal ?: 0) + 1,
                        mLiveViewModel.getChannelInfo()?.sid ?: 0)
            }

            override fun onBannerDrag() {
                HiidoEventReporter.reportBannerDrag((mLiveViewModel.getRoomTypeLiveData().value?.ordinal ?: 0) + 1,
                        mLiveViewModel.getChannelInfo()?.sid ?: 0)
            }

            override fun onBannerClick(actionBean: RankActionBean) {
                val activityId = actionBean.activityId
                // Stays empty when no owner seat is known, and that empty string is what gets
                // reported.
                var owUidStr = ""
                mLiveViewModel.getOwnerSeatLiveData().value?.apply {
                    owUidStr = uid.toString()
                }
                HiidoEventReporter.reportBannerClick(activityId, owUidStr,
                        (mLiveViewModel.getRoomTypeLiveData().value?.ordinal ?: 0) + 1,
                        mLiveViewModel.getChannelInfo()?.sid ?: 0)
                // Navigation happens only while the fragment is attached to an activity; the
                // report above is sent either way.
                activity?.apply {
                    // Ids other than 6, 2 and 4 are only reported. Id 2 is the same id that
                    // checkFirstRecharge looks for.
                    when (actionBean.activityId) {
                        6 -> {
                            RxBus.getDefault().post(ShowSmashEggPageEvent(actionBean.towardUrl))
                        }
                        2 -> {
                            RxBus.getDefault().post(FirstChargeEvent())
                        }
                        4 -> {
                            // The target URL is first passed through buildOtpLoginUrl together
                            // with the context before the web view opens it.
                            val url2Load = LiveRoomExtendUtil.buildOtpLoginUrl(requireContext(), actionBean.towardUrl)
                            WebViewLauncher.launch(this, url2Load)
                        }
                    }
                }
            }
        })
        // The banner is registered on the activity's lifecycle rather than the fragment's, so it
        // receives the activity's lifecycle events.
        requireActivity().lifecycle.addObserver(operationBanner)
    }

    /**
     * This is a fixed mapping used for rank queries, not the ordinal-plus-one used in banner
     * reports. For example, OPEN or a null type gives 1 and OFFICIAL gives 4.
     */
    protected fun getRoomTypeCode(): Int {
        return when(mLiveViewModel.getRoomTypeLiveData().value) {
            RoomType.EXCLUSIVE->2
            RoomType.SEVEN_ROOM->3
            RoomType.OFFICIAL->4
            else->1
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Subscribing here relies on onViewCreated having already initialised both view models and
        // created the view used for the banner lookup.
        subscribeEvents()
    }

    protected fun startChatActivity(userInfo: LiveRoomUserInfo) {
        DatingLogger.info(TAG, "startChatActivity userInfo $userInfo")
        // If no IM UI service or chat builder is available, nothing happens and no error is shown.
        val iimui = AxisCenter.getService(IIMUI::class.java)
        iimui?.apply {
            val builder = applyChatActivityBuilder(requireContext(), userInfo.uid)
            builder?.apply {
                setNickName(userInfo.nickName)
                setAvatarUrl(userInfo.avatarUrl)
                setSex(userInfo.sex)
                startChatReorderToFront()
            }
        }
    }

    /**
     * Does nothing unless the current channel has a positive sid and the fragment is attached; the
     * gift dialog then receives the user converted with toSendUser.
     */
    protected fun sendGiftToUser(user: LiveRoomUserInfo) {
        val sid = mLiveViewModel.getChannelInfo()?.sid
        if (sid == null || sid <= 0 || activity?.supportFragmentManager == null) return
        AxisCenter.getService(GiftApi::class.java)?.showGiftDialogLive(activity!!.supportFragmentManager, user.toSendUser())
    }

    /**
     * Until the tag is marked done, a dialog is shown first, and only its first callback goes on
     * to the balance check. Any callback that receives true marks the tag, so later calls go
     * straight to checkRoseBalance.
     */
    fun sendOneRose(toUid: Long, nickName: String, avatarUrl: String, sex: Int, sid: Long) {
        if (!Once.beenDone(DONT_SHOW_SEND_ONE_ROSE_TAG)) {
            LiveRoomDialogs.showSendGiftDialog(requireContext(), {
                if (it) Once.markDone(DONT_SHOW_SEND_ONE_ROSE_TAG)
                checkRoseBalance(toUid, nickName, avatarUrl, sex, sid)
            }, {
                if (it) Once.markDone(DONT_SHOW_SEND_ONE_ROSE_TAG)
            }, {
                if (it) Once.markDone(DONT_SHOW_SEND_ONE_ROSE_TAG)
            })
        } else {
            checkRoseBalance(toUid, nickName, avatarUrl, sex, sid)
        }
    }

    /**
     * Checks the balance for exactly one rose. If it is enough, the rose is sent; otherwise a buy
     * dialog leads to the wallet's rose charge dialog for the same count, 1L.
     */
    private fun checkRoseBalance(toUid: Long, nickName: String, avatarUrl: String, sex: Int, sid: Long) {
        if (activity == null) return
        val roseCount = 1
        viewModel.checkRoseEnough(activity!!, roseCount) {
            if (it) {
                sendSingleRose(toUid, nickName, avatarUrl, sex, sid)
            } else {
                // Without a fragment manager the charge dialog could not be shown, so the buy
                // dialog is not offered at all.
                fragmentManager ?: return@checkRoseEnough
                LiveRoomDialogs.showBuyRoseDialog(requireContext()) {
                    val walletApi: WalletApi? = AxisCenter.getService(WalletApi::class.java)
                    walletApi?.apply {
                        showRoseChargeDialog(fragmentManager!!, roseCount = roseCount.toLong())
                    }
                }
            }
        }
    }

    /**
     * Success is ignored and failures are only logged with their code and reason; the sid is used
     * as passed in and is not re-read from channel info.
     */
    private fun sendSingleRose(uid: Long, nickName: String, avatarUrl: String, sex: Int, sid: Long) {
        if (activity == null) return
        if (giftApi == null) {
            giftApi = AxisCenter.getService(GiftApi::class.java)
        }
        giftApi?.apply {
            sendSingleRoseInLive(activity!!.supportFragmentManager, BaseSendUser(uid, nickName, avatarUrl, sex),
                    sid, object : IGiftRequestCallback<SendGiftResult> {
                override fun onSuccess(result: SendGiftResult?) {
                }

                override fun onFail(code: Int, failReason: String?) {
                    DatingLogger.error(TAG, " send one rose failed,  code  --> $code  failReason --> $failReason")
                }
            })
        }
    }

    /**
     * Returns silently when the fragment has no context; the default avatar resource serves as the
     * placeholder while the URL loads.
     */
    protected fun loadAvatar(url: String?, ivAvatar: ImageView, defAvatarResId: Int) {
        with(context ?: return) {
            if (imageLoaderService == null) {
                imageLoaderService = AxisCenter.getService(IImageloaderService::class.java)
            }
            imageLoaderService?.with(this)
                    ?.asDrawable()
                    ?.load(url)
                    ?.placeholder(defAvatarResId)
                    ?.into(ivAvatar)
        }
    }

    /**
     * Fills a user's avatar, name, age and city views; any optional view that is null is skipped.
     */
    protected fun setUserInfos(userInfo: LiveRoomUserInfo,
                               avatarImg: ImageView?, userNameView: TextView, ageTxtView: TextView?,
                               cityTxtView: TextView?, divider: View?, isPrefixGender: Boolean = false) {
        // Sex 1 picks the male default avatar; any other value, such as 0 or 2, picks the female
        // one.
        val defAvatarResId = if (userInfo.sex == 1) R.drawable.default_male_icon else R.drawable.default_female_icon
        avatarImg?.apply {
            loadAvatar(userInfo.avatarUrl, this, defAvatarResId)
        }
        if (isPrefixGender) {
            userNameView.text = NicknameGenderFormatter.prefixNicknameByGender(userInfo.sex, userInfo.nickName)
        } else {
            userNameView.text = userInfo.nickName
        }
        // With an empty nickname the name view is still set to empty, but age, city and divider
        // are all hidden and nothing else is filled.
        if (userInfo.nickName.isEmpty()) {
            arrayOf(ageTxtView, cityTxtView, divider).forEach { it?.visibility = View.GONE }
            return
        }
        // Age is shown only when it is positive; for example, age 0 hides the age view.
        if (userInfo.age > 0) {
            ageTxtView?.text = userInfo.age.toString() + "岁"
            ageTxtView?.visibility = View.VISIBLE
        } else {
            ageTxtView?.visibility = View.GONE
        }
        // The city view is made visible even when its text is empty; only the divider reacts to an
        // empty city.
        cityTxtView?.text = userInfo.city
        cityTxtView?.visibility = View.VISIBLE
        // The divider appears only when both an age and a non-empty city are shown; for example,
        // age 25 with an empty city hides it.
        if ((ageTxtView?.visibility == View.GONE || cityTxtView == null || cityTxtView.text.isNullOrEmpty())) {
            divider?.visibility = View.GONE
        } else {
            divider?.visibility = View.VISIBLE
        }
    }

    /**
     * Adds the rename item only for OPEN and SEVEN_ROOM rooms and always puts the help item last;
     * the popup is anchored to hostSettingBtn in this fragment's view.
     */
    protected fun showHostSettings(oldRoomName: String) {
        val menuNames = arrayListOf<String>()
        when (mLiveViewModel.getRoomTypeLiveData().value) {
            RoomType.OPEN,
            RoomType.SEVEN_ROOM -> {
                menuNames.add(getString(R.string.host_setting_item_room_name))
            }
            else -> {
                //TODO 特殊房
            }
        }
        menuNames.add(getString(R.string.host_setting_item_help))
        SingleMenuPopup.create(
                requireContext(),
                menuNames.toTypedArray(),
                requireView().findViewById(R.id.hostSettingBtn),
                onItemClick = {
                    when (it) {
                        // Clicks are matched by the item's label text, so the labels must be
                        // distinct.
                        getString(R.string.host_setting_item_room_name) -> {
                            showRenameDialog(oldRoomName)
                        }
                        getString(R.string.host_setting_item_help) -> {
                            // Opens a fixed help page in the web view.
                            WebViewLauncher.launch(requireContext(), "http://m.topic.example/et/topic?pageId=5d9c5becb1663ba8c80b9ef7&defaultLang=zh&projectName=demo")
                        }
                    }
                }).show()
    }

    /**
     * For example, "#Lobby" becomes "Lobby"; a null or empty name passes through unchanged, and a
     * null name is then shown in the dialog as an empty string.
     */
    private fun showRenameDialog(oldRoomName: String?) {
        // 非空时去掉首字符
        val oldRoomName = if (TextUtils.isEmpty(oldRoomName)) oldRoomName else oldRoomName?.substring(1)
        LiveRoomDialogs.showRoomNameDialog(requireActivity(), oldRoomName ?: "") {
            mLiveViewModel.updateRoomTitle(it)
        }
    }

    /**
     * 看是否需要弹首冲弹框
     */
    protected fun checkFirstRecharge(activityList:List<RankActionBean>){
        // Only activity id 2 counts as the first-charge entry, and the loop stops at the first
        // match.
        var hasFirstCharge = false
        for (activity in activityList) {
            if (activity.activityId == 2) {//首充活动
                hasFirstCharge = true
                break
            }
        }
        // The key includes the user id, so each account is checked at most once a day; within a
        // day of the last mark, nothing happens.
        if (!Once.beenDone(TimeUnit.DAYS, 1L, SHOW_FIRST_RECHARGE_DIALOG+UserIdUtil.getUserId())) {
            // When the entry exists, the event is posted and the day is marked only after a 2000
            // ms delay on the main thread. Otherwise the day is marked at once, so later calls
            // that day do nothing.
            if (hasFirstCharge) {
                AndroidSchedulers.mainThread().scheduleDirect({
                    //增加一个2秒的延迟
                    RxBus.getDefault().post(FirstChargeEvent())
                    Once.markDone(SHOW_FIRST_RECHARGE_DIALOG+UserIdUtil.getUserId())
                }, 2000, TimeUnit.MILLISECONDS)
            } else {
                Once.markDone(SHOW_FIRST_RECHARGE_DIALOG+UserIdUtil.getUserId())
            }
        }
    }

    protected fun showInviteDialog() {
        // Passes the raw enum ordinal, with 0 for an unknown type; unlike the banner reports, no
        // one is added.
        InviteDialogFragment.newInstance(mLiveViewModel.getRoomTypeLiveData().value?.ordinal?:0).show(childFragmentManager, "inviteDialogFragment")
    }

    protected fun showApplyListDialog(fromType: Int) {
        // Requires channel info to be present, because its sid is force-unwrapped; a null room
        // type falls back to OPEN.
        LiveApplyListDialog.newInstance(mLiveViewModel.getChannelInfo()?.sid!!,
                fromType, mLiveViewModel.getRoomTypeLiveData().value?: RoomType.OPEN).show(childFragmentManager, "LiveApplyListDialog")
    }

    /**
     * Called on the main thread with each decoded online-user change, before the shared apply
     * LiveData is updated; empty by default.
     */
    protected open fun onOnlineUserChanged(data: ApplyUnicatBean) {
    }

    /**
     * Receives every ServiceMessage from the bus on the main thread; empty by default.
     */
    protected open fun onRoomEvent(event: ServiceMessage) {
    }

    /**
     * Called only for gift changes addressed to the current channel while the fragment is added,
     * with the payload's recvAmount and uid; empty by default.
     */
    protected open fun onGiftRecvChanged(amount: Int, uid: Long) {
    }
}
