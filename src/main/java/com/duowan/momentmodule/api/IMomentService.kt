/*
 * Entry points the host uses to reach the moment module: screen classes and fragments, activity
 * launchers, count lookups returned through listener lambdas, and setup. init takes the context
 * and appId, and initConfiguration hands over the host's IConfiguration hooks.
 */
package com.duowan.momentmodule.api

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner

interface IMomentService {

    fun getMainFragmentCls(): Class<*>

    /**
     * Returns a Fragment instance built for the given uid, whereas getMainFragmentCls returns only
     * a class.
     */
    fun getUserMomentListFragmentCls(uid: Long): Fragment

    fun startPlayActivity(context: Context, videoUrl: String)

    fun startCameraActivity(activity: Activity, requestCode: Int)

    fun startMomentPostActivity(context: Context)

    fun startMomentListActivity(context: Context)

    fun startMomentDetailActivity(context: Context)

    fun goMyMomentList(context: Context, uid: Long)

    fun startNotifyListActivity(context: Context)

    /**
     * 获取我的动态总数
     */
    fun getMyMomentTotalNum(
        owner: LifecycleOwner,
        context: Context,
        listener: (count: Long) -> Unit
    )

    /**
     * 获取未读消息数
     */
    fun getUnreadMsgNum(
        owner: LifecycleOwner,
        context: Context,
        listener: (count: Int) -> Unit
    )

    /**
     * Moment 模块 初始化
     */
    fun init(context: Context, appId: Long)

    fun initConfiguration(configuration: IConfiguration)
}
