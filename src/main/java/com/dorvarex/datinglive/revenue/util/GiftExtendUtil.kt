/*
 * Builds and reads the JSON "expand" string carried with gift broadcasts. It writes the string
 * when a gift is sent and later pulls sender and receiver avatar, sex, type and dowry amount back
 * out of a GiftBroInfo. Each get* method takes a GiftBroInfo and passes its expend string to a
 * matching parse* method, which returns a fixed default when the string is empty or the key is
 * absent or zero. Gift metadata such as stickers and audio URLs comes from the GiftApi service
 * resolved through AxisCenter. Incoming gift messages are turned into GiftBroadcastEvent objects
 * from either of two JSON layouts, and send-gift error codes are mapped to localized messages.
 */
package com.dorvarex.datinglive.revenue.util

import android.content.Context
import android.text.TextUtils
import com.dorvarex.datinglive.commonbusiness.bean.UserInfo
import com.dorvarex.datinglive.commonbusiness.util.NicknameGenderFormatter
import com.dorvarex.datinglive.framework.common.AppConfig2
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.liveroom.RoleType
import com.dorvarex.datinglive.liveroom.RoomType
import com.dorvarex.datinglive.personal.IUserInfoService
import com.dorvarex.datinglive.reven.GiftApi
import com.dorvarex.datinglive.revenue.R
import com.dorvarex.datinglive.revenue.giftbar.bean.RealSendGiftUser
import com.dorvarex.datinglive.revenue.giftbar.viewmodel.GiftPanelViewModel
import com.yy.mobile.framework.revenuesdk.baseapi.log.RLog
import com.yy.mobile.framework.revenuesdk.gift.bean.GiftBroInfo
import com.yy.mobile.framework.revenuesdk.gift.bean.GiftComboInfo
import com.yy.mobile.framework.revenuesdk.gift.bean.GiftInfo
import com.yy.mobile.framework.revenuesdk.gift.util.BroadcastMsgParser
import org.json.JSONException
import org.json.JSONObject
import tv.athena.core.axis.AxisCenter
import tv.athena.revenue.api.event.GiftBroadcastEvent

object GiftExtendUtil {
    private val TAG = GiftExtendUtil::class.java.simpleName

    /**
     * Keys of the expand JSON: fillExtendJson writes them and the parse methods read the same
     * names, so renaming one breaks the round trip between sender and receivers.
     */
    private const val EXTEND_SENDER_AVATAR = "senderAvatar"
    private const val EXTEND_SENDER_NAME = "senderName"
    private const val EXTEND_SENDER_SEX = "senderSex"
    private const val EXTEND_SENDER_TYPE = "senderType"
    private const val EXTEND_RECEIVER_NAME = "receiverName"
    private const val EXTEND_RECEIVER_AVATAR = "receiverAvatar"
    private const val EXTEND_RECEIVER_SEX = "receiverSex"
    /**
     * The caller's own expand string is stored as a single nested value under this key, not merged
     * into the top-level keys written alongside it.
     */
    private const val EXTEND_INFO = "expand"
    private const val EXTEND_RECEIVER_TYPE = "receiverType"
    private const val EXTEND_DOWRY_REVENUE_AMOUNT = "dowryRevenueAmount"
    private const val EXTEND_FROM = "from"
    private const val EXTEND_PLAY_TYPE = "playType"
    private const val EXTEND_TARGET = "target"
    private const val EXTEND_MSG_SOURCE = "msgSource"

    /**
     * Resolves the GiftInfo by propsId and reads stickerId from its desc JSON. A missing service,
     * gift, desc or key all leave stickerId empty, which yields -1; otherwise the text is parsed
     * as a decimal Int.
     */
    fun getStickerId(giftBroInfo: GiftBroInfo): Int {
        val giftApi = AxisCenter.getService(GiftApi::class.java)
        val giftInfo: GiftInfo? = giftApi?.getGiftInfo(giftBroInfo.propsId)
        val desc: JSONObject? = giftInfo?.desc
        var stickerId = ""
        if (desc?.optString("stickerId") != null) {
            stickerId = desc.optString("stickerId")
        }
        return if (TextUtils.isEmpty(stickerId)) {
            -1
        } else {
            stickerId.toInt()
        }
    }

    /**
     * Same GiftApi lookup as getStickerId, but returns the desc's audioUrl. An absent service,
     * gift or desc returns an empty string, and so does a missing key, because optString defaults
     * to empty.
     */
    fun getAudioUrl(giftBroInfo: GiftBroInfo): String {
        val giftApi = AxisCenter.getService(GiftApi::class.java)
        val giftInfo: GiftInfo? = giftApi?.getGiftInfo(giftBroInfo.propsId)
        val desc: JSONObject? = giftInfo?.desc
        var audioUrl = ""
        if (desc == null) {
            return ""
        }
        if (desc?.optString("audioUrl") != null) {
            audioUrl = desc.optString("audioUrl")
        }
        return audioUrl
    }

    fun getDowryRevenueAmount(giftBroInfo: GiftBroInfo): Long {
        return parseDowryRevenueAmount(giftBroInfo.expend)
    }

    /**
     * 解析嫁妆所得金额。
     */
    fun parseDowryRevenueAmount(expandJson: String): Long {
        // Empty expand means no dowry data, so 0 is returned without parsing. Any other text must
        // be valid JSON, or the JSONObject constructor throws JSONException to the caller.
        if(expandJson == "") return 0
        val extInfo = JSONObject(expandJson)
        // optLong already gives 0 for a missing or non-numeric key, so the result is simply the
        // stored amount or 0.
        val dowryRevenueAmount = if (extInfo.optLong(EXTEND_DOWRY_REVENUE_AMOUNT) != 0L)
            extInfo.optLong(EXTEND_DOWRY_REVENUE_AMOUNT) else 0
        return dowryRevenueAmount
    }

    /**
     * 是否嫁妆礼物。
     */
    fun isDowryGift(giftBroInfo: GiftBroInfo): Boolean {
        // Checks run in order: gift type first, then a non-zero dowry amount, then opposite sexes,
        // then both roles equal to 1. Example: type passes, amount 500, senderSex 2, receiverSex
        // 1, no type keys in expand (both default to 1) gives true.
        val type = giftBroInfo.giftInfo
        if (!isDowryGiftType(type)) {
            return false
        }

        if (getDowryRevenueAmount(giftBroInfo) == 0L) {
            return false
        }

        // 需要异性送
        val senderSex = getSenderSex(giftBroInfo)
        val receiverSex = getReceiverSex(giftBroInfo)

        // Sexes must be exactly 1 and 2 in either order. The default -1 for missing data never
        // matches, so gifts without sex fields are not dowry gifts.
        return if ((senderSex == 1 && receiverSex == 2) || (senderSex == 2 && receiverSex == 1)) {
            // 需要用户身份
            val senderRole = getSenderType(giftBroInfo)
            val receiverRole = getReceiverType(giftBroInfo)
            // Missing type keys default to 1 in the parse methods, so absent role data still
            // passes this check.
            senderRole == 1 && receiverRole == 1
        } else false
    }

    /**
     * True only when GiftInfo.type equals 14; isDowryGift tests this before reading any expand
     * JSON.
     */
    fun isDowryGiftType(giftInfo: GiftInfo): Boolean {
        val type = giftInfo.type
        return type == 14
    }

    /**
     * 获取发送方角色
     */
    fun getSenderType(giftBroInfo: GiftBroInfo): Int {
        return parseSenderType(giftBroInfo.expend)
    }

    fun getReceiverType(giftBroInfo: GiftBroInfo): Int {
        return parseReceiverType(giftBroInfo.expend)
    }

    fun parseSenderType(expandJson: String): Int {
        // Empty input, a missing key and a stored 0 all give 1, because optInt returns 0 for a
        // missing key and 0 is treated as absent. parseReceiverType follows the same rule.
        if(expandJson == "") return 1
        val extInfo = JSONObject(expandJson)
        return if (extInfo.optInt(EXTEND_SENDER_TYPE) != 0)
            extInfo.optInt(EXTEND_SENDER_TYPE) else 1
    }

    fun parseReceiverType(expandJson: String): Int {
        if(expandJson == "") return 1
        val extInfo = JSONObject(expandJson)
        return if (extInfo.optInt(EXTEND_RECEIVER_TYPE) != 0)
            extInfo.optInt(EXTEND_RECEIVER_TYPE) else 1
    }

    fun getSenderSex(giftBroInfo: GiftBroInfo): Int {
        return parseSenderSex(giftBroInfo.expend)
    }

    fun getReceiverSex(giftBroInfo: GiftBroInfo): Int {
        return parseReceiverSex(giftBroInfo.expend)
    }

    fun parseSenderSex(expandJson: String): Int {
        // -1 stands for unknown sex. A stored 0 is also reported as -1 because 0 is treated as
        // absent. Example: {"senderSex":2} gives 2, while {} or {"senderSex":0} gives -1.
        if(expandJson == "") return -1
        val extInfo = JSONObject(expandJson)
        return if (extInfo.optInt(EXTEND_SENDER_SEX) != 0)
            extInfo.optInt(EXTEND_SENDER_SEX) else -1
    }

    fun parseReceiverSex(expandJson: String): Int {
        if(expandJson == "") return -1
        val extInfo = JSONObject(expandJson)
        return if (extInfo.optInt(EXTEND_RECEIVER_SEX) != 0)
            extInfo.optInt(EXTEND_RECEIVER_SEX) else -1
    }

    fun getSenderAvatar(giftBroInfo: GiftBroInfo): String {
        var senderAvatar = ""
        // The empty initial value is always replaced by the parse result; an empty expend
        // therefore returns an empty avatar.
        senderAvatar = parseSenderAvatar(giftBroInfo.expend)
        return senderAvatar
    }

    fun getReceiverAvatar(giftBroInfo: GiftBroInfo): String {
        var receiverAvatar = ""
        receiverAvatar = parseReceiverAvatar(giftBroInfo.expend)
        return receiverAvatar
    }

    fun parseSenderAvatar(expandJson: String): String {
        // Returns the stored avatar, or an empty string when the input is empty or the key is
        // missing. Non-JSON input throws JSONException.
        if(expandJson == "") return ""
        val extInfo = JSONObject(expandJson)
        var senderAvatar = ""
        if (extInfo.optString(EXTEND_SENDER_AVATAR) != null) {
            senderAvatar = extInfo.optString(EXTEND_SENDER_AVATAR)
        }
        return senderAvatar
    }

    fun parseReceiverAvatar(expandJson: String): String {
        if(expandJson == "") return ""
        val extInfo = JSONObject(expandJson)
        var receiverAvatar = ""
        if (extInfo.optString(EXTEND_RECEIVER_AVATAR) != null) {
            receiverAvatar = extInfo.optString(EXTEND_RECEIVER_AVATAR)
        }
        return receiverAvatar
    }

    /**
     * 创建拓展字段
     *
     * @param sendGiftUserInfo 包含所有需要用到的信息。
     */
    fun createExtendJson(
        usedChannel: Int,
        sendGiftUserInfo: RealSendGiftUser, from: String,
        fromSystem: Boolean, expand: String
    ): String {
        // The sender profile is read for the logged-in uid. userInfo can be null if the service or
        // profile is unavailable, and fillExtendJson then writes sender defaults.
        val userInfoService = AxisCenter.getService(IUserInfoService::class.java)
        val curUid = tv.athena.auth.api.AuthModelHolder.getUid()
        val userInfo = userInfoService?.getUserInfo(curUid)
        DatingLogger.info(
            TAG,
            "createExtendJson matchMakerUid = " + sendGiftUserInfo.matchMakerUid + ", uid = " + curUid + ", The userInfo is : " + userInfo
        )
        val jsonObject = JSONObject()
        // A JSONException thrown partway through is only logged, and the partly filled object is
        // still serialized, so callers can receive JSON missing the later keys.
        try {
            fillExtendJson(usedChannel,userInfo,sendGiftUserInfo, jsonObject, from, fromSystem, expand)
        } catch (e: JSONException) {
            tv.athena.klog.api.KLog.w(TAG, "createExtendJson error", e)
        }
        DatingLogger.debug(TAG, "createExtendJson jsonObject = $jsonObject")
        return jsonObject.toString()
    }

    private fun fillExtendJson(
        usedChannel: Int, userInfo: UserInfo?,
        sendGiftUserInfo: RealSendGiftUser, jsonObject: JSONObject, from: String,
        fromSystem: Boolean, expand: String
    ) {
        // The branch needs a channel other than 10008 and a non-zero matchMakerUid; only this
        // branch writes target, roomType, receiverRoleType and playGameId. Otherwise playType 3 is
        // written and receiverType is copied from toUserType.
        if (usedChannel != 10008 && sendGiftUserInfo.matchMakerUid != 0L) {
            // Receiver is neither the matchmaker uid nor RoleType.Owner. In SEVEN_ROOM playType is
            // 5 for a Guest and 6 for any other role; other rooms use 2. receiverType is fixed at
            // 1, and target records the matchmaker.
            if (sendGiftUserInfo.toUid != sendGiftUserInfo.matchMakerUid && sendGiftUserInfo.receiverRoleType != RoleType.Owner) { //接收人不是主持人
                if (sendGiftUserInfo.roomType == RoomType.SEVEN_ROOM) {
                    if (sendGiftUserInfo.receiverRoleType == RoleType.Guest) {
                        jsonObject.put(EXTEND_PLAY_TYPE, 5)
                    } else {
                        jsonObject.put(EXTEND_PLAY_TYPE, 6)
                    }
                } else {
                    jsonObject.put(EXTEND_PLAY_TYPE, 2)
                }
                jsonObject.put(EXTEND_TARGET, sendGiftUserInfo.matchMakerUid)
                jsonObject.put(EXTEND_RECEIVER_TYPE, 1)
            } else { //接收人是主持人
                // Receiver is the matchmaker or the owner: playType is 4 in SEVEN_ROOM and 1
                // elsewhere. receiverType is 3 when toUserSex is 1 and 2 for any other sex value.
                if (sendGiftUserInfo.roomType == RoomType.SEVEN_ROOM) {
                    jsonObject.put(EXTEND_PLAY_TYPE, 4)
                } else {
                    jsonObject.put(EXTEND_PLAY_TYPE, 1)
                }
                if (sendGiftUserInfo.toUserSex == 1) {
                    jsonObject.put(EXTEND_RECEIVER_TYPE, 3)
                } else {
                    jsonObject.put(EXTEND_RECEIVER_TYPE, 2)
                }
            }
            // Enum ordinals are written, so reordering the RoomType or RoleType constants changes
            // the numbers that readers of this JSON receive.
            jsonObject.put("roomType", sendGiftUserInfo.roomType.ordinal)
            jsonObject.put(
                "receiverRoleType",
                sendGiftUserInfo.receiverRoleType.ordinal
            )
            // playGameId is written only when it is non-empty; readers must treat the key as
            // optional.
            if (!TextUtils.isEmpty(sendGiftUserInfo.playGameId)) {
                jsonObject.put("playGameId", sendGiftUserInfo.playGameId)
            }
        } else {
            jsonObject.put(EXTEND_PLAY_TYPE, 3)
            jsonObject.put(EXTEND_RECEIVER_TYPE, sendGiftUserInfo.toUserType)
        }

        // Sender defaults when userInfo is null are an empty avatar, an empty name, sex -1 and
        // type 1. These match what the parse methods return for missing keys, so a missing profile
        // and a missing key read back the same.
        val senderAvatar = userInfo?.avatar ?: ""
        jsonObject.put(EXTEND_SENDER_AVATAR, senderAvatar)
        val senderName = userInfo?.getNickName2Display() ?: ""
        jsonObject.put(EXTEND_SENDER_NAME, senderName)
        val sendSex = if (userInfo != null) userInfo.sex!!.toInt() else -1
        jsonObject.put(EXTEND_SENDER_SEX, sendSex)
        val senderType = if(userInfo != null) userInfo?.userType!!.toInt() else 1
        jsonObject.put(EXTEND_SENDER_TYPE, senderType)
        // The receiver name is stored as returned by prefixNicknameByMatchGender(toUserType,
        // toUserName), not as the raw toUserName.
        jsonObject.put(EXTEND_RECEIVER_NAME,NicknameGenderFormatter.prefixNicknameByMatchGender(sendGiftUserInfo.toUserType, sendGiftUserInfo.toUserName))
        jsonObject.put(EXTEND_RECEIVER_AVATAR, sendGiftUserInfo.toUserAvatar)
        jsonObject.put(EXTEND_RECEIVER_SEX, sendGiftUserInfo.toUserSex)
        jsonObject.put(EXTEND_FROM, from)

        // 非系统来源为1，系统来源为0
        jsonObject.put(EXTEND_MSG_SOURCE, if (!fromSystem) 1 else 0)
        jsonObject.put(EXTEND_INFO, expand)
    }

    fun getGiftSendCount(giftInfo: GiftInfo): Int {
        // The first numberList entry supplies the count. A null or empty list keeps 1, and so does
        // any exception from the cast or read, because it is caught and logged.
        var giftSendCount = 1
        try {
            val numberListArray: List<Any>? = giftInfo.numberList
            DatingLogger.debug(TAG, "getGiftSendCount numberListArray = $numberListArray")
            if (numberListArray != null && numberListArray.size > 0) {
                val number = numberListArray[0] as GiftInfo.Number
                giftSendCount = number.number
            }
        } catch (e: Exception) {
            DatingLogger.error(TAG, "getGiftSendCount parse desc error = $e")
        }
        return giftSendCount
    }

    /**
     * 根据错误返回不同的提示语
     */
    fun getErrorMessage(errCode: Int, remaind: Int = 0): String {
        // Codes -1 to -4, -66 and -68 each have their own string, and 110003 and 200408 share the
        // network message. Any other code falls back to send_gift_error_fail.
        val context: Context = AppConfig2.getAppContext()
        if (errCode == -1) {
            return context.getString(R.string.send_gift_error_illegle_account)
        } else if (errCode == -2) {
            return context.getString(R.string.send_gift_error_non_exist_buiss)
        } else if (errCode == -3) {
            // For -3, a non-zero remaind selects a format string instead of the plain balance
            // message. Example: errCode -3 with remaind 5 formats send_fail_consume_baddage with
            // 5.
            return if (remaind == 0) {
                context.getString(R.string.send_gift_error_blance_not_enough) // 余额不足
            } else {
                java.lang.String.format(context.getString(R.string.send_fail_consume_baddage), remaind)
            }
        } else if (errCode == -4) {
            return context.getString(R.string.send_gift_error_gift_is_place)
        } else if (errCode == 110003 || errCode == 200408) {
            return context.getString(R.string.send_gift_error_network_error) // 网络异常
        } else if (errCode == -66) {
            return context.getString(R.string.send_gift_error_cannot_to_self) // 不能给自己赠送礼物
        } else if (errCode == -68) {
            return context.getString(R.string.send_gift_error_limit_times)
        }
        return context.getString(R.string.send_gift_error_fail)
    }

    /**
     * 根据消息格式解析礼物广播事件
     */
    fun parseGiftEvent(gift: String, giftViewModel: GiftPanelViewModel): GiftBroadcastEvent {
        // The presence of used_channel selects the snake_case layout, which the SDK's
        // BroadcastMsgParser reads; otherwise the camelCase layout is parsed locally. A non-JSON
        // string throws JSONException here.
        val jsonObject = JSONObject(gift)
        if (jsonObject.has("used_channel")) {
            return buildSendGiftEvent(jsonObject, giftViewModel)
        } else {
            return buildLegacySendGiftEvent(jsonObject, giftViewModel)
        }
    }

    private fun buildSendGiftEvent(
        obj: JSONObject,
        giftViewModel: GiftPanelViewModel
    ): GiftBroadcastEvent {
        // Missing keys default to propsId 0 and channel 10008. The GiftInfo found by the view
        // model is attached before the event is built with type 32.
        val propsId = obj.optInt("props_id", 0)
        val usedChannel = obj.optInt("used_channel", 10008)
        val info = giftViewModel.findGiftInfo(propsId)
        val giftBroInfo = BroadcastMsgParser.parseGiftBroInfo(obj)
        giftBroInfo.giftInfo = (info)
        return GiftBroadcastEvent(32, usedChannel, giftBroInfo)
    }

    /**
     * 处理单赠礼物消息解析。
     */
    private fun buildLegacySendGiftEvent(
        obj: JSONObject,
        giftViewModel: GiftPanelViewModel
    ): GiftBroadcastEvent {
        // Same steps as buildSendGiftEvent, but with camelCase keys, a default channel of 10002
        // and the local parseGiftBroInfo.
        val propsId = obj.optInt("propId", 0)
        val usedChannel = obj.optInt("usedChannel", 10002)
        val info = giftViewModel.findGiftInfo(propsId)
        val giftBroInfo = parseGiftBroInfo(obj)
        giftBroInfo.giftInfo = (info)
        return GiftBroadcastEvent(32, usedChannel, giftBroInfo)
    }

    /**
     * 把礼物消息JSON转成GiftBroInfo。
     */
    private fun parseGiftBroInfo(json: JSONObject): GiftBroInfo {
        val giftBroInfo = GiftBroInfo()
        giftBroInfo.propsId = json.optInt("propId", 0)
        val usedInfoArray = json.optJSONArray("usedInfo")
        // Only the first usedInfo entry is read. Without usedInfo, count defaults to 1 and
        // props_currency_amount to 0.
        val tmpObj = usedInfoArray?.getJSONObject(0)
        giftBroInfo.count = tmpObj?.optInt("propCnt", 1) ?: 1
        giftBroInfo.usedChannel = json.optInt("usedChannel", 10002)
        giftBroInfo.senderuid = json.optLong("uid", 0)
        giftBroInfo.recveruid = json.optLong("recvUid", 0)
        // recvUid fills both the receiver and the real-receiver uid; receiverName below fills both
        // nicknames in the same way.
        giftBroInfo.realRecveruid = json.optLong("recvUid", 0)
        giftBroInfo.business_type = json.optInt("propType", 0)
        giftBroInfo.expend = json.optString("expand", "")
        giftBroInfo.props_currency_amount = tmpObj?.optLong("currencyAmount", 0L) ?: 0L
        // expand is parsed inside its own try, so an empty or malformed expand still returns the
        // top-level fields. In that case the nicknames, used_time and combo info keep their
        // GiftBroInfo defaults.
        try {
            val expandObj = JSONObject(giftBroInfo.expend)
            giftBroInfo.sendernickname = expandObj.optString("senderName")
            giftBroInfo.recvernickname = expandObj.optString("receiverName")
            giftBroInfo.realRecvernickname = expandObj.optString("receiverName")
            giftBroInfo.used_time = expandObj.optLong("usedTime", 0)
            val comboInfo = GiftComboInfo()
            val comboObj: JSONObject? = expandObj.optJSONObject("comboInfo")
            if (comboObj != null) {
                comboInfo.comboHits = comboObj.optLong("comboHits", 0)
                // isFinishCombo is read as text, so both a JSON boolean and the string "true" give
                // true, and anything else gives false.
                comboInfo.isFinishCombo = comboObj.optString("isFinishCombo", "false").toBoolean()
                comboInfo.intervalTime = comboObj.optLong("intervalTime", 0)
            }
            // A GiftComboInfo is attached even when comboInfo is missing, so a valid expand always
            // yields a combo object, holding default values if the key was absent.
            giftBroInfo.giftComboInfo = (comboInfo)
        } catch (e: JSONException) {
            RLog.error(TAG, "parseLiveGiftMsgToGiftBroInfo parse expend error.", e)
        }
        return giftBroInfo
    }

}
