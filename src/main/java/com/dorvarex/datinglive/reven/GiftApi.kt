/*
 * Declares the gift component's exported contract; GiftApi$$AxisBinder provides GiftApiImpl as its
 * implementation. Its methods fall into four groups: lookups keyed by gift id or GiftBroInfo,
 * dialog openers that each take a FragmentManager and a BaseSendUser target, direct send calls
 * that report through an optional IGiftRequestCallback of SendGiftResult, and animation helpers.
 * Most live-room methods also take a sid room id. convertGiftMsgToGiftBroadcast returns the same
 * GiftBroadcastEvent type that showGiftAnim accepts, so a stored message string can be turned into
 * an event and then passed on to play its animation.
 */
package com.dorvarex.datinglive.reven

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.yy.mobile.framework.revenuesdk.gift.IGiftRequestCallback
import com.yy.mobile.framework.revenuesdk.gift.bean.GiftBroInfo
import com.yy.mobile.framework.revenuesdk.gift.bean.GiftInfo
import com.yy.mobile.framework.revenuesdk.gift.callbackresult.SendGiftResult

/**
 * 礼物组件导出接口
 */

interface GiftApi {

    /**
     * Has no result and no callback, so callers cannot learn from this contract when preloading
     * finishes, and nothing here requires it to run before the lookup methods.
     */
    fun preLoadAllGift()

    /**
     * Takes the raw expand string rather than a parsed object, and its non-null String return type
     * means an implementation must return some string even when no avatar can be read from it.
     */
    fun getGiftSenderAvatar(expandJson: String): String

    /**
     * The result is nullable, so callers must handle a gift id that yields no icon before they use
     * the returned string.
     */
    fun getGiftIcon(giftId: Int): String?

    fun getStickerId(giftBroInfo: GiftBroInfo): Int

    /**
     * Unlike the id-based lookups, this takes a whole GiftInfo and returns a plain Int with no
     * null case.
     */
    fun getGiftSendCount(giftInfo: GiftInfo): Int

    /**
     * IM界面送礼
     * 普通送礼
     */
    fun showGiftDialogIm(fragmentManager: FragmentManager, sendGiftUserInfo: BaseSendUser)
    /**
     * 公聊吃瓜群众和女主IM界面送礼物
     */
    fun showGiftDialogGroupAvatar(fragmentManager: FragmentManager, sendGiftUserInfo: BaseSendUser)
    /**
     * 上墙用户IM送礼
     */
    fun showGiftDialogGrabGuard(fragmentManager: FragmentManager, sendGiftUserInfo: BaseSendUser)

    /**
     * 直播间礼物弹框（玫瑰特殊礼物）
     */
    fun showGiftDialogLive(fragmentManager: FragmentManager, sendGiftUserInfo: BaseSendUser)

    /**
     * 直播间上墙嘉宾送礼
     */
    fun showGiftDialogGrabGuardInLive(fragmentManager: FragmentManager, sendGiftUserInfo: BaseSendUser)
    /**
     * 个人页送礼
     */
    fun showGiftDialogInPersonInfoDialog(fragmentManager: FragmentManager, sendGiftUserInfo: BaseSendUser)
    /**
     * 单身派对，直播中送礼
     */
    fun showGiftDialogLivePersonalPage(fragmentManager: FragmentManager, sendGiftUserInfo: BaseSendUser)
    /**
     * 直播间头像送礼
     */
    fun showOnMicUserGiftDialog(fragmentManager: FragmentManager, sendGiftInfo: BaseSendUser, index: Int = 0)
    /**
     * IM-查看原声-送玫瑰-添加好友
     */
    fun sendRoseAddFriendIMBanner(fragmentManager: FragmentManager, toUserInfo: BaseSendUser, callback: IGiftRequestCallback<SendGiftResult>?)
    /**
     * IM-个人信息-送玫瑰-添加好友
     */
    fun sendRoseAddFriendPersonalInfo(fragmentManager: FragmentManager, toUserInfo: BaseSendUser, callback: IGiftRequestCallback<SendGiftResult>?)
    /**
     * 直播-送单个玫瑰
     */
    fun sendSingleRoseInLive(fragmentManager: FragmentManager, toUserInfo: BaseSendUser, sid: Long, callback: IGiftRequestCallback<SendGiftResult>?)
    /**
     * 公台用户在公台送的
     * 好印象礼物
     *
     * @param fragmentManager 依赖fragment manager
     */
    fun sendGiftInLiveForGoodImpressionByPublicAudience(
        fragmentManager: FragmentManager,
        sendGiftUserInfo: BaseSendUser,
        giftId: Int,
        sendCount:Int,
        comboCount: Int,
        sid:Long,
        callback: IGiftRequestCallback<SendGiftResult>?
    )
    /**
     * 公台用户给公台次嘉宾送好印象礼物
     */
    fun sendGiftInLiveForGoodImpressionByPublicMaleGuest(
        fragmentManager: FragmentManager,
        sendGiftUserInfo: BaseSendUser,
        giftId: Int,
        sendCount:Int,
        comboCount: Int,
        sid:Long,
        callback: IGiftRequestCallback<SendGiftResult>?
    )
    /**
     * 公台用户给私台女嘉宾送好印象礼物
     */
    fun sendGiftInLiveForGoodImpressionByPrivateMaleGuest(
        fragmentManager: FragmentManager,
        sendGiftUserInfo: BaseSendUser,
        giftId: Int,
        sendCount:Int,
        comboCount: Int,
        sid:Long,
        callback: IGiftRequestCallback<SendGiftResult>?
    )

    /**
     * 发送礼物的接口
     */
    fun sendGiftToUser(
        fragmentManager: FragmentManager,
        sendGiftUserInfo: BaseSendUser,
        giftId: Int,
        sendCount:Int,
        comboCount: Int,
        sid:Long,
        from:String,
        expand:String,
        callback: IGiftRequestCallback<SendGiftResult>?,
        useChannel: Int
    )

    /**
     * 显示送礼动画接口
     */
    fun showGiftAnim(fragmentActivity: FragmentActivity, giftId: Int, giftCount: Int, broadcast: tv.athena.revenue.api.event.GiftBroadcastEvent, useChannel: Int)
    /**
     * 需要显示IM chat页面的动画
     */
    fun isNeedShowGiftImAnim(giftBroInfo: GiftBroInfo): Boolean
    /**
     * 是否是后台邀请加好友
     */
    fun isGiftInvokeAddFriend(giftBroInfo: GiftBroInfo): Boolean
    /**
     * 是否是结束包裹礼物
     */
    fun isGiftEndBraodInfo(giftBroInfo: GiftBroInfo): Boolean
    /**
     * Nullable like getGiftIcon; a non-null result is the GiftInfo type that getGiftSendCount
     * accepts.
     */
    fun getGiftInfo(giftId: Int): GiftInfo?

    /**
     * 普通礼物静态业务中间态转动态,用来显示礼物动画
     */
    fun convertGiftMsgToGiftBroadcast(expandInfo: String): tv.athena.revenue.api.event.GiftBroadcastEvent
    /**
     * 获得好印象礼物信息
     */
    fun getGoodImpressionGiftInfo(): GoodImpressionGiftInfo

}
