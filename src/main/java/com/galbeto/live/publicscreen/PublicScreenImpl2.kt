/*
 * Sends public-screen chat for the live room through the held view model. sendText works only when
 * that view model is a LiveViewModel. It reads the signed-in user's profile, picks a role ordinal,
 * and builds the props with ChatMessageFactory using the shouHu value stored by setShouHu. It then
 * passes the message to the chat room API taken from ILiveSdk.
 */
package com.galbeto.live.publicscreen

import androidx.lifecycle.LifecycleOwner

import com.galbeto.live.LiveViewModel
import com.galbeto.live.business.ILiveSdk
import com.galbeto.live.core.base.BaseViewModel
import com.galbeto.live.core.base.ViewModelHolder
import com.galbeto.live.publicscreen.message.ChatMessageFactory
import com.galbeto.live.publicscreen.ui.holder.DefaultConfig
import com.dorvarex.datinglive.commonbusiness.bean.UserInfo
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.util.JsonUtils
import com.dorvarex.datinglive.liveroom.RoleType
import com.dorvarex.datinglive.personal.IUserInfoService

class PublicScreenImpl2(owner: LifecycleOwner, viewModel: BaseViewModel) : ViewModelHolder(owner, viewModel), IPublicScreen {
    companion object {
        val TAG = PublicScreenImpl2::class.java.simpleName
    }

    /**
     * Null until setShouHu is called; sendText then uses an empty string in its place.
     */
    private var shouHu : String? = null

    /**
     * The profile comes from the signed-in uid, not from the uid argument, and userName is used
     * only when no profile is found.
     */
    override fun sendText(uid : Long, userName : String, msg: String) {
        var nick = userName
        // Sent as the string of an ordinal; an owner gets RoleType.Owner.ordinal, a non-owner
        // admin gets Manager, and anyone else keeps Audience.
        var majia = RoleType.Audience.ordinal
        if (viewModel is LiveViewModel) {
            if (uid == 0L) {
                DatingLogger.debug(TAG, "sendText uid == 0 return")
                return
            }
            val userInfo  = getCurrentUserInfo()
            // A null role value is not Owner, so it falls through to the admin check.
            val type = (this.viewModel as LiveViewModel).getRoleLiveData().value
            if (type == RoleType.Owner) {
                majia = RoleType.Owner.ordinal
            } else {
                // When channel info is null, the admin check runs with sid 0.
                val isManager = (viewModel as LiveViewModel).isAdministrator(uid, (viewModel as LiveViewModel).getChannelInfo()?.sid ?: 0L)
                if (isManager) {
                    majia = RoleType.Manager.ordinal
                }
            }

            // Without a profile, the avatar and sex become empty strings and the nick stays
            // userName.
            val headerUrl = userInfo?.avatar ?: ""

            if(userInfo != null){
                nick = userInfo.getNickName2Display()
            }
            val sex = if(userInfo != null){
                userInfo.sex.toString()
            }else{
                ""
            }
            val levelProp = JsonUtils.toJson(userInfo?.privilege)
            val props = ChatMessageFactory.buildChatMessage(uid, nick, sex, msg, headerUrl, levelProp,shouHu ?: "", majia.toString())
            DatingLogger.debug(TAG, "sendText uid = $uid,nick = $nick,headerUrl = $headerUrl,majia = $majia,lv = $shouHu" +
                    ",message = $msg,props=$props")
            // If ILiveSdk or its chat room API is absent, the null-safe chain drops the message
            // without a log.
            viewModel.getApi(ILiveSdk::class.java)?.getChatRoomApi()?.sendMessage(DefaultConfig.state, uid, nick, msg, props, null)
        }
    }

    private fun getCurrentUserInfo(): UserInfo? {
        val userInfoService = tv.athena.core.axis.AxisCenter.getService(IUserInfoService::class.java)
        val uid = tv.athena.auth.api.AuthModelHolder.getUid()
        DatingLogger.info(TAG, "The uid is : $uid")
        // A uid of 0 means no profile lookup, so sendText falls back to the caller's values.
        if (uid != 0L) {
            return userInfoService?.getUserInfo(uid)
        }
        return null
    }

    /**
     * The info is ignored, because sendText fetches the profile itself on every send.
     */
    override fun setCurrrentUserInfo(info: UserInfo?) {
    }

    override fun setShouHu(hu: String) {
        // Replaces any earlier value, and the next sendText picks it up.
        shouHu = hu
    }

    override fun onCreate() {
    }

    override fun onDestroy() {

    }


}
