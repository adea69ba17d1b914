/*
 * Packs a failure category and a raw error code into one integer.
 */
package tv.athena.share.api

class ShareFailResult(private val failType: FailType, private val code: Int, private val description: String) {

    private val codeRange = 100000

    private val negativeBase = 10000

    enum class FailType(val type: Int) {
        UNKNOWN(-1),
        NATIVE_SDK(1),
        AUTH_ARCH(2),
        SHARE_ARCH(3)
    }

    object Codes

    /**
     * The result is codeRange times the type value plus the normalized code, e.g. SHARE_ARCH with
     * code 42 gives 300042.
     */
    fun getCode(): Int {
        return normalizedCode() + typeBase()
    }


    private fun normalizedCode(): Int {
        return when {
            // Negative codes are moved above negativeBase, e.g. -5 becomes 10005.
            code < 0 -> {
                negativeBase - code
            }
            // Codes at or above codeRange keep only their remainder, e.g. 100123 becomes 123.
            code >= codeRange -> {
                code % codeRange
            }
            else -> {
                code
            }
        }
    }

    private fun typeBase(): Int {
        return codeRange * failType.type
    }

    companion object {
    }
}
