package tv.athena.thirdparty.api

/** The third-party sign-in service as AxisCenter hands it out; config() sets up its products. */
interface IThirdPartyService {
    /**
     * Returns the configuration object for the third-party products.
     */
    fun config(): IThirdPartyConfig
}
