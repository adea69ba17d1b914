/*
 * A bottom-anchored, full-width dialog shows the user in the second guest seat (avatar, name, age,
 * height, city) and offers two buttons that send a preset gift, an evaluation of that user, or
 * both. When the activity is created, it copies role, room type, seat user and channel sid from
 * the activity-scoped LiveViewModel. It then sets texts and visibility by role, loads gift counts
 * and icons from the GiftApi service, and finally installs the click handlers. A successful gift
 * send or a successful evaluation reply dismisses the dialog. The evaluation goes out as JSON
 * through ServiceMessenger, and the nested adapter parses the reply from ConfigItem.data into
 * AssessResult.
 */
package com.galbeto.live.ui

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.galbeto.live.LiveViewModel
import com.galbeto.live.bean.AssessResult
import com.galbeto.live.utils.toSendUser
import com.dorvarex.datinglive.chatroom.R
import com.dorvarex.datinglive.common.proto.nano.CommonPbConfig
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.util.DisplayUtil
import com.dorvarex.datinglive.framework.util.ViewVisibilityHelper
import com.dorvarex.datinglive.framework.widget.BorderSquareImageView
import com.dorvarex.datinglive.liveroom.RoleType
import com.dorvarex.datinglive.liveroom.RoomType
import com.dorvarex.datinglive.reven.GiftApi
import com.dorvarex.datinglive.reven.GoodImpressionGiftInfo
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.google.protobuf.nano.MessageNano
import com.yy.mobile.framework.revenuesdk.gift.IGiftRequestCallback
import com.yy.mobile.framework.revenuesdk.gift.callbackresult.SendGiftResult
import tv.athena.imageloader.api.IImageloaderService
import tv.athena.service.api.ServiceFailResult

/**
 * Fields are filled during onActivityCreated; giftApi and giftInfo stay uninitialized when the
 * gift service or its info is missing, which the handlers must respect.
 */
class GivingGiftPopupFragment : androidx.fragment.app.DialogFragment() {
    companion object Factory2 {
        private val TAG = "GivingGiftPopupFragment"

    /**
     * Arguments are an empty Bundle and nothing reads them; all input comes from the activity's
     * LiveViewModel.
     */
    fun newInstance(): GivingGiftPopupFragment {
        val args = Bundle()
        val fragment = GivingGiftPopupFragment()
        fragment.arguments = args
        return fragment
    }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Frameless full-screen theme; onViewCreated then overrides the window's size, gravity and
        // dim.
        setStyle(androidx.fragment.app.DialogFragment.STYLE_NO_FRAME, R.style.commonresource_DialogFullScreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.live_room_giving_gift_popup_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The window exists only while shown as a dialog; when it is null the theme's layout
        // stays.
        dialog?.window?.let {
            it.setBackgroundDrawableResource(android.R.color.transparent)

            it.attributes = it.attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                // Height is 311dp of panel plus the navigation bar height so the content clears
                // the bar at the bottom; at density 3 with a 126px bar this gives 933 + 126 =
                // 1059px.
                height = tv.athena.util.common.SizeUtils.dp2px(311.0f) + DisplayUtil.getNavigationBarHeight(it.context)
                gravity = Gravity.BOTTOM
            }
            it.setDimAmount(0.6f)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Order matters: bindContent dereferences the lateinit mViewmodel set by bindViewModel,
        // and the click handlers come last so giftInfo is already set when it can be.
        bindViewModel()
        bindContent()
        loadGiftInfo()

        setupClickListeners()

        // Only the audience can cancel by tapping outside; the close button is likewise shown only
        // to the audience in bindContent.
        dialog?.setCanceledOnTouchOutside(roleType == RoleType.Audience)
    }


    /**
     * Uid of the second-seat user, 0 when the seat is empty; sent as toUid in every evaluation.
     */
    private var femaleUid: Long = 0L

    /**
     * Channel sid copied once at bind time and passed to all gift sends; sendEvaluation reads the
     * sid again into a local of the same name.
     */
    var connectId: Long = 0L
        private set

    /**
     * Defaults apply when the LiveData holds no value yet.
     */
    var roleType: RoleType = RoleType.Audience
        private set

    var roomType: RoomType = RoomType.OPEN
        private set

    /**
     * Reading it before bindViewModel runs throws UninitializedPropertyAccessException.
     */
    lateinit var mViewmodel: LiveViewModel


    private fun bindViewModel() {
        // activity!! throws if the fragment is detached; the values are one-time snapshots, so
        // later LiveData changes do not update this dialog.
        val viewModel = ViewModelProviders.of(activity!!).get(LiveViewModel::class.java)
        roleType = viewModel.getRoleLiveData().value ?: RoleType.Audience
        roomType = viewModel.getRoomTypeLiveData().value ?: RoomType.OPEN
        femaleUid = viewModel.getSecondGuestSeatLiveData().value?.uid ?: 0L
        connectId = viewModel.getChannelInfo()?.sid ?: 0L

        this.mViewmodel = viewModel
    }




    // 业务层提供的获取礼物数据
    lateinit var giftApi: GiftApi

    /**
     * Assigned only when GiftApi returns non-null info, so the handlers check
     * ::giftInfo.isInitialized first.
     */
    lateinit var giftInfo: GoodImpressionGiftInfo

    private fun bindContent() {

        var strGiveGiftContent = getString(R.string.live_room_expressing_feeling_to_female_content)
        var strBtnText = getString(R.string.live_room_give_gift_audience_left_btn_text)
        var bottomBtnBg = R.drawable.live_room_give_gift_btn_audience_bg

        var btnTextColor = "#333333"


        // Only Audience counts; Guest and any other role take the non-audience texts and colors.
        val isAudience = when (roleType) {
            RoleType.Audience -> true
            else -> false
        }

        if (isAudience) {
            strGiveGiftContent = getString(R.string.live_room_expressing_love_to_female_content)
            strBtnText = getString(R.string.live_room_give_gift_guest_left_btn_text)
            bottomBtnBg = R.drawable.live_room_give_gift_btn_bg

            btnTextColor = "#FFFFFF"
        }


        requireView().findViewById<TextView>(R.id.makeFriendDeclaration).text = strGiveGiftContent

        requireView().findViewById<TextView>(R.id.buttonTextView1).apply {
            text = strBtnText
            setTextColor(Color.parseColor(btnTextColor))
        }

        requireView().findViewById<View>(R.id.bottomButtonBg1)
                .setBackgroundResource(bottomBtnBg)


        // For the audience the left button carries gift 1's icon and count; for others it shows
        // the no-feeling icon, matching its use as a plain evaluation in setupClickListeners.
        ViewVisibilityHelper.setViewsVisible(isAudience, *arrayOf(requireView().findViewById<View>(R.id.giftIconImage1),
                requireView().findViewById<View>(R.id.giftCountTextView1)))
        ViewVisibilityHelper.setViewsVisible(!isAudience, *arrayOf(requireView().findViewById<View>(R.id.noFeelingIconImage)))


        // With an empty second seat the method returns here, so avatar, name, info texts and
        // close-button visibility keep their layout defaults.
        val femaleInfo = mViewmodel.getSecondGuestSeatLiveData().value ?: return

        // With no image loader service the safe-call chain stops and the avatar stays unset, but
        // the texts below are still filled.
        val imageservice = tv.athena.core.axis.AxisCenter.getService(IImageloaderService::class.java)

        // If getMainImageView() is null, the elvis returns before the name, info texts and close
        // button are set.
        imageservice?.with(requireView().findViewById<BorderSquareImageView>(R.id.userAvatar))
                ?.asDrawable()
                ?.placeholder(R.drawable.default_female_icon)
                ?.load(femaleInfo.avatarUrl)
                ?.into((requireView().findViewById<BorderSquareImageView>(R.id.userAvatar).getMainImageView()) ?: return)

        requireView().findViewById<TextView>(R.id.userName).text = femaleInfo.nickName
        // Units are fixed suffixes; age 24 and height 165 show "24岁" and "165cm", and a null city
        // shows "null".
        requireView().findViewById<TextView>(R.id.ageInfoText).text = "${femaleInfo.age}岁"
        requireView().findViewById<TextView>(R.id.heightInfoText).text = "${femaleInfo.height}cm"
        requireView().findViewById<TextView>(R.id.cityInfoText).text = "${femaleInfo.city}"


        val isEnableCloseBtn = roleType == RoleType.Audience

        ViewVisibilityHelper.setViewsVisible(isEnableCloseBtn, *arrayOf(requireView().findViewById<View>(R.id.close_btn)))
    }


    /**
     * Returns silently if the service or its info is missing, leaving giftApi and giftInfo
     * uninitialized and the count views at layout defaults.
     */
    private fun loadGiftInfo() {

        giftApi = tv.athena.core.axis.AxisCenter.getService(GiftApi::class.java) ?: return

        giftInfo = giftApi.getGoodImpressionGiftInfo() ?: return

        // The first slot is always public-room audience gift 1, whatever the role; it is visible
        // only to the audience.
        val img1Count = giftInfo.publicRoomAudienceGift1.count

        // The second count follows the second icon: EXCLUSIVE uses the private-room guest gift,
        // otherwise a Guest gets the public-room guest gift and any other role the second audience gift.
        val img2Count = if (roomType == RoomType.EXCLUSIVE) {
            giftInfo.privateRoomMaleGuestGift.count
        } else {
            if (roleType == RoleType.Guest) giftInfo.publicRoomMaleGuestGift.count else giftInfo.publicRoomAudienceGift2.count
        }

        val img1GiftId = giftInfo.publicRoomAudienceGift1.giftId

        val gift1ImageUrl = giftApi.getGiftIcon(img1GiftId)

        // The icon is chosen by the same room-then-role rule as img2Count, so the second icon and
        // its count describe the same gift.
        var gift2ImageUrl: String?

        if (roomType == RoomType.EXCLUSIVE) {
            gift2ImageUrl = giftApi.getGiftIcon(giftInfo.privateRoomMaleGuestGift.giftId)
        } else {
            if (roleType == RoleType.Guest) {
                gift2ImageUrl = giftApi.getGiftIcon(giftInfo.publicRoomMaleGuestGift.giftId)
            } else {
                gift2ImageUrl = giftApi.getGiftIcon(giftInfo.publicRoomAudienceGift2.giftId)


            }
        }




        // A count of 3 shows as "x3".
        requireView().findViewById<TextView>(R.id.giftCountTextView1).text = "x$img1Count"
        requireView().findViewById<TextView>(R.id.giftCountTextView2).text = "x$img2Count"

        // The loader service is looked up again for each icon; when it is absent both icons keep
        // their layout content.
        tv.athena.core.axis.AxisCenter.getService(IImageloaderService::class.java)?.with(requireView().findViewById<ImageView>(R.id.giftIconImage1))
                ?.asDrawable()
                ?.placeholder(R.drawable.img_gift_empty)
                ?.load(gift1ImageUrl)
                ?.into(requireView().findViewById<ImageView>(R.id.giftIconImage1))

        tv.athena.core.axis.AxisCenter.getService(IImageloaderService::class.java)?.with(requireView().findViewById<ImageView>(R.id.giftIconImage2))
                ?.asDrawable()
                ?.placeholder(R.drawable.img_gift_empty)
                ?.load(gift2ImageUrl)
                ?.into(requireView().findViewById<ImageView>(R.id.giftIconImage2))
    }


    private fun setupClickListeners() {
        // 点击送礼左边按钮
        requireView().findViewById<View>(R.id.bottomButtonBg1).setOnClickListener {
            DatingLogger.debug(TAG, " clicked left button  !!!")

            // 观众点击送礼 ，送道具
            if (activity != null &&
                    roleType == RoleType.Audience
                    && mViewmodel.getSecondGuestSeatLiveData().value != null) {

                // The gift is sent only when the gift info loaded, but evaluation 2 is sent
                // regardless, so a successful evaluation can still close the dialog without a
                // gift.
                if (::giftInfo.isInitialized) giftApi.sendGiftInLiveForGoodImpressionByPublicAudience(
                        requireActivity().supportFragmentManager,
                        mViewmodel.getSecondGuestSeatLiveData().value!!.toSendUser(),
                        giftInfo.publicRoomAudienceGift1.giftId,
                        giftInfo.publicRoomAudienceGift1.count,
                        giftInfo.publicRoomAudienceGift1.combo,
                        connectId,
                        object : IGiftRequestCallback<SendGiftResult> {
                            override fun onSuccess(result: SendGiftResult?) {

                                dismissAfterGift()
                            }
                            // Failures are ignored and the dialog stays open.
                            override fun onFail(code: Int, failReason: String?) {  }
                        })

                // Evaluation type 2 comes from the audience's left button; type 0 comes from
                // non-audience users or when the activity or seat is missing.
                sendEvaluation(2)
            } else {
                sendEvaluation(0)
            }
        }

        // 点击送礼右边的按钮
        requireView().findViewById<View>(R.id.bottomButtonBg2).setOnClickListener {
            DatingLogger.debug(TAG, " clicked right button  !!!")

            // Evaluation 1 is sent first and independently of the gift checks below.
            sendEvaluation(1)

            if (activity != null && ::giftInfo.isInitialized &&
                    mViewmodel.getSecondGuestSeatLiveData().value != null){


                    // The gift choice follows role then room: the audience sends public audience
                    // gift 2; others in OPEN or OFFICIAL rooms send the public male-guest gift;
                    // others in any other room type send the private male-guest gift.
                    if (roleType == RoleType.Audience){
                        giftApi.sendGiftInLiveForGoodImpressionByPublicAudience(
                                requireActivity().supportFragmentManager,
                                mViewmodel.getSecondGuestSeatLiveData().value!!.toSendUser(),
                                giftInfo.publicRoomAudienceGift2.giftId,
                                giftInfo.publicRoomAudienceGift2.count,
                                giftInfo.publicRoomAudienceGift2.combo,
                                connectId,
                                object : IGiftRequestCallback<SendGiftResult> {
                                    override fun onSuccess(result: SendGiftResult?) {

                                        dismissAfterGift()
                                    }

                                    override fun onFail(code: Int, failReason: String?) {
                                    }
                                })
                    } else {

                        // This branch tests the room type only after the role. loadGiftInfo tests
                        // EXCLUSIVE first and then Guest, so the icon shown and the gift sent
                        // follow separate rules.
                        if (roomType == RoomType.OPEN || roomType == RoomType.OFFICIAL) {
                            giftApi.sendGiftInLiveForGoodImpressionByPublicMaleGuest(
                                    requireActivity().supportFragmentManager,
                                    mViewmodel.getSecondGuestSeatLiveData().value!!.toSendUser(),
                                    giftInfo.publicRoomMaleGuestGift.giftId,
                                    giftInfo.publicRoomMaleGuestGift.count,
                                    giftInfo.publicRoomMaleGuestGift.combo,
                                    connectId,
                                    object : IGiftRequestCallback<SendGiftResult> {
                                        override fun onSuccess(result: SendGiftResult?) {

                                            dismissAfterGift()
                                        }

                                        override fun onFail(code: Int, failReason: String?) {
                                        }
                                    })
                        } else {
                            giftApi.sendGiftInLiveForGoodImpressionByPrivateMaleGuest(
                                    requireActivity().supportFragmentManager,
                                    mViewmodel.getSecondGuestSeatLiveData().value!!.toSendUser(),
                                    giftInfo.privateRoomMaleGuestGift.giftId,
                                    giftInfo.privateRoomMaleGuestGift.count,
                                    giftInfo.privateRoomMaleGuestGift.combo,
                                    connectId,
                                    object : IGiftRequestCallback<SendGiftResult> {
                                        override fun onSuccess(result: SendGiftResult?) {

                                            dismissAfterGift()
                                        }

                                        override fun onFail(code: Int, failReason: String?) {
                                        }
                                    })
                        }

                    }



        } else {
                // This return is already the last statement of the lambda, so it only ends the
                // click handling.
                return@setOnClickListener
            }

        }


        requireView().findViewById<ImageView>(R.id.close_btn).setOnClickListener {
            dismiss()
        }
    }


    /**
     * Marks the view model inactive before closing; dismiss runs only while the fragment is still
     * attached, since the callback can arrive after it has gone.
     */
    private fun dismissAfterGift() {
        mViewmodel.setActive(false)
        if (this@GivingGiftPopupFragment.isAdded && !this@GivingGiftPopupFragment.isDetached) {
            dismiss()
        }
    }


    /**
     * The it parameter is the evaluation type (0, 1 or 2 from the buttons); it is sent with the
     * seat and owner uids as JSON to dating_user/evaluatedDatingUser.
     */
    private fun sendEvaluation(it: Int) {

        val asyncTaskData = HashMap<String, Any?>()

        val ownerInfo = mViewmodel.getOwnerSeatLiveData().value

        // A fresh sid is read here, not the connectId field captured at bind time.
        val connectId = mViewmodel.getChannelInfo()?.sid ?: 0L
        // With femaleUid 1001, type 1, owner 2002 and sid 3003, Gson writes a JSON object with
        // toUid 1001, evaluationType 1, owUid 2002 and connectId 3003 as numbers, in HashMap
        // order.
        asyncTaskData["toUid"] = femaleUid
        asyncTaskData["evaluationType"] = it
        asyncTaskData["owUid"] = ownerInfo?.uid ?: 0L
        asyncTaskData["connectId"] = connectId


        val callback = object : IMessageCallback3<AssessResult> {
            override fun onMessageSuccess(response: AssessResult?, code: Int, msg: String) {
                DatingLogger.info(TAG, "evaluationDatingUser success: code: ${code}, response: ${response}")

                // The isStateSaved check avoids the IllegalStateException that dismiss throws
                // after state has been saved.
                if (isAdded && !isDetached && !isStateSaved) dismiss()
            }

            override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
                DatingLogger.info(TAG, "evaluationDatingUser failed: code: ${errorCode}, ex: ${ex}")
            }
        }
        val listMaps = hashMapOf<String, String>()

        // "{}" is sent only if serialization throws; four keys are always set above, so the
        // isEmpty check always passes.
        var jsonData = "{}"

        if (!asyncTaskData.isEmpty()) {
            try {
                jsonData = Gson().toJson(asyncTaskData)

            } catch (e: JsonIOException) {
                DatingLogger.error("ServiceWorker", " parse map --> ${asyncTaskData} " +
                        " to json string failed !!  msg --> ${e.message}")
                e.printStackTrace()
            }
        }

        com.dorvarex.datinglive.commonbusiness.service.ServiceMessenger.sendMessage(
                "dating_user",
                "evaluatedDatingUser",
                jsonData,
                object : com.dorvarex.datinglive.framework.service.IMessageCallback2<CommonPbConfig.ConfigItem> by AssessResultMessageCallback(
                        callback,
                        "dating_user",
                        "evaluatedDatingUser") {},
                "",
                listMaps
        )
    }


    /**
     * 匹配返回的消息类型的 MessageCallback
     *
     * @param callback 实际回调
     */
    private class AssessResultMessageCallback(
            private val callback: IMessageCallback3<AssessResult>?,
            private val service: String,
            private val method: String) : com.dorvarex.datinglive.framework.service.IMessageCallback2<CommonPbConfig.ConfigItem> {

        override fun get(): CommonPbConfig.ConfigItem {
            // 响应类结构为 CommonPbConfig.ConfigItem，结果的 json 保存在 ConfigItem.data 内
            return createEmptyMessage()
        }

        /**
         * A new empty ConfigItem is made on each call; onMessageFail also reads its msg for the
         * error text.
         */
        fun createEmptyMessage(): CommonPbConfig.ConfigItem {
            return CommonPbConfig.ConfigItem()
        }

        /**
         * With no callback the failure is dropped; otherwise the service error code is wrapped in
         * a DlThrowable together with the service and method names and the original exception.
         */
        override fun onMessageFail(errorCode: ServiceFailResult, e: Exception?) {
            callback ?: return
            callback.onMessageFail(
                    errorCode.code,
                    DlThrowable(
                            errorCode.code,
                            createEmptyMessage().msg,
                            service,
                            method,
                            e
                    )
            )
        }

        override fun onMessageSuccess(response: tv.athena.service.api.ServiceResponse<CommonPbConfig.ConfigItem>) {
            // The value parsed is the JSON string in the ConfigItem's data field; the name
            // typeToken is kept as it stands.
            val typeToken = response.message.data
            val type = object : TypeToken<AssessResult>() {
            }.type
            DatingLogger.info("ServiceWorker", "gsonConvert type R is ${AssessResult::class.java.simpleName}")
            var result: AssessResult? = null
            try {
                // On malformed JSON result stays null, and Gson also returns null for null or
                // empty input; in both cases the callback still gets onMessageSuccess with a null
                // result.
                result = Gson().fromJson<AssessResult>(typeToken, type)
            } catch (e: JsonSyntaxException) {
                DatingLogger.info("ServiceWorker",
                        "gsonConvert error with error : ${Log.getStackTraceString(e)}")
                DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $typeToken")
            }

            // This line logs even when parsing failed, so "success" here only means a response
            // arrived.
            DatingLogger.debug("ServiceWorker", "IMessageCallback2 resultJson to gson success, " +
                    "  resultData = $result origin =${response.message.data}")

            // A null callback drops the parsed result; code and msg are passed through from the
            // response message unchanged.
            callback ?: return
            callback.onMessageSuccess(
                    result, response.message.code, response.message.msg
            )
        }

    }

    override fun onStart() {
        super.onStart()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
