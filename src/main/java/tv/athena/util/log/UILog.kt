/*
 * Declares the sink Logger2 forwards to. Each of five levels has a lazy-lambda form and a
 * format-with-arguments form. The error level also takes a nullable Throwable.
 */
package tv.athena.util.log

interface UILog {

    fun d(tag: String, message: () -> Any)

    fun d(tag: String, format: String, vararg args: Any)

    fun i(tag: String, message: () -> Any)

    fun i(tag: String, format: String, vararg args: Any)

    fun w(tag: String, message: () -> Any)

    fun w(tag: String, format: String, vararg args: Any)

    fun v(tag: String, message: () -> Any)

    fun v(tag: String, format: String, vararg args: Any)

    fun e(tag: String, message: () -> Any, error: Throwable?)

    fun e(tag: String, format: String, error: Throwable?, vararg args: Any)

    companion object
}
