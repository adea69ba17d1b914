/*
 * Builds the request parameter objects for the revenue SDK's gift calls: loading package gifts,
 * loading all gifts, and sending a gift. Every builder takes the sender uid from AuthModelHolder
 * and passes the same sid as both sid and ssid. The send path may first change the receiver type
 * on the caller's RealSendGiftUser. That changed type then drives the receiver nickname prefix and
 * the extend JSON, so the order of these steps matters.
 */
package com.dorvarex.datinglive.revenue.util

import com.dorvarex.datinglive.commonbusiness.util.NicknameGenderFormatter
import com.dorvarex.datinglive.framework.common.AppConfig2
import com.dorvarex.datinglive.framework.util.AppVersionProvider
import com.dorvarex.datinglive.personal.IUserInfoService
import com.dorvarex.datinglive.revenue.giftbar.bean.RealSendGiftUser
import com.yy.mobile.framework.revenuesdk.gift.requestparam.LoadAllGiftParam
import com.yy.mobile.framework.revenuesdk.gift.requestparam.LoadPackageGiftParam
import com.yy.mobile.framework.revenuesdk.gift.requestparam.SendGiftParam
import tv.athena.auth.api.AuthModelHolder
import tv.athena.core.axis.AxisCenter
import tv.athena.util.CountryUtils

object GiftParamFactory {

    /**
     * Requests the current uid's package gifts. Only the uid, sid (also used as ssid) and channel
     * are set.
     */
    fun createLoadPackageGiftParam(sid: Long, channelId: Int): LoadPackageGiftParam {
        return LoadPackageGiftParam.LoadPackageGiftParamBuilder.aLoadPackageGiftParam()
            .setUid(AuthModelHolder.getUid())
            .setSid(sid)
            .setSsid(sid)
            .setChannelId(channelId)
            .build()
    }

    /**
     * 加载全部礼物参数
     * @param sid  频道ID
     * @param channelId 渠道ID
     * @param recvUid  收礼人
     */
    fun createLoadAllGiftParam(sid: Long, channelId: Int, recvUid : Long = 0): LoadAllGiftParam {
        // Country code comes from CountryUtils and the live category is fixed at 0. Client version
        // is read through AppVersionProvider with the app context. When the caller omits recvUid,
        // it is sent as 0.
        return LoadAllGiftParam.LoadAllGiftParamBuilder.aLoadAllGiftParam()
            .setUid(AuthModelHolder.getUid())
            .setSid(sid)
            .setSsid(sid)
            .setRecvUid(recvUid)
            .setCountryCode(CountryUtils.getCountryCode())
            .setLiveCategoryId(0)
            .setClientVersion(
                AppVersionProvider.getVersionInfo(
                    AppConfig2.appContext
                ).clientVersion
            )
            .setChannelId(channelId)
            .build()
    }

    fun createSendGiftParam(
        sendGiftUserInfo: RealSendGiftUser,
        propsId: Int,
        count: Int,
        sid: Long,
        from: String,
        isAutoBuy: Boolean,
        channelId: Int,
        expand : String
    ): SendGiftParam {
        // This runs only when channelId is 10002, toUserType is 1 and the receiver is the
        // matchmaker uid. It then rewrites toUserType in place: a toUserSex of 1 gives 3, and any
        // other value gives 2. It runs before the builder so the nickname prefix and extend JSON
        // see the new type. The change stays on the caller's object, so a repeated call with it
        // finds type 2 or 3 and skips this block.
        if (channelId == 10002 && sendGiftUserInfo.toUserType == 1 && sendGiftUserInfo.toUid == sendGiftUserInfo.matchMakerUid) {
            //按性别转换接收方类型
            if (sendGiftUserInfo.toUserSex == 1) {
                sendGiftUserInfo.toUserType = 3
            } else {
                sendGiftUserInfo.toUserType = 2
            }
        }
        // The service or its user info may be null. In that case the sender nickname falls back to
        // the uid as text, for example uid 123 gives "123".
        val user = AxisCenter.getService(IUserInfoService::class.java)?.getUserInfo(AuthModelHolder.getUid())
        // The receiver and real receiver get the same uid and the same formatted nickname. The app
        // id is fixed at 32 and the retry list starts empty.
        return SendGiftParam.SendGiftParamBuilder.aSendGiftParam().setAppId(32)
            .setPropsId(propsId).setCount(count)
            .setSenderuid(AuthModelHolder.getUid())
            .setSendernickname(
                user?.getNickName2Display() ?: AuthModelHolder.getUid().toString()
            )
            .setRecveruid(sendGiftUserInfo.toUid)
            .setRecvernickname(
                NicknameGenderFormatter.prefixNicknameByMatchGender(sendGiftUserInfo.toUserType, sendGiftUserInfo.toUserName)
            )
            .setRealRecveruid(sendGiftUserInfo.toUid)
            .setRealRecvernickname(
                NicknameGenderFormatter.prefixNicknameByMatchGender(sendGiftUserInfo.toUserType, sendGiftUserInfo.toUserName)
            )
            .setSid(sid).setSsid(sid)
            .setExpand(
                GiftExtendUtil.createExtendJson(
                    channelId,
                    sendGiftUserInfo,
                    from,
                    isAutoBuy,
                    expand
                )
            )
            .setIsAutoBuy(isAutoBuy)
            .setChannelId(channelId)
            .setRetry(ArrayList())
            .build()
    }
}
