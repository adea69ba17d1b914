package com.duowan.momentmodule

import android.content.Context
import com.duowan.momentmodule.api.IConfiguration

/**
 * The moment module's settings: the app id its requests carry, set by IMomentService.init at
 * start, and the host's hooks (phone binding, profiles, blocking) set by initConfiguration, else
 * MomentConfiguration's.
 */
object MomentModule {
    private var appId: Long = 0L
    var context: Context? = null
        private set
    var configuration: IConfiguration? = null

    @JvmStatic
    val instance: MomentModule
        get() = this

    @JvmStatic
    val config: MomentModule
        get() = this

    fun init(context: Context, appId: Long) {
        // Only the application context is kept, so the module never holds on to a screen.
        this.context = context.applicationContext
        this.appId = appId
        // A configuration the host set before init is kept. Only a missing one gets the default.
        if (configuration == null) configuration = MomentConfiguration(context.applicationContext)
    }

    /**
     * Stays 0 until init runs.
     */
    fun getAppId(): Long = appId

    fun getManagerConfig(): Long = appId

    fun getMomentApm(): Long = appId

    fun get(): IConfiguration? = configuration

    @JvmName("configurationHooks")
    fun getConfiguration(): IConfiguration? = configuration

    fun getMomentConfiguration(): IConfiguration? = configuration
}
