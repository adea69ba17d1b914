/*
 * Applies a beauty level while the local user is on the mic, and shows a timed sticker when that
 * user receives a sticker gift. Gift broadcasts arrive through SlyFacade in giftBroadcastInfo and
 * are filtered by isStickerGift. A matching gift's sticker is downloaded through StickerManager
 * and applied, and then unapplyDelayRun is posted on MainHandler to remove it after the configured
 * time. Every effect change is sent to IVideoEffectService with the current beauty level, so
 * adding or removing a sticker never turns the beauty off. setSelfOnMic must report mic changes,
 * because stickers are accepted only while isSelfMuic is true.
 */
package com.galbeto.live.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.galbeto.live.download.StickerManager
import com.dorvarex.datinglive.commonbusiness.bean.UserInfo
import com.dorvarex.datinglive.framework.AppPreferences
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.personal.IUserInfoService
import com.dorvarex.datinglive.reven.GiftApi
import com.yy.audioengine.MainHandler
import com.yy.mobile.framework.revenuesdk.gift.bean.GiftBroInfo
import java.io.File
import tv.athena.annotation.MessageBinding
import tv.athena.auth.api.AuthModelHolder
import tv.athena.core.axis.AxisCenter
import tv.athena.core.sly.SlyFacade
import tv.athena.live.component.videoeffect.IVideoEffectService
import tv.athena.live.component.videoeffect.render.EffectRender
import tv.athena.revenue.api.event.GiftBroadcastEvent

/**
 * 视频贴纸与美颜功能[ViewModel]
 */
class VideoBeautyViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        private val TAG: String = VideoBeautyViewModel::class.java.simpleName
    }

    private val uid by lazy {
        AuthModelHolder.getUid()
    }

    /**
     * Resolved once, on the first beauty-level read. If no user info is available, this is false
     * and the female preference keys apply.
     */
    private val isMale by lazy {
        loginUserInfo?.sex == 1
    }

    private val loginUserInfo: UserInfo? by lazy {
        AxisCenter.getService(IUserInfoService::class.java)?.getUserInfo(uid)
    }

    /**
     * Remembers the last value passed to setSelfOnMic, so that only transitions act and
     * isStickerGift can check the mic state.
     */
    private var isSelfMuic = false

    // 贴纸失效后取消
    private val unapplyDelayRun = Runnable {
        unApplySticker()
    }

    init {
        // Paired with unsubscribe in onCleared. Events arrive through the generated SlyBinder.
        SlyFacade.subscribe(this)
    }
    /**
     * 礼物广播
     */
    @MessageBinding
    fun giftBroadcastInfo(event: GiftBroadcastEvent) {
        val giftBroBean = event.giftBroInfo
        DatingLogger.debug(TAG, "giftBroadcastInfo info = ${giftBroBean.propsId}")
        handleGiftInfo(giftBroBean)
    }


    fun setSelfOnMic(isSelfOnMic: Boolean) {
        // Only a change of state acts. Off to on applies the beauty level, and on to off clears
        // any sticker. Repeating the same value does nothing.
        if (isSelfOnMic && !isSelfMuic) {
            applyBeauty()
        } else if (!isSelfOnMic && isSelfMuic) {
            // The pending timer is cancelled first, so it cannot fire again after the sticker has
            // already been removed.
            MainHandler.getInstance().removeCallbacks(unapplyDelayRun)
            unApplySticker()
        }
        isSelfMuic = isSelfOnMic
    }

    /**
     * 应用美颜参数
     */
    private fun applyBeauty() {
        val beautyLevel = getBeautyLevel()
        val videoEffectService = AxisCenter.getService(IVideoEffectService::class.java)
        videoEffectService?.consumeEffect(EffectRender.EffectRenderBuilder().apply {
            // The stored level is a percentage. The defaults 5 (male) and 10 (female) become 0.05
            // and 0.10.
            setBeautyParam(beautyLevel * 1.0f / 100)
        }.build())
    }

    /**
     * 应用贴纸
     */
    private fun applyStickerFile(path: String) {
        val beautyLevel = getBeautyLevel()
        val file = File(path)
        DatingLogger.debug(TAG, "file isexit = ${file.exists()},$path")
        val videoEffectService = AxisCenter.getService(IVideoEffectService::class.java)
        videoEffectService?.consumeEffect(EffectRender.EffectRenderBuilder().apply {
            setStickerDirPath(path)
            setBeautyParam(beautyLevel * 1.0f / 100)
        }.build())
        // Each applied sticker starts its own removal timer.
        scheduleUnapply()
    }

    /**
     * 取消贴纸
     */
    private fun unApplySticker() {
        val beautyLevel = getBeautyLevel()
        val videoEffectService = AxisCenter.getService(IVideoEffectService::class.java)
        videoEffectService?.consumeEffect(EffectRender.EffectRenderBuilder().apply {
            // A null path removes the sticker while the beauty parameter is sent again, so the
            // beauty stays active.
            setStickerDirPath(null)
            setBeautyParam(beautyLevel * 1.0f / 100)
        }.build())
        DatingLogger.debug(TAG, "unApplySticker")
    }

    /**
     * 延时取消贴纸
     */
    private fun scheduleUnapply() {
        // Removing before posting restarts the window instead of queuing a second runnable. With
        // the default of 30 s, stickers applied at 0 s and 20 s stay until 50 s.
        MainHandler.getInstance().removeCallbacks(unapplyDelayRun)
        MainHandler.getInstance().postDelayed(unapplyDelayRun, getStickerApplyTime())
    }

    private fun handleGiftInfo(giftBroBean: GiftBroInfo) {
        if (isStickerGift(giftBroBean)) {
            showStickerFromGift(giftBroBean)
        }
    }

    private fun showStickerFromGift(giftBroInfo: GiftBroInfo) {
        StickerManager.downloadSticker(getStickerId(giftBroInfo)) {
            applyStickerFile(it)
        }
    }

    private fun isStickerGift(giftBroInfo: GiftBroInfo): Boolean {
        DatingLogger.debug(TAG, "isStickerGift giftBroInfo.recveruid = ${giftBroInfo.recveruid},AuthModel.getUid() = ${AuthModelHolder.getUid()},isSelfOnMic = $isSelfMuic")
        // A sticker is shown only when the gift goes to the local uid, maps to a positive sticker
        // id, and the user is on the mic.
        return giftBroInfo.recveruid == AuthModelHolder.getUid() && getStickerId(giftBroInfo) > 0 && isSelfMuic
    }

    private fun getStickerId(giftBroInfo: GiftBroInfo): Int {
        val giftApi = AxisCenter.getService(GiftApi::class.java)
        // If GiftApi is unavailable, this gives -1, which fails the positive-id check.
        val stickerId = giftApi?.getStickerId(giftBroInfo) ?: -1
        DatingLogger.debug(TAG, "getStickerId giftBroInfo.id = ${giftBroInfo.propsId},stickerId = ${stickerId}")
        return stickerId
    }

    private fun getBeautyLevel(): Int {
        return if (isMale) {
            AppPreferences.getInstance().getInt("male_beauty_level", 5)
        } else {
            AppPreferences.getInstance().getInt("female_beauty_level", 10)
        }
    }

    /**
     * 贴纸应用时间（毫秒）
     */
    private fun getStickerApplyTime(): Long {
        // The preference is stored in seconds. The default of 30 becomes 30000 ms.
        return AppPreferences.getInstance().getInt("video_sticker_apply_time", 30) * 1000L
    }

    override fun onCleared() {
        super.onCleared()
        // The timer is cancelled before the sticker is removed, so no delayed removal runs after
        // the ViewModel is cleared.
        MainHandler.getInstance().removeCallbacks(unapplyDelayRun)
        unApplySticker()
        SlyFacade.unsubscribe(this)
    }
}
