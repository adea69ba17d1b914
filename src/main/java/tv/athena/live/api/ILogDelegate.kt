package tv.athena.live.api

/**
 * Where the live platform writes its log, given by the app in LivePlatformConfig.
 */
interface ILogDelegate {
    /**
     * Format forms take nullable args; plain forms take the message as is.
     */
    fun v(tag: String, format: String, vararg args: Any?)
    fun v(tag: String, msg: String)
    fun d(tag: String, format: String, vararg args: Any?)
    fun d(tag: String, msg: String)
    /**
     * Only d and e take a Throwable, and there it is non-null.
     */
    fun d(tag: String, msg: String, t: Throwable)
    fun i(tag: String, format: String, vararg args: Any?)
    fun i(tag: String, msg: String)
    fun w(tag: String, format: String, vararg args: Any?)
    fun w(tag: String, msg: String)
    fun e(tag: String, format: String, vararg args: Any?)
    fun e(tag: String, msg: String, t: Throwable)
}
