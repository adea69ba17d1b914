package tv.athena.auth.api

/** Why a sign-in step failed: which layer failed, its code and text. */
class AuthFailResult(val failType: FailType, val code: Int, val description: String) {
    /** The layer a failure comes from; type is the login SDK's error kind. */
    enum class FailType(val type: Int) {
        /**
         * Type values must stay distinct, because from() returns the first match. For example,
         * from(3) gives AUTH_ARCH and from(7) gives UNKNOWN.
         */
        SUCCESS(0), THIRDPARTY_SDK(1), THIRDPARTY_ARCH(2), AUTH_ARCH(3), BIND_ARCH(4), SHARE_ARCH(5), BUSINESS(6), UNKNOWN(-1)
    }

    companion object {
        /** The FailType whose type is the login SDK's error kind errType, UNKNOWN for others. */
        @JvmStatic
        fun from(errType: Int): FailType = FailType.values().firstOrNull { it.type == errType } ?: FailType.UNKNOWN
    }

    override fun toString(): String = "AuthFailResult(failType=$failType, code=$code, description=$description)"
}
