/*
 * Shows a received on-mic invite as a dialog and lets the user accept or reject it. The
 * companion's show() stores the rose fee and the serialized invite bytes in the fragment
 * arguments, and onViewCreated decodes them, starts a 20-second auto-dismiss timer and fills the
 * views. Accepting passes a network check, camera and mic permission, an optional rose balance
 * check and a login-bind check before the LiveViewModel is asked to accept. Rejecting calls
 * refuseInviteLive directly, both paths dismiss the dialog, and onDestroyView cancels the timer.
 */
package com.galbeto.live.ui

import tv.athena.util.common.SizeUtils

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders
import com.galbeto.live.LiveViewModel
import com.galbeto.live.bean.InviteInterconnectExtendInfo
import com.dorvarex.datinglive.chatroom.R
import com.dorvarex.datinglive.commonbusiness.util.CommonBusinessDialogUtil
import com.dorvarex.datinglive.commonbusiness.util.MediaPermissionHelper
import com.dorvarex.datinglive.commonbusiness.util.NetworkChecker
import com.dorvarex.datinglive.commonbusiness.util.NicknameGenderFormatter
import com.dorvarex.datinglive.commonbusiness.util.PermissionSettingHelper
import com.dorvarex.datinglive.commonbusiness.util.UserIdUtil
import com.dorvarex.datinglive.framework.util.DensityUtil
import com.dorvarex.datinglive.framework.util.ToastHelper
import com.dorvarex.datinglive.framework.util.ViewVisibilityHelper
import com.dorvarex.datinglive.framework.platform.BaseDialogFragment
import com.dorvarex.datinglive.liveroom.RoomType
import com.dorvarex.datinglive.login.ILoginService
import com.dorvarex.datinglive.personal.IUserInfoService
import com.dorvarex.datinglive.reven.TicketApi
import com.dorvarex.datinglive.reven.WalletApi
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.yy.liveplatform.proto.nano.LpfLiveinterconnect
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_accept_on_mac_dialog.*
import org.json.JSONObject
import tv.athena.core.axis.AxisCenter

class LiveRoomAcceptOnMicFragment : BaseDialogFragment() {

    private lateinit var mLiveViewModel: LiveViewModel
    /**
     * Stays null if the arguments hold no invite bytes; acceptInvite and rejectInvite then only
     * dismiss the dialog.
     */
    private var inviteInfo: LpfLiveinterconnect.LiveInterconnectInfo? = null
    private var extendInfo: InviteInterconnectExtendInfo? = null
    /**
     * A negative value blocks both accept and reject in the same way as a null inviteInfo.
     */
    private var position: Int = 0
    /**
     * Fee in roses; 0 hides the subtitle and skips the wallet balance check.
     */
    private var roseCount: Int = 0
    /**
     * Disposed before rescheduling and again in onDestroyView, so at most one pending dismiss is
     * held and none fires after the view is torn down.
     */
    private var autoDismissDisposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_accept_on_mac_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Activity-scoped, so the ViewModel is shared with the host activity; parseArguments must
        // run before setupViews because the views read inviteInfo, extendInfo and roseCount.
        mLiveViewModel = ViewModelProviders.of(activity!!)[LiveViewModel::class.java]
        parseArguments()
        setupViews()
    }

    override fun onStart() {
        super.onStart()
        // The dialog window is configured here: centered, 280dp wide, transparent background, and
        // taps outside do not close it.
        setupWindow()
    }

    private fun setupWindow() {
        dialog?.window?.setGravity(Gravity.CENTER)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setLayout(SizeUtils.dp2px(280f),
            ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.setCanceledOnTouchOutside(false)
    }

    private fun parseArguments() {
        arguments?.getByteArray("received_invite_message_arg")?.let {
            val inviteUnicast = LpfLiveinterconnect.InviteLiveInterconnectUnicast.parseFrom(it)
            inviteUnicast?.let { unicast ->
                inviteInfo = unicast.inviteUserInfo
                position = unicast.position
                try {
                    // extend is a JSON string whose bzClientExtend field holds a second JSON
                    // string for Gson; any failure leaves extendInfo null, so the title uses the
                    // nickname form with gender 1.
                    val json = JSONObject(unicast.extend).getString("bzClientExtend")
                    val typeToken = object : TypeToken<InviteInterconnectExtendInfo>() {}.type
                    extendInfo = Gson().fromJson<InviteInterconnectExtendInfo>(json, typeToken)
                } catch (e: Exception) {
                }
            }
        }
        // A missing argument reads as 0, which the rest of the class treats as a free invite.
        roseCount = arguments?.getInt("pay_rose_count_arg") ?: 0
        // Clears any earlier timer so that calling this again still leaves only one scheduled
        // dismiss.
        autoDismissDisposable?.dispose()
        // Close the dialog by itself if the invite is not answered in time
        autoDismissDisposable = AndroidSchedulers.mainThread().scheduleDirect({
            dismissAllowingStateLoss()
        }, 20L, TimeUnit.SECONDS)
    }

    fun setupViews() {
        val hasPayFee = roseCount != 0
        ViewVisibilityHelper.setViewsVisible(hasPayFee, tv_subtitle)
        // The matchmaker title is used only when liveBzType is 2 and userType is "ow"; every other
        // case, including a null extendInfo, uses the nickname title.
        val isMatchMgr = extendInfo?.liveBzType == 2 && extendInfo?.userType == "ow"
        ViewVisibilityHelper.setViewsVisible(false, guide1,
            guide3, checkbox)
        // Only the first entry of userInfoList is read; a null or empty list or a null sex falls
        // back to 1.
        val receivedGender = extendInfo?.userInfoList?.firstOrNull()?.sex ?: 1
        val receivedNickname = NicknameGenderFormatter.prefixNicknameByGender(receivedGender,
            inviteInfo?.user?.nickName ?: "")
        tv_title.text = (if (isMatchMgr) {
            // A sex of 1 picks the male string; any other value, or a missing service or user,
            // picks the female one.
            val gender = if (AxisCenter.getService(IUserInfoService::class.java)?.getUserInfo(UserIdUtil.getUserId())?.sex == 1) {
                getContext()?.getString(R.string.commonBusiness_matcher_male)
            } else {
                getContext()?.getString(R.string.commonBusiness_matcher_female)
            }
            Html.fromHtml("<font color=\"#ffe400\">相亲广场</font>邀请你上麦为本场$gender")
        } else {
            getString(R.string.live_room_invite_you_on_mic_title, receivedNickname)
        })
        tv_cancel.text = getString(R.string.commonresource_text_cancel)
        tv_confirm.text = getString(R.string.live_room_invite_you_on_mic_accept)
        val isOpenRoom = mLiveViewModel.getRoomTypeLiveData().value == RoomType.OPEN
        val hasTicket = AxisCenter.getService(TicketApi::class.java)?.hasValidOnMicTicket() ?: false
        // Example: roseCount 10, a valid ticket and an OPEN room give the ticket subtitle and no
        // balance check; the same invite in a non-open room shows 10 in the subtitle and checks
        // the wallet.
        val useTicket = hasPayFee && hasTicket && isOpenRoom
        tv_subtitle.text = if (useTicket) {
            getString(R.string.consume_free_on_mic_ticket)
        } else {
            getString(R.string.live_room_invite_you_on_mic_subtitle, roseCount)
        }
        tv_cancel.setOnClickListener { rejectInvite() }
        tv_confirm.setOnClickListener {
            val context = requireContext()
            // When the check fails the listener returns and the dialog stays open, so the user can
            // retry.
            if (!NetworkChecker.run { context.checkNetwork() }) {
                return@setOnClickListener
            }
            // On grant the mic-waiting flag is set before acceptInvite runs; on denial a dialog
            // offers to open the app's permission settings.
            MediaPermissionHelper.requestCameraAndMicPermission(this,
                onComplete = {
                    mLiveViewModel.setMicWaiting(true)
                    acceptInvite(useTicket)
                },
                onDenied = {
                    getContext()?.let {
                        CommonBusinessDialogUtil.showJumpPermissionDialog(it, { _ ->
                            getContext()?.let { context ->
                                PermissionSettingHelper(context).openSettings()
                            }
                        })
                    }
                })
        }
    }

    private fun acceptInvite(useTicket: Boolean) {
        // Shows a failure toast and dismisses instead of sending an accept with no invite data.
        if (inviteInfo == null || position < 0) {
            dismiss()
            ToastHelper.showText("接收连麦失败，无法获取到连麦信息")
            return
        }
        // The balance check runs only when a fee is due and no ticket is used. Because the result
        // is compared with false, a null result passes. When the balance is short, the user sees a
        // toast and the charge dialog and the dialog closes without accepting.
        if (roseCount > 0 && !useTicket) {
            AxisCenter.getService(WalletApi::class.java)?.apply {
                if (isRoseEnough(roseCount) == false && fragmentManager != null) {
                    ToastHelper.showResText(R.string.send_gift_error_blance_not_enough)
                    AxisCenter.getService(WalletApi::class.java)?.showRoseChargeDialog(fragmentManager!!, roseCount = roseCount.toLong())
                    dismiss()
                    return
                }
            }
        }
        context?.let {
            // The accept request is sent only from the success callback of normalCheckAndBind;
            // both result callbacks of acceptInviteLive are empty.
            AxisCenter.getService(ILoginService::class.java)?.normalCheckAndBind(it, 1, {
                mLiveViewModel.acceptInviteLive(inviteInfo!!, position, { _, _ -> },
                    { _, _ -> }, useTicket)
            }, {})
        }
        // Runs at once, without waiting for the login check or the accept result.
        dismiss()
    }

    /**
     * Rejecting sends refuseInviteLive with only invite and position, using its default
     * arguments for the other parameters.
     */
    private fun rejectInvite() {
        if (inviteInfo == null || position < 0) {
            dismiss()
            return
        }
        // The dialog closes before the refuse request is sent.
        dismiss()
        mLiveViewModel.refuseInviteLive(inviteInfo!!, position)
    }

    override fun onDestroyView() {
        autoDismissDisposable?.dispose()
        super.onDestroyView()
    }

    companion object {

        /**
         * Used as the fragment tag when show() adds the dialog.
         */
        private val TAG = "LiveRoomAcceptOnMicFragment"

        fun show(fragmentManager: FragmentManager,
                 roseCount: Int,
                 inviteMessage: ByteArray) {
            val fragment = createInstance(roseCount, inviteMessage)
            val transaction = fragmentManager.beginTransaction()
            transaction.add(fragment, TAG)
            // Lets show() run even after the host has saved its state, at the cost that the
            // transaction may be lost if that state is restored.
            transaction.commitAllowingStateLoss()
        }

        private fun createInstance(roseCount: Int, receivedInviteMessage: ByteArray): LiveRoomAcceptOnMicFragment {
            // The argument keys must match the ones parseArguments reads, or the dialog opens with
            // no invite and a fee of 0.
            return LiveRoomAcceptOnMicFragment().apply {
                arguments = Bundle().apply {
                    putInt("pay_rose_count_arg", roseCount)
                    putByteArray("received_invite_message_arg", receivedInviteMessage)
                }
            }
        }
    }
}
