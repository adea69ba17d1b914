/*
 * Treats response codes from 200 to 299 inclusive as success, so 204 passes and 300 fails.
 */
package tv.athena.filetransfer.impl.messaging

object SuccessCodeChecker {
    /**
     * 应答码是否为成功状态的判断
     */
    fun isSuccessCode(respondCode: Int) = respondCode in 200..299
}
