package tv.athena.live.api.revenue.pay

/**
 * Why a payment failed, with the code and message that reach the pay callback's onFail.
 */
enum class PayStatus(val code: Int, val message: String) {
    /**
     * All codes are negative, and valueOf maps any code not listed here, such as 0, to UNKNOWN.
     */
    UNKNOWN(-1, "unknown error"),
    USER_CANCELED(-2, "user canceled"),
    NOT_SUPPORT(-3, "pay type not supported"),
    SERVICE_UNAVAILABLE(-4, "pay service unavailable"),
    SERVICE_DISCONNECTED(-5, "pay service disconnected"),
    ITEM_ALREADY_OWNED(-6, "item already owned"),
    RECHARGING(-7, "a recharge is in progress"),
    /**
     * No status has -8, so valueOf(-8) returns UNKNOWN.
     */
    SEVER_ERROR(-9, "server error"),
    WRONG_ARGS(-10, "wrong arguments");

    /**
     * Overloads the enum's built-in valueOf(String), which looks a status up by its name.
     */
    companion object {
        /** The status of a failure code; a code no status has is UNKNOWN. */
        fun valueOf(code: Int): PayStatus = values().firstOrNull { it.code == code } ?: UNKNOWN
    }
}
