package tv.athena.thirdparty.api

/**
 * 第三方登录library初始化，供外部初始化时用到。
 */
interface IThirdPartyConfig {

    /**
     * 设置需要接入的第三方产品
     */
    fun initProducts(products: MutableList<ThirdPartyProduct>): IThirdPartyConfig

    /**
     * 注册当前应用的sCode
     */
    fun setSCode(sCode: Int): IThirdPartyConfig

    /**
     * 应用配置，返回是否成功
     */
    fun apply(): Boolean
}
