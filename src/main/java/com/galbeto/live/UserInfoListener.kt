/*
 * Receives user info lookups. A remote result is copied into a UserInfoVo and posted on the
 * default RxBus. Cached results and errors go to the OnValueListener default handling.
 */
package com.galbeto.live

import com.dorvarex.datinglive.commonbusiness.bean.UserInfo
import com.dorvarex.datinglive.commonbusiness.bean.UserInfoVo
import com.dorvarex.datinglive.framework.rxbus.RxBus
import com.dorvarex.datinglive.personal.OnValueListener

/**
 * 获取用户信息回调
 */
class UserInfoListener : OnValueListener<UserInfo> {

    /**
     * 缓存回调，交给接口默认实现处理
     */
    private fun cacheUserInfo(userInfo: UserInfo?) {
        // The super call targets the interface's default onCache. Calling onCache here would
        // recurse through the override below.
        super.onCache(userInfo)
    }

    override fun onError(error: Throwable?) {
        super.onError(error)
    }

    override fun onRemote(userInfo: UserInfo) {
        postUserInfoVo(userInfo)
    }

    override fun onCache(cacheInfo: UserInfo?) {
        cacheUserInfo(cacheInfo)
    }

    /**
     * 远端返回用户信息后，转换为UserInfoVo并通过RxBus发送
     */
    private fun postUserInfoVo(userInfo: UserInfo) {
        // Copies six fields: uid, nickname, age, avatar, user type and privilege.
        val userInfoVo = UserInfoVo()
        userInfoVo.uid = userInfo.uid
        userInfoVo.nickName = userInfo.nickName
        userInfoVo.age = userInfo.age
        userInfoVo.avatar = userInfo.avatar
        userInfoVo.userType = userInfo.userType
        userInfoVo.privilege = userInfo.privilege
        RxBus.getDefault().post(userInfoVo)
    }

}
