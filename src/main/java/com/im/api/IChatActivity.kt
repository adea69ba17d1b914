/*
 * Starts the chat screen, either from prepared launch params or from a target uid, nickname,
 * avatar, sex and personal-page flag.
 */
package com.im.api

import android.content.Context
import com.im.api.launch.ChatLaunchParams

interface IChatActivity {

    fun actionStart(params: ChatLaunchParams)

    fun actionStart(
        ctx: Context,
        uid: Long,
        nickName: String?,
        avatarUrl: String?,
        sex: Int,
        isFromPersonalPage: Boolean
    )

    fun actionStartReorderToFont(params: ChatLaunchParams)
}
