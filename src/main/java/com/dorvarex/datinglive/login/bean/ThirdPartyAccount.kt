package com.dorvarex.datinglive.login.bean

import tv.athena.annotation.ProguardKeepClass
import tv.athena.auth.api.a_2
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
    /**
     * Remains null until the constructor assigns it, and may stay null if the source returns null.
     */
    var thirdPartyProduct: ThirdPartyProduct? = null

    /**
     * 是否自动登录
     */
    var autoLogin = false

    /**
     * Every field is overwritten from account, so the defaults above are replaced on construction.
     */
    constructor(account: a_2) {
        this.userId = account.a()
        this.name = account.b()
        this.isNewUser = account.c()
        // Uses toString() so headUrl is always a String, whatever type d() returns.
        this.headUrl = account.d().toString()
        this.thirdPartyProduct = account.e()
        this.autoLogin = account.f()
    }
}
