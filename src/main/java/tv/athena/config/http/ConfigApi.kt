/*
 * Declares the two HTTP calls to the "/configs/mob" path, both resolved against the base URL
 * registered under "AppConfig_EnvHost_Key". One sends the request fields as query parameters, and
 * the other sends them as a JSON body with an explicit content type.
 */
package tv.athena.config.http

import tv.athena.config.manager.data.ConfigResponse
import tv.athena.http.api.IRequest
import tv.athena.http.api.annotations.Body
import tv.athena.http.api.annotations.Get
import tv.athena.http.api.annotations.GetParamMap
import tv.athena.http.api.annotations.Header
import tv.athena.http.api.annotations.Post

interface ConfigApi {

    @Post(baseUrlMapping = "AppConfig_EnvHost_Key", url = "/configs/mob")
    fun postConfigs(
        @Header(key = "Content-Type") contentType: String,
        @Body expendInfo: String
    ): IRequest<ConfigResponse>

    @Get(baseUrlMapping = "AppConfig_EnvHost_Key", url = "/configs/mob")
    fun getConfigs(@GetParamMap data: Map<String, String?> ): IRequest<ConfigResponse>
}
