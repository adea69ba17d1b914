package tv.athena.util.kconfig

/** The app's build settings: package type, app ids and hosts of each environment, and platform keys. */
interface IAppConfig {
    fun packageType(): String
    /**
     * Each environment, Prd, Test and Dev, has its own app id and host.
     */
    fun appIdPrd(): String
    fun appIdTest(): String
    fun appIdDev(): String
    fun hostPrd(): String
    fun hostTest(): String
    fun hostDev(): String
    fun crashAppId(): String
    fun wechatAppId(): String
    fun wechatSecret(): String
    fun weiboAppId(): String
    fun weiboSecret(): String
    fun qqAppId(): String
    fun qqSecret(): String
}
