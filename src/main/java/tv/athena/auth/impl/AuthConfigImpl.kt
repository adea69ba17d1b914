/*
 * Collects authentication settings through chained setters on one shared object and turns them
 * into an AuthCore in apply(). apply() builds the core from the stored appId, language and
 * optional anti-biz name. It then passes the core, the lengths and sCode to AuthImpl.init and
 * installs AuthModelImpl in AuthModelHolder, so the setters must run before it.
 */
package tv.athena.auth.impl

import com.yy.platform.loginlite.AuthCore
import com.yy.platform.loginlite.IAuthCore
import tv.athena.auth.api.AuthModelHolder
import tv.athena.auth.api.IAuthConfig
import tv.athena.auth.impl.udblog.UdbLogBridge
import tv.athena.util.AppContext

internal object AuthConfigImpl : IAuthConfig {
    private var sCode = 0
    private var language = "en-ww"
    private var appId: String = ""
    /**
     * Stays null unless enableAntiBiz or setAntiBizName is called; while null, apply() uses the
     * AuthCore.init overload without a biz name.
     */
    private var antiBizName: String? = null
    private var smsLength = ""
    private var emailLength = ""
    /**
     * apply() does not pass this on; it is read back through isDifferEnv().
     */
    private var differEnv = true

    override fun enableAntiBiz(bizName: String): IAuthConfig {
        return setAntiBizName(bizName)
    }

    fun isDifferEnv(): Boolean {
        return differEnv
    }

    override fun setAppId(appId: String): IAuthConfig {
        this.appId = appId
        return this
    }

    override fun setLanguage(language: String): IAuthConfig {
        this.language = language
        return this
    }

    override fun setSmsLength(length: String): IAuthConfig {
        this.smsLength = length
        return this
    }

    override fun setEmailLength(length: String): IAuthConfig {
        this.emailLength = length
        return this
    }

    override fun setSCode(sCode: Int): IAuthConfig {
        this.sCode = sCode
        return this
    }

    fun setAntiBizName(antiBizName: String): AuthConfigImpl {
        this.antiBizName = antiBizName
        return this
    }

    override fun differEnv(differ: Boolean): IAuthConfig {
        differEnv = differ
        return this
    }

    override fun apply(): Boolean {
        val authcore: IAuthCore
        if (antiBizName != null) {
            authcore = AuthCore.init(AppContext.getContext(), appId, language, antiBizName!!, UdbLogBridge())
        } else {
            authcore = AuthCore.init(AppContext.getContext(), appId, language, UdbLogBridge())
        }
        AuthImpl.init(appId, authcore, smsLength, emailLength, sCode)
        AuthModelHolder.setAuthModel(AuthModelImpl)
        return authcore != null
    }
}
