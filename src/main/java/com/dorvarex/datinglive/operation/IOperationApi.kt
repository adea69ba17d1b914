package com.dorvarex.datinglive.operation

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * Entry points of the operation module: the seven-day prize entrance, the actions page, the spring
 * festival broadcast and the smash-egg fragment.
 */
interface IOperationApi {
    /**
     * 加载7天大礼的悬浮框
     */
    fun init7DaysPrize(activity: FragmentActivity)

    /**
     * 释放7天大礼悬浮框
     */
    fun release()

    /**
     * 跳转到行为界面
     * @param act Activity
     * @param actionId 行为id
     * @param from 来自什么地方
     * @param sid 频道id
     * @param uid 用户uid
     */
    fun toActionsPage(act: Activity, actionId: Long, from: Int, sid: Long = -1, uid: Long = -1)

    /**
     * Registers the spring festival broadcast message handlers.
     */
    fun initSpringFestivalBroadcast()

    fun showSmashEggFragment(fm: FragmentManager, containerId: Int, url: String, sid: Long)
}
