/*
 * Keeps app config in step with the network and with server-side config changes. A lazily built
 * broadcast receiver asks AppConfig to refresh whenever any broadcast reaches it. Each nested
 * ConfigKeyChangedCallBack logs the new value under the "AppConfig" tag. When that value is not
 * empty, it writes it into PrefUtil.getPrefs() under one fixed key. The value is stored as a
 * Boolean, an Int or the raw String. The callbacks share no state with each other; their only
 * shared store is the preferences object.
 */
package com.duowan.momentbase.config

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils

import com.duowan.momentbase.util.PrefUtil

import tv.athena.config.manager.AppConfig
import tv.athena.config.manager.event.ConfigKeyChangedCallBack

object ConfigNetworkHolder {
    /**
     * The lazy delegate is synchronized by default, so one receiver instance exists per process;
     * registering and unregistering have to use this same instance, or Android will not match
     * them.
     */
    private val mNetWorkBroadcastReceiver: BroadcastReceiver by lazy { createNetworkReceiver() }

    private fun createNetworkReceiver(): BroadcastReceiver {
        // The anonymous receiver holds no fields, so every broadcast takes the same path into
        // AppConfig.
        return object : BroadcastReceiver() {
            /**
             * Every broadcast received triggers AppConfig.refresh(); the intent's action and extras are
             * never checked.
             */
            override fun onReceive(context: Context, intent: Intent) {
                //接收到网络广播后交给AppConfig处理
                AppConfig.refresh()
            }
        }
    }

    /**
     * toBoolean is true only for "true" in any case; "TRUE" gives true, while "1", "yes" or "
     * true" all store false rather than being rejected.
     */
    class ShareToggleCallback : ConfigKeyChangedCallBack {
        override fun keyChanged(valuse: String) {
            tv.athena.klog.api.KLog.info(
                "AppConfig",
                "registerKeyChangedListener keyChanged SHARE_TOGGLE = $valuse"
            )
            // TextUtils.isEmpty is true for null or "", so an empty update leaves the previously
            // stored value in place instead of clearing it; a whitespace-only value such as " "
            // still passes and is parsed.
            if (!TextUtils.isEmpty(valuse)) {
                val value = valuse.toBoolean()
                PrefUtil.getPrefs()
                    .putBoolean("share_toggle", value)
            }
        }
    }

    /**
     * Integer.parseInt turns "50" into 50; "50.5", " 50" or "abc" throw NumberFormatException out
     * of keyChanged, and nothing is written for that update.
     */
    class WithdrawMinLimitCallback : ConfigKeyChangedCallBack {
        override fun keyChanged(valuse: String) {
            tv.athena.klog.api.KLog.info(
                "AppConfig",
                "registerKeyChangedListener keyChanged WITHDRAW_MIN_LIMIT = $valuse"
            )
            if (!TextUtils.isEmpty(valuse)) {
                val withdrawMinLimit = Integer.parseInt(valuse)
                PrefUtil.getPrefs()
                    .putInt("withdraw_min_limit", withdrawMinLimit)
            }
        }
    }

    /**
     * Uses the same strict "true" parsing as ShareToggleCallback, so any other non-empty text
     * turns the switch off.
     */
    class EnableVoiceTypeInputSwitchCallback : ConfigKeyChangedCallBack {
        override fun keyChanged(valuse: String) {
            tv.athena.klog.api.KLog.info(
                "AppConfig",
                "registerKeyChangedListener keyChanged ENABLE_VOICE_TYPE_INPUT_SWITCH = $valuse"
            )
            if (!TextUtils.isEmpty(valuse)) {
                val isEnable = valuse.toBoolean()
                PrefUtil.getPrefs()
                    .putBoolean("enable_voice_type_input_switch", isEnable)
            }
        }
    }

    /**
     * A non-empty value that is not "true" in any case stores false, which disables the switch.
     */
    class EnableImageTypeInputSwitchCallback : ConfigKeyChangedCallBack {
        override fun keyChanged(valuse: String) {
            tv.athena.klog.api.KLog.info(
                "AppConfig",
                "registerKeyChangedListener keyChanged ENABLE_IMAGE_TYPE_INPUT_SWITCH = $valuse"
            )
            if (!TextUtils.isEmpty(valuse)) {
                val isEnable = valuse.toBoolean()
                PrefUtil.getPrefs()
                    .putBoolean("enable_image_type_input_switch", isEnable)
            }
        }
    }

    /**
     * Stores a Boolean under its own key, following the same empty-skip and strict "true" rules as
     * the other Boolean callbacks.
     */
    class FemaleShowUploadAvatarDialogCallback : ConfigKeyChangedCallBack {
        override fun keyChanged(valuse: String) {
            tv.athena.klog.api.KLog.info(
                "AppConfig",
                "registerKeyChangedListener keyChanged FEMALE_SHOW_UPLOAD_AVATAR_DIALOG = $valuse"
            )
            if (!TextUtils.isEmpty(valuse)) {
                val isEnable = valuse.toBoolean()
                PrefUtil.getPrefs()
                    .putBoolean("female_show_upload_avatar_dialog", isEnable)
            }
        }
    }

    /**
     * An empty value keeps the earlier Boolean in place; "False" or "0" both store false.
     */
    class FemaleShowSkipRegisterAvatarCallback : ConfigKeyChangedCallBack {
        override fun keyChanged(valuse: String) {
            tv.athena.klog.api.KLog.info(
                "AppConfig",
                "registerKeyChangedListener keyChanged FEMALE_SHOW_SKIP_ON_REGISTER_AVATAR = $valuse"
            )
            if (!TextUtils.isEmpty(valuse)) {
                val isEnable = valuse.toBoolean()
                PrefUtil.getPrefs()
                    .putBoolean("female_show_skip_on_register_avatar", isEnable)
            }
        }
    }

    /**
     * The value is stored as-is without parsing, so its JSON content is not checked here;
     * malformed text is saved just the same.
     */
    class VideoLoveGiftJsonCallback : ConfigKeyChangedCallBack {
        override fun keyChanged(valuse: String) {
            tv.athena.klog.api.KLog.info(
                "AppConfig",
                "registerKeyChangedListener keyChanged VIDEO_LOVE_FOR_GOOD_IMPRESSION_GIFT_ID = $valuse"
            )
            if (!TextUtils.isEmpty(valuse)) {
                PrefUtil.getPrefs()
                    .putString("video_love_for_good_impression_gift_json", valuse)
            }
        }
    }

    /**
     * Kotlin's toInt accepts a leading sign, so "+5" stores 5 and "-5" stores -5; a value outside
     * Int range, such as "3000000000", throws and nothing is stored.
     */
    class LiveRoomJoinRoseCallback : ConfigKeyChangedCallBack {
        override fun keyChanged(valuse: String) {
            tv.athena.klog.api.KLog.info(
                "AppConfig",
                "registerKeyChangedListener keyChanged LIVE_ROOM_JOIN_ROOM = $valuse"
            )
            if (!TextUtils.isEmpty(valuse)) {
                val liveRoomJoinRose = valuse.toInt()
                PrefUtil.getPrefs()
                    .putInt("live_room_join_room_rose", liveRoomJoinRose)
            }
        }
    }

    /**
     * Integer parsing with no range check: zero and negative counts are written as given.
     */
    class GiftAddFriendRoseCountCallback : ConfigKeyChangedCallBack {
        override fun keyChanged(valuse: String) {
            tv.athena.klog.api.KLog.info(
                "AppConfig",
                "registerKeyChangedListener keyChanged GIFT_ADD_FRIEND_ROSE_COUNT = $valuse"
            )
            if (!TextUtils.isEmpty(valuse)) {
                val value = valuse.toInt()
                PrefUtil.getPrefs()
                    .putInt("gift_add_friend_rose_count", value)
            }
        }
    }

    /**
     * A non-numeric value throws from toInt before the write, so the previous stored count
     * survives a bad update.
     */
    class PublicRoomApplyForMicRoseCallback : ConfigKeyChangedCallBack {
        override fun keyChanged(valuse: String) {
            tv.athena.klog.api.KLog.info(
                "AppConfig",
                "registerKeyChangedListener keyChanged PUBLIC_ROOM_APPLY_FOR_MIC_ROSE = $valuse"
            )
            if (!TextUtils.isEmpty(valuse)) {
                val value = valuse.toInt()
                PrefUtil.getPrefs()
                    .putInt("public_room_apply_for_mic_rose", value)
            }
        }
    }

    /**
     * Same Int path: "10" stores 10; "10 " with a trailing space throws.
     */
    class PrivateRoomRoseOneMinCallback : ConfigKeyChangedCallBack {
        override fun keyChanged(valuse: String) {
            tv.athena.klog.api.KLog.info(
                "AppConfig",
                "registerKeyChangedListener keyChanged PRIVATE_ROOM_ROSE_ONE_MIN = $valuse"
            )
            if (!TextUtils.isEmpty(valuse)) {
                val value = valuse.toInt()
                PrefUtil.getPrefs()
                    .putInt("private_room_rose_one_min", value)
            }
        }
    }

    /**
     * Stored as the raw String; no format check is made on the text.
     */
    class PayResultClientPhoneCallback : ConfigKeyChangedCallBack {
        override fun keyChanged(valuse: String) {
            tv.athena.klog.api.KLog.info(
                "AppConfig",
                "registerKeyChangedListener keyChanged PAY_RESULT_CLIENT_PHONE = $valuse"
            )
            if (!TextUtils.isEmpty(valuse)) {
                PrefUtil.getPrefs()
                    .putString("pay_result_client_phone", valuse)
            }
        }
    }

    /**
     * Parsed with toInt and stored without any bound or unit conversion, so the stored number is
     * exactly the configured digits.
     */
    class OfficialApplyMicDelayTimeCallback : ConfigKeyChangedCallBack {
        override fun keyChanged(valuse: String) {
            tv.athena.klog.api.KLog.info(
                "AppConfig",
                "registerKeyChangedListener keyChanged OFFICIAL_APPLY_MIC_DELAY_TIME = $valuse"
            )
            if (!TextUtils.isEmpty(valuse)) {
                val time = valuse.toInt()
                PrefUtil.getPrefs()
                    .putInt("official_apply_mic_delay_time", time)
            }
        }
    }

    /**
     * Despite the local variable's name, the parsed Int goes under "male_matcher_need_live_time".
     */
    class MaleMatcherLiveTimeCallback : ConfigKeyChangedCallBack {
        override fun keyChanged(valuse: String) {
            tv.athena.klog.api.KLog.info(
                "AppConfig",
                "registerKeyChangedListener keyChanged MALE_MATCHER_NEED_LIVE_TIME = $valuse"
            )
            if (!TextUtils.isEmpty(valuse)) {
                val needLiveRoseReward = valuse.toInt()
                PrefUtil.getPrefs()
                    .putInt("male_matcher_need_live_time", needLiveRoseReward)
            }
        }
    }

    /**
     * Mirrors MaleMatcherLiveTimeCallback, writing to the female key instead.
     */
    class FemaleMatcherLiveTimeCallback : ConfigKeyChangedCallBack {
        override fun keyChanged(valuse: String) {
            tv.athena.klog.api.KLog.info(
                "AppConfig",
                "registerKeyChangedListener keyChanged FEMALE_MATCHER_NEED_LIVE_TIME = $valuse"
            )
            if (!TextUtils.isEmpty(valuse)) {
                val needLiveRoseReward = valuse.toInt()
                PrefUtil.getPrefs()
                    .putInt("female_matcher_need_live_time", needLiveRoseReward)
            }
        }
    }

    /**
     * Any non-empty text is saved verbatim as a String.
     */
    class LoveGiftWithdrawWxCallback : ConfigKeyChangedCallBack {
        override fun keyChanged(valuse: String) {
            tv.athena.klog.api.KLog.info(
                "AppConfig",
                "registerKeyChangedListener keyChanged LOVE_GIFT_WITHDRAW_WX = $valuse"
            )
            if (!TextUtils.isEmpty(valuse)) {
                PrefUtil.getPrefs().putString(
                    "love_gift_withdraw_wx",
                    valuse
                )
            }
        }
    }

    /**
     * No range check is applied, so a negative or very large level is stored as parsed.
     */
    class MaleBeautyLevelCallback : ConfigKeyChangedCallBack {
        override fun keyChanged(valuse: String) {
            tv.athena.klog.api.KLog.info(
                "AppConfig",
                "registerKeyChangedListener keyChanged MALE_BEAUTY_LEVEL = $valuse"
            )
            if (!TextUtils.isEmpty(valuse)) {
                val beautyLevel = valuse.toInt()
                PrefUtil.getPrefs().putInt("male_beauty_level", beautyLevel)
            }
        }
    }

    /**
     * Same Int rules as MaleBeautyLevelCallback, under the female key.
     */
    class FemaleBeautyLevelCallback : ConfigKeyChangedCallBack {
        override fun keyChanged(valuse: String) {
            tv.athena.klog.api.KLog.info(
                "AppConfig",
                "registerKeyChangedListener keyChanged FEMALE_BEAUTY_LEVEL = $valuse"
            )
            if (!TextUtils.isEmpty(valuse)) {
                val beautyLevel = valuse.toInt()
                PrefUtil.getPrefs().putInt("female_beauty_level", beautyLevel)
            }
        }
    }

    /**
     * The host text is saved verbatim; it is not validated or normalized here.
     */
    class WechatShareLinkHostCallback : ConfigKeyChangedCallBack {
        override fun keyChanged(valuse: String) {
            tv.athena.klog.api.KLog.info(
                "AppConfig",
                "registerKeyChangedListener keyChanged KEY_WECHAT_SHARE_LINK_HOST = $valuse"
            )
            if (!TextUtils.isEmpty(valuse)) {
                PrefUtil.getPrefs()
                    .putString("wechat_share_link_host", valuse)
            }
        }
    }
}
