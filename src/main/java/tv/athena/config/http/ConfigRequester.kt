/*
 * Builds the config fetch for a ConfigRequest by choosing the GET or the POST call of ConfigApi,
 * so callers never touch ConfigApi directly.
 */
package tv.athena.config.http

import org.json.JSONObject

import tv.athena.config.manager.data.ConfigRequest
import tv.athena.config.manager.data.ConfigResponse
import tv.athena.core.axis.AxisCenter
import tv.athena.http.api.IHttpService
import tv.athena.http.api.IRequest
import tv.athena.util.FP

/**
 * @Description 获取配置的HTTP请求
 * 这是 ConfigApi 的代理类，增加一些请求规则，这样外部不用关心 ConfigApi 。
 *
 * 1. 当 extendInfo 为空时，采用 get 请求，否则采用 post 请求。
 *
 */
internal object ConfigRequester {

    fun createConfigRequest(request: ConfigRequest): IRequest<ConfigResponse> {
        // An empty extendInfo sends request.toMap() as GET parameters; otherwise the same entries
        // are copied into a JSON object and POSTed.
        return if (FP.empty(request.extendInfo)) {
            // The !! throws if IHttpService is not registered in AxisCenter when this runs.
            AxisCenter.getService(IHttpService::class.java)!!
                .create(ConfigApi::class.java)
                .getConfigs(request.toMap())
        } else {
            val jsonObject = JSONObject()
            request.toMap().forEach { entry ->
                jsonObject.put(entry.key, entry.value)
            }
            // extendInfo is parsed and nested as a JSON object, not sent as a string, so text that
            // is not a JSON object makes JSONObject throw here.
            jsonObject.put("extendInfo", JSONObject(request.extendInfo))
            AxisCenter.getService(IHttpService::class.java)!!
                .create(ConfigApi::class.java)
                .postConfigs("application/json", jsonObject.toString())
        }
    }
}
