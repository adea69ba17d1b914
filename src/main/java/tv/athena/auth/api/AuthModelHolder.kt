/*
 * Reads and writes login state through one IAuthModel set by setAuthModel. Before that, getters
 * return fixed defaults: 0L uids, false, an empty Account or AuthState.NOTLOGIN. The setters then
 * drop their argument.
 */
package tv.athena.auth.api

import kotlin.jvm.JvmStatic

import tv.athena.auth.api.hide.IAuthModel

object AuthModelHolder {
    private var authModel: IAuthModel? = null

    fun setAuthModel(model: IAuthModel?) {
        authModel = model
    }

    @JvmStatic
    fun getUid(): Long {
        return authModel?.getUid() ?: 0L
    }

    @JvmStatic
    fun isLogin(): Boolean {
        return authModel?.isLogin() ?: false
    }

    @JvmStatic
    fun getCurrentAccount(): Account {
        // The fallback Account is built fresh on each call from an empty builder; its userId is
        // 0L, so its isLogin() returns false.
        return authModel?.getCurrentAccount() ?: Account.AccountBuilder().build()
    }

    @JvmStatic
    fun setCurrentAccount(account: Account) {
        // Without a model this does nothing, so getCurrentAccount keeps returning the empty
        // fallback.
        authModel?.updateCurrentAccount(account)
    }

    @JvmStatic
    fun getLastLoginUid(): Long {
        return authModel?.getLastLoginUid() ?: 0L
    }

    @JvmStatic
    fun getLastLogoutAccount(): Account {
        return authModel?.getLastLogoutAccount() ?: Account.AccountBuilder().build()
    }

    @JvmStatic
    fun setLastLogoutAccount(account: Account) {
        authModel?.updateLastLogoutAccount(account)
    }

    @JvmStatic
    fun getLastLoginAccount(): Account {
        return authModel?.getLastLoginAccount() ?: Account.AccountBuilder().build()
    }

    @JvmStatic
    fun setLastLoginAccount(account: Account) {
        authModel?.updateLastLoginAccount(account)
    }

    @JvmStatic
    fun getLoginStatus(): AuthState {
        // NOTLOGIN matches the 0L uid and false that getUid and isLogin return when no model is
        // set.
        return authModel?.getLoginStatus() ?: AuthState.NOTLOGIN
    }
}
