/*
 * Lets a user invite another user by uid, either onto a mic seat or into the channel, and close
 * that user's mic. The room id is prefilled from the activity-scoped LiveViewModel's channel info
 * and the uid from the last saved entry. On Send, the code settles a seat position, builds a JSON
 * extend info from the owner seat plus the matching guest seat, and sends it through ILiveSdk.
 * Views are found through a lazily filled id-to-view map that is emptied in onDestroyView, so no
 * lookups survive a destroyed view.
 */
package com.galbeto.live.ui

import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import androidx.lifecycle.ViewModelProviders
import com.galbeto.live.LiveViewModel
import com.galbeto.live.bean.InviteInterconnectExtendInfo
import com.galbeto.live.business.ILiveSdk
import com.dorvarex.datinglive.chatroom.R
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.util.ToastHelper
import com.dorvarex.datinglive.framework.widget.WidgetDialogFragment
import com.dorvarex.datinglive.liveroom.bean.LiveRoomUserInfo
import com.google.gson.Gson
import com.yy.liveplatform.proto.nano.LpfLiveinterconnect
import tv.athena.live.api.IDataCallback
import tv.athena.live.api.channel.ChannelApi
import tv.athena.util.common.ScreenUtils

/**
 * @Description: This is the test page
 */
@Deprecated("This is the test page")
class InviteDialogFragment : WidgetDialogFragment() {

    /**
     * Maps layout ids to views already found; it is created on the first lookup.
     */
    private var viewCache: HashMap<Int, View>? = null
    /**
     * Room id shown in the sid field; it is -1 until onViewCreated, then 0 if the view model has
     * no channel info.
     */
    private var sid = -1L
    /**
     * Top-level id from the same channel info, passed as the first id of inviteUserToChannelReq.
     */
    private var channelId = -1L
    /**
     * Seat position for an invite, either typed by the user or 2 or 3 from the checkbox;
     * buildExtendInfo reads it to choose the guest seat, so it must be set before that call.
     */
    private var position = -1

    companion object {
        /**
         * Stores roomArg under the key that inviteToMic reads back; inviteToMic falls back to 0
         * when the arguments lack it.
         */
        fun newInstance(roomArg: Int): InviteDialogFragment {
            val fragment = InviteDialogFragment()
            val args = Bundle()
            val roomArgKey = "invite_to_room_arg"
            args.putInt(roomArgKey, roomArg)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_invite_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = this.activity!!
        // Scoped to the activity, so the dialog shares the same view model instance as its host.
        val viewModel = ViewModelProviders.of(activity).get(LiveViewModel::class.java)

        val smallLiveInfo = viewModel?.getChannelInfo()

        sid = smallLiveInfo?.getSid() ?: 0L
        channelId = smallLiveInfo?.getTopSid() ?: 0L

        (findCachedView(R.id.ed_sid) as EditText).setText("$sid")
        (findCachedView(R.id.ed_uid) as EditText).setText(loadSavedUid())

        bindButtons(view)
    }

    private fun bindButtons(view: View) {
        (findCachedView(R.id.send) as Button).setOnClickListener {
            val toUid = (findCachedView(R.id.ed_uid) as EditText).text.toString()
            val toSid = (findCachedView(R.id.ed_sid) as EditText).text.toString().toLong()
            saveUid(toUid)

            // A blank position field is filled from the checkbox before any invite, so the later
            // parse in inviteToMic finds digits; for example a checked box gives 2.
            if ((findCachedView(R.id.ed_position) as EditText).text == null || (findCachedView(R.id.ed_position) as EditText).text.toString().isEmpty()) {
                // no position entered: take it from the checkbox
                position = if ((findCachedView(R.id.positionCheckbox) as CheckBox).isChecked) {
                    2
                } else {
                    3
                }
                // fill in text position input
                (findCachedView(R.id.ed_position) as EditText).setText(position.toString())
            }

            // A uid that is not a Long shows an invalid-user toast and ends the click without
            // inviting, though the text was already saved above.
            val uid = toUid.toLongOrNull() ?: return@setOnClickListener ToastHelper.showResText(R.string.commonBusiness_invalid_user)
            // A checked enterRoomCheckboxAndOnMic box sends the mic invite; unchecked sends a
            // channel invite.
            if ((findCachedView(R.id.enterRoomCheckboxAndOnMic) as CheckBox).isChecked) {
                inviteToMic(uid, toSid)
            } else {
                inviteToChannel(uid, toSid)
            }
        }
        (findCachedView(R.id.bt_close_mic) as Button).setOnClickListener {
            val toUid = (findCachedView(R.id.ed_uid) as EditText).text.toString().toLongOrNull() ?: return@setOnClickListener ToastHelper.showResText(R.string.commonBusiness_invalid_user)
            closeMic(toUid)
        }
    }

    /**
     * Re-parses position from the text field, so a number typed by the user wins over the
     * checkbox. The invite is then sent with a fixed 20 and the JSON extend info.
     */
    private fun inviteToMic(uid: Long, sid: Long) {
        val activity = this.activity!!
        val viewModel = ViewModelProviders.of(activity).get(LiveViewModel::class.java)
        val roomArg = arguments?.getInt("invite_to_room_arg")?:0
        position = Integer.valueOf((findCachedView(R.id.ed_position) as EditText).text.toString())
        val extendInfo = buildExtendInfo(0, roomArg)
        DatingLogger.error("InviteDialgoFragment", " extendInfo = $extendInfo")


        viewModel.getApi(ILiveSdk::class.java)?.let { api ->
            api.getLinkMicApi()?.sendInviteReq(uid, sid, position, 20, extendInfo, InviteDataCallback())
        }
    }

    /**
     * The owner seat is always included; position 3 adds the first guest seat, position 2 the
     * second, and any other value adds no guest. listOfNotNull drops empty seats, so an empty
     * owner seat with position 2 leaves only the second guest. If serialization throws, an empty
     * string is returned.
     */
    private fun buildExtendInfo(type: Int, roomArg: Int): String {
        val activity = this.activity!!
        val viewModel = ViewModelProviders.of(activity).get(LiveViewModel::class.java)
        val onwer: LiveRoomUserInfo? = viewModel.getOwnerSeatLiveData().value
        var guest: LiveRoomUserInfo? = null
        if (position == 3) {
            guest = viewModel.getFirstGuestSeatLiveData().value
        }
        if (position == 2) {
            guest = viewModel.getSecondGuestSeatLiveData().value
        }
        return try {
            val gson = Gson()
            val interConnectExtendInfo = InviteInterconnectExtendInfo(
                listOfNotNull(onwer, guest), type, roomArg)
            gson.toJson(interConnectExtendInfo)
        } catch (ex: Exception) {
            ex.printStackTrace()
            ""
        }
    }

    /**
     * Success needs no action; a failure is logged with its code and description, then a toast is
     * shown.
     */
    class InviteDataCallback : IDataCallback<LpfLiveinterconnect.InviteLiveInterconnectResp> {
        override fun onDataLoaded(result: LpfLiveinterconnect.InviteLiveInterconnectResp) {
            // nothing to do on success
        }

        override fun onDataNotAvailable(errorCode: Int, desc: String) {
            DatingLogger.info("InviteDialgoFragment", "inviteUserToMic onFailed !!!!  errorCode = $errorCode desc = $desc")
            ToastHelper.showText("")
        }
    }

    /**
     * Delegates to the view model's closeLiveInterconnect for the given uid.
     */
    private fun closeMic(uid: Long) {
        val activity = this.activity!!
        val viewModel = ViewModelProviders.of(activity).get(LiveViewModel::class.java)
        viewModel.closeLiveInterconnect(uid)
    }

    /**
     * Only logs whether the channel invite succeeded or failed.
     */
    class InviteChannelCallback : ChannelApi.Callback {
        override fun onFailed() {
            DatingLogger.info("InviteDialgoFragment", "inviteUserToChannelReq onFailed")
        }
        override fun onSuccess() {
            DatingLogger.info("InviteDialgoFragment", "inviteUserToChannelReq onSuccess")
        }
    }

    /**
     * Wraps the single uid in a one-element array and builds the extend info with roomArg 0. It
     * sends channelId from the channel info and sid from the text field; nothing is sent if
     * ILiveSdk is unavailable.
     */
    private fun inviteToChannel(uid: Long, sid: Long) {
        val uids = LongArray(1)
        uids[0] = uid
        val extendInfo = buildExtendInfo(0, 0) ?: ""
        val activity = this.activity!!
        val viewModel = ViewModelProviders.of(activity).get(LiveViewModel::class.java)
        viewModel?.let { vm ->
            val liveApi: ILiveSdk? = vm.getApi(ILiveSdk::class.java)
            liveApi?.inviteUserToChannelReq(channelId, sid, uids, extendInfo, InviteChannelCallback())
        }
    }

    /**
     * Applied on every resume: centered, full width (-1 is MATCH_PARENT), 250 dp tall, and
     * dismissible by tapping outside.
     */
    override fun onResume() {
        super.onResume()
        dialog?.window!!.setGravity(Gravity.CENTER)
        dialog?.window!!.setLayout(-1, toPx(250))
        dialog?.setCanceledOnTouchOutside(true)
    }

    /**
     * Rounds to the nearest pixel; at density 2.75, 250 dp gives 687.5 + 0.5, truncated to 688 px.
     */
    fun toPx(dp: Int): Int = (ScreenUtils.getDensity() * dp + 0.5f).toInt()

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Keeps the last entered uid in default shared preferences, written asynchronously by apply;
     * loadSavedUid reads the same key to prefill the uid field.
     */
    private fun saveUid(toUid: String) {
        val editor: SharedPreferences.Editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
        editor.putString("my_save_uid_test", toUid)
        editor.apply()
    }

    private fun loadSavedUid(): String? {
        val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        return prefs.getString("my_save_uid_test", "")
    }

    /**
     * Searches the fragment's root view once per id and caches the result. Before the root view
     * exists it returns null and caches nothing.
     */
    fun findCachedView(resId: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var view = viewCache!!.get(resId)
        if (view == null) {
            val v = this.view ?: return null
            view = v.findViewById(resId)
            viewCache!![resId] = view
        }
        return view
    }

    fun clearViewCache() {
        if (viewCache != null) viewCache!!.clear()
    }
}
