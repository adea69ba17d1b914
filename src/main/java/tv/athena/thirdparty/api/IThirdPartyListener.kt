package tv.athena.thirdparty.api

/**
 * 第三方登录操作回调接口，供正常或非正常情况回调使用。
 * 调用
 *
 * @see ThirdPartyFacade.setEventListener
 * @see ThirdPartyFacade.removeEventListener
 */
interface IThirdPartyListener {

    /**
     * 第三方平台登录流程回调
     *
     * @param product 当前调用的第三方平台
     * @param thirdPartyUserInfo 第三方平台返回数据类
     */
    fun onTPLSuccess(product: ThirdPartyProduct, thirdPartyUserInfo: ThirdPartyUserInfo)

    /**
     * 第三方平台登录失败时回调
     *
     * @param product 当前调用的第三方平台
     * @param result 当前登录失败的原因
     * @param throwable 异常信息
     */
    fun onTPLFailed(product: ThirdPartyProduct, result: ThirdPartyFailResult, throwable: Throwable)

    /**
     * 用户关闭第三方平台登录回调，如facebook登录取消时的操作
     *
     * @param product 当前调用的第三方平台
     */
    fun onCancel(product: ThirdPartyProduct)

}
