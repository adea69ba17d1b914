/*
 * Builder for opening a chat screen with one peer. The context and uid are fixed at construction.
 * Optional profile fields are set through chained setters that return this. A start method looks
 * up the IChatActivity service through AxisCenter and passes the builder to it. Each start call
 * first rebuilds the Bundle.
 */
package com.im.api.launch

import android.content.Context
import android.os.Bundle
import com.im.api.IChatActivity

class ChatLaunchParams(
    private val context: Context,
    private val uid: Long
) {
    private var nickName: String? = null
    private var avatarUrl: String? = null
    private var sex: Int? = null
    private var fromPersonalPage = false
    private var launchBundle: Bundle? = null

    fun getContext() = context
    fun getUid() = uid

    fun setNickName(nickName: String?): ChatLaunchParams {
        this.nickName = nickName
        return this
    }

    fun setAvatarUrl(avatarUrl: String?): ChatLaunchParams {
        this.avatarUrl = avatarUrl
        return this
    }

    fun setSex(sex: Int?): ChatLaunchParams {
        this.sex = sex
        return this
    }

    fun setFromPersonalPage(fromPersonalPage: Boolean): ChatLaunchParams {
        this.fromPersonalPage = fromPersonalPage
        return this
    }

    fun getNickName() = nickName
    fun getSex() = sex
    fun getAvatarUrl() = avatarUrl
    fun isFromPersonalPage() = fromPersonalPage

    /**
     * Nullable fields are written only when set, so their keys are absent otherwise; uid and
     * isFromPersonalPage are always written.
     */
    private fun buildBundle(): Bundle {
        val outBundle = Bundle()

        outBundle.putLong("uid", uid)

        nickName?.let {
            outBundle.putString("nickName", it)
        }

        avatarUrl?.let {
            outBundle.putString("avatarUrl", it)
        }

        sex?.let {
            outBundle.putInt("sex", it)
        }

        outBundle.putBoolean("isFromPersonalPage", fromPersonalPage)

        return outBundle
    }

    fun startChatActivity() {
        launchBundle = buildBundle()
        val chatActivity = tv.athena.core.axis.AxisCenter.getService(IChatActivity::class.java)
        // When the lookup returns null, the safe call skips the launch without error.
        chatActivity?.actionStart(this)
    }

    /**
     * Same steps as startChatActivity, but it calls actionStartReorderToFont.
     */
    fun startChatReorderToFront() {
        launchBundle = buildBundle()
        val chatActivity = tv.athena.core.axis.AxisCenter.getService(IChatActivity::class.java)
        chatActivity?.actionStartReorderToFont(this)
    }

    companion object {

    }
}
