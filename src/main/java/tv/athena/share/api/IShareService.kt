package tv.athena.share.api

/** The share service as AxisCenter hands it out; sharing goes through ShareManager. */
interface IShareService {
    /**
     * Returns the configuration object of this service, as an IShareConfig.
     */
    fun config(): IShareConfig
}
