/*
 * Builds the string maps that describe public-screen chat items and loads medal images for them.
 * Each build method returns a fresh HashMap whose "type" entry picks the kind of item and whose
 * other keys carry text, names and ids, all stored as strings. isGiftMessage reads the "type" key
 * back from a chat item's extend map. loadMedalDrawables starts one image load per medal, and the
 * MedalImageCallback instances it creates share one counter and one result map so that a single
 * combined result is reported.
 */
package com.galbeto.live.publicscreen.message

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import com.galbeto.live.publicscreen.bean.MedalUrl
import com.galbeto.live.publicscreen.ui.holder.ChatMessageViewHolder as ChatMessageType
import com.galbeto.live.publicscreen.ui.holder.DefaultConfig
import com.galbeto.live.publicscreen.ui.holder.ChatMessageViewHolder
import com.galbeto.live.publicscreen.ui.holder.WelcomeNoticeViewHolder
import tv.athena.core.axis.AxisCenter
import tv.athena.imageloader.api.IImageCallBack
import tv.athena.imageloader.api.IImageloaderService
import tv.athena.live.api.chatroom.ChatExtendInfo
import tv.athena.live.api.chatroom.IChatInfo

object ChatMessageFactory {

    /**
     * Returns true only when the item passes the type check, has a non-empty message and an extend
     * map, and that map's "type" parses to TYPE_GIFT; every other case falls through to false.
     */
    fun isGiftMessage(chatInfo: IChatInfo): Boolean {
        // Only chat items whose type equals DefaultConfig.state carry an extend map, so
        // the cast below is made only after this check.
        if (chatInfo.type == DefaultConfig.state) {
            val chatExtendInfo = chatInfo as ChatExtendInfo
            if (!TextUtils.isEmpty(chatExtendInfo.message) && chatExtendInfo.mInfoMap != null) {
                val value: String? = chatExtendInfo.mInfoMap["type"]
                // A "type" value that is not a decimal integer makes toInt throw
                // NumberFormatException instead of returning false.
                if (value != null && value.toInt() == ChatMessageType.TYPE_GIFT) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Calls callBack once, after every entry in list has either loaded or failed; with an empty
     * list no load starts and callBack is never called. Failed medals are counted but left out of
     * the map, so for three medals with one failure the callback gets a map with two entries.
     */
    fun loadMedalDrawables(context: Context, list: List<MedalUrl>, callBack: (HashMap<MedalUrl, Drawable>) -> Unit) {
        // A one-element array, so every MedalImageCallback from this call increments the same
        // counter.
        val count = intArrayOf(0)
        // Keyed by MedalUrl, a data class, so two equal entries in list share one map slot, yet
        // each still counts toward list.size.
        val medalImageMap: HashMap<MedalUrl, Drawable> = HashMap()
        for (url in list) {
            // The !! throws if AxisCenter returns no IImageloaderService.
            AxisCenter.getService(IImageloaderService::class.java)!!.with(context)
                .asDrawable()
                .load(url.url).into(MedalImageCallback(list, url, medalImageMap, callBack, count))
        }
    }

    /**
     * Each argument is stored under its own key, with shouhu going under "lv"; uid becomes its
     * decimal string, and "type" is fixed to TYPE_ENTER.
     */
    fun buildChatMessage(uid: Long, userName: String, sex: String, msg: String, headUrl: String, privilegeJson: String, shouhu: String, majia: String): HashMap<String, String> {
        val mapMsgInfo = HashMap<String, String>()
        mapMsgInfo["uid"] = uid.toString()
        mapMsgInfo["nick"] = userName
        mapMsgInfo["sex"] = sex
        mapMsgInfo["message"] = msg
        mapMsgInfo["type"] = ChatMessageType.TYPE_ENTER.toString()
        mapMsgInfo["headUrl"] = headUrl
        mapMsgInfo["senderPrivilege"] = privilegeJson
        mapMsgInfo["lv"] = shouhu
        mapMsgInfo["majia"] = majia
        return mapMsgInfo
    }

    /**
     * Numeric arguments are stored as decimal strings, and TYPE_GIFT under "type" is the value
     * isGiftMessage tests for in an extend map.
     */
    fun buildGiftMessage(
        sendUid: Long,
        userName: String,
        receiveUid: Long,
        receiverName: String,
        giftUrl: String,
        propsName: String,
        giftCount: Int,
        comb: Long,
        giftId: Int,
        usedChannel: Int,
        headUrl: String
    ): HashMap<String, String> {
        val mapMsgInfo = HashMap<String, String>()
        mapMsgInfo["nick"] = userName
        mapMsgInfo["receiverName"] = receiverName
        mapMsgInfo["type"] = ChatMessageType.TYPE_GIFT.toString()
        mapMsgInfo["giftUrl"] = giftUrl
        mapMsgInfo["giftName"] = propsName
        mapMsgInfo["count"] = giftCount.toString()
        mapMsgInfo["comb"] = comb.toString()
        mapMsgInfo["propsId"] = giftId.toString()
        mapMsgInfo["usedChannel"] = usedChannel.toString()
        mapMsgInfo["headUrl"] = headUrl
        // Concatenating with an empty string gives the same decimal text that toString gives for
        // the other numeric fields.
        mapMsgInfo["sendUid"] = "" + sendUid
        mapMsgInfo["receiverUid"] = "" + receiveUid
        return mapMsgInfo
    }

    /**
     * The "type" entry takes the value of WelcomeNoticeViewHolder.maxLines, and applyStatus always
     * starts as the string "false".
     */
    fun buildEnterRoomMessage(msg: String, avatar: String, owNickname: String, uid: Long, majia: Int, sex: String): HashMap<String, String> {
        val mapMsgInfo = HashMap<String, String>()
        mapMsgInfo["type"] = WelcomeNoticeViewHolder.maxLines.toString()
        mapMsgInfo["message"] = msg
        mapMsgInfo["headUrl"] = avatar
        mapMsgInfo["nick"] = owNickname
        mapMsgInfo["uid"] = uid.toString()
        mapMsgInfo["majia"] = majia.toString()
        mapMsgInfo["applyStatus"] = false.toString()
        mapMsgInfo["sex"] = sex
        return mapMsgInfo
    }

    /**
     * Here sex arrives as an Int and is written as its decimal string, while eventType goes under
     * "playEventType".
     */
    fun buildPlayEventMessage(eventType: String, msg: String, avatar: String, owNickname: String, uid: Long, majia: Int, sex: Int): HashMap<String, String> {
        val mapMsgInfo = HashMap<String, String>()
        mapMsgInfo["type"] = ChatMessageType.TYPE_PLAY_EVENT.toString()
        mapMsgInfo["playEventType"] = eventType
        mapMsgInfo["message"] = msg
        mapMsgInfo["headUrl"] = avatar
        mapMsgInfo["nick"] = owNickname
        mapMsgInfo["uid"] = uid.toString()
        mapMsgInfo["majia"] = majia.toString()
        mapMsgInfo["sex"] = sex.toString()
        return mapMsgInfo
    }

    /**
     * Only "type" and "message" are set, so lookups of any other key in the returned map give
     * null.
     */
    fun buildNoticeMessage(msg: String): HashMap<String, String> {
        val mapMsgInfo = HashMap<String, String>()
        mapMsgInfo["type"] = ChatMessageType.TYPE_INVITE.toString()
        mapMsgInfo["message"] = msg
        return mapMsgInfo
    }

    fun buildBroadcastMessage(msg: String): HashMap<String, String> {
        val mapMsgInfo = HashMap<String, String>()
        mapMsgInfo["type"] = ChatMessageType.TYPE_CROWN_ANGEL.toString()
        mapMsgInfo["message"] = msg
        return mapMsgInfo
    }

    /**
     * crownUserName is stored under "beGuardName".
     */
    fun buildGuardMessage(msg: String, crownUserName: String): HashMap<String, String> {
        val mapMsgInfo = HashMap<String, String>()
        mapMsgInfo["type"] = ChatMessageType.TYPE_CROWN_GRAB.toString()
        mapMsgInfo["message"] = msg
        mapMsgInfo["beGuardName"] = crownUserName
        return mapMsgInfo
    }

    /**
     * crownUserName goes under "beGuardName" and topContributionUserName under "guarderName".
     */
    fun buildCrownMessage(msg: String, crownUserName: String, topContributionUserName: String): HashMap<String, String> {
        val mapMsgInfo = HashMap<String, String>()
        mapMsgInfo["type"] = ChatMessageType.TYPE_GUARD_APPEAR.toString()
        mapMsgInfo["message"] = msg
        mapMsgInfo["beGuardName"] = crownUserName
        mapMsgInfo["guarderName"] = topContributionUserName
        return mapMsgInfo
    }

    fun buildGuardNoticeMessage(msg: String, userName: String, guarderName: String): HashMap<String, String> {
        val mapMsgInfo = HashMap<String, String>()
        mapMsgInfo["type"] = ChatMessageType.TYPE_GUARD_NOTICE.toString()
        mapMsgInfo["message"] = msg
        mapMsgInfo["beGuardName"] = userName
        mapMsgInfo["guarderName"] = guarderName
        return mapMsgInfo
    }

    // Hands the collected drawables to the callback once every medal has either loaded or failed.
    class MedalImageCallback(
        private val medalUrls: List<MedalUrl>,
        private val medalUrl: MedalUrl,
        private val medalImageMap: HashMap<MedalUrl, Drawable>,
        private val callBack: (HashMap<MedalUrl, Drawable>) -> Unit,
        private val count: IntArray
    ) : IImageCallBack<Drawable> {
        override fun onLoadSucceeded(result: Drawable) {
            onImageReady(result)
        }

        /**
         * A failed load still advances the shared counter so the callback can fire, but it adds
         * nothing to the map.
         */
        override fun onLoadFailed() {
            count[0] = count[0] + 1
            // The test is equality, so the callback fires once, on the completion that makes the
            // count reach the list size.
            if (count[0] == medalUrls.size) {
                callBack.invoke(medalImageMap)
            }
        }

        fun onImageReady(result: Drawable) {
            count[0] = count[0] + 1
            // The map is filled before the count check, so the last medal to load is included in
            // what callBack receives.
            medalImageMap[medalUrl] = result
            if (count[0] == medalUrls.size) {
                callBack.invoke(medalImageMap)
            }
        }
    }
}
