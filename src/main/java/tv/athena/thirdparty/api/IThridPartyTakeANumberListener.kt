/*
 * Callback for takeANumber, reporting either the obtained user info or a typed failure with its
 * throwable.
 */
package tv.athena.thirdparty.api

/**
 * 第三方获取取一个号码的回调接口
 */
interface IThridPartyTakeANumberListener {

    fun onTANSuccess(product: ThirdPartyProduct, thirdPartyUserInfo: ThirdPartyUserInfo)

    fun onTANFailed(product: ThirdPartyProduct, result: ThirdPartyFailResult, throwable: Throwable)
}
