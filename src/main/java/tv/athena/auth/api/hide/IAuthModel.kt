/*
 * Contract for the stored login state: the current, last-login and last-logout accounts plus the
 * AuthState. AuthImpl reads and updates these values through AuthModelHolder and AuthModelImpl
 * during login, auto-login and logout.
 */
package tv.athena.auth.api.hide

import tv.athena.auth.api.Account
import tv.athena.auth.api.AuthState

/**
 * IAuthModel
 * 登录信息model
 */
interface IAuthModel {

    fun getLastLoginAccount(): Account

    fun getLoginStatus(): AuthState

    fun isLogin(): Boolean

    fun getLastLogoutAccount(): Account

    fun updateLastLoginAccount(account: Account)

    fun updateLastLogoutAccount(account: Account)

    fun updateLoginStatus(state: AuthState)

    fun getCurrentAccount(): Account

    fun updateCurrentAccount(account: Account)

    fun updateUser(uid: Long, nickName: String, headerUrl: String)

    fun getUid(): Long

    fun getLastLoginUid(): Long
}
