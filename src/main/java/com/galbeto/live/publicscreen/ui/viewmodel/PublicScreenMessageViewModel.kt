/*
 * Turns live room events (invites, crown-grab rounds, guard appearances, welcomes and gift
 * broadcasts) into chat messages that are placed only into the local public screen through
 * ChatRoomApi.sendMessageToSelf. Each path takes its text from a string resource, has
 * ChatMessageFactory build a props map, logs the map and hands both to the chat room API. Welcome
 * and gift messages first fetch the sender's UserInfo and attach its privilege as JSON, so they go
 * out only when that lookup calls onRemote. Gift broadcasts share one static field on
 * PublicScreenView to drop repeats, and long combos are thinned before they are shown.
 */
package com.galbeto.live.publicscreen.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.galbeto.live.bean.ImInviteLiveUnicast
import com.galbeto.live.bean.ShouHuVO
import com.galbeto.live.publicscreen.message.ChatMessageFactory
import com.galbeto.live.publicscreen.ui.PublicScreenView
import com.galbeto.live.publicscreen.ui.holder.DefaultConfig
import com.dorvarex.datinglive.chatroom.R
import com.dorvarex.datinglive.commonbusiness.bean.GrabCrownBroadUnicast
import com.dorvarex.datinglive.commonbusiness.bean.UserInfo
import com.dorvarex.datinglive.commonbusiness.util.NicknameGenderFormatter
import com.dorvarex.datinglive.framework.common.BasicConfig
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.util.JsonUtils
import com.dorvarex.datinglive.liveroom.ILiveRoomInfoMgr
import com.dorvarex.datinglive.liveroom.RoleType
import com.dorvarex.datinglive.liveroom.RoomType
import com.dorvarex.datinglive.liveroom.bean.LiveRoomUserInfo
import com.dorvarex.datinglive.personal.IUserInfoService
import com.dorvarex.datinglive.personal.OnValueListener
import com.dorvarex.datinglive.reven.GiftApi
import com.dorvarex.datinglive.reven.GiftChatInfo
import com.google.gson.Gson
import tv.athena.auth.api.AuthModelHolder
import tv.athena.core.axis.AxisCenter
import tv.athena.live.api.chatroom.ChatRoomApi
import tv.athena.revenue.api.event.GiftBroadcastEvent

class PublicScreenMessageViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        private val TAG = PublicScreenMessageViewModel::class.java.simpleName
    }

    /**
     * Looked up through AxisCenter on every access rather than cached. If the service or its
     * chatRoomApi is null, each send below is silently skipped by the safe call.
     */
    private val chatRoomApi: ChatRoomApi?
        get() = AxisCenter.getService(ILiveRoomInfoMgr::class.java)?.chatRoomApi

    /**
     * 发送 邀约 聊天消息
     */
    fun sendImInviteLiveMsg(data: ImInviteLiveUnicast) {
        // Stays empty when the user service, the current user's UserInfo or its display nickname
        // is missing, so the format below then inserts an empty name.
        var senderNickName = ""
        AxisCenter.getService(IUserInfoService::class.java)?.getUserInfo(AuthModelHolder.getUid())?.getNickName2Display()?.let {
            senderNickName = it
        }
        // The template's placeholders are filled by position: the invited person's nickname, then
        // the inviter's nickname, then the current user's nickname.
        val content = String.format(
            BasicConfig.mContext.getString(R.string.invite_live_match_maker_tips),
            data.nickName,
            data.inviteNickName,
            senderNickName)
        var props = ChatMessageFactory.buildNoticeMessage(content)
        DatingLogger.info(TAG, "sendImInviteLiveMsg props = $props")
        // Sent as the current user's uid; the factory-built props carry the notice styling.
        chatRoomApi?.sendMessageToSelf(DefaultConfig.state, AuthModelHolder.getUid(), content, props, null, null)

    }

    /**
     * 发送 游戏开始到结束的 告示
     */
    fun sendPlayStartToEndTipsMsg(data: GrabCrownBroadUnicast, hostUserInfo: LiveRoomUserInfo) {
        // Only the host's own client, and only on a "start" event, gets this tip; viewers and
        // "end" events do nothing.
        if (AuthModelHolder.getUid() == hostUserInfo.uid && "start" == data.eventType) {
            val content = BasicConfig.mContext.getString(R.string.live_msg_start_to_end_grab_crown_tips)
            val props = ChatMessageFactory.buildBroadcastMessage(content)
            DatingLogger.info(TAG, "sendPlayStartToEndTipsMsg props = $props")
            chatRoomApi?.sendMessageToSelf(DefaultConfig.state, AuthModelHolder.getUid(), content, props, null, null)

        }
    }

    /**
     * 发送抢皇冠消息
     * @param hostUserInfo  主播信息
     */
    fun sendGrabCrownMsg(data: GrabCrownBroadUnicast, hostUserInfo: LiveRoomUserInfo) {
        // Any eventType other than "start" picks the end text. eventType must be non-null here,
        // since the !! in the factory call below throws on null.
        val content = if ("start" == data.eventType) {
            BasicConfig.mContext.getString(R.string.live_msg_start_grab_crown)
        } else {
            BasicConfig.mContext.getString(R.string.live_msg_end_grab_crown)
        }
        // Host fields fill the sender slot: the avatar falls back to "", the nickname gets a
        // gender prefix and the role is always Owner.
        val props = ChatMessageFactory.buildPlayEventMessage(
            data.eventType!!,
            content,
            hostUserInfo.avatarUrl ?: "",
            NicknameGenderFormatter.prefixNicknameByGender(
                hostUserInfo.sex,
                hostUserInfo.nickName
            ),
            hostUserInfo.uid,
            RoleType.Owner.ordinal,
            hostUserInfo.sex
        )
        // Unlike most sends here, the uid passed is the host's, not the current user's.
        chatRoomApi?.sendMessageToSelf(DefaultConfig.state, hostUserInfo.uid, content, props, null, null)

    }

    /**
     * 当抢皇冠玩法玩法结束后，发送天使来的消息
     */
    fun sendEndCrownAngelMsg(data: GrabCrownBroadUnicast) {
        // Ignores everything but "end" events and a null crownUser. A non-empty crownBigUrl takes
        // priority; the angel message is considered only when there is no crown image.
        if ("end" == data.eventType) {
            DatingLogger.debug(TAG, "sendEndCrownAngelMsg grabCrownBroadData end = $data")
            data.crownUser?.run {
                if (data.crownBigUrl?.isNotEmpty() == true) {
                    //送皇冠
                    sendEndGrabCrownWithCrown(this)
                } else if (data.angleUrl?.isNotEmpty() == true && data.topContributionUser != null && data.topContributionScore != null) {
                    // The angel message also needs a positive score, so a top contribution of 0
                    // produces no message at all.
                    val score = data.topContributionScore!!
                    if (score > 0) {
                        data.topContributionUser?.let {
                            sendEndGrabCrownWithAngel(this, it)
                        }
                    }
                }
            }
        }
    }

    /**
     * 发送抢皇冠结束时皇冠得主的消息
     * @param data 皇冠得主
     */
    private fun sendEndGrabCrownWithCrown(data: UserInfo) {
        val content = BasicConfig.mContext.getString(R.string.grab_crown_end_with_crown)
        val props = ChatMessageFactory.buildGuardMessage(content, data.nickName)
        DatingLogger.debug(TAG, "sendEndGrabCrownWithCrown props = $props")
        // Uses uid 0 here, as the guard and angel messages do; the winner's nickname travels in
        // props.
        chatRoomApi?.sendMessageToSelf(DefaultConfig.state, 0, content, props, null, null)
    }

    /**
     * 发送抢皇冠结束时皇冠得主与天使的消息
     * @param user 皇冠得主
     * @param info 贡献最多的天使
     */
    private fun sendEndGrabCrownWithAngel(user: UserInfo, info: UserInfo) {
        val content = BasicConfig.mContext.getString(R.string.grab_crown_end_with_angel)
        // Crown winner's nickname goes first and the top contributor's second, matching the two
        // parameters.
        val props = ChatMessageFactory.buildCrownMessage(content, user.nickName, info.nickName)
        DatingLogger.debug(TAG, "sendEndGrabCrownWithAngel props = $props")
        chatRoomApi?.sendMessageToSelf(DefaultConfig.state, 0, content, props, null, null)
    }

    /**
     * 发送守护者出现的消息
     */
    fun sendGuardAppearMsg(data: ShouHuVO) {
        val content = BasicConfig.mContext.getString(R.string.live_room_appear_guard)
        // Receiver's nickname is passed before the sender's; a missing party or nickname becomes
        // "".
        val props = ChatMessageFactory.buildGuardNoticeMessage(content, data.recevier?.nickName
                ?: "", data.sender?.nickName ?: "")
        DatingLogger.debug(TAG, "sendEndGrabCrownWithAngel props = $props")
        chatRoomApi?.sendMessageToSelf(DefaultConfig.state, 0, content, props, null, null)
    }


    /**
     * 发送欢迎语
     */
    fun sendWelcomeMessageToSelf(
        ExpiredSex: Int,
        owNickname: String,
        avatar: String,
        uid: Long
    ) {
        // Resolved the same way as in sendImInviteLiveMsg, defaulting to "" when unavailable.
        var watchedSenderUser = ""
        AxisCenter.getService(IUserInfoService::class.java)?.getUserInfo(AuthModelHolder.getUid())?.getNickName2Display()?.let {
            watchedSenderUser = it
        }
        var senderText =
            "@" + BasicConfig.mContext.getString(R.string.public_screen_welcome_notice)
        // Official rooms swap in a different template; both variants get the same leading "@".
        if (AxisCenter.getService(ILiveRoomInfoMgr::class.java)?.roomType?.value == RoomType.OFFICIAL) {
            senderText =
                "@" + BasicConfig.mContext.getString(R.string.public_screen_welcome_notice_official)
        }
        // The single placeholder gets the viewer's name plus two trailing spaces, so an unknown
        // name yields just "  ".
        val content = String.format(senderText,
            "$watchedSenderUser  ")
        // The last argument is the current host's sex as a string; if the service or host info is
        // absent, Kotlin's toString on null gives "null".
        val props = ChatMessageFactory.buildEnterRoomMessage(
            content,
            avatar,
            NicknameGenderFormatter.prefixNicknameByGender(ExpiredSex, owNickname),
            uid,
            RoleType.Owner.ordinal,
            AxisCenter.getService(ILiveRoomInfoMgr::class.java)?.currentHostUserInfo?.sex.toString()
        )

        // The message is only sent from the callback, so if onRemote is never invoked, no welcome
        // appears. The props map built above is changed inside the callback.
        AxisCenter.getService(IUserInfoService::class.java)?.getUserInfo(
            uid,
            16,
            object : OnValueListener<UserInfo> {
                override fun onRemote(t: UserInfo) {
                    var jsonString = JsonUtils.toJson(t.privilege)
                    // Adds the fetched user's privilege, serialized to JSON, under
                    // "senderPrivilege" in the props built above.
                    props["senderPrivilege"] = jsonString
                    DatingLogger.info(TAG, "sendWelcomeMessageToSelf props = ${props.toString()}")
                    // This call passes the state literal 2, while the other messages in this class
                    // pass DefaultConfig.state.
                    chatRoomApi?.sendMessageToSelf(
                        2,
                        uid,
                        content,
                        props,
                        null,
                        null
                    )
                }
            }
        )
    }

    /**
     * 发送礼物消息
     */
    fun handleGiftBroadcast(giftBroadcastInfoEvent: GiftBroadcastEvent) {
        // A broadcast without giftBroInfo is dropped before it is recorded as the last one.
        giftBroadcastInfoEvent.giftBroInfo ?: return
        // Only a broadcast equal to the one seen just before is dropped, so an older repeat that
        // comes after another gift still gets through. The field is static, so every instance
        // shares it.
        if (PublicScreenView.lastGiftBroadcast == giftBroadcastInfoEvent) {
            return //去除重复的礼物
        }

        // Recorded before the combo thinning below, so a repeat of a thinned-out broadcast is
        // still recognised.
        PublicScreenView.lastGiftBroadcast = giftBroadcastInfoEvent
        val info = giftBroadcastInfoEvent.giftBroInfo
        val giftComboInfo = info.giftComboInfo
        val giftInfo = info.giftInfo
        // Copies the broadcast into a GiftChatInfo so the send path works from one flat object.
        val chatInfo = GiftChatInfo()
        chatInfo.expend = info.expend
        chatInfo.propsId = info.propsId
        chatInfo.count = info.count
        chatInfo.usedChannel = info.usedChannel
        chatInfo.senderuid = info.senderuid
        chatInfo.sendernickname = info.sendernickname
        chatInfo.recveruid = info.recveruid
        chatInfo.recvernickname = info.recvernickname
        chatInfo.realRecveruid = info.realRecveruid
        chatInfo.realRecvernickname = info.realRecvernickname
        // Without combo data, comboHits keeps GiftChatInfo's default value.
        if (giftComboInfo != null) {
            chatInfo.comboHits = giftComboInfo.comboHits
        }
        if (giftInfo != null) {
            // The icon URL is the prefix joined directly to the static icon path; gift fields are
            // left unset when giftInfo is null.
            chatInfo.propsUrl = giftInfo.urlPrefix + giftInfo.staticIcon
            chatInfo.propsName = giftInfo.name
            chatInfo.desc = giftInfo.desc
        }

        // Falls back to 1, meaning every broadcast is shown, when GiftApi is unavailable or
        // returns null.
        val giftSendCount = AxisCenter.getService(GiftApi::class.java)?.getGiftSendCount(giftInfo) ?: 1
        DatingLogger.debug(
            TAG,
            "giftBroadcastInfo giftSendCount = $giftSendCount,info.comboHits = ${chatInfo.comboHits}"
        )

        // For giftSendCount 3, combo hits 1, 4, 7 are shown and 2, 3, 5, 6 are skipped; a
        // comboHits of 0 gives remainder 0 and is never shown.
        if (giftSendCount <= 1) {
            sendGiftFromChatInfo(chatInfo)
        } else {
            //每 giftSendCount 次连击显示一条
            if (chatInfo.comboHits % giftSendCount == 1L) {
                sendGiftFromChatInfo(chatInfo)
            }
        }
    }

    /**
     * Passes the copied fields on by name, except expend, which is replaced by the result of
     * expandGiftJson.
     */
    private fun sendGiftFromChatInfo(chatInfo: GiftChatInfo) {
        sendGiftMsg(
            uid = chatInfo.senderuid,
            senderNickName = chatInfo.sendernickname,
            recvUid = chatInfo.recveruid,
            recvNickName = chatInfo.recvernickname,
            propsUrl = chatInfo.propsUrl,
            propsName = chatInfo.propsName,
            count = chatInfo.count,
            comboHits = chatInfo.comboHits,
            propsId = chatInfo.propsId,
            usedChannel = chatInfo.usedChannel,
            expend = expandGiftJson(chatInfo.expend)
        )
    }

    /**
     * 发送送礼的消息
     */
    private fun sendGiftMsg(
        uid: Long,
        senderNickName: String,
        recvUid: Long,
        recvNickName: String,
        propsUrl: String,
        propsName: String,
        count: Int,
        comboHits: Long,
        propsId: Int,
        usedChannel: Int,
        expend: String
    ) {

        // Props are built now and gain senderPrivilege later, once the sender's UserInfo comes
        // back.
        val props = ChatMessageFactory.buildGiftMessage(
            uid,
            senderNickName,
            recvUid,
            recvNickName,
            propsUrl,
            propsName,
            count,
            comboHits,
            propsId,
            usedChannel,
            expend
        )

        val giftContent = "gift"
        // Fetches the gift sender's UserInfo, not the current user's, because the privilege shown
        // belongs to whoever sent the gift.
        AxisCenter.getService(IUserInfoService::class.java)?.getUserInfo(
            uid,
            16,
            object : OnValueListener<UserInfo> {
                override fun onRemote(t: UserInfo) {
                    var jsonString = Gson().toJson(t.privilege)
                    props["senderPrivilege"] = jsonString
                    DatingLogger.info(TAG, "sendGift props = ${props.toString()}")
                    // The chat message is sent as the current user with the fixed text "gift"; the
                    // real sender and receiver are only in props.
                    chatRoomApi?.sendMessageToSelf(
                        DefaultConfig.state,
                        AuthModelHolder.getUid(),
                        giftContent,
                        props,
                        null,
                        null
                    )
                }
            }
        )

    }


    /**
     * Returns what GiftApi.getGiftSenderAvatar gives for the expend JSON, or "" when the service
     * or its result is null, so the raw JSON itself is never passed on.
     */
    private fun expandGiftJson(json: String): String {
        DatingLogger.info(TAG, "expandJson = $json")

        AxisCenter.getService(GiftApi::class.java)?.getGiftSenderAvatar(json)?.let {
            return it
        }
        return ""
    }


}
