/*
 * Runs a matching wait screen. When the view is created, it shows the owner's avatar, asks the
 * "dating_user" service to assign an anchor, and arms a 10 second fallback. A match arrives either
 * from the assignAnchor reply (MatcherCallback) or from a host-connect push (onMessageReceived);
 * both go through bindMatchedUser, which cancels the fallback and turns the button into an entry
 * to the live room. The fallback, the ignore link and back press instead ask for an assigned room
 * via assignRoom, then enter that room or close the activity. timeoutDisposable is the shared
 * state that each room-entry path disposes, so the fallback stops firing once a match or room has
 * been reached.
 */
package com.dorvarex.datinglive.login.ui

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.dorvarex.datinglive.common.proto.nano.CommonPbConfig.ConfigItem
import com.dorvarex.datinglive.commonbusiness.HiidoEventReporter
import com.dorvarex.datinglive.commonbusiness.bean.UserInfo
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.commonbusiness.service.ServiceMessenger
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.platform.BaseFragment
import com.dorvarex.datinglive.framework.platform.StatusBarUtils
import com.dorvarex.datinglive.framework.service.IMessageCallback2
import com.dorvarex.datinglive.framework.util.GlideUtils
import com.dorvarex.datinglive.framework.widget.RoundCornerImageView
import com.dorvarex.datinglive.liveroom.ILiveRoomService
import com.dorvarex.datinglive.liveroom.LiveRoomBuilder
import com.dorvarex.datinglive.login.R
import com.dorvarex.datinglive.login.bean.RoomSidDataResp
import com.dorvarex.datinglive.login.data.login.IHostConnectMsgReceived
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.google.protobuf.nano.MessageNano
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import tv.athena.core.axis.AxisCenter
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse
import java.util.concurrent.TimeUnit

class MatcherFragment : BaseFragment(), IHostConnectMsgReceived {

    companion object {
        /**
         * The avatar is stored under key "avatar", which onCreate reads back into ownerAvatar; a
         * null avatar is stored as is.
         */
        fun newInstance(avatar : String?) : MatcherFragment {
            return MatcherFragment().apply {
                val bundle = Bundle()
                bundle.putString("avatar" , avatar)
                arguments = bundle
            }
        }
    }

    /**
     * Null until onViewCreated calls startTimeout. It is disposed by enterLiveRoom,
     * bindMatchedUser, the pushed-match click and onDestroy, so the fallback request fires only if
     * none of these ran within 10 seconds.
     */
    private var timeoutDisposable : Disposable? = null

    /**
     * Written only by the assignRoom reply; MatcherCallback declares its own local roomSid and
     * leaves this field untouched.
     */
    private var roomSid : Long = 0

    /**
     * The "" start value is replaced in onCreate whenever arguments exist, so it becomes null if
     * the "avatar" key is absent.
     */
    private var ownerAvatar : String? = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            ownerAvatar = it.getString("avatar")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.login_matcher_fragment_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        activity?.let {
            StatusBarUtils.setStatusBarTextBlack(it)
        }
        // setupViews uses requireView(), so it must run here after the view exists. An anchor
        // reply arriving before the 10 seconds end disposes the timer through bindMatchedUser.
        setupViews()
        requestAnchorAssignment()
        startTimeout()
    }

    private fun startTimeout() {
        // Emits one item after a 10 second delay (10 * 1000L ms); the held disposable lets the
        // match and room paths cancel this fallback. The page is closed by the room reply.
        timeoutDisposable = io.reactivex.Observable.just("").delay(10 * 1000L , TimeUnit.MILLISECONDS).subscribe(Consumer<String> {
            requestAssignedRoom()
        })
    }

    private fun requestAnchorAssignment() {
        // The raw reply is decoded by AssignAnchorCallback and then handed to MatcherCallback; the
        // params map is sent empty.
        val callback = MatcherCallback()
        val params: MutableMap<String, String> = HashMap()
        ServiceMessenger.sendMessage("dating_user", "assignAnchor", "",
                AssignAnchorCallback(callback, "dating_user", "assignAnchor"), "", params)
    }

    /**
     * A sid of 0 or less does nothing here, leaving the timer and page in place; the assignRoom
     * reply closes the page itself in that case.
     */
    private fun enterLiveRoom(sid : Long) {
        if (sid > 0) {
            timeoutDisposable?.dispose()
            AxisCenter.getService(ILiveRoomService::class.java)?.let {
                it.enterLiveRoom(requireActivity(), sid)
            }
            //延迟结束页面
            AndroidSchedulers.mainThread().scheduleDirect(Runnable {
                activity?.finish()
            }, 300 , TimeUnit.MILLISECONDS)
        }
    }

    private fun requestAssignedRoom() {
        val callback = object : IMessageCallback3<RoomSidDataResp> {
            override fun onMessageSuccess(response: RoomSidDataResp?, code: Int, msg: String) {
                DatingLogger.debug("MatcherFragment", " requestAssignedRoom success " +
                        "response= ${response}  code = ${code}  msg = $msg")
                // Example: a null response or sid 0 makes enterLiveRoom a no-op, and the next line
                // closes the activity; sid 42 enters room 42 and finishes the activity 300 ms
                // later.
                if (isFragmentActive()) {
                    roomSid = response?.sid ?: 0L
                    enterLiveRoom(roomSid)
                    if (roomSid <= 0) activity?.finish()
                }
            }

            override fun onMessageFail(i: Int, exception: DlThrowable?) {
                DatingLogger.error("MatcherFragment", " requestAssignedRoom failed " +
                        "errorCode= ${i}")
                // Any failure closes the page, again only while isFragmentActive() holds.
                if (isFragmentActive()) activity?.finish()
            }
        }
        val params: MutableMap<String, String> = HashMap()
        ServiceMessenger.sendMessage("dating_user", "assignRoom", "",
                AssignRoomCallback(callback, "dating_user", "assignRoom"), "", params)
    }

    /**
     * For a pushed match, the click enters the room through the LiveRoomBuilder rather than a sid,
     * and the activity finishes at once instead of after 300 ms.
     */
    override fun onMessageReceived(userInfo: UserInfo, builder: LiveRoomBuilder) {
        DatingLogger.error("MatcherFragment", " onMessageReceived userInfo = $userInfo  builder = $builder")
        bindMatchedUser(userInfo.sex , userInfo.avatar) {
                timeoutDisposable?.dispose()
                AxisCenter.getService(ILiveRoomService::class.java)?.let {
                    it.enterLiveRoom(requireActivity(), builder)
                }
            activity?.finish()
            /**
             * 匹配成功
             */
            HiidoEventReporter.reportMatchSuccess()
            }
    }

    /**
     * Called from both match paths. It disposes the timeout as soon as a match is shown, not on
     * click, so the page then waits for the user with no fallback. Sex 1 picks the male default
     * icon; any other value, including MatcherCallback's default 2, picks the female one.
     */
    private fun bindMatchedUser(sex : Int  , avatar : String?  , clickEvent : () -> Unit) {
        timeoutDisposable?.dispose()
        val iconId = if (sex == 1) R.drawable.default_male_icon else R.drawable.default_female_icon
        GlideUtils.loadIntoFragmentView(this, avatar,
            requireView().findViewById<RoundCornerImageView>(R.id.login_mather_avatar), iconId)
        requireView().findViewById<Button>(R.id.login_mather_line_bt).text = getString(R.string.login_matcher_line_bv_text)
        // Each call replaces the previous listener, so a later match overrides an earlier one.
        requireView().findViewById<Button>(R.id.login_mather_line_bt).setOnClickListener(ClickAction(clickEvent))
    }

    /**
     * Adapts a Kotlin lambda to View.OnClickListener; the clicked view is ignored.
     */
    private class ClickAction(private val function : () -> Unit) : View.OnClickListener {
        override fun onClick(v: View?) {
            function.invoke()
        }
    }

    private fun setupViews() {
        // The assignRoom request is sent, but the activity finishes immediately, so its reply acts
        // only if isFragmentActive() still returns true when it arrives.
        requireView().findViewById<TextView>(R.id.matcher_ignore_tv).setOnClickListener {
            requestAssignedRoom()
            activity?.finish()

            /**
             * 放弃匹配
             */
            HiidoEventReporter.reportMatchGiveUp()
        }
        // The owner avatar always falls back to the female default icon.
        GlideUtils.loadIntoFragmentView(this, ownerAvatar ,requireView().findViewById<RoundCornerImageView>(R.id.login_owner_avatar),
                R.drawable.default_female_icon)
    }

    /**
     * Converts the raw ConfigItem reply of assignRoom for an IMessageCallback3;
     * AssignAnchorCallback has the same body.
     */
    class AssignRoomCallback(private val callback: IMessageCallback3<RoomSidDataResp>?,
                             private val service: String,
                             private val method: String) : IMessageCallback2<ConfigItem> {
        /**
         * Hands the messenger a fresh, empty ConfigItem through IMessageCallback2.get().
         */
        override fun get(): ConfigItem {
            return newMessage()
        }

        fun newMessage(): ConfigItem {
            return ConfigItem()
        }

        override fun onMessageFail(errorCode: ServiceFailResult, e: Exception?) {
            // The detail given to DlThrowable comes from a newly built ConfigItem, not from the
            // failed response; errorCode.code is passed both as the int and inside the throwable.
            callback?.onMessageFail(errorCode.code, DlThrowable(errorCode.code, newMessage().detail, service, method, e))
        }

        override fun onMessageSuccess(response: ServiceResponse<ConfigItem>) {
            // The ConfigItem's message field carries the JSON text for RoomSidDataResp.
            val responseData = (response.message as ConfigItem).message
            val type = object : TypeToken<RoomSidDataResp?>() {}.type
            DatingLogger.info("ServiceWorker", "gsonConvert type R is " + RoomSidDataResp::class.java.simpleName)
            // Malformed JSON is logged and yields null rather than throwing, so onMessageSuccess
            // is still called and handlers must accept a null response, as both do with ?: 0L.
            val result: RoomSidDataResp? = try {
                Gson().fromJson<RoomSidDataResp?>(responseData, type)
            } catch (e: JsonSyntaxException) {
                DatingLogger.info("ServiceWorker", "gsonConvert error with error : " + Log.getStackTraceString(e))
                DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> " + responseData)
                null
            }
            DatingLogger.debug("ServiceWorker",
                    "IMessageCallback2 resultJson to gson success,   resultData = " + result + " origin ="
                            + (response.message as ConfigItem).message)
            callback?.onMessageSuccess(result, (response.message as ConfigItem).code, (response.message as ConfigItem).detail)
        }
    }

    /**
     * Performs the same conversion as AssignRoomCallback, here for assignAnchor replies.
     */
    class AssignAnchorCallback(private val callback: IMessageCallback3<RoomSidDataResp>?,
                               private val service: String,
                               private val method: String) : IMessageCallback2<ConfigItem> {
        override fun get(): ConfigItem {
            return newMessage()
        }

        fun newMessage(): ConfigItem {
            return ConfigItem()
        }

        override fun onMessageFail(errorCode: ServiceFailResult, e: Exception?) {
            callback?.onMessageFail(errorCode.code, DlThrowable(errorCode.code, newMessage().detail, service, method, e))
        }

        override fun onMessageSuccess(response: ServiceResponse<ConfigItem>) {
            val responseData = (response.message as ConfigItem).message
            val type = object : TypeToken<RoomSidDataResp?>() {}.type
            DatingLogger.info("ServiceWorker", "gsonConvert type R is " + RoomSidDataResp::class.java.simpleName)
            val result: RoomSidDataResp? = try {
                Gson().fromJson<RoomSidDataResp?>(responseData, type)
            } catch (e: JsonSyntaxException) {
                DatingLogger.info("ServiceWorker", "gsonConvert error with error : " + Log.getStackTraceString(e))
                DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> " + responseData)
                null
            }
            DatingLogger.debug("ServiceWorker",
                    "IMessageCallback2 resultJson to gson success,   resultData = " + result + " origin ="
                            + (response.message as ConfigItem).message)
            callback?.onMessageSuccess(result, (response.message as ConfigItem).code, (response.message as ConfigItem).detail)
        }
    }

    /**
     * Declared inner so it can reach the fragment's view, bindMatchedUser and enterLiveRoom.
     */
    private inner class MatcherCallback : IMessageCallback3<RoomSidDataResp> {
        override fun onMessageSuccess(response: RoomSidDataResp?, code: Int, msg: String) {
            DatingLogger.debug("MatcherFragment", " onMessageSuccess " +
                    "response= ${response}  code = ${code}  msg = $msg")
                // Example: a null response gives sid 0, sex 2 and avatar "", so nothing is bound.
                // Sid 7 with sex 1 shows the male default icon, and a click enters room 7.
                val roomSid = response?.sid ?: 0L
                val sex = response?.sex ?: 2
                val avatar = response?.avatar ?: ""
                if (roomSid > 0 && view != null) {
                    bindMatchedUser(sex, avatar) {
                        enterLiveRoom(roomSid)
                    }
                }
        }

        /**
         * A failure is only logged; the 10 second timer stays armed and will request an assigned
         * room.
         */
        override fun onMessageFail(i: Int, exception: DlThrowable?) {
            DatingLogger.error("MatcherFragment", " onMessageFail errorCode= ${i}")
        }
    }

    override fun onDestroy() {
        // Stops a pending timer from calling requestAssignedRoom after the fragment is destroyed.
        timeoutDisposable?.dispose()
        super.onDestroy()
    }

    override fun onBackPressed(): Boolean {
        // Back press also requests an assigned room before delegating; the returned flag comes
        // from BaseFragment.
        requestAssignedRoom()
        return super.onBackPressed()
    }

}
