/*
 * Works out the channel name the app reports. It reads the packaged raw name through
 * ChannelReader, turns the placeholder runs in placeholderA and placeholderB into an underscore
 * and a hyphen, then maps four store names to their configured variants. Any other name passes
 * through unchanged. The mapping targets are vars, so resolveChannel returns whatever they hold at
 * the time of the call.
 */
package com.dorvarex.datinglive.framework.util

import com.dorvarex.datinglive.framework.common.AppConfig2
import tv.athena.util.ChannelReader

object ChannelUtils {
    /** 渠道*/
    fun resolveChannel(): String {
        val originChannel = rawChannel()
        // replace acts on every occurrence, and the first placeholder is handled before the
        // second, so a raw name x1111122222y becomes x_22222y and then x-_-y is avoided, giving
        // x_-y.
        val channelTmp = if (originChannel.contains(placeholderA)) {
            originChannel.replace(placeholderA, "_")
        } else {
            originChannel
        }
        val channel = if (channelTmp.contains(placeholderB)) {
            channelTmp.replace(placeholderB, "-")
        } else {
            channelTmp
        }
        // The match runs on the restored name, so a raw 9apps gives 9apps_int while a raw official
        // is returned as official.
        return when (channel) {
            "9apps" -> nineAppsChannel
            "officialAds" -> officialAdsChannel
            "uptodown" -> uptodownChannel
            "aptoide" -> aptoideChannel
            else -> channel
        }
    }

    /** 获取原始打包渠道名, 此处:
     * 11111--->_
     * 22222--->-
     */
    private fun rawChannel(): String = ChannelReader.getChannel(AppConfig2.appContext)

    /** apkPure渠道*/
    val apkPure = "ApkPure"


    /** nineApps渠道*/
    var nineAppsChannel = "9apps_int"

    /** 官网广告组渠道*/
    var officialAdsChannel = "official-ads"

    /** uptodown渠道*/
    var uptodownChannel = "uptodown_int"

    /** softsonic渠道*/
    val softsonic = "softsonic"

    /** aptoide渠道*/
    var aptoideChannel = "aptoide_int"

    /** 官网渠道*/
    val official = "official"

    /** 小米渠道*/
    val xiaomiGlobal = "xiaomiglobal_int"

    /** vivo渠道*/
    val vivoGlobal = "vivoglobal_int"

    /** oppo渠道*/
    val oppo = "oppo_int"


    /** 下划线*/
    private var placeholderA = "11111"

    /** 中横线*/
    private var placeholderB = "22222"
}
