/*
 * Wraps a third-party login failure and folds its type and raw code into one integer result code.
 * getResultCode first normalizes the raw code, then adds an offset of 100000 times the type
 * number.
 */
package tv.athena.thirdparty.api

/**
 * 第三方登录失败结果
 */
class ThirdPartyFailResult(
    val failType: FailType, //失败类型
    private val code: Int,
    private val description: String
) {
    /**
     * 失败类型之间的错误码跨度
     */
    private val typeStride = 100000

    /**
     * 负数错误码的基底
     */
    private val negativeCodeBase = 10000


    /**
     * Example: code -5 with THIRDPARTY_SDK gives 10000 + 5 = 10005, plus 100000, so 110005; code 1
     * with THIRDPARTY_ARCH gives 0 + 200000 = 200000.
     */
    fun getResultCode(): Int {
        //由于第三方登录的错误码可能是负值，所以先做归一化处理
        val newCode = normalizedCode()
        return newCode + typeOffset()
    }

    private fun normalizedCode(): Int {
        // Negative codes map above 10000 (-42 becomes 10042), positive codes other than 1 keep
        // their last five digits (123456 becomes 23456), and 1 maps to 0.
        return if (code < 0) {
            negativeCodeBase - code
        } else if (code != 1) { //特别处理第三方sdk的返回值是1的情况
            //理论上第三方登录失败应该不超过5位整数的错误码，暂时用%处理
            code % typeStride
        } else {
            0
        }
    }

    private fun typeOffset(): Int {
        // UNKNOWN has type -1, so its offset is -100000 and its result codes come out negative,
        // e.g. code 5 gives -99995.
        return typeStride * failType.type
    }

    override fun toString(): String {
        return "ThirdPartyFailResult(failType=$failType, ResultCode=${getResultCode()}, description='$description')"
    }

    /**
     * 失败类型
     */
    enum class FailType(val type: Int) {
        /**
         * 未知
         */
        UNKNOWN(-1),

        /**
         * 成功
         */
        SUCCESS(0),

        /**
         * 表示第三方sdk问题导致
         */
        THIRDPARTY_SDK(1),

        /**
         * 表示第三方平台服务问题引起
         */
        THIRDPARTY_ARCH(2),

        /**
         * 本地问题导致
         */
        THIRDPARTY_LOCAL(3);
    }

    object SingletonHolder
}
