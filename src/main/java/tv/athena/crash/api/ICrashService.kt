/*
 * Declares the crash service: startup with an app id and IMEI, a frequency check, and
 * configuration.
 */
package tv.athena.crash.api

/**
 * desc: crash功能外露接口
 *
 */

interface ICrashService {

    fun start(crashAppid: String, imei: String)

    /**crash频次校验*/
    fun crashFrequencyCheck(): Boolean

    /**
     * crash对外API
     */
    fun config(): ICrashConfig

}
