/*
 * Holds the signed-in account state in memory for the auth module. It tracks the current account
 * and login status, which callers set directly. The last-login account is read lazily from
 * SharedPreferences and written back on every update. The last-logout account falls back to the
 * last-login one when its own uid is invalid. updateUser copies a new nickname or avatar into both
 * the current and the persisted last-login records.
 */
package tv.athena.auth.impl

import android.content.Context
import android.net.Uri

import tv.athena.auth.api.Account
import tv.athena.auth.api.Account.AccountBuilder
import tv.athena.auth.api.AuthState
import tv.athena.auth.api.hide.IAuthModel
import tv.athena.thirdparty.api.ThirdPartyProduct
import tv.athena.util.AppContext

/**
 * 账号数据模型
 */
internal object AuthModelImpl : IAuthModel {
    private var lastLoginAccount: Account = AccountBuilder().build()
    private var currentAccount: Account = AccountBuilder().build()
    private var lastLoginLoaded = false
    private var lastLogoutAccount: Account = AccountBuilder().build()
    /**
     * Set once, when the object is initialised, by calling getLastLoginAccount. It depends on
     * lastLoginAccount and lastLoginLoaded being declared above it. Being a val, it never reflects
     * later calls to updateLastLoginAccount.
     */
    private val lastLoginUid: Long = getLastLoginAccount().userId
    private var loginStatus: AuthState =
        AuthState.NOTLOGIN //当前的登录状态

    override fun getCurrentAccount(): Account = currentAccount

    override fun updateCurrentAccount(account: Account) {
        currentAccount = account
    }

    override fun getLastLoginUid(): Long = lastLoginUid

    override fun getUid() : Long {
        return currentAccount.userId
    }

    override fun getLoginStatus(): AuthState = loginStatus

    override fun updateLoginStatus(state: AuthState) {
        loginStatus = state
    }

    override fun isLogin(): Boolean {
        // A uid of 0 means no login; this ignores loginStatus entirely.
        return getUid() != 0L
    }

    override fun updateUser(uid: Long, nickName: String, headerUrl: String) {
        // Updates apply only to the user who is signed in now; any other uid is ignored.
        if (isLogin() && uid == currentAccount.userId) {
            if (currentAccount.name != nickName || currentAccount.headUrl.toString() != headerUrl) {
                currentAccount = AccountBuilder(currentAccount).withName(nickName).withHeadUrl(Uri.parse(headerUrl)).build()
            }
            // The persisted record is checked separately, so it is synced even when the current
            // account was already up to date.
            getLastLoginAccount().let {
                if (it.name != nickName || it.headUrl.toString() != headerUrl) {
                    updateLastLoginAccount(AccountBuilder(it).withName(nickName).withHeadUrl(Uri.parse(headerUrl)).build())
                }
            }
        }
    }

    override fun getLastLogoutAccount(): Account {
        //无效时回退为上次登录的账号
        if (!lastLogoutAccount.isLogin()) {
            // The fallback is stored, so later calls return it without re-reading unless it is
            // also invalid.
            lastLogoutAccount = getLastLoginAccount()
        }
        return lastLogoutAccount
    }

    /**
     * UID有效才保存
     */
    override fun updateLastLogoutAccount(account: Account) {
        if (account.isLogin()) {
            lastLogoutAccount = account
        }
    }

    override fun getLastLoginAccount(): Account {
        // lastLoginLoaded stops repeated disk reads when no account was saved and the uid stays 0.
        if (lastLoginAccount.userId == 0L && !lastLoginLoaded) {
            val sp = AppContext.getContext().getSharedPreferences(getSpFileName(), Context.MODE_PRIVATE)
            val lastUid = sp.getLong(Account.userIdKey, 0)
            val accountBuilder = AccountBuilder()
            // A missing or non-positive stored uid yields a default, empty account.
            if (lastUid > 0) {
                accountBuilder.withUserId(lastUid)
                accountBuilder.withName(sp.getString(Account.nameKey, ""))
                accountBuilder.withNewUser(sp.getBoolean(Account.newUserKey, false))
                accountBuilder.withHeadUrl(Uri.parse(sp.getString(Account.headUrlKey, "")))
                accountBuilder.withThirdPartyProduct(ThirdPartyProduct.valueOf(sp.getString(Account.thirdPartyProductKey, ThirdPartyProduct.NONE.name)))
                accountBuilder.withAutoLogin(sp.getBoolean(Account.autoLoginKey, false))
                accountBuilder.withThirdPartyAccessToken(sp.getString(Account.thirdPartyRequestTokenKey, ""))
                accountBuilder.withGender(sp.getInt(Account.genderKey, 0))

            }
            lastLoginAccount = accountBuilder.build()
            lastLoginLoaded = true
        }
        return lastLoginAccount
    }

    /**
     * 写入内存并持久化到 SharedPreferences
     */
    override fun updateLastLoginAccount(info: Account) {
        lastLoginAccount = info
        // newUser is always saved as false, so a reloaded account is never marked new; apply()
        // writes asynchronously.
        AppContext.getContext().getSharedPreferences(getSpFileName(), Context.MODE_PRIVATE)
                .edit()
                .putLong(Account.userIdKey, info.userId)
                .putString(Account.nameKey, info.name)
                .putBoolean(Account.newUserKey, false)
                .putString(Account.headUrlKey, info.headUrl.toString())
                .putString(Account.thirdPartyProductKey, info.thirdPartyProduct.name)
                .putBoolean(Account.autoLoginKey, info.isAutoLogin)
                .putString(Account.thirdPartyRequestTokenKey, info.thirdPartyAccessToken)
                .putInt(Account.genderKey, info.gender)
                .apply()
    }

    private fun getSpFileName(): String {
        var spName = "auth_AccountInfo"
        // Debuggable builds running in a different environment append the appId, giving each app
        // its own preferences file.
        if (AppContext.debuggable && AuthConfigImpl.isDifferEnv()) {
            spName += AuthImpl.appId
        }
        return spName
    }

}
