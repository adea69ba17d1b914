package tv.athena.thirdparty.api

import android.content.Intent
import tv.athena.platform.components.AeFragmentActivity

/**
 * 接入第三方api接口
 */
interface IThirdParty {

    /**
     * 第三方接口方法供调用
     *
     * @param activity app context
     * @param product 需要接入的第三方产品
     */
    fun thirdParty(activity: AeFragmentActivity, product: ThirdPartyProduct)

    /**
     * 第三方接口方法供调用
     *
     * @param activity app context
     * @param product 需要接入的第三方产品
     * @param sdkApi 需要引入第三方sdk对应的api实例对象
     */
    fun <T> thirdPartyBySdkApi(activity: AeFragmentActivity, product: ThirdPartyProduct, sdkApi: T)

    /**
     * 通过第三方平台取号
     *
     * @param activity app context
     * @param product 需要接入的第三方产品
     * @param listener 取号结果回调
     */
    fun takeANumber(activity: AeFragmentActivity, product: ThirdPartyProduct, listener: IThridPartyTakeANumberListener)

    /**
     * 退出第三方登录
     *
     * @param product 需要退出的第三方产品
     */
    fun logout(product: ThirdPartyProduct)

    /**
     * 解绑第三方账号
     *
     * @param appId 应用id
     * @param deviceId 设备id
     * @param otpTicket otp登录后的ticket
     * @param region 用户的区域码
     * @param product 第三方平台
     */
    fun unBindThirdToken(activity: AeFragmentActivity, appId: String, deviceId: String,
                         otpTicket: String, region: String, clientSys : String, product: ThirdPartyProduct)

    /**
     * 设置第三方监听事件
     *
     * @param listener callback
     */
    fun setEventListener(listener: IThirdPartyListener)

    /**
     * 删除第三方监听事件
     */
    fun removeEventListener()

    /**
     * 处理Activity返回的结果
     *
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent): Boolean
}
