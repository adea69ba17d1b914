package com.dorvarex.datinglive.reven

import androidx.fragment.app.FragmentActivity

/**
 * 直播相关信息
 */
interface GiftLiveApi {

    /**
     * onCreate生命周期调用
     *
     * @param activity activity
     */
    fun onCreate(activity: FragmentActivity, sid: Long)
}
