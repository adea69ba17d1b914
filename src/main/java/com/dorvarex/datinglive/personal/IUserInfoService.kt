/*
 * Declares user-info access: single and batch lookups, local saving, the signed-in user's own
 * data, login phone records, avatar and sex checks. Results arrive through OnValueListener or
 * OnNormalCallback, or synchronously where a value is returned.
 */
package com.dorvarex.datinglive.personal

import com.dorvarex.datinglive.commonbusiness.OnNormalCallback
import com.dorvarex.datinglive.commonbusiness.bean.PhoneInfo
import com.dorvarex.datinglive.commonbusiness.bean.UserInfo

interface IUserInfoService {

    fun getUserInfo(uid: Long, onValueListener: OnValueListener<UserInfo>) {
        // The two-argument form always uses mode 17.
        getUserInfo(uid, 17, onValueListener)
    }

    fun getUserInfo(uid: Long, mode: Int, onValueListener: OnValueListener<UserInfo>)

    /**
     * Returns synchronously and may give null when no user is known.
     */
    fun getUserInfo(uid: Long): UserInfo?

    fun saveUserInfo(userInfo: UserInfo?)

    fun getPatchUserInfo(uids: MutableSet<Long>, onCallback: OnNormalCallback<Map<Long, UserInfo>>)

    fun getPatchUserInfoFromServer(uids: MutableSet<Long>, onCallback: OnNormalCallback<Map<Long, UserInfo>>)

    fun updateSelfUserInfo()

    fun getMyUserInfo(): UserInfo

    fun logout()

    fun saveLoginPhone(phoneInfo: PhoneInfo)

    fun getLoginPhone(uid: Long): PhoneInfo?

    fun hasSetAvatar(onCallback: OnNormalCallback<Boolean>)

    fun getMySex(): Int

    companion object
}
