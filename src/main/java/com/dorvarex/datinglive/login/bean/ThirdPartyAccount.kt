/*
 * Copies the login fields of an auth Account into mutable properties. The only constructor assigns
 * all six fields from that Account, so the declared defaults never survive construction.
 */
package com.dorvarex.datinglive.login.bean

import tv.athena.annotation.ProguardKeepClass
import tv.athena.auth.api.Account
import tv.athena.thirdparty.api.ThirdPartyProduct

@ProguardKeepClass
class ThirdPartyAccount {

    /**
     * 用于标识用户
     */
    var userId: Long = 0

    /**
     * 用户昵称
     */
    var name: String = ""

    /**
     * 平台是否新用户
     */
    var isNewUser = false

    /**
     * 用户头像
     */
    var headUrl: String = ""
    var thirdPartyProduct: ThirdPartyProduct? = null

    /**
     * 是否自动登录
     */
    var autoLogin = false

    constructor(account: Account) {
        this.userId = account.userId
        this.name = account.name
        this.isNewUser = account.isNewUser
        // toString() stores the text form, so a null source would become the text "null" rather
        // than an empty string.
        this.headUrl = account.headUrl.toString()
        this.thirdPartyProduct = account.thirdPartyProduct
        this.autoLogin = account.isAutoLogin
    }
}
