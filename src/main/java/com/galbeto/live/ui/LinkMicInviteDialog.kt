/*
 * Shows a received link-mic interconnect invitation and lets the user accept or refuse it.
 * newInstance writes the invite protobuf as bytes, together with the interconnect id, into the
 * arguments, and onCreate parses them back. Each button sends a reply through the link-mic API of
 * the live SDK, which comes from the activity-scoped LiveViewModel, and both success and failure
 * show a toast and dismiss the dialog. onResume centers the window and gives it a fixed height.
 */
package com.galbeto.live.ui

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProviders
import com.galbeto.live.LiveViewModel
import com.galbeto.live.business.ILiveSdk
import com.dorvarex.datinglive.chatroom.R
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.util.ToastHelper
import com.dorvarex.datinglive.framework.widget.BaseDialog
import com.google.protobuf.nano.MessageNano
import com.yy.liveplatform.proto.nano.LpfLiveinterconnect
import kotlinx.android.synthetic.main.fragment_be_invite_dialog.*
import tv.athena.live.api.IDataCallback
import tv.athena.util.common.ScreenUtils

@Deprecated("This is the test page")
class LinkMicInviteDialog : BaseDialog() {

    companion object {
        fun newInstance(inviteInfo: LpfLiveinterconnect.LiveInterconnectInfo, interconnectId: Int): LinkMicInviteDialog {
            val dialog = LinkMicInviteDialog()
            val args = Bundle()
            args.putByteArray("invite_info", MessageNano.toByteArray(inviteInfo))
            args.putInt("interconnect_id", interconnectId)
            dialog.arguments = args
            return dialog
        }
    }

    private var inviteInfo: LpfLiveinterconnect.LiveInterconnectInfo? = null
    /**
     * Both values must be present before either button is pressed, because the requests use them
     * with !!.
     */
    private var interconnectId: Int? = null

    private var liveSdk: ILiveSdk? = null
    /**
     * The same timeout value is passed to both the accept and the refuse request.
     */
    private val requestTimeout = 20

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // parseFrom reverses the MessageNano.toByteArray call in newInstance; the result is null
        // when there are no arguments or no stored bytes.
        inviteInfo = arguments?.getByteArray("invite_info")?.let { LpfLiveinterconnect.LiveInterconnectInfo.parseFrom(it) }
        interconnectId = arguments?.getInt("interconnect_id")
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_be_invite_dialog, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initLiveSdk fills the liveSdk field, but acceptInvite and refuseInvite each look the SDK
        // up again from the view model and use that local copy.
        initLiveSdk()
        bindClickListeners()
    }

    fun initLiveSdk() {
        // Scoping the view model to the activity shares one LiveViewModel with the activity's
        // other fragments, and activity!! requires the dialog to be attached.
        liveSdk = ViewModelProviders.of(activity!!).get(LiveViewModel::class.java).getApi(ILiveSdk::class
                .java)
    }

    fun bindClickListeners() {
        cancel.setOnClickListener { refuseInvite() }
        sure.setOnClickListener { acceptInvite() }
    }

    private fun acceptInvite(){
        val liveSdk = ViewModelProviders.of(activity!!).get(LiveViewModel::class.java).getApi(ILiveSdk::class
            .java)
        liveSdk?.getLinkMicApi()?.acceptInviteLiveInterconnectReq(inviteInfo!!, requestTimeout, interconnectId!!, "", object : IDataCallback<LpfLiveinterconnect.ReplyInviteLiveInterconnectResp>
        {
            override fun onDataLoaded(result: LpfLiveinterconnect.ReplyInviteLiveInterconnectResp) {
                ToastHelper.showText("接收连麦成功")
                // Success and failure both close the dialog, so the user cannot retry here and
                // only the toast text differs.
                dismiss()
            }

            override fun onDataNotAvailable(errorCode: Int, desc: String) {
                ToastHelper.showText("接收连麦失败")
                dismiss()
            }
        })
    }

    private fun refuseInvite(){
        val liveSdk = ViewModelProviders.of(activity!!).get(LiveViewModel::class.java).getApi(ILiveSdk::class
            .java)
        liveSdk?.getLinkMicApi()?.refuseInviteLiveInterconnectReq(inviteInfo!!, requestTimeout, interconnectId!!,false, object : IDataCallback<LpfLiveinterconnect.ReplyInviteLiveInterconnectResp>
        {
            override fun onDataLoaded(result: LpfLiveinterconnect.ReplyInviteLiveInterconnectResp) {
                DatingLogger.info("VideoAreaFragment", "拒绝连麦成功,$result")
                ToastHelper.showText("拒绝连麦成功")
                dismiss()
            }

            override fun onDataNotAvailable(errorCode: Int, desc: String) {
                // Unlike the accept path, a failed refusal adds the error code to the toast.
                ToastHelper.showText("拒绝连麦失败 $errorCode")
                dismiss()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so the centering, the full width, the 147dp height and
        // closing on an outside touch are applied again each time.
        dialog?.window!!.setGravity(Gravity.CENTER)
        dialog?.window!!.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, dipToPx(147))
        dialog?.setCanceledOnTouchOutside(true)
    }

    // Converts dp to pixels, rounded to the nearest pixel
    fun dipToPx(dp: Int): Int {
        // For example, with a density of 2.75 and 147dp: 404.25 plus 0.5 is 404.75, which
        // truncates to 404 pixels.
        return (ScreenUtils.getDensity() * dp + 0.5f).toInt()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
