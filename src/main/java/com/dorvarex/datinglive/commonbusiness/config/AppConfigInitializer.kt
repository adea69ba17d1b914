/*
 * Starts the remote config client and connects it to local preferences. init registers a receiver
 * that calls AppConfig.refresh on each connectivity broadcast, sets AppConfig up with the app name
 * and a host chosen by build type, and then attaches one ConfigKeyChangedCallBack per config key.
 * Each callback writes the key's new value into AppPreferences under the same name, converted to a
 * fixed type.
 */
package com.dorvarex.datinglive.commonbusiness.config

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.dorvarex.datinglive.framework.common.AppConfig2
import com.dorvarex.datinglive.framework.log.DatingLogger
import tv.athena.config.manager.AppConfig

object AppConfigInitializer {

    /**
     * Returns the object itself, so instance.init(context) and init(context) do the same thing.
     */
    val instance get() = this

    /**
     * Meant to run once: each call registers the receiver again and adds a fresh listener for
     * every key.
     */
    fun init(context: Context) {
        // The receiver is registered before the config client is set up, so a network change can
        // reach AppConfig.refresh() early.
        context.registerReceiver(mNetWorkBroadcastReceiver, IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"))
        DatingLogger.debug("AppConfig", "initConfigs ")
        // Listeners are attached only after this call has given AppConfig the app name and host.
        AppConfig.init("datinglive", getConfigHost())
        registerKeyListeners()
    }

    /**
     * Built on first read inside init; that same receiver instance is reused for any later
     * registration.
     */
    private val mNetWorkBroadcastReceiver by lazy { getNetWorkReceiver() }

    // Hands every connectivity change on to AppConfig
    private fun getNetWorkReceiver(): BroadcastReceiver = object : BroadcastReceiver() {
        // The intent is not inspected, so a lost network triggers a refresh just as a restored one
        // does.
        override fun onReceive(context: Context, intent: Intent) {
            AppConfig.refresh()
        }
    }

    /**
     * The test host is used only when AppConfig2.isDebuggable is true.
     */
    private fun getConfigHost(): String = if (AppConfig2.isDebuggable) "https://configtest.example" else "https://config.example"

    /**
     * Each listener fixes the stored type, so readers must use the matching getter: five keys are
     * Long (both invite intervals, received_time_interval, delay_duration_stop_live_room_game,
     * key_crown_anim_delay_time), seven Boolean, four String and the other twelve Int. A new key
     * needs a listener class and a line here.
     */
    private fun registerKeyListeners() {

        // Kept as the raw string; no JSON parsing happens on this path.
        AppConfig.addKeyListener("video_love_for_good_impression_gift_json", VideoLoveImpressionGiftListener())

        //充值反馈客服电话
        AppConfig.addKeyListener("pay_result_client_phone", PayResultClientPhoneListener())

        //文案: 添加好友, 提示文案展示的礼物金额
        AppConfig.addKeyListener("gift_add_friend_rose_count", GiftAddFriendRoseCountListener())

        //提币最小数量
        AppConfig.addKeyListener("withdraw_min_limit", WithdrawMinLimitListener())

        //公开房中申请上麦的价格
        AppConfig.addKeyListener("public_room_apply_for_mic_rose", PublicRoomApplyForMicRoseListener())

        //私屏送1分钟的价格
        AppConfig.addKeyListener("private_room_rose_one_min", PrivateRoomRoseOneMinListener())

        //激励任务服务号
        AppConfig.addKeyListener("love_gift_withdraw_wx", LoveGiftWithdrawWxListener())

        //官开房申请上麦相关的定时间隔
        AppConfig.addKeyListener("official_apply_mic_delay_time", OfficialApplyMicDelayListener())

        //微信分享链接的host
        AppConfig.addKeyListener("wechat_share_link_host", WechatShareLinkHostListener())

        //分享开关
        AppConfig.addKeyListener("share_toggle", ShareToggleListener())

        //直播间进入送花
        AppConfig.addKeyListener("live_room_join_room_rose", LiveRoomJoinRoomRoseListener())

        //美颜等级
        AppConfig.addKeyListener("male_beauty_level", MaleBeautyLevelListener())
        // Male and female levels are two separate Int entries, each with its own listener.
        AppConfig.addKeyListener("female_beauty_level", FemaleBeautyLevelListener())

        //主播开播时长限制
        AppConfig.addKeyListener("female_matcher_need_live_time", FemaleMatcherNeedLiveTimeListener())
        AppConfig.addKeyListener("male_matcher_need_live_time", MaleMatcherNeedLiveTimeListener())

        //(女性注册)跳过修改头像
        AppConfig.addKeyListener("female_show_skip_on_register_avatar", FemaleShowSkipOnRegisterAvatarListener())

        //(女性)上传头像弹窗
        AppConfig.addKeyListener("female_show_upload_avatar_dialog", FemaleShowUploadAvatarDialogListener())

        //语音类型输入开关
        AppConfig.addKeyListener("enable_voice_type_input_switch", EnableVoiceTypeInputSwitchListener())

        //图片类型输入开关
        AppConfig.addKeyListener("enable_image_type_input_switch", EnableImageTypeInputSwitchListener())

        //开启IM消息消息推送内容
        AppConfig.addKeyListener("enable_im_message_push_content", EnableImMessagePushContentListener())

        //视频贴纸申请时间
        AppConfig.addKeyListener("video_sticker_apply_time", VideoStickerApplyTimeListener())

        //直播间默认自动刷新间隔
        AppConfig.addKeyListener("live_room_default_auto_refresh_interval", LiveRoomDefaultAutoRefreshIntervalListener())

        //停止直播间游戏的延迟时长
        AppConfig.addKeyListener("delay_duration_stop_live_room_game", DelayDurationStopLiveRoomGameListener())

        //王冠动效播放延迟时间
        AppConfig.addKeyListener("key_crown_anim_delay_time", KeyCrownAnimDelayTimeListener())

        //Thunder远端多路播放开关
        AppConfig.addKeyListener("thunder_remote_play_multi_enable", ThunderRemotePlayMultiEnableListener())

        //收到的界面的时间间隔
        AppConfig.addKeyListener("received_time_interval", ReceivedTimeIntervalListener())

        //未全选邀请的时间间隔
        AppConfig.addKeyListener("not_all_select_invite_time_interval", NotAllSelectInviteTimeIntervalListener())

        //全选邀请的时间间隔
        AppConfig.addKeyListener("all_select_invite_time_interval", AllSelectInviteTimeIntervalListener())

    }

}
