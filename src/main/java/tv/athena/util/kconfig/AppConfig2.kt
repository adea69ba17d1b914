/*
 * Implements IAppConfig by passing each app id, host, crash id and social-login call through to
 * config. config must therefore be set before any of those calls, or they throw. packageType is
 * resolved here instead. Debuggable builds prefer a stored preference, and other builds return
 * "0".
 */
package tv.athena.util.kconfig

import kotlin.jvm.JvmField
import tv.athena.util.AppContext
import tv.athena.util.pref.CommonPref

object AppConfig2 : IAppConfig {


    /**
     * This is the target that every delegated method reads. It is lateinit, so reading it before
     * it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var config: IAppConfig

    @JvmField
    var enabled: Boolean = true

    @JvmField
    var value: String = ""

    @JvmField
    var active: Boolean = true

    @JvmField
    var defaultPackageType: String = "0"

    override fun packageType(): String = resolvePackageType()

    override fun appIdPrd(): String {
        return config.appIdPrd()
    }

    override fun appIdTest(): String {
        return config.appIdTest()
    }

    override fun appIdDev(): String {
        return config.appIdDev()
    }

    override fun hostPrd(): String {
        return config.hostPrd()
    }

    override fun hostTest(): String {
        return config.hostTest()
    }

    override fun hostDev(): String {
        return config.hostDev()
    }

    override fun crashAppId(): String {
        return config.crashAppId()
    }

    override fun wechatAppId(): String {
        return config.wechatAppId()
    }

    override fun wechatSecret(): String {
        return config.wechatSecret()
    }

    override fun weiboAppId(): String {
        return config.weiboAppId()
    }

    override fun weiboSecret(): String {
        return config.weiboSecret()
    }

    override fun qqAppId(): String {
        return config.qqAppId()
    }


    override fun qqSecret(): String {
        return config.qqSecret()
    }

    private fun resolvePackageType(): String {
        // In a non-debuggable build, neither the preference nor config is consulted. In a
        // debuggable build, a null preference instance skips the override and falls through to
        // config.
        if (AppContext.debuggable) {
            // a stored "packageType" preference overrides the configured one
            return if (CommonPref.getOrCreateInstance()?.contains("packageType") == true) {
                // The instance is fetched again here. A null instance or a null stored string on
                // this read yields "0".
                CommonPref.getOrCreateInstance()?.getString("packageType") ?: "0"
            } else {
                config.packageType()
            }

        } else {
            return "0"
        }
    }
}
