package tv.athena.auth.api

/**
 * 过风控信息
 */
class DynamicVerifyInfo(code: Int, dynamicVerifyUrl: String, descption: String) {
    /**
     * 风控code
     */
    private val errorCode = code
    /**
     * 风控链接
     */
    private val dynamicVerifyUrl = dynamicVerifyUrl
    /**
     * 风控文案
     */
    private val description = descption
}
