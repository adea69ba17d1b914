package tv.athena.auth.api

/** Settings of the login SDK; apply() starts it and says whether it started. */
interface IAuthConfig {
    /**
     * Each setter returns the config so calls can chain; nothing starts until apply().
     */
    fun enableAntiBiz(bizName: String): IAuthConfig
    fun setAppId(appId: String): IAuthConfig
    fun setLanguage(language: String): IAuthConfig
    fun setSmsLength(length: String): IAuthConfig
    fun setEmailLength(length: String): IAuthConfig
    fun setSCode(sCode: Int): IAuthConfig
    fun differEnv(differ: Boolean): IAuthConfig
    fun apply(): Boolean
}
