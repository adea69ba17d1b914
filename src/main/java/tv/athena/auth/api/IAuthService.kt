package tv.athena.auth.api

/** The sign-in service as AxisCenter hands it out; sign-in itself goes through AuthApi. */
interface IAuthService {
    /**
     * Gives the login SDK's settings; call apply() on them to start the SDK.
     */
    fun config(): IAuthConfig
}
