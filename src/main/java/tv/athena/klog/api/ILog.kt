/*
 * Declares the sink KLog forwards to once a logger is installed. Verbose, debug, info and warn
 * each come in three forms: a block that builds the message lazily, a format with arguments, or a
 * ready message. The error forms take the same three plus a Throwable that may be null.
 */
package tv.athena.klog.api

/** A log sink behind KLog, one method per level and argument form. */
interface ILog {
    fun v(tag: String, block: () -> Any)
    fun v(tag: String, format: String, vararg args: Any)
    fun v(tag: String, msg: String)
    fun d(tag: String, block: () -> Any)
    fun d(tag: String, format: String, vararg args: Any)
    fun d(tag: String, msg: String)
    fun i(tag: String, block: () -> Any)
    fun i(tag: String, format: String, vararg args: Any)
    fun i(tag: String, msg: String)
    fun w(tag: String, block: () -> Any)
    fun w(tag: String, format: String, vararg args: Any)
    fun w(tag: String, msg: String)
    /**
     * The Throwable comes last in the block and message forms of the error level, but comes before
     * the varargs in the format form.
     */
    fun e(tag: String, block: () -> Any, e: Throwable?)
    fun e(tag: String, format: String, e: Throwable?, vararg args: Any)
    fun e(tag: String, msg: String, e: Throwable?)
}
